/*
 * Handles selections in the PictureSetPopup list. Each notification carries an item index; that
 * row's label turns red, the other labels turn yellow, and the chosen setting is cycled or
 * toggled. Items 0 and 1 step picture size and JPEG quality through CameraManager and show the new
 * value. Items 2 to 4 invert the external, date and gps flags in SettingsStore and update the
 * label or the on/off icon. An index of -1 repeats the item last chosen, which is kept in
 * lastIndex.
 */
package cn.talnovex.service.observer;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.controller.PictureSetPopup;
import cn.talnovex.utils.SettingsStore;

import java.util.Observable;
import java.util.Observer;

public class FeatureMenuObserver  implements Observer {

	/**
	 * Starts at -1, so a -1 notification before any selection finds no row and does nothing.
	 */
	private int lastIndex = -1;
	private Context context;

	public FeatureMenuObserver() {
		this.context = VcameraApp.getAppContext();
	}

	/**
	 * Colours each row by its child index, which is the index of the row among those on screen,
	 * and returns the row at position; returns null when there is no such child or that row has no
	 * label view.
	 */
	protected View highlightItem(int position, ListView listView) {
		View lastView = null;
		for(int i = 0; i < listView.getChildCount(); i++) {
			View view = listView.getChildAt(i);
			TextView text = (TextView) view.findViewById(R.id.menu_item_img_label);
			if(text != null) {
				if(i == position) {
					text.setTextColor(context.getResources().getColor(R.color.text_red));
					lastView = view;
				} else {
					text.setTextColor(context.getResources().getColor(R.color.text_yellow));
				}
			}
		}
		return lastView;
	}

	@Override
	public void update(Observable observable, Object data) {
		int index = (Integer) data;
		ListView listView = PictureSetPopup.getInstance().getListView();

		// Each case below stores its own index again, so repeated -1 notifications keep repeating
		// the same action.
		if(index == -1) {
			index = lastIndex;
		}

		View view = highlightItem(index, listView);
		// Stops for an index with no matching row, -1 before any selection included.
		if(view == null) {
			return;
		}
		ImageView image = (ImageView) view.findViewById(R.id.menu_item_img);
		TextView text = (TextView) view.findViewById(2131427594);

		switch (index) {
		case 0:
			lastIndex = 0;
			String size = CameraManager.getInstance().cyclePictureSize(context);
			// An empty result keeps the previous label.
			if(!TextUtils.isEmpty(size))
				text.setText(size);
			break;
		case 1:
			lastIndex = 1;
			String quality = CameraManager.getInstance().cycleJpegQuality(context);
			if(!TextUtils.isEmpty(quality))
				text.setText(quality);
			break;
		case 2:
			lastIndex = 2;
			// The storage row shows text, so its icon is hidden; rows 3 and 4 do the reverse.
			image.setVisibility(View.GONE);
			text.setVisibility(View.VISIBLE);
			// The label shows the new setting while the stored flag is inverted.
			if(SettingsStore.getBoolean("external")) {
				// The label is set to the new flag value, then the flag is inverted.
				text.setText(context.getResources().getString(R.string.store_mobile));
				SettingsStore.putBoolean("external", false);
			} else {
				text.setText(context.getResources().getString(R.string.store_external));
				SettingsStore.putBoolean("external", true);
			}
			break;
		case 3:
			lastIndex = 3;
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			if(SettingsStore.getBoolean("date")) {
				image.setImageResource(R.drawable.off);
				SettingsStore.putBoolean("date", false);
			} else {
				image.setImageResource(R.drawable.on);
				SettingsStore.putBoolean("date", true);
			}
			break;
		case 4:
			lastIndex = 4;
			image.setVisibility(View.VISIBLE);
			text.setVisibility(View.GONE);
			if(SettingsStore.getBoolean("gps")) {
				image.setImageResource(R.drawable.off);
				SettingsStore.putBoolean("gps", false);
			} else {
				image.setImageResource(R.drawable.on);
				SettingsStore.putBoolean("gps", true);
			}
			break;
		default:
			break;
		}
	}
}

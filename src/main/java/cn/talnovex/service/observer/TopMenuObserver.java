/*
 * Handles selections in the ListPanel list by highlighting the chosen row and applying its
 * setting. Items 0 to 2 cycle antibanding, scene mode and white balance through CameraManager and
 * show the new value. Items 3 and 4 invert the recface and touchfocus flags and set a matching
 * on/off icon. Item 5 passes the row's current text to cycleContinueTake and shows what it
 * returns. Each handled item is stored in lastIndex, so a -1 notification repeats it.
 */
package cn.talnovex.service.observer;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.controller.ListPanel;
import cn.talnovex.utils.SettingsStore;

import java.util.Observable;
import java.util.Observer;

public class TopMenuObserver  implements Observer {

	/**
	 * -1 until an item is chosen; a -1 notification before then finds no row and does nothing.
	 */
	private int lastIndex = -1;
	private Context context;

	public TopMenuObserver() {
		this.context = VcameraApp.getAppContext();
	}

	/**
	 * Returns the row whose child index equals position after colouring every label, or null if
	 * there is none.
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
		ListView listView = ListPanel.getInstance().getListView();

		if(index == -1) {
			index = lastIndex;
		}

		View view = highlightItem(index, listView);
		if(view == null) {
			return;
		}
		ImageView image = (ImageView) view.findViewById(R.id.menu_item_img);
		TextView text = (TextView) view.findViewById(2131427594);


		switch (index) {
		case 0:
			lastIndex = 0;
			String nextAntibanding = CameraManager.getInstance().cycleAntibanding();
			text.setText(nextAntibanding);
			break;
		case 1:
			lastIndex = 1;
			String nextSceneMode = CameraManager.getInstance().cycleSceneMode();
			text.setText(nextSceneMode);
			break;
		case 2:
			lastIndex = 2;
			String nextWhiteBalance = CameraManager.getInstance().cycleWhiteBalance();
			text.setText(nextWhiteBalance);
			break;
		case 3:
			lastIndex = 3;
			// The icon shows the new value as the stored flag is inverted.
			if(SettingsStore.getBoolean("recface")) {
				image.setImageResource(R.drawable.off);
				SettingsStore.putBoolean("recface", false);
			} else {
				image.setImageResource(R.drawable.on);
				SettingsStore.putBoolean("recface", true);
			}
			break;
		case 4:
			lastIndex = 4;
			// Same inversion as recface: the icon shows the new value.
			if(SettingsStore.getBoolean("touchfocus")) {
				image.setImageResource(R.drawable.off);
				SettingsStore.putBoolean("touchfocus", false);
			} else {
				image.setImageResource(R.drawable.on);
				SettingsStore.putBoolean("touchfocus", true);
			}
			break;
		case 5:
			lastIndex = 5;
			// The label currently shown is the input to the next step, so the row's text holds
			// this setting's current state.
			String takePic = text.getText().toString();

			takePic = CameraManager.getInstance().cycleContinueTake(context, takePic);
			text.setText(takePic);
			break;
		default:
			break;
		}
	}
}

/*
 * Handles selections in the main toolbar list by highlighting the chosen row and running its
 * action. Items 0 and 1 toggle ListPanel and PictureSetPopup and queue a FlipAnimationCallback on
 * ViewAnimator, which turns the row's icon when the animation ends. Items 2 and 3 invert the
 * touchpic and shutter flags, item 4 cycles the focus mode and item 5 opens AdvanceActivity. Any
 * other item first hides whichever of the two panels is attached. lastImage is read and written by
 * the callbacks this class creates.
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
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.ui.AdvanceActivity;
import cn.talnovex.ui.controller.ListPanel;
import cn.talnovex.ui.controller.MainPanelController;
import cn.talnovex.ui.controller.PictureSetPopup;
import cn.talnovex.utils.SettingsStore;

import java.util.Observable;
import java.util.Observer;

public class ToolbarObserver implements Observer {

	private int lastIndex = -1;
	private Context context;

	/**
	 * Package-private so FlipAnimationCallback can read and replace it; this class itself only
	 * hands it over through the callbacks.
	 */
	ImageView lastImage;
	
	public ToolbarObserver() {
		// Set once here, so AdvanceActivity is later started from the activity that was on top
		// when this observer was built.
		this.context = VcameraApp.getTopActivity();
	}
	
	private AnimatorCallback createFlipCallback(ImageView view, int index, boolean hide) {
		return new FlipAnimationCallback(this, index, hide, view);
	}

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
		ListView listView = MainPanelController.getInstance().getListView();

		// -1 repeats the last repeatable item; items 0, 1 and 5 store -1, so after them a -1 finds
		// no row and does nothing.
		if(index == -1) {
			index = lastIndex;
		}

		View view = highlightItem(index, listView);
		if(view == null) {
			return;
		}
		ImageView image = (ImageView) view.findViewById(R.id.menu_item_img);
		TextView text = (TextView) view.findViewById(2131427594);

		// 不属于高级设置的item，需要将高级设置界面隐藏
		if(index != 0 && 1 != index) {
			if(ListPanel.getInstance().isAttached()) {
				ListPanel.getInstance().hide();
			}
			if(PictureSetPopup.getInstance().isAttached()) {
				PictureSetPopup.getInstance().hide();
			}
		}
		switch (index) {
		case 0:
			lastIndex = -1;
			if(PictureSetPopup.getInstance().isAttached()) {
				// hide is true when the other panel is open, which tells the callback to turn that
				// panel's icon back as well.
				ViewAnimator.getInstance().addCallback(createFlipCallback(image, index, true));
			} else {
				ViewAnimator.getInstance().addCallback(createFlipCallback(image, index, false));
			}
			// The callback is added before the toggle call that starts the panel change.
			ListPanel.getInstance().toggle();
			break;
		case 1:
			lastIndex = -1;
			if(ListPanel.getInstance().isAttached()) {
				ViewAnimator.getInstance().addCallback(createFlipCallback(image, index, true));
			} else {
				ViewAnimator.getInstance().addCallback(createFlipCallback(image, index, false));
			}
			PictureSetPopup.getInstance().toggle();
			break;
		case 2:
			lastIndex = 2;
			// The icon shows the new value while the stored flag is inverted; case 3 does the same
			// for shutter.
			if(SettingsStore.getBoolean("touchpic")) {
				image.setImageResource(R.drawable.off);
				SettingsStore.putBoolean("touchpic", false);
			} else {
				image.setImageResource(R.drawable.on);
				SettingsStore.putBoolean("touchpic", true);
			}
			break;
		case 3:
			lastIndex = 3;
			if(SettingsStore.getBoolean("shutter")) {
				image.setImageResource(R.drawable.off);
				SettingsStore.putBoolean("shutter", false);
			} else {
				image.setImageResource(R.drawable.on);
				SettingsStore.putBoolean("shutter", true);
			}
			break;
		case 4:
			lastIndex = 4;
			String focusMode = CameraManager.getInstance().cycleFocusMode();
			// The returned mode is shown without an empty check, unlike the picture size and
			// quality rows in the popup.
			text.setText(focusMode);
			break;
		case 5:
			lastIndex = -1;
			AdvanceActivity.start(context);
			
			break;
		default:
			break;
		}
	}
}

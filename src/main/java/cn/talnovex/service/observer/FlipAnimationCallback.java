/*
 * Runs when a toolbar animation ends and rotates the arrow icon of toolbar item 0 or 1 to match
 * whether that item's panel, ListPanel or PictureSetPopup, is now attached. When hide is set and
 * the icon in owner.lastImage belongs to the other item, that icon is first turned back. The
 * callback then stores its own icon and index as the owner's lastImage for the next callback.
 */
package cn.talnovex.service.observer;

import android.widget.ImageView;

import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.ui.controller.ListPanel;
import cn.talnovex.ui.controller.PictureSetPopup;

class FlipAnimationCallback implements AnimatorCallback {
	final ToolbarObserver owner;
	final int index;
	final boolean hide;
	final ImageView view;

	FlipAnimationCallback(ToolbarObserver owner, int index, boolean hide,
			ImageView view) {
		this.owner = owner;
		this.index = index;
		this.hide = hide;
		this.view = view;
	}

	@Override
	public void onAnimationEnd() {
		switch (index) {
		case 0:
			// 另一个面板已经弹出时，先把它的图标翻转回来
			if(hide && owner.lastImage != null && (Integer)owner.lastImage.getTag() == 1) {
				ViewAnimator.getInstance().rotateViewFast(owner.lastImage, 180, 360);
				// 不分方向，只能根据状态判断翻转的角度
				if(ListPanel.getInstance().isAttached()) {
					ViewAnimator.getInstance().rotateViewFast(view, 180, 360);
				} else {
					ViewAnimator.getInstance().rotateViewFast(view, 0, 180);
				}
			} else {
				// 能根据状态判断下一步的方向
				if(ListPanel.getInstance().isAttached()) {
					ViewAnimator.getInstance().rotateViewFast(view, 0, 180);
				} else {
					ViewAnimator.getInstance().rotateViewFast(view, 180, 360);
				}
			}
			break;

		case 1:
			// Mirrors case 0 with the roles swapped: here the other item's icon has tag 0 and the
			// panel checked is PictureSetPopup.
			if(hide && owner.lastImage != null && (Integer)owner.lastImage.getTag() == 0) {
				ViewAnimator.getInstance().rotateViewFast(owner.lastImage, 180, 360);
				if(PictureSetPopup.getInstance().isAttached()) {
					ViewAnimator.getInstance().rotateViewFast(view, 180, 360);
				} else {
					ViewAnimator.getInstance().rotateViewFast(view, 0, 180);
				}
			} else {
				if(PictureSetPopup.getInstance().isAttached()) {
					ViewAnimator.getInstance().rotateViewFast(view, 0, 180);
				} else {
					ViewAnimator.getInstance().rotateViewFast(view, 180, 360);
				}
			}
			break;
		default:
			break;
		}
		// Reached for every index, and the tag is set together with lastImage, so a non-null
		// lastImage always carries an Integer tag for the cast in the checks above.
		owner.lastImage = view;
		owner.lastImage.setTag(index);
	}
}

/*
 * Drives the two phases of a PanelManager panel swap. With visible false it runs as the slide-out.
 * At its end the new view replaces the old one, the container is hidden and currentHeight is
 * updated. A slide-in from transferHeight to 0 then starts, with a second listener whose visible
 * is true. That second phase shows the container when it starts and makes the children clickable
 * and focusable again when it ends.
 */
package cn.talnovex.ui.controller;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

class SlideListener implements Animation.AnimationListener {
	final PanelManager manager;
	final boolean visible;
	final View view;
	final float transferHeight;
	final RelativeLayout.LayoutParams lp;
	SlideListener(PanelManager manager, boolean visible, View view, float transferHeight, RelativeLayout.LayoutParams lp) {
		this.manager = manager;
		this.visible = visible;
		this.view = view;
		this.transferHeight = transferHeight;
		this.lp = lp;
	}


	@Override
	public void onAnimationStart(Animation animation) {
		// Children stay unclickable and unfocusable for the whole animation in both phases, so
		// taps cannot reach a panel mid-slide.
		for (int i = 0; i < manager.container.getChildCount(); i++) {
			View child = manager.container.getChildAt(i);
			if (child != null) {
				child.setClickable(false);
				child.setFocusable(false);
			}
		}
		if (visible) {
			manager.container.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Clears the finished animation from the container before the view is swapped or another
		// animation is started on it.
		manager.container.clearAnimation();
		if (visible) {
			for (int i = 0; i < manager.container.getChildCount(); i++) {
				View child = manager.container.getChildAt(i);
				if (child != null) {
					child.setClickable(true);
					child.setFocusable(true);
				}
			}
		}else {
			// old content has slid out: swap in the new view and slide it back in
			manager.showView(view, transferHeight, lp, true);
			// Hidden until the slide-in begins; the second listener's onAnimationStart makes it
			// visible again.
			manager.container.setVisibility(View.INVISIBLE);
			manager.currentHeight = transferHeight;
			TranslateAnimation ta = new TranslateAnimation(0, 0, transferHeight, 0);
			ta.setDuration((int)transferHeight);
			ta.setInterpolator(new AccelerateInterpolator());
			ta.setAnimationListener(manager.createAnimationListener(null, transferHeight, null, true));
			manager.container.startAnimation(ta);
		}
	}
}

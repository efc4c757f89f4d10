/*
 * Hides a FloatingIconView and detaches it from its parentLayout when the animation it listens to
 * ends. Start and repeat events are ignored.
 */
package cn.talnovex.ui.view;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {

	final FloatingIconView view;

	HideAnimationListener(FloatingIconView view) {
		this.view = view;
	}

	@Override
	public void onAnimationEnd(Animation a) {
		view.setVisibility(View.GONE);
		view.parentLayout.removeView(view);
	}

	@Override
	public void onAnimationRepeat(Animation a) {

	}

	@Override
	public void onAnimationStart(Animation a) {

	}

}

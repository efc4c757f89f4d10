/*
 * Singleton Interpolator whose output for each time value is what ScrollLinearLayout.easeOutQuint
 * returns for it.
 */
package cn.talnovex.ui.view;

import android.view.animation.Interpolator;

final class SmoothInterpolator implements Interpolator {
	private final static SmoothInterpolator instance = new SmoothInterpolator();

	private SmoothInterpolator() {
	}

	public static Interpolator getInstance() {
		return instance;
	}

	@Override
	public float getInterpolation(float time) {
		return ScrollLinearLayout.easeOutQuint(time);
	}

}

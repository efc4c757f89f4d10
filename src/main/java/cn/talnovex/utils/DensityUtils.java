/*
 * Converts dp to pixels from the app-wide display density, with 160 dpi as the one-to-one
 * baseline.
 */
package cn.talnovex.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import cn.talnovex.VcameraApp;

public class DensityUtils {

	private static Context appContext = VcameraApp.getAppContext();
	
	public static float dpToPx(float dp) {
		DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
		return metrics.densityDpi * dp / 160.0f + 0.5f;
	}
}

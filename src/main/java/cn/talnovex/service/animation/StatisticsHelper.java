/*
 * Static wrappers that report analytics events through MobclickAgent with the application context,
 * with or without a value string.
 */
package cn.talnovex.service.animation;

import cn.talnovex.VcameraApp;

import com.umeng.analytics.MobclickAgent;

public class StatisticsHelper {
	public static void reportEvent(final String eventId, final String value) {
		MobclickAgent.onEvent(VcameraApp.getAppContext(), eventId, value);
	}
	
	public static void onEvent(final String eventId) {
		MobclickAgent.onEvent(VcameraApp.getAppContext(), eventId);
	}
}

/*
 * Broadcast receiver that forwards screen-on and screen-off intents to its ScreenMonitor's
 * listener, ignores other actions and keeps the last action received in a field.
 */
package cn.talnovex.service.camera;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 屏幕开关的广播接收器
class ScreenReceiver extends BroadcastReceiver {
	
	private String action;
	final ScreenMonitor outer;

	ScreenReceiver(ScreenMonitor target) {
		outer = target;
		action = null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action)) {
			outer.listener.onScreenOn();
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			outer.listener.onScreenOff();
		}
	}

}

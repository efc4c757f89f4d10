/*
 * The constructor registers a receiver for screen on and off broadcasts right away, and the
 * receiver stays registered until release. The receiver is given this monitor when it is created.
 */
package cn.talnovex.service.camera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

// 屏幕开关的监听，注册屏幕开关的广播接收器并回调PreviewListener
public class ScreenMonitor {

	/**
	 * Left package-visible, unlike the other fields. It stays null until setCallback is called.
	 */
	PreviewListener listener;
	private Context context;
	private ScreenReceiver receiver;

	public ScreenMonitor(Context context) {
		this.context = context;
		receiver = new ScreenReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}

	public void setCallback(PreviewListener listener) {
		this.listener = listener;
	}

	/**
	 * Call this once for each monitor. A second call throws, because the receiver is no longer
	 * registered.
	 */
	public void release() {
		context.unregisterReceiver(receiver);
	}
}

/*
 * Receives screen-on and screen-off notifications, as forwarded by ScreenReceiver.
 */
package cn.talnovex.service.camera;

// 屏幕开关的回调
public interface PreviewListener {
	
	public void onScreenOn();

	public void onScreenOff();
}

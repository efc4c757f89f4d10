/*
 * Callback for a controller being hidden, reset or shown.
 */
package cn.talnovex.service.camera;

public interface ControllerCallback {

	public void onHide();

	public void onReset();

	public void onShow();
}

/*
 * Camera shutter callback whose onShutter does nothing.
 */
package cn.talnovex.service.camera;

import android.hardware.Camera;

public class ShutterCallback implements Camera.ShutterCallback{

	@Override
	public void onShutter() {
	}

}

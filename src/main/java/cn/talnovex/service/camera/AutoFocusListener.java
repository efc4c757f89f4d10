/*
 * Auto-focus callback that asks CameraManager to take a picture, using the context set through
 * setContext, when focusing succeeds and focusOnly is false.
 */
package cn.talnovex.service.camera;

import android.content.Context;
import android.hardware.Camera;

import cn.talnovex.service.animation.CameraManager;

public class AutoFocusListener implements Camera.AutoFocusCallback{
	
	/**
	 * Must be set before focusing ends, because it is passed straight to takePicture.
	 */
	private Context context;
	// 为true时聚焦成功后不拍照
	private boolean focusOnly;
	
	public void setContext(Context context){
		this.context = context;
	}
	
	public void setFocusOnly(boolean focusOnly){
		this.focusOnly = focusOnly;
	}
	
	@Override
	public void onAutoFocus(boolean success, Camera camera) {								// 自动聚焦成功	
	   if (success && !focusOnly) {
		   CameraManager.getInstance().takePicture(context);								// 调用拍照
		}
	}

}

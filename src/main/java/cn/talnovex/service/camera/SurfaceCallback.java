/*
 * Ties the camera preview to the lifecycle of a preview surface. On creation, it stores the
 * holder, opens the camera, starts the preview, shows the activity's panels and enables auto
 * focus. On destruction, it disables auto focus and releases the camera. startPreview is also used
 * to switch cameras.
 */
package cn.talnovex.service.camera;

import android.view.SurfaceHolder;

import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.utils.SettingsStore;

//照相预览的回调类
public class SurfaceCallback implements SurfaceHolder.Callback {

	private SurfaceHolder holder;
	private TakePicActivity activity;
	
	public SurfaceCallback(TakePicActivity activity) {
		this.activity = activity;
	}

	public void startPreview(boolean switchCamera) {
		if (switchCamera) {
			CameraManager.getInstance().switchCamera();
		} else {
			CameraManager.getInstance().ensureOpened();
		}
		try {
			CameraManager.getInstance().camera.setPreviewDisplay(holder); //设置预览
			CameraManager.getInstance().camera.startPreview();
			activity.scheduleFocusReset();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Must be stored before startPreview, which binds the preview to this field.
		this.holder = holder;
		startPreview(false);
		activity.showPanels();
		SettingsStore.setAutoFocus(true);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		SettingsStore.setAutoFocus(false);
		if (this.holder.getSurface() != null) {
			try {
				CameraManager.getInstance().release();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

}

/*
 * Receives JPEG data from a capture and hands it to a SavePictureTask on a new thread, then
 * restarts the preview and re-enables auto focus. The static pendingCount holds the number of
 * burst shots that remain, and SavePictureTask decrements it, taking the next shot while the count
 * stays positive.
 */
package cn.talnovex.service.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Camera;

import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.utils.SettingsStore;

import java.io.File;

@SuppressLint("SimpleDateFormat")
public class JpegPictureCallback implements Camera.PictureCallback {

	static int pendingCount = 0;

	Context context;
	boolean mirrored;
	File savedFile;

	public JpegPictureCallback(Context context, boolean mirrored) {
		this.context = context;
		this.mirrored = mirrored;
	}

	public static int getContinuousCount() {
		return pendingCount;
	}

	public static void setContinuousCount(int pendingCount) {
		JpegPictureCallback.pendingCount = pendingCount;
	}

	Matrix mirror(Matrix matrix) {
		Matrix mirror = new Matrix();
		// This matrix negates x, which flips the image horizontally; postConcat applies it after
		// whatever the passed matrix already holds.
		mirror.setValues(new float[] { -1, 0, 0, 0, 1, 0, 0, 0, 1 });
		matrix.postConcat(mirror);
		return matrix;
	}

	// 保存图片
	private Runnable createSaveTask(final byte[] data) {
		return new SavePictureTask(JpegPictureCallback.this, data);
	}

	@Override
	public void onPictureTaken(byte[] data, Camera camera) {
		try {
			Runnable saveTask = createSaveTask(data);
			ThreadPoolManager.getInstance().runInNewThread(saveTask);
		} finally {
			// Runs in finally, so the preview and auto focus come back even if scheduling the save
			// throws.
			CameraManager.getInstance().camera.startPreview();
			SettingsStore.setAutoFocus(true);
		}
	}
}

/*
 * Runs on a worker thread to recompress one saved photo in place. The path, position and colour
 * type must be set before start(). run decodes the file, falling back to a coarser sample on
 * OutOfMemoryError, and tells the listener once decoding ends. It then applies the colour
 * transform, writes the result back over the same path and asks the media scanner to index it. The
 * scan callback records the new media id in GalleryCache and SettingsStore and broadcasts it,
 * while run itself broadcasts the gallery position.
 */
package cn.talnovex.domain;

import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.service.camera.CompressListener;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;
import cn.talnovex.utils.log.AppLogger;

public class CompressBmpThread extends Thread {

	private static final String TAG = "CompressBmpThread";
	
	private int mPosition;//当前图片在gallery中的位置
	
	private int mColorType;//色彩
	
	private String mFilePath;
	
	private CompressListener mListener;
	
	public void setListener(CompressListener listener) {
		mListener = listener;
	}

	/**
	 * 通知媒体库扫描图片
	 */
	private void savePhoto(final String filePath) {
		MediaScannerConnection
				.scanFile(
						VcameraApp.getAppContext(),
						new String[] { filePath },
						new String[] { "image/jpeg" },
						new MediaScannerConnection.OnScanCompletedListener() {
							public void onScanCompleted(String path, Uri uri) {
								if (uri != null) {
									String url = uri.toString();
									// The id is the last path segment of the returned content URI;
									// the digit check keeps Integer.valueOf away from segments
									// that are not numeric.
									String idStr = url.substring(url.lastIndexOf("/") + 1);
									if (TextUtils.isDigitsOnly(idStr)) {
										Integer id = Integer.valueOf(idStr);
										GalleryCache.getInstance().addPicturePath(id, path);
										ViewUtils.sendBroadcastWithInt("photo_action", "photo_category", "key_path_id", id);
										SettingsStore.putInt("last_photo_id", id);
									}
								}
							}
						});
	}
	
	public int getColorType() {
		return mColorType;
	}

	public String getFilePath() {
		return mFilePath;
	}
	
	public int getPosition() {
		return mPosition;
	}

	public void run() {
		Bitmap bmp = null;
		/*
		 * 内存不足时按更大的采样率重新解码
		 */
		try {
			bmp = BitmapUtils.decodeSampledBitmap(mFilePath, 1);
		} catch (OutOfMemoryError e) {
			AppLogger.log(TAG, "OutOfMemoryError in CompressBmpThread");
			int size = BitmapUtils.getImageSize(mFilePath);
			// Sample factor from the reported image size, at least 2: 3840 gives round(4.0) = 4,
			// 1500 gives round(1.56) = 2, and 500 gives round(0.52) = 1, raised to 2.
			int ratio = Math.round(size / 960f);
			ratio = Math.max(ratio, 2);
			bmp = BitmapUtils.decodeSampledBitmap(mFilePath, ratio);
		}

		// The listener fires right after decoding, before the colour transform and the write, so
		// the file on disk is not yet rewritten at that point.
		if (mListener != null)
			mListener.onCompressed();

		Bitmap tempBmp = BitmapUtils.applyColorType(bmp, mColorType);

		// A null from applyColorType keeps the untransformed bitmap, which is then saved
		// unchanged.
		if (tempBmp != null)
			bmp = tempBmp;

		BitmapUtils.saveBitmap(bmp, mFilePath);
		// Recycled only after saveBitmap has written it, since the pixels are needed for the
		// write.
		bmp.recycle();

		// Scanning comes after the write so the media store indexes the rewritten contents.
		savePhoto(mFilePath);
		
		ViewUtils.sendBroadcastWithInt("action_gallery", "category_gallery", "position", mPosition);
	}

	public void setColorType(int colorType) {
		mColorType = colorType;
	}

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public void setPosition(int position) {
		mPosition = position;
	}

}

/*
 * Writes one captured JPEG to the picture directory on a background thread. It decodes the bytes,
 * flips them when the owner is mirrored and re-encodes them at quality 100. It then registers the
 * file with the media scanner and records its path as last_photo. The finally block always
 * decrements the shared burst count and starts the next capture while shots remain.
 */
package cn.talnovex.service.camera;

import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.media.MediaScannerConnection;
import android.text.TextUtils;

import cn.talnovex.VcameraApp;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.utils.FileDirProvider;
import cn.talnovex.utils.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

class SavePictureTask implements Runnable {

	final JpegPictureCallback owner;
	final byte[] data;

	SavePictureTask(JpegPictureCallback owner, byte[] data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		FileOutputStream out = null;
		Bitmap bitmap = null;
		Bitmap mirroredBitmap = null;

		boolean useExternal = SettingsStore.getBoolean("external");
		// The return value of getPrimaryStoragePath is discarded; it is called when external
		// storage is off or no storage root is known yet, before the picture path is read.
		if (useExternal) {
			if (TextUtils.isEmpty(FileDirProvider.getStorageRoot())) {
				FileDirProvider.getPrimaryStoragePath();
			}
		} else {
			FileDirProvider.getPrimaryStoragePath();
		}
		File pictureDir = new File(FileDirProvider.getPicturePath());
		pictureDir.mkdirs();
		// 设置文件名称
		String timestamp = new SimpleDateFormat("yyyyMMddHHmmssSSS")
				.format(new Date());
		// The pattern gives a 17-digit timestamp down to milliseconds, placed after the VTMG
		// prefix.
		String baseFileName = "VTMG" + timestamp;
		String photoFileName = baseFileName + ".jpg";
		owner.savedFile = new File(pictureDir, photoFileName);

		try {
			out = new FileOutputStream(owner.savedFile);
			Options options = new Options();
			options.inPreferredConfig = Config.ARGB_8888;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
					options); // bitmap有可能为空
			// When decoding returns null, nothing is written, scanned or recorded, and the empty
			// file opened above remains.
			if (bitmap != null) {
				Matrix matrix = null;
				if (owner.mirrored) {
					matrix = owner.mirror(new Matrix());
				}
				if (matrix != null) {
					mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0,
							bitmap.getWidth(), bitmap.getHeight(), matrix, true);
					// The original bitmap is recycled once the flipped copy exists, which is why
					// the compress step below uses mirroredBitmap whenever it is set.
					bitmap.recycle();
				}
				String fileName = owner.savedFile.getAbsolutePath();
				if (mirroredBitmap != null) {
					mirroredBitmap.compress(CompressFormat.JPEG, 100, out);
				} else {
					bitmap.compress(CompressFormat.JPEG, 100, out);
				}
				// 更新媒体数据中的内容
				MediaScannerConnection.scanFile(VcameraApp.getAppContext(),
						new String[] { fileName }, new String[] { "image/jpeg" },
						new ScanCompletedListener(this));

				SettingsStore.putString("last_photo", fileName);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError oom) {
			// Files under 10 bytes are treated as failed writes and removed; larger partial files
			// are kept.
			if (owner.savedFile.exists() && owner.savedFile.length() < 10) {
				owner.savedFile.delete();
			}
			oom.printStackTrace();
		} finally {
			// 保存失败时连拍也要继续计数，否则快门会一直被锁住
			JpegPictureCallback.pendingCount = JpegPictureCallback.pendingCount - 1;
			// For example, with pendingCount 3 this save leaves 2 and starts another capture; at 1
			// the count reaches 0 and the burst stops.
			if (JpegPictureCallback.pendingCount > 0) {
				CameraManager.getInstance().takePicture(owner.context); // 继续执行拍照动作
			}
			if (out != null) {
				try {
					out.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}

/*
 * Background thread that drains the cache's pending-thumbnail queue. For each media id it opens
 * the picture through the content resolver, decodes a sampled bitmap at thumbnailSize square, and
 * writes it as JPEG into a cache directory under a name hashed from the uri and size. It exits
 * when the queue is empty or the cache is released. The finally block clears thumbnailRunning so
 * queueThumbnail can start another worker.
 */
package cn.talnovex.service.animation;

import android.graphics.Bitmap;
import android.net.Uri;

import cn.talnovex.VcameraApp;
import cn.talnovex.utils.BitmapUtils;
import cn.talnovex.utils.StorageUtils;
import cn.talnovex.utils.UrlUtils;

import com.loader.core.utils.IoUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

class ThumbnailWorker extends Thread {
	final GalleryCache cache;

	ThumbnailWorker(GalleryCache cache) {
		this.cache = cache;
	}

	protected Bitmap decodeBitmap(InputStream input, int desiredWidth, int desiredHeight) {
		return BitmapUtils.decodeSampledBitmap(input, desiredWidth, desiredHeight);
	}

	protected InputStream openStream(String url) throws FileNotFoundException {
		return VcameraApp.getAppContext().getContentResolver().openInputStream(Uri.parse(url));
	}

	public File thumbnailFile(String path) {
		return new File(StorageUtils.getCacheDir(2), path);
	}

	@Override
	public void run() {
		try {
			Integer pictureId = cache.pendingThumbnailIds.poll();
			while (true) {
				if (cache.released) {
					break;
				}

				String url = "content://media/external/images/media/" + pictureId;

				Bitmap bitmap = null;
				try {
					bitmap = decodeBitmap(openStream(url), cache.thumbnailSize, cache.thumbnailSize);
				} catch (FileNotFoundException e) {// 图片已删除或打不开时跳过，继续后面的
					e.printStackTrace();
				}
				if (null != bitmap && !bitmap.isRecycled()) {
					File targetFile = thumbnailFile(UrlUtils.hashUrlWithSize(url, cache.thumbnailSize,
							cache.thumbnailSize));// 目标位置
					// A file of 1024 bytes or less counts as incomplete and is rewritten.
					if (!targetFile.exists() || targetFile.length() <= 1024) {// 不存在或者存在但不完整
						boolean saved = false;
						// If the file cannot be opened, the exception leaves the loop and ends
						// this worker; the remaining ids stay queued.
						FileOutputStream fos = new FileOutputStream(targetFile);
						try {
							saved = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						} finally {
							IoUtils.closeQuietly(fos);
							// A failed compress can leave a partial file, so it is removed rather
							// than kept as a thumbnail.
							if (!saved && targetFile.exists()) {
								targetFile.delete();
							}
							if (null != bitmap && !bitmap.isRecycled()) {
								bitmap.recycle();
							}
						}
					}
				}

				// Polling at the bottom of the loop means ids queued during this pass are handled
				// before thumbnailRunning is cleared.
				if ((pictureId = cache.pendingThumbnailIds.poll()) == null)
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cache.thumbnailRunning = false;
		}
	}
}

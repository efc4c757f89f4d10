/*
 * Background thread that drains the cache's pending-delete queue. For each media id it deletes the
 * file recorded in picturePaths, deletes the file recorded under that id in any gallery's picture
 * map, removes those map entries, and deletes the media store row for the id. It stops when the
 * queue is empty or the cache is released. The finally block clears deleteRunning so queueDelete
 * can start a new worker.
 */
package cn.talnovex.service.animation;

import android.net.Uri;
import android.text.TextUtils;

import cn.talnovex.VcameraApp;

import cn.talnovex.domain.Gallery;
import cn.talnovex.utils.CollectionUtils;

import java.io.File;
import java.util.Map;

class DeleteWorker extends Thread {
	final GalleryCache cache;

	DeleteWorker(GalleryCache cache) {
		this.cache = cache;
	}

	@Override
	public void run() {
		try {
			Integer pictureId = cache.pendingDeleteIds.poll();
			while (true) {
				if (cache.released) {
					break;
				}

				String path = cache.picturePaths.get(pictureId);
				if (!TextUtils.isEmpty(path)) {
					File f = new File(path);
					if (f.exists()) {
						f.delete();
					}

					cache.picturePaths.remove(pictureId);
				}

				if (CollectionUtils.isNotEmpty(cache.galleries)) {
					for (Gallery g : cache.galleries) {
						Map<Integer, String> pictures = g.getPictures();
						if (CollectionUtils.isNotEmpty(pictures)) {
							String path2 = pictures.get(pictureId);
							if (!TextUtils.isEmpty(path2)) {
								File f2 = new File(path2);
								if (f2.exists()) {
									f2.delete();
								}
								pictures.remove(pictureId);
							}
						}
					}
				}

				VcameraApp.getAppContext().getContentResolver()
						.delete(Uri.parse("content://media/external/images/media/" + pictureId), null, null);

				// Polling at the bottom of the loop means ids queued while this pass ran are
				// handled by this same thread.
				if ((pictureId = cache.pendingDeleteIds.poll()) == null)
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cache.deleteRunning = false;
		}
	}
}

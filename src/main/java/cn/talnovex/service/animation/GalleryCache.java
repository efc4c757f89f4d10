/*
 * Process-wide cache of gallery groups and of picture paths keyed by media id. clear() empties
 * both and starts asynchronous queries whose listeners feed results back through addPicture and
 * cachePicture, and each of those queues the id for a thumbnail. queueDelete queues removals. Each
 * queue has a running flag: a worker thread is started only when its flag is clear, and the worker
 * clears the flag when it finishes. release() sets released so both workers' loops exit, and drops
 * the singleton.
 */
package cn.talnovex.service.animation;

import android.text.TextUtils;

import cn.talnovex.dao.TDSystemGallery;
import cn.talnovex.domain.Gallery;
import cn.talnovex.utils.CollectionUtils;
import cn.talnovex.utils.ResourceUtils;

import com.fans.loader.FanImageLoader;
import com.fans.loader.internal.core.assist.ImageSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class GalleryCache {
	private static GalleryCache instance;

	List<Gallery> galleries = new ArrayList<Gallery>();
	HashMap<Integer, String> picturePaths = new HashMap<Integer, String>();
	/**
	 * Thumbnail edge is a quarter of the screen width minus 3, rounded. A 1080 px screen gives 270
	 * - 3 + 0.5 = 267.5, truncated to 267. The workers use it as both width and height.
	 */
	int thumbnailSize = (int) (0.5F + ResourceUtils.getScreenWidth() / 4.0F - 3.0F);
	ConcurrentLinkedQueue<Integer> pendingThumbnailIds = new ConcurrentLinkedQueue<Integer>();
	ConcurrentLinkedQueue<Integer> pendingDeleteIds = new ConcurrentLinkedQueue<Integer>();
	boolean thumbnailRunning;
	boolean deleteRunning;
	boolean released;

	private GalleryCache() {
	}

	public static GalleryCache getInstance() {
		if (instance == null)
			instance = new GalleryCache();

		return instance;
	}

	/**
	 * Here g is a single picture record carrying its own id, path and galleryId. If a gallery with
	 * the same id is already held, the picture is added to that gallery. Otherwise g itself
	 * becomes a new gallery at the end of the list. Either way its id is queued for a thumbnail.
	 */
	void addPicture(Gallery g) {
		boolean added = false;
		for (int i = 0, count = galleries.size(); i < count; i++) {
			Gallery ga = galleries.get(i);
			if (ga.getGalleryId() == g.getGalleryId()) {
				ga.getPictures().put(g.getId(), g.getPath());
				added = true;
				break;
			}
		}
		if (!added) {
			g.getPictures().put(g.getId(), g.getPath());
			galleries.add(g);
		}

		queueThumbnail(g.getId());
	}

	private void queueThumbnail(Integer id) {
		if (!pendingThumbnailIds.contains(id))
			pendingThumbnailIds.add(id);

		if (!thumbnailRunning) {
			thumbnailRunning = true;
			new ThumbnailWorker(this).start();
		}
	}

	void cachePicture(Integer id, String url) {
		picturePaths.put(id, url);
		queueThumbnail(id);
	}

	/**
	 * Removes only the first entry whose value equals path; an empty path does nothing.
	 */
	private void removePathFromMap(String path, Map<Integer, String> map) {
		if (!TextUtils.isEmpty(path)) {
			Integer key = null;

			for (Map.Entry<Integer, String> entry : map.entrySet()) {
				if (entry.getValue().equals(path)) {
					key = entry.getKey();
					break;
				}
			}
			if (key != null)
				map.remove(key);
		}
	}

	public static void release() {
		if (instance != null) {
			instance.released = true;
			instance = null;
		}
	}

	public void removeThumbnail(int i) {
		String url = "content://media/external/images/media/" + i;
		FanImageLoader.removeDiskCache(url, new ImageSize(thumbnailSize, thumbnailSize));
	}

	public void addPicturePath(int pictureId, String picturePath) {
		if (!TextUtils.isEmpty(picturePath)) {
			// A null or empty map is replaced by a new one before the put.
			if (!CollectionUtils.isNotEmpty(picturePaths))
				picturePaths = new HashMap<Integer, String>();

			picturePaths.put(pictureId, picturePath);
			addPictureToGallery(pictureId, picturePath);
		}
	}

	public void removePath(String picturePath) {
		if (!TextUtils.isEmpty(picturePath)) {
			removePathFromMap(picturePath, picturePaths);

			for (Gallery g : galleries) {
				removePathFromMap(picturePath, g.getPictures());
			}
		}
	}

	/**
	 * Results of both queries arrive later through the listeners, so the cache stays empty until
	 * they report.
	 */
	public void clear() {
		picturePaths.clear();
		galleries.clear();

		TDSystemGallery.asyncThumbnails(ThumbnailListenerImpl.create(this));
		TDSystemGallery.asyncFindGallery(GalleryListenerImpl.create(this));
	}

	public void queueDelete(int id) {
		if (!pendingDeleteIds.contains(id))
			pendingDeleteIds.add(id);

		if (!deleteRunning) {
			deleteRunning = true;
			new DeleteWorker(this).start();
		}
	}

	/**
	 * Groups by the name of the file's parent folder: "/photos/Camera/x.jpg" gives parentPath
	 * "/photos/Camera" and name "Camera". A gallery with a matching name gets the entry; otherwise
	 * a new named gallery is put first in the list.
	 */
	public void addPictureToGallery(int id, String path) {
		if (!TextUtils.isEmpty(path)) {
			int lastSeperator = path.lastIndexOf("/");
			String parentPath = path.substring(0, lastSeperator);
			if (!TextUtils.isEmpty(parentPath)) {
				int lastSeperator2 = parentPath.lastIndexOf("/");
				String parentName = parentPath.substring(lastSeperator2 + 1);
				if (!TextUtils.isEmpty(parentName)) {
					boolean added = false;
					for (int i = 0, count = galleries.size(); i < count; i++) {
						Gallery g = galleries.get(i);
						if (parentName.equals(g.getGalleryName())) {
							g.getPictures().put(id, path);
							added = true;
							break;
						}
					}
					if (!added) {
						Gallery g = new Gallery();
						g.setGalleryName(parentName);
						g.getPictures().put(id, path);
						galleries.add(0, g);
					}
				}
			}
		}
	}

	public Map<Integer, String> getPicturePaths() {
		return picturePaths;
	}

	/**
	 * Returns true when at least one gallery is held.
	 */
	public boolean isGalleryEmpty() {
		return CollectionUtils.isNotEmpty(this.galleries);
	}

	public List<Gallery> getGalleries() {
		return this.galleries;
	}
}

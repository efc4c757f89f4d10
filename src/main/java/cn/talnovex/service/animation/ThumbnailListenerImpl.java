/*
 * Adapter that passes each reported id and path to GalleryCache.cachePicture, which records the
 * path and queues the id for thumbnail generation.
 */
package cn.talnovex.service.animation;

final class ThumbnailListenerImpl implements ThumbnailListener {
	private final GalleryCache cache;

	private ThumbnailListenerImpl(GalleryCache cache) {
		this.cache = cache;
	}

	public static ThumbnailListener create(GalleryCache cache) {
		return new ThumbnailListenerImpl(cache);
	}

	@Override
	public void onThumbnailReady(Integer pictureId, String path) {
		cache.cachePicture(pictureId, path);
	}
}

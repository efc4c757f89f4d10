/*
 * Adapter that passes each found Gallery to GalleryCache.addPicture, which merges it by gallery id
 * and queues its thumbnail; clear() creates one for its gallery query.
 */
package cn.talnovex.service.animation;

import cn.talnovex.domain.Gallery;

final class GalleryListenerImpl implements GalleryListener {
	private final GalleryCache cache;

	private GalleryListenerImpl(GalleryCache cache) {
		this.cache = cache;
	}

	public static GalleryListener create(GalleryCache cache) {
		return new GalleryListenerImpl(cache);
	}

	@Override
	public void onGalleryFound(Gallery gallery) {
		cache.addPicture(gallery);
	}
}

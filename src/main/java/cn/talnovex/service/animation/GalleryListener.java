/*
 * Callback through which an asynchronous gallery query hands over each Gallery it finds.
 */
package cn.talnovex.service.animation;

import cn.talnovex.domain.Gallery;

public interface GalleryListener {
	public void onGalleryFound(Gallery gallery);
}

/*
 * Callback through which an asynchronous thumbnail query reports a picture's media id together
 * with its path.
 */
package cn.talnovex.service.animation;

public interface ThumbnailListener {
	public void onThumbnailReady(Integer pictureId, String path);
}

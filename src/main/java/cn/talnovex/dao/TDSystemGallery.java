package cn.talnovex.dao;

import android.database.Cursor;
import android.provider.MediaStore;

import cn.talnovex.VcameraApp;
import cn.talnovex.domain.Gallery;
import cn.talnovex.service.animation.GalleryListener;
import cn.talnovex.service.animation.ThreadPoolManager;
import cn.talnovex.service.animation.ThumbnailListener;

/**
 * 系统相册: walks the media store's images on a pool thread and reports each one, to the thumbnail
 * listener (id, path) or to the gallery listener (its folder, carrying the picture's id and path).
 */
public class TDSystemGallery {
	private static final String[] PROJECTION = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
			MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };

	public static void asyncThumbnails(final ThumbnailListener listener) {
		ThreadPoolManager.getInstance().execute(() -> {
			Cursor cursor = query();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					listener.onThumbnailReady(cursor.getInt(0), cursor.getString(1));
				}
				cursor.close();
			}
		});
	}

	public static void asyncFindGallery(final GalleryListener listener) {
		ThreadPoolManager.getInstance().execute(() -> {
			Cursor cursor = query();
			if (cursor != null) {
				while (cursor.moveToNext()) {
					Gallery gallery = new Gallery();
					gallery.setId(cursor.getInt(0));
					gallery.setPath(cursor.getString(1));
					gallery.setGalleryId(cursor.getInt(2));
					gallery.setGalleryName(cursor.getString(3));
					listener.onGalleryFound(gallery);
				}
				cursor.close();
			}
		});
	}

	private static Cursor query() {
		return VcameraApp.getAppContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				PROJECTION, null, null, MediaStore.Images.Media._ID + " DESC");
	}
}

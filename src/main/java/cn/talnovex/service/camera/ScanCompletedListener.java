/*
 * Handles the media scanner's result for a saved photo. It takes the numeric id at the end of the
 * returned content URI, caches the id with the path in GalleryCache, broadcasts it and stores it
 * as last_photo_id.
 */
package cn.talnovex.service.camera;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;

import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

	final SavePictureTask task;

	ScanCompletedListener(SavePictureTask task) {
		this.task = task;
	}

	@Override
	public void onScanCompleted(String path, Uri photoUri) {
		if (photoUri != null) {
			String uriText = photoUri.toString();
			// For a URI ending in "/media/42", the id text is "42"; endings that are not numeric
			// are ignored.
			String idText = uriText.substring(uriText.lastIndexOf("/") + 1);
			if (TextUtils.isDigitsOnly(idText)) {
				Integer photoID = Integer.valueOf(idText);
				GalleryCache.getInstance().addPicturePath(photoID, path);
				ViewUtils.sendBroadcastWithInt("photo_action",
						"photo_category", "key_path_id", photoID);
				SettingsStore.putInt("last_photo_id", photoID);
			}
		}
	}

}

/*
 * Handles a finished media scan. The trailing segment of the returned content URI is taken as the
 * photo id. The id is cached against the path, broadcast, and stored as the last photo id.
 */
package cn.talnovex.ui.controller;

import android.media.MediaScannerConnection;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import cn.talnovex.service.animation.GalleryCache;
import cn.talnovex.utils.SettingsStore;
import cn.talnovex.utils.ViewUtils;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
	final PictureEditor owner;
	
	MediaScanListener(PictureEditor owner) {
		this.owner = owner;
	}

	@Override
	public void onScanCompleted(String path, Uri uri) {
		if (uri != null) {
			Log.e("fandong", "扫描到内存：" + uri);
			String strUri = uri.toString();
			String strId = strUri.substring(strUri.lastIndexOf("/") + 1);
			// A non-numeric tail is ignored; e.g. a URI ending in /42 yields id 42, which is
			// cached, broadcast and saved.
			if (TextUtils.isDigitsOnly(strId)) {
				Integer id = Integer.valueOf(strId);
				// 加入缓存
				GalleryCache.getInstance().addPicturePath(id, path);
				ViewUtils.sendBroadcastWithInt("photo_action", "photo_category", "key_path_id", id);
				SettingsStore.putInt("last_photo_id", id);
			}
		}
	}
}

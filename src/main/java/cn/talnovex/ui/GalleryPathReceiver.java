/*
 * Reacts to a broadcast naming a picture id under "key_path_id". It first drops that id's cached
 * thumbnail, then looks the id up in the gallery adapter. It either rebinds the row already
 * showing the id, or adds the picture when the map for the folder now shown holds it.
 */
package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talnovex.service.animation.GalleryCache;

import java.util.Map;

class GalleryPathReceiver extends BroadcastReceiver {

    final GalleryActivity activity;

    GalleryPathReceiver(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // A missing extra yields 0, which is then looked up like any other id.
            int pathId = intent.getIntExtra("key_path_id", 0);
            GalleryCache.getInstance().removeThumbnail(pathId);

            int position = activity.galleryAdapter.findPosition(pathId);

            // a photo new to the folder shown goes in
            Map<Integer, String> pictures = activity.galleryIndex < 0 ? GalleryCache.getInstance().getPicturePaths()
                    : GalleryCache.getInstance().getGalleries().get(activity.galleryIndex).getPictures();
            // A position above zero means the adapter already lists this id, so only that row is
            // rebound.
            if (position > 0) {
                activity.galleryAdapter.notifyItemChanged(position);
            } else if (pictures.containsKey(pathId)) {
                activity.galleryAdapter.addPhoto(pathId, pictures.get(pathId));
            }
        }
    }
}

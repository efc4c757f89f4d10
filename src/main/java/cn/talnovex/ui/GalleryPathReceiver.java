package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talnovex.service.animation.GalleryCache;

class GalleryPathReceiver extends BroadcastReceiver {

    final GalleryActivity activity;

    GalleryPathReceiver(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            int pathId = intent.getIntExtra("key_path_id", 0);
            GalleryCache.getInstance().removeThumbnail(pathId);

            int position = activity.galleryAdapter.findPosition(pathId);

            if (position > 0) {
                activity.galleryAdapter.notifyItemChanged(position);
            }
        }
    }
}

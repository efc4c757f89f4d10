package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A photo deleted in the viewer ("cn.talnovex.delete" with its "path") leaves the grid.
 */
class GalleryDeleteReceiver extends BroadcastReceiver {

    final GalleryActivity activity;

    GalleryDeleteReceiver(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            activity.galleryAdapter.removePhotoByPath(intent.getStringExtra("path"));
        }
    }
}

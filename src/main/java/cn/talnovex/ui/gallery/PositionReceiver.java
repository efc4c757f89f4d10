/*
 * Scrolls GalleryFragment's gallery view to the position carried in a broadcast; a missing extra
 * reads as -1 and is ignored.
 */
package cn.talnovex.ui.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PositionReceiver extends BroadcastReceiver {
    final GalleryFragment fragment;

    PositionReceiver(GalleryFragment galleryFragment) {
        this.fragment = galleryFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int position = intent.getIntExtra("position", -1);
        if (position != -1) {
            this.fragment.galleryView.scrollToItem(position);
        }
    }
}

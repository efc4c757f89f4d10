/*
 * Adapts a GalleryActivity to the GalleryItemListener interface, and instances come only from
 * create. Selecting a photo passes its position, path and view straight to onPhotoClick.
 */
package cn.talnovex.ui;

import android.view.View;

import cn.talnovex.ui.adapter.GalleryItemListener;

final class GalleryPhotoListenerFactory implements GalleryItemListener {

    private final GalleryActivity activity;

    private GalleryPhotoListenerFactory(GalleryActivity activity) {
        this.activity = activity;
    }

    public static GalleryItemListener create(GalleryActivity galleryActivity) {
        return new GalleryPhotoListenerFactory(galleryActivity);
    }

    @Override
    public void onPhotoSelected(int position, String path, View view) {
        activity.onPhotoClick(position, path, view);
    }
}

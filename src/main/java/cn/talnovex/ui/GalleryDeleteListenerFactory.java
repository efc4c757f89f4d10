/*
 * Adapts a GalleryActivity to a click listener: every click is forwarded, with the clicked view,
 * to onConfirmClick, and instances come only from create.
 */
package cn.talnovex.ui;

import android.view.View;

final class GalleryDeleteListenerFactory implements View.OnClickListener {

    private final GalleryActivity activity;

    private GalleryDeleteListenerFactory(GalleryActivity galleryActivity) {
        activity = galleryActivity;
    }

    public static View.OnClickListener create(GalleryActivity galleryActivity) {
        return new GalleryDeleteListenerFactory(galleryActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmClick(v);
    }
}

/*
 * Click listener, built only through create because its constructor is private, that forwards each
 * click and its view to onTitleClick of the GalleryActivity it was given.
 */
package cn.talnovex.ui;

import android.view.View;

final class GalleryTitleListenerFactory implements View.OnClickListener {

    private final GalleryActivity activity;

    private GalleryTitleListenerFactory(GalleryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GalleryActivity galleryActivity) {
        return new GalleryTitleListenerFactory(galleryActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onTitleClick(v);
    }
}

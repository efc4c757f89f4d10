/*
 * create returns a new instance of this class as the click listener. Each click then passes its
 * view on to the gallery activity's onCloseClick.
 */
package cn.talnovex.ui;

import android.view.View;

final class GalleryCloseListenerFactory implements View.OnClickListener {

    private final GalleryActivity activity;

    private GalleryCloseListenerFactory(GalleryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GalleryActivity galleryActivity) {
        return new GalleryCloseListenerFactory(galleryActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onCloseClick(v);
    }
}

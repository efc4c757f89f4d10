package cn.talnovex.ui;

import android.view.View;

final class GalleryClickListenerFactory implements View.OnClickListener {

    private final GalleryActivity activity;

    private GalleryClickListenerFactory(GalleryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GalleryActivity galleryActivity) {
        return new GalleryClickListenerFactory(galleryActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onCloseClick(v);
    }
}

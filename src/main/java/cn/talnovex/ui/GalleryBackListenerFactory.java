package cn.talnovex.ui;

import android.view.View;

final class GalleryBackListenerFactory implements View.OnClickListener {

    private final GalleryActivity activity;

    private GalleryBackListenerFactory(GalleryActivity activity) {
        this.activity = activity;
    }

    public static View.OnClickListener create(GalleryActivity galleryActivity) {
        return new GalleryBackListenerFactory(galleryActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onTitleClick(v);
    }
}

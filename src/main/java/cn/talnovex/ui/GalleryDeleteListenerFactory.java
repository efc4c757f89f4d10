package cn.talnovex.ui;

import android.view.View;

final class GalleryDeleteListenerFactory implements View.OnClickListener {

    private final GalleryActivity activity;

    private GalleryDeleteListenerFactory(GalleryActivity GalleryActivity) {
        activity = GalleryActivity;
    }

    public static View.OnClickListener create(GalleryActivity GalleryActivity) {
        return new GalleryDeleteListenerFactory(GalleryActivity);
    }

    @Override
    public void onClick(View v) {
        activity.onConfirmClick(v);
    }
}

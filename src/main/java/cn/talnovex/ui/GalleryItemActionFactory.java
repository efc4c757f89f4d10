/*
 * Adapts a GalleryActivity and an item list to the GalleryItemsListener interface, and instances
 * come only from create. Each album click passes the list captured at creation, the clicked
 * position and the patterns button layout straight to showGallery.
 */
package cn.talnovex.ui;

import android.view.View;

import java.util.List;

import cn.talnovex.ui.adapter.GalleryItemsListener;

final class GalleryItemActionFactory implements GalleryItemsListener {

    private final GalleryActivity activity;

    private final List items;

    private GalleryItemActionFactory(GalleryActivity activity, List items) {
        this.activity = activity;
        this.items = items;
    }

    public static GalleryItemsListener create(GalleryActivity galleryActivity, List items) {
        return new GalleryItemActionFactory(galleryActivity, items);
    }

    @Override
    public void onAlbumClick(int position, View patternsButtonLayout) {
        activity.showGallery(items, position, patternsButtonLayout);
    }
}

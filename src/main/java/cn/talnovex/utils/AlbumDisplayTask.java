/*
 * Runnable that asks every album item in its array to display the same index through one shared
 * Handler, then notifies the optional callback once every item has been asked.
 */
package cn.talnovex.utils;

import android.os.Handler;

import cn.talnovex.domain.GalleryAblumItem;
import cn.talnovex.service.camera.DisplayCallback;

final class AlbumDisplayTask implements Runnable {
    final GalleryAblumItem[] items;
    final int index;
    final Handler handler;
    final DisplayCallback callback;

    AlbumDisplayTask(GalleryAblumItem[] items, int index, Handler handler, DisplayCallback callback) {
        this.items = items;
        this.index = index;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (GalleryAblumItem albumItem : this.items) {
            albumItem.display(index, handler);
        }

        // The callback is optional; when it is null, the finish notice is skipped.
        if (callback != null) {
            callback.onDisplayFinished();
        }
    }
}

/*
 * Runnable that tells each non-null picture item in its array to display one index through a
 * shared Handler, then notifies the optional callback once the loop ends.
 */
package cn.talnovex.utils;

import android.os.Handler;

import cn.talnovex.domain.GalleryPictureItem;
import cn.talnovex.service.camera.DisplayCallback;

final class PictureDisplayTask implements Runnable {
    final GalleryPictureItem[] items;
    final int index;
    final Handler handler;
    final DisplayCallback callback;

    PictureDisplayTask(GalleryPictureItem[] items, int index, Handler handler, DisplayCallback callback) {
        this.items = items;
        this.index = index;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public void run() {
        for (GalleryPictureItem pictureItem : this.items) {
            // Null slots are skipped, so a partly filled array still runs.
            if (pictureItem != null) {
                pictureItem.display(index, handler);
            }
        }

        if (callback != null) {
            callback.onDisplayFinished();
        }
    }
}

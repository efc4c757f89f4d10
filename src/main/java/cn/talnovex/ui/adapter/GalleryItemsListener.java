/*
 * Receives the index of the clicked album row and its item view.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

public interface GalleryItemsListener {
    void onAlbumClick(int albumIndex, View itemView);
}

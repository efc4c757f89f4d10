/*
 * Receives a clicked gallery cell's position, its media URI or null, and view.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

/**
 * 图库项单击监听事件接口
 */
public interface GalleryItemListener {
    void onPhotoSelected(int photoIndex, String path, View view);
}

/*
 * Click handler for one photo cell; it keeps the adapter position and holder from bind time and
 * passes them to PhotoAdapter.onPhotoClick, which turns the position into a media URI.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

/**
 * 图片项击事件
 */
final class PhotoClickListener implements View.OnClickListener {

    private final PhotoAdapter adapter;
    private final int position;
    private final PhotoViewHolder holder;

    private PhotoClickListener(PhotoAdapter a, int p, PhotoViewHolder h) {
        this.adapter = a;
        this.position = p;
        this.holder = h;
    }

    public static View.OnClickListener create(PhotoAdapter a, int p, PhotoViewHolder h) {
        return new PhotoClickListener(a, p, h);
    }

    @Override
    public void onClick(View view) {
        this.adapter.onPhotoClick(this.position, this.holder, view);
    }

}

/*
 * Click handler for one photo cell; it keeps the holder from bind time and passes the holder's
 * current adapter position to PhotoAdapter.onPhotoClick, which turns the position into a media URI.
 */
package cn.talnovex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 图片项击事件
 */
final class PhotoClickListener implements View.OnClickListener {

    private final PhotoAdapter adapter;
    private final PhotoViewHolder holder;

    private PhotoClickListener(PhotoAdapter a, PhotoViewHolder h) {
        this.adapter = a;
        this.holder = h;
    }

    public static View.OnClickListener create(PhotoAdapter a, PhotoViewHolder h) {
        return new PhotoClickListener(a, h);
    }

    @Override
    public void onClick(View view) {
        // A photo removed or added since bind time moves this cell, so its position is read now.
        int current = this.holder.getAdapterPosition();
        if (current != RecyclerView.NO_POSITION) {
            this.adapter.onPhotoClick(current, this.holder, view);
        }
    }

}

/*
 * Click handler for one album row that keeps the position and holder from bind time and passes
 * them to AlbumListAdapter.onAlbumClick, which calls the listener only if one is set.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

/**
 * 专辑项点击事件
 */
final class AlbumClickListener implements View.OnClickListener {

    private final AlbumListAdapter adapter;
    private final int position;
    private final AlbumViewHolder holder;

    private AlbumClickListener(AlbumListAdapter a, int p, AlbumViewHolder v) {
        this.adapter = a;
        this.position = p;
        this.holder = v;
    }

    public static View.OnClickListener create(AlbumListAdapter a, int p, AlbumViewHolder h) {
        return new AlbumClickListener(a, p, h);
    }

    @Override
    public void onClick(View view) {
        adapter.onAlbumClick(position, holder, view);
    }


}

/*
 * Click handler for the camera tile at position 0; it passes the stored position and holder to
 * PhotoAdapter.onCameraTileClick, which reports a null path to the gallery listener.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

final class CameraTileClickListener implements View.OnClickListener {

    private final PhotoAdapter adapter;
    private final int position;
    private final PhotoViewHolder holder;

    private CameraTileClickListener(PhotoAdapter a, int p, PhotoViewHolder h) {

        this.adapter = a;
        this.position = p;
        this.holder = h;

    }

    public static View.OnClickListener create(PhotoAdapter a, int p, PhotoViewHolder h) {

        return new CameraTileClickListener(a,p,h);

    }

    public void onClick(View view)
    {
        this.adapter.onCameraTileClick(this.position, this.holder, view);
    }
}

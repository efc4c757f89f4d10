/*
 * Holder for one album row; finds the name label and divider once, so binding only sets text and
 * divider visibility.
 */
package cn.talnovex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.talnovex.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {

    public TextView nameLabel;
    public View divider;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        this.nameLabel = (TextView) itemView.findViewById(R.id.item_name);
        this.divider = itemView.findViewById(R.id.item_divider);
    }

}

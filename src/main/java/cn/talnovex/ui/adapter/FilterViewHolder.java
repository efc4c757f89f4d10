/*
 * Holds one effect item's view; EffectAdapter fills thumbnail and label right after construction.
 */
package cn.talnovex.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 特效Holder
 */
public class FilterViewHolder extends RecyclerView.ViewHolder {

    ImageView thumbnail;
    TextView label;

    public FilterViewHolder(View itemView) {
        super(itemView);
    }
}

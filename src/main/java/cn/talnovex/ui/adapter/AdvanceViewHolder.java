/*
 * Caches a label and icon view next to the AdvanceAdapter given at construction, which stays
 * fixed.
 */
package cn.talnovex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AdvanceViewHolder {

    TextView label;
    ImageView icon;
    final AdvanceAdapter parent;

    AdvanceViewHolder(AdvanceAdapter advanceAdapter) {
        parent = advanceAdapter;
    }
}

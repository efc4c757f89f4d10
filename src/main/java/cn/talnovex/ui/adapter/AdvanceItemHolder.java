package cn.talnovex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AdvanceItemHolder {

    ImageView icon;
    TextView title;
    TextView subtitle;
    final ItemAdapter parent;

    AdvanceItemHolder(ItemAdapter itemAdapter) {
        parent = itemAdapter;
    }
}

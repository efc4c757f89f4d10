package cn.talnovex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class AdvanceItemHolder {

    ImageView icon;
    TextView title;
    TextView summary;
    final MenuAdapter parent;

    AdvanceItemHolder(MenuAdapter itemAdapter) {
        parent = itemAdapter;
    }
}

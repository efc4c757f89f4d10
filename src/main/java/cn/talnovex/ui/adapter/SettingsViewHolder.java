/*
 * Caches the label, icon and value views of one settings row, so a recycled row needs no new
 * lookups.
 */
package cn.talnovex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SettingsViewHolder {

    TextView label;
    ImageView icon;
    TextView value;
    final TakePicSettingsAdapter parent;

    SettingsViewHolder(TakePicSettingsAdapter takePicSettingsAdapter) {
        parent = takePicSettingsAdapter;
    }
}

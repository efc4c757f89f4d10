/*
 * Holds the icon, value and label views of one menu row, plus the MenuAdapter given to its
 * constructor.
 */
package cn.talnovex.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuItemHolder {

    ImageView icon;
    TextView value;
    TextView label;
    final MenuAdapter parent;

    MenuItemHolder(MenuAdapter itemAdapter) {
        parent = itemAdapter;
    }
}

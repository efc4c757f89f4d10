/*
 * Click handler for one effect item that marks the adapter's current filter type as selected and
 * passes the position to the adapter's listener.
 */
package cn.talnovex.ui.adapter;

import android.view.View;

class FilterClickListener implements View.OnClickListener {

    final EffectAdapter adapter;
    final int position;

    FilterClickListener(EffectAdapter ea, int pos) {
        adapter = ea;
        position = pos;
    }

    public void onClick(View view) {
        if (adapter.listener != null) {
            // Set before the callback so a rebind started from the listener already sees the new
            // type.
            adapter.selectedIndex = adapter.filterType;
            adapter.listener.onItemSelected(view, position);
        }
    }
}

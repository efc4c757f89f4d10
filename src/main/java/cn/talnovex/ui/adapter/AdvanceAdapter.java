/*
 * Backs a list with two groups of rows, each row a label string and an icon drawable taken from
 * paired arrays. Two rows come first, then one blank spacer row, then five more rows. getView
 * finds a position's group by comparing the position with the first group's size. Regular rows
 * reuse an item view tagged with an AdvanceViewHolder. The spacer is a fresh untagged View on
 * every call.
 */
package cn.talnovex.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.ui.AdvanceActivity;

public class AdvanceAdapter extends BaseAdapter {

    private AdvanceActivity activity;

    private int[] labelIds;

    private int[] moreLabelIds;

    private int[] iconIds;

    private int[] moreIconIds;

    /**
     * Inflates one item_advance row at the advance_item_height dimension and tags it with an empty
     * holder; getView fills in the holder's views later.
     */
    public View createItemView() {
        View convertView = LayoutInflater.from(activity).inflate(R.layout.item_advance, null);
        int height = (int) activity.getResources().getDimension(R.dimen.advance_item_height);
        convertView.setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, height));
        convertView.setTag(new AdvanceViewHolder(this));
        return convertView;
    }

    public AdvanceAdapter(AdvanceActivity advanceActivity) {
        activity = advanceActivity;
        // labelIds and iconIds must have the same length, as must moreLabelIds and moreIconIds,
        // because getView reads each pair with one shared index.
        labelIds = new int[] {
                R.string.advset_row_showpic, R.string.advset_row_picedit
        };
        moreLabelIds = new int[] {
                R.string.advset_row_feedback, R.string.advset_row_help,
                R.string.advset_row_checkupdate, R.string.advset_row_introduce,
                R.string.advset_row_about
        };

        iconIds = new int[] {
                R.drawable.advset_showpic, R.drawable.advset_picedit
        };
        moreIconIds = new int[] {
                R.drawable.advset_feedback, R.drawable.advset_help, R.drawable.advset_checkupdate,
                R.drawable.advset_introduce, R.drawable.advset_about
        };
    }

    @Override
    public int getCount() {
        // one extra row separates the two groups
        return labelIds.length + moreLabelIds.length + 1;
    }

    @Override
    public Object getItem(int position) {
        // Items are just their positions; no row object stands behind them.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int count = labelIds.length;
        // The position equal to the first group's size is the spacer: with two labels, that is
        // position 2.
        if (count == position) {
            convertView = new View(activity);
            int height = (int) activity.getResources()
                    .getDimension(R.dimen.advance_item_device_height);
            convertView.setLayoutParams(new AbsListView.LayoutParams(
                    LayoutParams.MATCH_PARENT, height));
        } else {
            // A recycled spacer carries no tag, so it is replaced by a fresh item view rather than
            // cast to a holder.
            if (convertView == null || convertView.getTag() == null) {
                convertView = createItemView();
            }
            AdvanceViewHolder holder = (AdvanceViewHolder) convertView.getTag();
            // The views are looked up again on every bind, not only when the holder is created.
            holder.label = (TextView) convertView.findViewById(R.id.item_advance_title);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_advance_icon);
            if (position < count) {
                holder.label.setText(labelIds[position]);
                holder.icon.setImageResource(iconIds[position]);
            } else {
                // Subtracting count + 1 skips the first group and the spacer: position 3 maps to
                // index 0 and position 7 to index 4.
                holder.label.setText(moreLabelIds[position - count - 1]);
                holder.icon.setImageResource(moreIconIds[position - count - 1]);
            }
        }

        return convertView;
    }
}

/*
 * Backs a list of image filters. The constructor builds fifteen TransformItem entries, each
 * pairing a label string resource with a filter class, and their insertion order is the display
 * order. getView reuses or inflates an item_transform row, treats that row as a TextView, and
 * shows the item's toString text.
 */
package cn.talnovex.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.domain.TransformItem;

import com.image.filter.transform.AdvancedTransform;
import com.image.filter.transform.BinaryTransform;
import com.image.filter.transform.CoolTransform;
import com.image.filter.transform.DrawTransform;
import com.image.filter.transform.GreyTransform;
import com.image.filter.transform.HdrTransform;
import com.image.filter.transform.LomoTransform;
import com.image.filter.transform.LovelyTransform;
import com.image.filter.transform.MosaicTransform;
import com.image.filter.transform.NegativeTransform;
import com.image.filter.transform.OldTransform;
import com.image.filter.transform.RoseTransform;
import com.image.filter.transform.StickTransform;
import com.image.filter.transform.StuccoTransform;
import com.image.filter.transform.SunTransform;

import java.util.ArrayList;
import java.util.List;

public class TransformListAdapter extends BaseAdapter {

    /**
     * Used only to inflate rows in getView.
     */
    private Context context;
    /**
     * Filled once in the constructor and not changed afterwards; getItem returns these objects
     * directly.
     */
    private List<TransformItem> items;

    public TransformListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<TransformItem>();
        // This entry sits at position 0, and the last add below lands at position 14.
        items.add(new TransformItem(R.string.transform_advanced, AdvancedTransform.class));
        items.add(new TransformItem(R.string.transform_negative, NegativeTransform.class));
        items.add(new TransformItem(R.string.transform_grey, GreyTransform.class));
        items.add(new TransformItem(R.string.transform_old, OldTransform.class));
        items.add(new TransformItem(R.string.transform_sun, SunTransform.class));
        items.add(new TransformItem(R.string.transform_cool, CoolTransform.class));
        items.add(new TransformItem(R.string.transform_stick, StickTransform.class));
        items.add(new TransformItem(R.string.transform_rose, RoseTransform.class));
        items.add(new TransformItem(R.string.transform_lovely, LovelyTransform.class));
        items.add(new TransformItem(R.string.transform_lomo, LomoTransform.class));
        items.add(new TransformItem(R.string.transform_hdr, HdrTransform.class));
        items.add(new TransformItem(R.string.transform_binary, BinaryTransform.class));
        items.add(new TransformItem(R.string.transform_mosaic, MosaicTransform.class));
        items.add(new TransformItem(R.string.transform_stucco, StuccoTransform.class));
        items.add(new TransformItem(R.string.transform_draw, DrawTransform.class));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions; they stay stable because the list does not change after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView title = null;
        // A recycled row is reused as it is; only a null convertView inflates a new one.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_transform, null);
        }
        // The root of item_transform must be a TextView, or this cast throws.
        title = (TextView) convertView;
        // Shows whatever TransformItem.toString returns; the label resource id is not resolved
        // here.
        title.setText(getItem(position).toString());
        return convertView;
    }
}

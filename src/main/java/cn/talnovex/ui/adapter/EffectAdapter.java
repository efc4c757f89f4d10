/*
 * Shows a row of effect previews, each an image and a label taken from one pair of resource-id
 * arrays chosen by the current filter type. A FilterClickListener is attached to each bound item,
 * and a click records the current type in selectedIndex before the OnItemSelectListener is told.
 * The highlighted border is drawn only while the type on show is the one last clicked in and the
 * position matches the value given to setSelectedIndex.
 */
package cn.talnovex.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.dao.constant.ConstantValues;

/**
 * 特效适配器
 */
public class EffectAdapter extends RecyclerView.Adapter<FilterViewHolder> {

    OnItemSelectListener listener;
    private int[] textIds;
    private int[] imageIds;
    private Context context;


    int filterType = -1;
    /**
     * The filter type in which the last click happened; -1 until any item is clicked.
     */
    int selectedIndex = -1;
    /**
     * Adapter position to outline; a negative value outlines nothing.
     */
    private int highlightPosition = -1;

    /**
     * 实例化
     *
     * @param context 上下文
     * @param filter  选择过滤器类型
     */
    public EffectAdapter(Context context, int filter) {
        setCategory(filter);
        this.context = context;
    }

    /**
     * 获取当前选择过滤器类型
     */
    public int getCategory() {
        return filterType;
    }

    public FilterViewHolder createHolder(ViewGroup viewGroup, int i) {
        // Inflated without a parent, so the root layout parameters from the layout file are not
        // applied.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.effect_item, null);
        FilterViewHolder filterViewHolder = new FilterViewHolder(itemView);
        filterViewHolder.thumbnail = (ImageView) itemView.findViewById(R.id.effect_preview);
        filterViewHolder.label = (TextView) itemView.findViewById(R.id.effect_name);
        return filterViewHolder;
    }

    /**
     * 设置过滤器类型
     */
    public void setCategory(int category) {
        filterType = category;
        // Each case swaps both arrays together so labels and images stay index-aligned; a value
        // outside 0 to 4 keeps whatever arrays were set before.
        switch (filterType) {
            case 0:
                textIds = ConstantValues.JANPAN_TXT;
                imageIds = ConstantValues.JANPAN_IV;
                break;
            case 1:
                textIds = ConstantValues.WARM_TXT;
                imageIds = ConstantValues.WARM_IV;
                break;
            case 2:
                textIds = ConstantValues.LOMO_TXT;
                imageIds = ConstantValues.LOMO_IV;
                break;
            case 3:
                textIds = ConstantValues.OLD_TXT;
                imageIds = ConstantValues.OLD_IV;
                break;
            case 4:
                textIds = ConstantValues.SKIN_TXT;
                imageIds = ConstantValues.SKIN_IV;
                break;
        }
    }

    /**
     * 设置过滤器点击监听事件
     */
    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public void bindHolder(FilterViewHolder holder, int position) {
        // 类型切换   默认选择
        if (selectedIndex == filterType && highlightPosition >= 0 && highlightPosition == position) {
            holder.thumbnail.setBackgroundResource(R.drawable.h_item_border);
        } else {
            holder.thumbnail.setBackgroundResource(R.drawable.default_item_border);
        }
        holder.thumbnail.setImageResource(imageIds[position]);
        holder.label.setText(textIds[position]);

        // The handler is attached only if a listener was set before this bind; items bound earlier
        // get none until they are bound again.
        if (listener != null) {
            holder.itemView.setOnClickListener(new FilterClickListener(this, position));
        }
    }

    /**
     * 设置高亮位置
     */
    public void setSelectedIndex(int position) {
        highlightPosition = position;
    }

    /**
     * 获取项个数
     */
    @Override
    public int getItemCount() {
        // The count comes from the label array, so the image array must be at least as long or
        // binding throws.
        return textIds.length;
    }

    @Override
    public void onBindViewHolder(FilterViewHolder viewHolder, int i) {
        bindHolder(viewHolder, i);
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }
}

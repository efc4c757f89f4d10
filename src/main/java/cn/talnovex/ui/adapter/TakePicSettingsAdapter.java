/*
 * Backs the camera settings list with six labels loaded in the constructor, and its rows reuse a
 * SettingsViewHolder. Rows 0, 1, 2 and 5 show a text value from CameraManager: antibanding, scene
 * mode, white balance and continuous-shot text. Rows 3 and 4 show a checked or unchecked icon from
 * the recface and touchfocus flags. Every branch sets the visibility of both the icon and the
 * value view, so a recycled row never keeps the previous row's layout.
 */
package cn.talnovex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.utils.SettingsStore;

/**
 * 拍摄选项适配器
 */
public class TakePicSettingsAdapter extends BaseAdapter {

    private TakePicActivity activity;

    private String[] labels;

    /**
     * Constructor
     *
     * @param takePicActivity : 拍照界面
     */
    public TakePicSettingsAdapter(TakePicActivity takePicActivity) {
        activity = takePicActivity;
        // getView branches on these indices, so reordering labels means reordering its cases too.
        labels = new String[] {
                getLabel(R.string.settings_antibanding), getLabel(R.string.settings_scene),
                getLabel(R.string.settings_white_balance), getLabel(R.string.settings_face),
                getLabel(R.string.settings_focus), getLabel(R.string.settings_batch_pic)
        };
    }

    /**
     * Leaves activity and labels unset, while getLabel, getCount, getItem and getView depend on
     * them.
     */
    public TakePicSettingsAdapter() {
    }

    /**
     * Inflates a row at menu_item_height and looks up its three views once, storing them in the
     * holder kept as the row's tag.
     */
    private View createItemView() {
        SettingsViewHolder holder = new SettingsViewHolder(this);
        View convertView = View.inflate(activity, R.layout.item_menu_img, null);
        int height = (int) activity.getResources().getDimension(R.dimen.menu_item_height);
        convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                height));
        holder.label = (TextView) convertView.findViewById(R.id.menu_item_img_label);
        holder.icon = (ImageView) convertView.findViewById(R.id.menu_item_img);
        holder.value = (TextView) convertView.findViewById(R.id.menu_item_img_value);
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Needs activity already assigned; the constructor sets it before building the label array
     * that calls this.
     */
    public String getLabel(int resId) {
        return activity.getResources().getString(resId);
    }

    @Override
    public int getCount() {
        return labels.length;
    }

    @Override
    public Object getItem(int position) {
        return labels[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a row that carries a holder is reused; a missing row or an untagged one is replaced
        // by a fresh row.
        if (convertView == null || convertView.getTag() == null) {
            convertView = createItemView();
        }
        SettingsViewHolder holder = (SettingsViewHolder) convertView.getTag();
        // The label is set on every row before the per-position branch fills in the icon or the
        // value.
        holder.label.setText(labels[position]);
        // For example, position 2 hides the icon and shows the white balance text, and position 4
        // shows a checked icon when touchfocus is true.
        if (position == 0) {
            holder.icon.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            holder.value.setText(CameraManager.getInstance().getAntibandingLabel());
        } else if (1 == position) {
            holder.icon.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            holder.value.setText(CameraManager.getInstance().getSceneModeLabel());
        } else if (2 == position) {
            holder.icon.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            holder.value.setText(CameraManager.getInstance().getWhiteBalanceLabel());
        } else if (3 == position) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.GONE);
            if (SettingsStore.getBoolean("recface")) {
                holder.icon.setImageResource(R.drawable.checked);
            } else {
                holder.icon.setImageResource(R.drawable.not_checked);
            }
        } else if (4 == position) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.value.setVisibility(View.GONE);
            if (SettingsStore.getBoolean("touchfocus")) {
                holder.icon.setImageResource(R.drawable.checked);
            } else {
                holder.icon.setImageResource(R.drawable.not_checked);
            }
        } else if (5 == position) {
            holder.icon.setVisibility(View.GONE);
            holder.value.setVisibility(View.VISIBLE);
            // Unlike the other labels, this text is built with the activity passed in.
            holder.value.setText(CameraManager.getInstance().getContinueTakeText(activity));
        }
        return convertView;
    }
}

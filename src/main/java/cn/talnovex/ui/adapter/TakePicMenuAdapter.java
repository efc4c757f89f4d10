/*
 * Backs the camera menu list with six fixed labels read from string resources in the constructor.
 * Each getView call inflates a fresh item_menu_img row. By position, the row shows a checked or
 * unchecked icon from a SettingsStore flag, the current focus mode text from CameraManager, or a
 * selected or unselected icon. The positions are tied to the label order, so reordering the labels
 * means changing getView to match.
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
 * 选择主菜单适配器
 */
public class TakePicMenuAdapter extends BaseAdapter {

    private TakePicActivity activity;

    /**
     * Resolves the string through the activity, so activity must be set before this is called.
     */
    public String getLabel(int resId) {
        return activity.getResources().getString(resId);
    }

    private String[] labels;

    /**
     * Constructor
     *
     * @param takePicActivity : 拍照界面
     */
    public TakePicMenuAdapter(TakePicActivity takePicActivity) {
        activity = takePicActivity;
        // getView keys its behaviour on these indices, so the order here fixes what each row
        // shows.
        labels = new String[] {
                getLabel(R.string.menu_autofocus), getLabel(R.string.menu_flash),
                getLabel(R.string.menu_continue_pic), getLabel(R.string.menu_face_recognition),
                getLabel(R.string.menu_face_focus), getLabel(R.string.menu_touch_focus)
        };
    }

    /**
     * Builds an adapter with no activity and no labels, while getCount, getItem and getView read
     * labels and getView uses activity.
     */
    public TakePicMenuAdapter() {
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // No recycling: convertView is ignored and a new row is inflated on every call.
        convertView = View.inflate(activity, R.layout.item_menu_img, null);
        int height = (int) activity.getResources().getDimension(R.dimen.menu_item_height);
        convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
                height));

        TextView label = (TextView) convertView.findViewById(R.id.menu_item_img_label);
        ImageView icon = (ImageView) convertView.findViewById(R.id.menu_item_img);
        TextView value = (TextView) convertView.findViewById(R.id.menu_item_img_value);
        label.setText(labels[position]);

        // Rows 2 and 3 are toggles: the icon shows checked or unchecked from a boolean setting,
        // and the value text is hidden.
        if (2 == position) {
            icon.setVisibility(View.VISIBLE);
            value.setVisibility(View.GONE);
            if (SettingsStore.getBoolean("touchpic")) {
                icon.setImageResource(R.drawable.checked);
            } else {
                icon.setImageResource(R.drawable.not_checked);
            }
        } else if (3 == position) {
            icon.setVisibility(View.VISIBLE);
            value.setVisibility(View.GONE);
            if (SettingsStore.getBoolean("shutter")) {
                icon.setImageResource(R.drawable.checked);
            } else {
                icon.setImageResource(R.drawable.not_checked);
            }
        } else if (4 == position) {
            // Row 4 swaps the icon for a text value read live from CameraManager each time the row
            // is bound.
            icon.setVisibility(View.GONE);
            value.setVisibility(View.VISIBLE);
            value.setText(CameraManager.getInstance().getFocusModeLabel());
        } else if (0 == position || 1 == position) {
            icon.setVisibility(View.VISIBLE);
            value.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.selected);
        } else {
            icon.setVisibility(View.VISIBLE);
            value.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.not_selected);
        }
        return convertView;
    }
}

/*
 * Backs a settings list of five fixed rows. Each row shows a label and either a current value text
 * (picture size, JPEG quality, storage location) or an on/off switch image (timestamp, location).
 * Values are read fresh from CameraManager and SettingsStore on every getView call, so
 * notifyDataSetChanged after a setting changes is enough to refresh the rows. Row views are built
 * by createItemView, which stores their holder as the tag so convertView can reuse them.
 */
package cn.talnovex.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.utils.SettingsStore;

public class MenuAdapter extends BaseAdapter {
	private String[] labels;
	private TakePicActivity activity;
	
	/**
	 * Leaves labels and activity unset; the list methods need the constructor that takes an
	 * activity.
	 */
	public MenuAdapter() {
		
	}
	
	public MenuAdapter(TakePicActivity activity) {
		this.activity = activity;
		// Label order fixes the row positions that getView switches on: 0 size, 1 quality, 2
		// storage, 3 timestamp, 4 location.
		labels = new String[] { getLabel(R.string.pref_size), getLabel(R.string.pref_quality),
				getLabel(R.string.pref_storage), getLabel(R.string.pref_timestamp), getLabel(R.string.pref_location)};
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
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view without a holder tag cannot be filled, so a fresh row is built instead.
		if (convertView == null || convertView.getTag() == null) {
			convertView = createItemView();
		}
		MenuItemHolder holder = (MenuItemHolder) convertView.getTag();
		holder.label.setText(labels[position]);
		switch (position) {
		case 0:
			holder.icon.setVisibility(View.GONE);
			holder.value.setVisibility(View.VISIBLE);
			holder.value.setText(CameraManager.getInstance().getPictureSizeLabel());
			break;
		case 1:
			holder.icon.setVisibility(View.GONE);
			holder.value.setVisibility(View.VISIBLE);
			String quality = CameraManager.getInstance().getJpegQualityText(activity);
			holder.value.setText(quality);
			break;
		case 2:
			holder.icon.setVisibility(View.GONE);
			holder.value.setVisibility(View.VISIBLE);
			// True selects the external storage label, false the internal one.
			boolean external = SettingsStore.getBoolean("external");
			if (external) {
				holder.value.setText(getLabel(R.string.pref_storage_external));
			} else {
				holder.value.setText(getLabel(R.string.pref_storage_internal));
			}
			break;
		case 3:
			// Switch rows show the icon and hide the value text; the value rows above do the
			// opposite.
			holder.icon.setVisibility(View.VISIBLE);
			holder.value.setVisibility(View.GONE);
			boolean dateOn = SettingsStore.getBoolean("date");
			if (dateOn) {
				holder.icon.setImageResource(R.drawable.switch_on);
			} else {
				holder.icon.setImageResource(R.drawable.switch_off);
			}
			break;
		case 4:
			holder.icon.setVisibility(View.VISIBLE);
			holder.value.setVisibility(View.GONE);
			boolean gpsOn = SettingsStore.getBoolean("gps");
			if (gpsOn) {
				holder.icon.setImageResource(R.drawable.switch_on);
			} else {
				holder.icon.setImageResource(R.drawable.switch_off);
			}
			break;
		default:
			break;
		}
		return convertView;
	}
	
	public String getLabel(int resId) {
		return activity.getResources().getString(resId);
	}
	
	/**
	 * Create item view with holder instance automatically.
	 */
	private View createItemView() {
		MenuItemHolder holder = new MenuItemHolder(this);
		View view = View.inflate(activity, R.layout.advance_menu_item, null);
		// Every row gets the navbar height, overriding whatever height the inflated layout
		// declares.
		int height = (int)(activity.getResources().getDimension(R.dimen.navbar_height));
		AbsListView.LayoutParams p = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(p);
		holder.label = (TextView) view.findViewById(R.id.menu_item_img_label);
		holder.icon = (ImageView) view.findViewById(R.id.menu_item_img);
		holder.value = (TextView) view.findViewById(R.id.menu_item_img_value);
		view.setTag(holder);
		return view;
	}
}

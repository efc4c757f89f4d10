/*
 * Drives a four-tab effect menu. A tab click highlights that tab and asks EffectListController to
 * show its category. Picking an effect in the list is turned into an offset across all categories
 * and sent to observers as a type-7 Message. getInstance creates one shared instance and registers
 * PictureEditor as its observer; release clears it. createView must run before any click or
 * hideEffectList. Each call to createView resets the tab colours, the list selection and the last
 * sent offset.
 */
package cn.talnovex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.dao.constant.ConstantValues;
import cn.talnovex.domain.Message;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.adapter.EffectAdapter;
import cn.talnovex.ui.adapter.OnItemSelectListener;
import cn.talnovex.ui.controller.PictureEditor;

import java.util.Observable;

@SuppressLint({ "InflateParams", "ResourceAsColor" })
public class EffectMenuView extends Observable implements View.OnClickListener,
		OnItemSelectListener {
	private LinearLayout firstItemLayout, secondItemLayout, thirdItemLayout,
			fourthItemLayout;
	private EffectListController effectList;
	private TextView firstLabel, secondLabel, thirdLabel, fourthLabel;
	// Shared instance. It keeps the Context it was first created with, and contexts passed to
	// later getInstance calls are ignored.
	private static EffectMenuView instance;
	private EffectAdapter effectAdapter;
	private Context context;
	private ImageView firstIcon, secondIcon, thirdIcon, fourthIcon;
	private RelativeLayout rootLayout;
	private int panelHeight;
	// Last offset sent to observers. -1 means none, so the first selection after createView always
	// notifies.
	private long lastOffset = -1;

	public EffectMenuView(Context context) {
		this.context = context;
	}

	public static EffectMenuView getInstance(Context context) {
		if (instance == null) {
			instance = new EffectMenuView(context);
			instance.addObserver(PictureEditor.getInstance());
		}
		return instance;
	}

	// Highlights first, then lets the list controller switch the category or defer the switch.
	private void selectItem(int index) {
		highlightItem(index);
		effectList.selectEffect(index);
	}

	// setChanged must come first, or java.util.Observable's notifyObservers sends nothing.
	private void notifyMessage(Message msg) {
		this.setChanged();
		this.notifyObservers(msg);
	}

	// Clears all four tabs before colouring one. Any index outside 0 to 3 leaves every tab in the
	// reset colour.
	private void highlightItem(int index) {
		resetColors();
		switch (index) {
		case 0:
			firstIcon.setBackgroundColor(context.getResources().getColor(
					2131361848));
			firstLabel.setTextColor(context.getResources().getColor(
					2131361848));
			break;
		case 1:
			secondIcon.setBackgroundColor(context.getResources().getColor(
					2131361848));
			secondLabel.setTextColor(context.getResources().getColor(
					2131361848));
			break;
		case 2:
			thirdIcon.setBackgroundColor(context.getResources().getColor(
					2131361848));
			thirdLabel.setTextColor(context.getResources().getColor(
					2131361848));
			break;
		case 3:
			fourthIcon.setBackgroundColor(context.getResources().getColor(
					2131361848));
			fourthLabel.setTextColor(context.getResources().getColor(
					2131361848));
			break;
		}

	}

	// Drops the observers and the shared reference. The next getInstance then builds a fresh menu
	// and registers PictureEditor again.
	public static void release() {
		if (instance != null) {
			instance.setRootLayout(null);
			instance.deleteObservers();
			instance = null;
		}
	}

	private void resetColors() {
		firstIcon.setBackgroundColor(context.getResources().getColor(
				2131361889));
		secondIcon.setBackgroundColor(context.getResources().getColor(
				2131361889));
		thirdIcon.setBackgroundColor(context.getResources().getColor(
				2131361889));
		fourthIcon.setBackgroundColor(context.getResources().getColor(
				2131361889));
		firstLabel.setTextColor(context.getResources().getColor(
				2131361889));
		secondLabel.setTextColor(context.getResources().getColor(
				2131361889));
		thirdLabel.setTextColor(context.getResources().getColor(
				2131361889));
		fourthLabel.setTextColor(context.getResources().getColor(
				2131361889));
	}

	public View createView() {
		lastOffset = -1;
		// Views, controller and adapter are built only on the first call. Later calls reuse them
		// and only reset the state below.
		if (rootLayout == null) {
			rootLayout = (RelativeLayout) LayoutInflater.from(context).inflate(
					2130903101, null);
			panelHeight = Math.round(context.getResources().getDimension(
					2131099833));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, panelHeight);
			rootLayout.setLayoutParams(params);
			firstItemLayout = (LinearLayout) rootLayout
					.findViewById(R.id.first_item_layout);
			secondItemLayout = (LinearLayout) rootLayout
					.findViewById(R.id.second_item_layout);
			thirdItemLayout = (LinearLayout) rootLayout
					.findViewById(R.id.third_item_layout);
			fourthItemLayout = (LinearLayout) rootLayout
					.findViewById(R.id.fourth_item_layout);
			firstIcon = (ImageView) rootLayout.findViewById(R.id.first_img);
			secondIcon = (ImageView) rootLayout.findViewById(R.id.second_img);
			thirdIcon = (ImageView) rootLayout.findViewById(R.id.third_img);
			fourthIcon = (ImageView) rootLayout.findViewById(R.id.fourth_img);
			firstItemLayout.setOnClickListener(this);
			secondItemLayout.setOnClickListener(this);
			thirdItemLayout.setOnClickListener(this);
			fourthItemLayout.setOnClickListener(this);
			firstLabel = (TextView) rootLayout.findViewById(R.id.first_txt);
			secondLabel = (TextView) rootLayout.findViewById(R.id.second_txt);
			thirdLabel = (TextView) rootLayout.findViewById(R.id.third_txt);
			fourthLabel = (TextView) rootLayout.findViewById(R.id.fourth_txt);
			rootLayout.setTag("EffectChild");
			// The context must be a MainActivity, or this cast throws.
			effectList = new EffectListController(
					(MainActivity) this.context);
			effectAdapter = new EffectAdapter(context, 0);
			effectList.setAdapter(effectAdapter);
			effectAdapter.setOnItemSelectListener(this);
		}
		resetColors();
		// -1 clears the highlighted effect in the list.
		effectAdapter.setSelectedIndex(-1);
		return rootLayout;
	}

	@Override
	public void onItemSelected(View view, int index) {
		// offset of the current category's first effect in the combined effect list
		int offset = 0;
		// The cases fall through, so each category adds the sizes of every category before it. For
		// example, if JANPAN_TXT has 10 entries and WARM_TXT has 8, category 2 with index 1 gives
		// 8 + 10 + 1 = 19.
		switch (effectAdapter.getCategory()) {
		case 3:
			offset += ConstantValues.LOMO_TXT.length;
		case 2:
			offset += ConstantValues.WARM_TXT.length;
		case 1:
			offset += ConstantValues.JANPAN_TXT.length;
		default:
		}
		offset += index;
		// Selecting the same effect again sends nothing.
		if (offset != lastOffset) {
			lastOffset = offset;
			effectAdapter.setSelectedIndex(index);
			effectAdapter.notifyDataSetChanged();
			Message msg = new Message();
			// A type-7 message carries the combined offset as its object.
			msg.setType(7);
			msg.setObject(offset);
			notifyMessage(msg);
		}
	}

	public void setRootLayout(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	public boolean hideEffectList() {
		return effectList.hideContent();
	}

	@Override
	public void onClick(View v) {
		// Maps each tab layout id to its category index, from 0 to 3.
		switch (v.getId()) {
		case R.id.first_item_layout:
			selectItem(0);
			break;
		case R.id.second_item_layout:
			selectItem(1);
			break;
		case R.id.third_item_layout:
			selectItem(2);
			break;
		case R.id.fourth_item_layout:
			selectItem(3);
			break;
		default:
			break;
		}
	}
}

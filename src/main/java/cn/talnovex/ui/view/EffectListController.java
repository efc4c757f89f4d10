/*
 * Builds a panel of effects as a horizontal RecyclerView and shows or hides it through
 * MainActivity. The constructor inflates the panel invisible. setAdapter must be called before
 * selectEffect, because selectEffect reads the adapter. When the panel is detached, selectEffect
 * switches the category at once. Otherwise it hands the switch to a SelectEffectCallback that goes
 * to showViewAnimated.
 */
package cn.talnovex.ui.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import cn.talnovex.R;
import cn.talnovex.service.camera.ActionTask;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.adapter.EffectAdapter;

public class EffectListController {
	private MainActivity activity;
	private View rootView;
	RecyclerView recyclerView;
	EffectAdapter adapter;

	public EffectListController(MainActivity activity) {
		this.activity = activity;
		initView();
	}

	/**
	 * The bottom margin is the panel height minus a second dimension. For example, 120px and 40px
	 * give an 80px margin above the parent's bottom edge.
	 */
	private void showContent(ActionTask task) {
		int offsetMargin = Math.round(activity.getResources().getDimension(
				2131099833))
				- Math.round(activity.getResources().getDimension(
						2131099855));
		int panelHeight = Math.round(activity.getResources().getDimension(
				2131099833));
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, panelHeight);
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.bottomMargin = offsetMargin;
		activity.showViewAnimated(rootView, params, task);
	}

	private void initView() {
		rootView = LayoutInflater.from(activity).inflate(
				2130903102, null);
		recyclerView = (RecyclerView) rootView.findViewById(R.id.rcv_container);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
		layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		rootView.setVisibility(View.INVISIBLE);
	}

	public void selectEffect(int index) {
		// With no parent the panel is not attached, so the category can change before it is shown.
		// Otherwise the change goes into the task given to showViewAnimated.
		if (rootView.getParent() == null) {
			// Rebinds the list only when the category actually differs.
			if (adapter.getCategory() != index) {
				adapter.setCategory(index);
				adapter.notifyDataSetChanged();
			}
			showContent(null);
		} else {
			showContent(new SelectEffectCallback(this, index));
		}
	}

	public void setAdapter(EffectAdapter adapter) {
		this.adapter = adapter;
		this.recyclerView.setAdapter(this.adapter);
	}

	public boolean hideContent() {
		boolean ret = false;
		// Returns true only when the list was attached and a hide was requested.
		if (recyclerView != null && recyclerView.getParent() != null) {
			activity.hideViewFromContent(recyclerView);
			ret = true;
		}
		return ret;
	}

}

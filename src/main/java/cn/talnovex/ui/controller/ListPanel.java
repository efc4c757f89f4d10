/*
 * Singleton settings list for the picture-taking screen, docked at the bottom right of a
 * RelativeLayout. A click on a row reports a usage event and posts an ItemSelectRunnable. That
 * runnable later calls notifyItem, so observers added in initObservers receive the row position.
 * When PictureSetPopup is attached, show() first hides it and re-enters through ListShowCallback
 * once that animation ends; hide() animates the list out and resets row text colors.
 */
package cn.talnovex.ui.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.observer.TopMenuObserver;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.adapter.TakePicSettingsAdapter;

public class ListPanel extends BasePanel implements AdapterView.OnItemClickListener{

	private RelativeLayout container;
	private ListView listView;
	private TakePicSettingsAdapter adapter;
	
	/**
	 * Public and static; null until create() and again after release().
	 */
	public static ListPanel instance;
	
	private ListPanel(TakePicActivity activity,RelativeLayout container){
		this.activity = activity;
		this.container = container;
	}
	
	public static void create(TakePicActivity activity,RelativeLayout container)
	{
		if (instance==null)
		{
			instance = new ListPanel(activity,container);
			instance.initialize();
		}
	}
	
	/**
	 * Marks the panel changed before notifying, so the following notification delivers the
	 * position to observers.
	 */
	final void notifyItem(int position){
		setChanged();
		notifyObservers(position);
	}
	
	public static ListPanel getInstance(){
		return instance;
	}
	
	/**
	 * Posting defers the notification to a later turn of the handler's queue instead of running it
	 * inside the click.
	 */
	public void selectItem(int position){
		activity.getHandler().post(ItemSelectRunnable.create(this, position));
	}
	
	/**
	 * Only rows currently laid out as ListView children are reset; rows created later get whatever
	 * the adapter sets.
	 */
	protected void resetTextColors() {
		for(int i =0;i<listView.getChildCount();i++)
		{
			((TextView)listView.getChildAt(i).findViewById(R.id.menu_item_img_label)).setTextColor(activity.getResources().getColor(R.color.default_text));
		}
	}
	
	@Override
	public void createView() {
		rootView = (ViewGroup)LayoutInflater.from(activity).inflate(R.layout.take_pic_settings_list, null);
		listView = (ListView)rootView.findViewById(R.id.list_take_pic);
		adapter = new TakePicSettingsAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void initObservers() {
		observer = new TopMenuObserver();
		this.addObserver(observer);
	}

	@Override
	public void show() {
		// With the popup open, hide it first and show this list only after its animation ends.
		if(PictureSetPopup.getInstance().isAttached())
		{
			ViewAnimator.getInstance().addCallback(createShowCallback());
			PictureSetPopup.getInstance().hide();
		}else {
			super.show();
			attached = true;
			// Sized and attached only once. Example: with a row height of 40 px and 5 adapter
			// items the list is 200 px tall. The right margin adds the arrow width to the list
			// margin; the bottom margin is the shutter icon width minus the arrow padding.
			if (rootView.getParent()==null) {
				int itemHeight = (int) activity.getResources().getDimension(R.dimen.list_layout_height);
				int itemWidth = (int) activity.getResources().getDimension(R.dimen.list_layout_width);
				itemHeight*=adapter.getCount();
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				int padding_right = (int)activity.getResources().getDimension(R.dimen.list_margin_right);
				int padding_bottom = (int)activity.getResources().getDimension(R.dimen.shutter_icon_width);
				int arrow_padding_bottom = (int)activity.getResources().getDimension(R.dimen.arrow_padding_bottom);
				int arrow_width = (int)activity.getResources().getDimension(R.dimen.arrow_layout_width);
				lp.rightMargin = padding_right+arrow_width;
				lp.bottomMargin = padding_bottom-arrow_padding_bottom;
				rootView.setVisibility(View.INVISIBLE);
				container.addView(rootView,lp);
			}
			ViewAnimator.getInstance().animatePanelBack(activity, rootView, true);
			activity.selectSixthMode();
		}
	}
	public AnimatorCallback createShowCallback(){
		return ListShowCallback.create(this);
	}
	
	/**
	 * Entry point for ListShowCallback, so the callback re-runs the full show logic, popup check
	 * included.
	 */
	final void showPanelFromCallback(){
		show();
	}
	
	@Override
	public void hide()
	{
		super.hide();
		attached = false;
		ViewAnimator.getInstance().animatePanelBack(activity, rootView, false);
		resetTextColors();
		activity.selectFifthMode();		
	}
	

	@Override
	public void release() {
		// Removes observers before clearing the static reference, so a released panel no longer
		// delivers selections.
		this.deleteObservers();
		if (instance!=null) {
			instance = null;
		}
	}

	public ListView getListView() {
		return listView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The event value is "s-" followed by the string form of the adapter item at that row.
		selectItem(position);
		StatisticsHelper.
		reportEvent("camset", "s-"+adapter.getItem(position));
	}
}

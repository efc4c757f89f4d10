/*
 * Singleton panel holding the camera's main menu list, anchored above the main panel at the right
 * edge. An item click is posted to the activity handler, then sent to a ToolbarObserver as the row
 * position and reported as a statistics event. Showing scales the menu in and switches the
 * activity mode. Hiding first hides an attached camera settings list or picture settings popup
 * and retries through an animation-end callback, so this menu is removed only after the nested
 * panels are gone.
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
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.service.camera.ModeCallback;
import cn.talnovex.service.observer.ToolbarObserver;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.ui.adapter.TakePicMenuAdapter;

public class MainPanelController extends BasePanel implements 
	AdapterView.OnItemClickListener, ModeCallback {
	private static MainPanelController instance;
	private TakePicMenuAdapter adapter;
	private ListView listView;
	private RelativeLayout container;
	
	private MainPanelController(TakePicActivity activity, RelativeLayout container) {
		this.activity = activity;
		this.container = container;
	}
	
	/**
	 * Creates and initializes the instance only on the first call; until release clears it, later
	 * calls do nothing and the activity or container passed then is ignored.
	 */
	public static void create(TakePicActivity activity, RelativeLayout container) {
		if (instance == null) {
			instance = new MainPanelController(activity, container);
			instance.initialize();
		}
	}
	
	/**
	 * setChanged is required before notifyObservers, otherwise Observable skips the notification.
	 */
	final void notifyPosition(int position) {
		setChanged();
		notifyObservers(position);
	}
	
	public static MainPanelController getInstance() {
		return instance;
	}
	
   /**
    * Create the hide listener object.
    * @return the PanelHideListener instance
    */
   private AnimatorCallback createHideListener() {
	   return PanelHideListener.wrap(this);
   }
   
   /**
    * Hides this panel once a nested panel has been hidden.
    */
   final void refresh() {
	   // Called by the hide listener after a nested panel's hide animation ends, so hide runs
	   // again and either hides the next nested panel or this one.
	   hide();
   }
   
   /**
    * Click event listener for the option item
    * @param position The item position
    */
   public void onItemSelected(int position) {
	   // Deferring through the handler means observers are notified after the click callback has
	   // returned.
	   activity.getHandler().post(ItemClickTask.wrap(this, position));
   }
	
	@Override
	public void onAnimationEnd() {
		super.onAnimationEnd();
		// After the base class clears the animating flag, every laid-out row summary is reset to the
		// dark grey color.
		resetTextColors();
	}
	
	@Override
	public void createView() {
		rootView = (ViewGroup) LayoutInflater.from(activity)
				.inflate(R.layout.main_menu_list, null);
		listView = (ListView) rootView.findViewById(R.id.menu_listview);
		adapter = new TakePicMenuAdapter(activity);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}
	
	@Override
	public void initObservers() {
		observer = new ToolbarObserver();
		addObserver(observer);
	}
	
	@Override
	public void show() {
		super.show();
		// The view is added to the container only once; later shows reuse it and only animate.
		if (rootView.getParent() == null) {
			int width = (int) (activity.getResources().getDimension(R.dimen.main_menu_width));
			int height = (int) (activity.getResources().getDimension(R.dimen.main_menu_height));
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, height);
			p.addRule(RelativeLayout.ABOVE, R.id.main_panel);
			p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			p.rightMargin = (int) (activity.getResources().getDimension(R.dimen.main_menu_right_margin));
			rootView.setVisibility(View.INVISIBLE);
			container.addView(rootView, p);
		}
		ViewAnimator.getInstance().scaleGroup(rootView, true);
		this.attached = true;
		activity.selectFifthMode();
	}
	
	@Override
	public void hide() {
		if (ListPanel.getInstance().isAttached()) {
			// Registers a callback that reruns hide once the nested panel's animation ends.
			ViewAnimator.getInstance().addCallback(createHideListener());
			ListPanel.getInstance().hide();
		} else if (PictureSetPopup.getInstance().isAttached()) {
			ViewAnimator.getInstance().addCallback(createHideListener());
			PictureSetPopup.getInstance().hide();
		} else {
			super.hide();
			ViewAnimator.getInstance().scaleGroup(rootView, false);
			this.attached = false;
			activity.selectSecondMode();
		}
	}
	
	@Override
	public void release() {
		deleteObservers();
		if (instance != null) {
			instance = null;
		}
	}
	
    /**
     * Resets the text color of the row labels
     */
    protected void resetTextColors() {
          TextView summary;
          // Only the rows currently laid out are touched, since getChildCount counts attached
          // children, not adapter items.
          for (int i = 0; i < listView.getChildCount(); i++) {
               summary = (TextView) listView.getChildAt(i).findViewById(R.id.menu_item_img_label);
               summary.setTextColor(activity.getResources().getColor(R.color.grey_dark));
          }
    }
    
	public ListView getListView() {
		return listView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onItemSelected(position);
		StatisticsHelper.reportEvent("set", "s-" + adapter.getItem(position));
	}
}

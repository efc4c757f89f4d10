/*
 * Singleton shutter toolbar with five icons at the bottom right of the picture-taking screen.
 * show() closes any open dialog, attaches the view once, queues a ShutterListener callback and
 * rotates the toolbar in. hide() first closes an attached TextMenuPanel or MainPanelController and
 * queues a ToolbarHideCallback, so hide() runs again after that animation. Only when neither is
 * attached does the toolbar itself rotate out. isAnimating() is true while this panel or any of
 * the related panels is animating.
 */
package cn.talnovex.ui.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talnovex.R;
import cn.talnovex.service.camera.AnimatorCallback;
import cn.talnovex.service.camera.PanelClickListener;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.ui.TakePicActivity;

public class ToolbarPanel extends BasePanel{

	/**
	 * Public and static; null until create() and again after release().
	 */
	public static ToolbarPanel instance;
	
	private RelativeLayout container;
	
	/**
	 * Looked up in createView(); null before it runs.
	 */
	public ImageView iconOne;
	public ImageView iconTwo;
	public ImageView iconThree;
	public ImageView iconFour;
	public ImageView iconFive;
	
	
	private ToolbarPanel(TakePicActivity activity,RelativeLayout container){
		this.activity = activity;
		this.container = container;
	}
	
	public static void create(TakePicActivity activity,RelativeLayout container)
	{
		if (instance==null) {
			instance = new ToolbarPanel(activity,container);
			instance.initialize();
		}
	}
	
	public static ToolbarPanel getInstance(){
		return instance;
	}
	
	private AnimatorCallback createHideCallback(){
		return new ToolbarHideCallback(this);
	}

	/**
	 * Type 0 sets the second icon from the flash mode cycle, type 1 sets the third from the color
	 * effect cycle; other types do nothing. Each image is the resource id CameraManager returns
	 * for currentMode.
	 */
	public void setIconImage(int type, String currentMode)
	{
		if (type==0) {
			iconTwo.setImageResource(CameraManager.getInstance().cycleFlashMode(currentMode));			
		}
		if (type==1) {
			iconThree.setImageResource(CameraManager.getInstance().cycleColorEffect(currentMode));
		}
	}
	
	public void highlightIcon(ImageView img,boolean isHomePage)
	{
		// Example: with isHomePage false and img == iconThree, only iconThree gets the viewed
		// background; with isHomePage true or img null, every icon gets the normal one.
		ImageView[] views = {iconOne,iconThree,iconTwo,iconFive,iconFour};
		for (ImageView v:views) {
			if (!isHomePage&&img!=null&&v==img) {
				v.setBackgroundResource(R.drawable.shutter_viewed_bg);
			}else {
				v.setBackgroundResource(R.drawable.shutter_normal_bg);
			}
		}
	}
	
	@Override
	public void registerPanel() {
		super.registerPanel();
		PanelClickListener cl = new PanelClickListener(activity);
		iconOne.setOnClickListener(cl);
		iconTwo.setOnClickListener(cl);
		iconThree.setOnClickListener(cl);
		iconFour.setOnClickListener(cl);
		iconFive.setOnClickListener(cl);
	}
	
	@Override
	public boolean isAnimating() {
		// ListPanel and TextMenuPanel must already be created, since their getInstance() returns
		// null before create().
		return (PictureSetPopup.getInstance().isAnimating()
				||ListPanel.getInstance().isAnimating()
				||MainPanelController.getInstance().isAnimating()
				||TextMenuPanel.getInstance().isAnimating()
				||animating);
	}

	@Override
	public void createView() {
		rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.shutter_panel, null,false);
		iconOne = (ImageView) rootView.findViewById(R.id.shutter_panel_icon1);
		iconTwo = (ImageView) rootView.findViewById(R.id.shutter_panel_icon2);
		iconThree = (ImageView) rootView.findViewById(R.id.shutter_panel_icon3);
		iconFour = (ImageView) rootView.findViewById(R.id.shutter_panel_icon4);
		iconFive = (ImageView) rootView.findViewById(R.id.shutter_panel_icon5);
	}
	
	@Override
	public void show(){
		super.show();
		if (DialogManager.getInstance().isShowing()) {
			DialogManager.getInstance().dismiss();
		}
		// Attached only on the first show, as a square of shutter_icon_width, and invisible until
		// the rotation.
		if (rootView.getParent()==null) {
			int width = (int) activity.getResources().getDimension(R.dimen.shutter_icon_width);
			int height = (int) activity.getResources().getDimension(R.dimen.shutter_icon_width);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			rootView.setVisibility(View.INVISIBLE);
			container.addView(rootView,lp);
		}
		// The ShutterListener callback is registered before rotateGroup starts the animation.
		ViewAnimator.getInstance().addCallback(createShutterCallback());
		ViewAnimator.getInstance().rotateGroup(rootView, 90, 0, true);
		attached = true;
		activity.selectSecondMode();
	}
	
	@Override
	public void hide()
	{
		// Example: with the text menu open, the first call only hides that menu. When its
		// animation ends, ToolbarHideCallback calls hide() again, and if the menu is no longer
		// attached the toolbar rotates out.
		if(TextMenuPanel.getInstance().isAttached())
		{
			ViewAnimator.getInstance().addCallback(createHideCallback());
			TextMenuPanel.getInstance().hide();
		} else if (MainPanelController.getInstance().isAttached())
		{
			ViewAnimator.getInstance().addCallback(createHideCallback());
			MainPanelController.getInstance().hide();			
		}
		else {
			super.hide();
			ViewAnimator.getInstance().addCallback(createShutterCallback());
			ViewAnimator.getInstance().rotateGroup(rootView, 0, 90,false);
			attached  = false;
			activity.selectFirstMode();
		}
	}

	@Override
	public void release() {
		// Clears only the static reference; the view stays in its container.
		if (instance!=null) {
			instance = null;
		}
	}
	
	public AnimatorCallback createShutterCallback(){
		return new ShutterListener(this);
	}
}

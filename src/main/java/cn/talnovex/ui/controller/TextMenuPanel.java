/*
 * Singleton menu of seven text items shown as a square panel at the bottom right of a
 * RelativeLayout on the picture-taking screen. createView() must run before registerPanel(), since
 * the latter attaches one shared PanelClickListener to the items the former looks up. show()
 * closes any open DialogManager dialog, attaches the view once, rotates it in and switches the
 * activity mode. hide() rotates it out and switches the mode back.
 */
package cn.talnovex.ui.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.service.camera.PanelClickListener;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.ui.TakePicActivity;

public class TextMenuPanel extends BasePanel{
	
	private static TextMenuPanel instance;
	private RelativeLayout container;
	private TextView item1;
	private TextView item2;
	private TextView item3;
	private TextView item4;
	private TextView item5;
	private TextView item6;
	private TextView item7;
	
	/**
	 * Only the first call builds the panel; later calls ignore their arguments.
	 */
	public static void create(TakePicActivity activity,RelativeLayout container)
	{
		if (instance==null) {
			instance = new TextMenuPanel(activity, container);
			instance.initialize();
		}
	}
	
	private TextMenuPanel(TakePicActivity activity,RelativeLayout container)
	{
		this.activity = activity;
		this.container = container;
	}
	
	public static TextMenuPanel getInstance(){
		return instance;
	}

	@Override
	public void registerPanel() {
		super.registerPanel();
		// One listener serves all seven items and must tell them apart by the clicked view.
		PanelClickListener cl = new PanelClickListener(activity);
		item1.setOnClickListener(cl);
		item2.setOnClickListener(cl);
		item3.setOnClickListener(cl);
		item4.setOnClickListener(cl);
		item5.setOnClickListener(cl);
		item6.setOnClickListener(cl);
		item7.setOnClickListener(cl);
	}
	
	@Override
	public void createView() {
		rootView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.theme_switch_view,null,false);
		item1 = (TextView) rootView.findViewById(R.id.theme_text_switch1);
		item2 = (TextView) rootView.findViewById(R.id.theme_text_switch2);
		item3 = (TextView) rootView.findViewById(R.id.theme_text_switch3);
		item4 = (TextView) rootView.findViewById(R.id.theme_text_switch4);
		item5 = (TextView) rootView.findViewById(R.id.theme_text_switch5);
		item6 = (TextView) rootView.findViewById(R.id.theme_text_switch6);
		item7 = (TextView) rootView.findViewById(R.id.theme_text_switch7);
	}

	@Override
	public void show() {
		super.show();
		if (DialogManager.getInstance().isShowing()) {
			DialogManager.getInstance().dismiss();
		}
		// Attached only on the first show. Width and height both come from theme_text_width, so
		// the panel is square, and it is added invisible before the rotation.
		if(rootView.getParent()==null){
			int width = (int)activity.getResources().getDimension(R.dimen.theme_text_width);
			int height = (int)activity.getResources().getDimension(R.dimen.theme_text_width);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			rootView.setVisibility(View.INVISIBLE);
			container.addView(rootView,lp);
		}
		// Rotates from 90 to 0 degrees to show; hide() runs the reverse, 0 to 90.
		ViewAnimator.getInstance().rotateGroup(rootView, 90, 0,true);
		attached = true;
		activity.selectFourthMode();
	}
	
	@Override
	public void hide(){
		super.hide();
		ViewAnimator.getInstance().rotateGroup(rootView, 0, 90,false);
		attached = false;
		activity.selectSecondMode();
	}

	@Override
	public void release() {
		// Clears only the static reference; the view stays in its container.
		if (instance!=null) {
			instance = null;
		}
	}

}

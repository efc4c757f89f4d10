/*
 * Two-option switch between album mode and gallery mode on the current GalleryFragment of a
 * MainActivity. createView inflates the view once and wires both options to onClick. onClick
 * ignores clicks within 1200 ms of the last accepted one. A click changes the fragment's mode only
 * when it is not already in that mode, then restyles the options and shows a toast. One shared
 * instance lives until release.
 */
package cn.talnovex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.ui.MainActivity;
import cn.talnovex.ui.controller.ThemeManager;
import cn.talnovex.ui.gallery.BaseFragment;
import cn.talnovex.ui.gallery.GalleryFragment;
import cn.talnovex.utils.ViewUtils;

@SuppressLint("InflateParams")
public class ThemeSwitchView implements View.OnClickListener {
	
	private int measuredHeight;
	/**
	 * Keeps the Context from the first getInstance call; later contexts are ignored.
	 */
	private static ThemeSwitchView instance;
	private Context context;
	private LinearLayout firstOptionLayout, secondOptionLayout;
	private TextView firstOptionLabel, secondOptionLabel;
	
	private ThemeSwitchView(Context context) {
		this.context = context;
	}

	public static ThemeSwitchView getInstance(Context context){
		if (instance == null) {
			instance = new ThemeSwitchView(context);
		}
		return instance;
	}
	
	/**
	 * Swaps the two background and text colour resources between the options. Album mode passes
	 * false and gallery mode passes true, and each case shows its own toast.
	 */
	private void updateStyle(boolean isAlbumFirst){
		if(isAlbumFirst){
			ThemeManager.getInstance().showToast(2131034211);
			firstOptionLayout.setBackgroundResource(2130837591);
			firstOptionLabel.setTextColor(context.getResources().getColor(2131361831));
			secondOptionLayout.setBackgroundResource(2130837590);
			secondOptionLabel.setTextColor(context.getResources().getColor(2131361832));
		}else{
			ThemeManager.getInstance().showToast(2131034216);
			firstOptionLayout.setBackgroundResource(2130837590);
			firstOptionLabel.setTextColor(context.getResources().getColor(2131361832));
			secondOptionLayout.setBackgroundResource(2130837591);
			secondOptionLabel.setTextColor(context.getResources().getColor(2131361831));
		}
	}
	
	/**
	 * The context must be a MainActivity and its current fragment a GalleryFragment for the casts
	 * to succeed. Returns null when the context or the fragment is null.
	 */
	private GalleryFragment getCurrentFragment(Context context){
        if(context != null){
        	BaseFragment fragment = ((MainActivity)context).currentFragment();
        	if(fragment != null){
        		return (GalleryFragment) fragment;
        	}
        }
        return null;
	}
	
	public static void release(){
		if(instance != null){
			instance = null;
		}
	}
	
	private void enterAlbumMode(){
		GalleryFragment fragment = getCurrentFragment(context);
		// Skips both the switch and the restyle when the fragment is already in album mode.
		if(fragment != null && false == fragment.isAlbumMode()){
			fragment.enterAlbum();
			updateStyle(false);
		}
	}
	
	private void enterGalleryMode(){
		GalleryFragment fragment = getCurrentFragment(context);
		if(fragment != null && false == fragment.isGalleryMode()){
			fragment.enterGalleryMode();
			updateStyle(true);
		}
	}

	/**
	 * Time of the last accepted click, in milliseconds since the epoch. Starting at 0 lets the
	 * first click through.
	 */
	private long lastClickTime = 0;
	private View rootView;

	public View createView(){
		if(rootView == null){
			rootView =  LayoutInflater.from(context).inflate(2130903108,null);
			firstOptionLayout = (LinearLayout) rootView.findViewById(R.id.first_layout);
			firstOptionLabel = (TextView) firstOptionLayout.findViewById(R.id.first_label);
			secondOptionLayout = (LinearLayout) rootView.findViewById(R.id.second_layout);
			secondOptionLabel = (TextView) secondOptionLayout.findViewById(R.id.second_label);
			firstOptionLayout.setOnClickListener(this);
			secondOptionLayout.setOnClickListener(this);
			measuredHeight = ViewUtils.measureHeight(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		// Example: a click 1000 ms after an accepted one is dropped and does not reset
		// lastClickTime. A click at 1300 ms goes through.
		if(System.currentTimeMillis() - lastClickTime > 1200){
			lastClickTime = System.currentTimeMillis();
			switch (v.getId()) {
			case R.id.first_layout:
				this.enterAlbumMode();
				break;
			case R.id.second_layout:
				this.enterGalleryMode();
				break;
			default:
				break;
			}
		}
	}
	
}

/*
 * Singleton panel with two seek bars that share one CameraSeekBarListener: the primary bar is
 * bound to camera zoom and the secondary to exposure. initialize builds the view, then
 * registerPanel loads ranges and current values from CameraManager and attaches the listener.
 * Showing dismisses any open dialog, adds the view above the adjust navbar on first use and fades
 * it in. Hiding fades it out, toggles the hint panel and pops the activity back stack.
 */
package cn.talnovex.ui.controller;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import cn.talnovex.R;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.ViewAnimator;
import cn.talnovex.service.camera.CameraSeekBarListener;
import cn.talnovex.ui.TakePicActivity;
import cn.talnovex.utils.CollectionUtils;

import java.util.Map;

public class SettingsManager extends BasePanel {
	private static SettingsManager instance;
	private RelativeLayout container;
	private SeekBar primarySeekBar;
	private SeekBar secondarySeekBar;
	
	/**
	 * Only stored and returned here; it does not drive either seek bar.
	 */
	private int value;
	private CameraSeekBarListener changeListener;
	
	private SettingsManager(TakePicActivity activity, RelativeLayout container) {
		this.activity = activity;
		this.container = container;
	}
	
	public static void create(TakePicActivity activity, RelativeLayout container) {
		if (instance == null) {
			instance = new SettingsManager(activity, container);
			instance.initialize();
		}
	}
	
	public static SettingsManager getInstance() {
		return instance;
	}
	
	public void setValue(int value) {
		this.value = value;
	}
	
	@Override
	public void registerPanel() {
		super.registerPanel();
		changeListener = new CameraSeekBarListener();
		// Listeners are detached before setMax and setProgress so that loading the values does not
		// trigger the change listener.
		primarySeekBar.setOnSeekBarChangeListener(null);
		secondarySeekBar.setOnSeekBarChangeListener(null);
		Map<String, Integer> result = CameraManager.getInstance().exposureValues;
		// Without exposure values the secondary bar keeps its previous range and progress.
		if (CollectionUtils.isMapNotEmpty(result)) {
			// Exposure is shifted so its minimum maps to progress 0, e.g. min -12, max 12, current
			// 3 gives max 24 and progress 15.
			int max = result.get("max") - result.get("min");
			secondarySeekBar.setMax(max);
			int current = result.get("current") - result.get("min");
			secondarySeekBar.setProgress(current);
		}
		// Zoom values are used as max and progress without any offset.
		primarySeekBar.setMax(CameraManager.getInstance().getMaxZoom());
		primarySeekBar.setProgress(CameraManager.getInstance().getZoom());
		primarySeekBar.setOnSeekBarChangeListener(changeListener);
		secondarySeekBar.setOnSeekBarChangeListener(changeListener);
	}
	
	@Override
	public void createView() {
		rootView = (ViewGroup) LayoutInflater.from(activity)
				.inflate(R.layout.settings_layout, null);
		primarySeekBar = (SeekBar) rootView.findViewById(R.id.sbMarkerZoom);
		secondarySeekBar = (SeekBar) rootView.findViewById(R.id.sbExposure);
	}
	
	@Override
	public void show() {
		super.show();
		if (DialogManager.getInstance().isShowing()) {
			DialogManager.getInstance().dismiss();
		}
		// Layout params are built only on the first show; later shows reuse the attached view.
		if (rootView.getParent() == null) {
			int width = (int) activity.getResources().getDimension(R.dimen.settings_layout_width);
			RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
			p.addRule(RelativeLayout.ABOVE, R.id.adjust_navbar);
			p.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
			rootView.setBackgroundResource(R.drawable.bg_settings_layout);
			p.bottomMargin = Math.round(activity.getResources().getDimension(R.dimen.spacing_small));
			rootView.setVisibility(View.INVISIBLE);
			container.addView(rootView, p);
		}
		ViewAnimator.getInstance().fadeView(activity, rootView, true);
		this.attached = true;
		activity.selectThirdMode();
	}
	
	@Override
	public void hide() {
		super.hide();
		HintPanel.getInstance().toggleVisibility();
		ViewAnimator.getInstance().fadeView(activity, rootView, false);
		this.attached =  false;
		activity.selectFirstMode();
	}
	
	@Override
	public void release() {
		if (instance != null) {
			instance = null;
		}
	}
	
	public int getPrimaryProgress() {
		return primarySeekBar.getProgress();
	}
	
	public int getSecondaryProgress() {
		return secondarySeekBar.getProgress();
	}

	public SeekBar getPrimarySeekBar() {
		return primarySeekBar;
	}
	
	public SeekBar getSecondarySeekBar() {
		return secondarySeekBar;
	}

	public CameraSeekBarListener getChangeListener() {
		return changeListener;
	}
	
	public int getValue() {
		return value;
	}
}

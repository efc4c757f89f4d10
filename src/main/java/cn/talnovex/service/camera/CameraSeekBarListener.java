/*
 * Handles the zoom and exposure seek bars, which it tells apart by view id. Dragging shows a
 * formatted value on the HintPanel and, while SettingsManager reports it is attached, applies the
 * value through CameraManager.setZoomOrExposure. Touch start also reports a statistics event, and
 * touch end toggles the hint panel.
 */
package cn.talnovex.service.camera;

import android.widget.SeekBar;

import cn.talnovex.R;
import cn.talnovex.service.animation.CameraManager;
import cn.talnovex.service.animation.StatisticsHelper;
import cn.talnovex.ui.controller.HintPanel;
import cn.talnovex.ui.controller.SettingsManager;

public class CameraSeekBarListener implements  SeekBar.OnSeekBarChangeListener{

	// 滚动焦距
	public void applyFocus(int progress){
		if(SettingsManager.getInstance().isAttached()){
			HintPanel.getInstance().showFormattedText(R.string.camera_settings_focus_value, progress, 0);		//显示焦距界面，并显示面板
			// The zoom path passes the raw progress with flag true; the exposure path below passes
			// false.
			CameraManager.getInstance().setZoomOrExposure(progress, true);																		// 聚焦
		}
	}
	
	// 滚动亮度
	public void applyBrightness(int progress){
		if(SettingsManager.getInstance().isAttached()){
    	    // The bar starts at zero, so the exposure value is the minimum plus progress: with min
    	    // -12 and progress 5, the applied value is -7.
    	    int minExposure = CameraManager.getInstance().exposureValues.get("min").intValue( );
    		HintPanel.getInstance().showFormattedText(R.string.camera_settings_expos_value, minExposure  
    				+progress, 0);
    		CameraManager.getInstance().setZoomOrExposure(minExposure  +progress, false);
		}
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// fromUser is not checked, so changes set from code are applied too.
		switch (seekBar.getId()) {
		case R.id.sbMarkerZoom:
			applyFocus(progress);				// 改变值
			break;
		case R.id.sbExposure:
			applyBrightness(progress);			// 设置曝光强度
			break;
		}
	}
	
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		switch (seekBar.getId()) {
		case R.id.sbMarkerZoom:
    		HintPanel.getInstance().showFormattedText(R.string.camera_settings_focus_value, seekBar.getProgress(), 0);
			StatisticsHelper.reportEvent("foclig", "s-焦距");
			break;
		case R.id.sbExposure:
    	    int minExposure = CameraManager.getInstance().exposureValues.get("min").intValue( );
    		HintPanel.getInstance().showFormattedText(R.string.camera_settings_expos_value, minExposure + seekBar.getProgress(), 0); 
			StatisticsHelper.reportEvent("foclig", "s-亮度");
			break;
		}
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		HintPanel.getInstance().toggleVisibility();
	}

}

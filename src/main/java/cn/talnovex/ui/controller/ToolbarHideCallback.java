/*
 * Calls ToolbarPanel.hide() again after a child panel's hide animation ends, so the toolbar closes
 * after that panel.
 */
package cn.talnovex.ui.controller;

import cn.talnovex.service.camera.AnimatorCallback;

class ToolbarHideCallback implements AnimatorCallback{

	private final ToolbarPanel panel;
	
	ToolbarHideCallback(ToolbarPanel panel){
		this.panel  = panel;
	}
	
	@Override
	public void onAnimationEnd() {
		panel.hide();
	}

}

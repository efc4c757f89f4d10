package cn.talnovex.ui.controller;

import cn.talnovex.service.listener.AnimatorCallback;

class ToolbarHideCallback implements AnimatorCallback{

	private final ToolbarPanel panel;
	
	ToolbarHideCallback(ToolbarPanel panel){
		this.panel  = panel;
	}
	
	@Override
	public void onEvent() {
		panel.hide();
	}

}

/*
 * Animation callback that re-runs ListPanel.show once another panel's hide animation ends, so show
 * can check the popup state again.
 */
package cn.talnovex.ui.controller;

import cn.talnovex.service.camera.AnimatorCallback;

final class ListShowCallback implements AnimatorCallback {
	private final ListPanel panel;

	private ListShowCallback(ListPanel panel){
		this.panel = panel;
	}
	
	public static AnimatorCallback create(ListPanel panel){
		return new ListShowCallback(panel);
	}
	
	@Override
	public void onAnimationEnd() {
		panel.showPanelFromCallback();
	}
}

/*
 * Animation-end callback that calls the main panel's refresh, letting its hide resume once a
 * nested panel's hide animation finishes.
 */
package cn.talnovex.ui.controller;

import cn.talnovex.service.camera.AnimatorCallback;

final class PanelHideListener implements AnimatorCallback {
	private final MainPanelController owner;
	   
	private PanelHideListener(final MainPanelController owner) {
			 this.owner = owner;
	}
	   
	public static AnimatorCallback wrap(final MainPanelController owner) {
			 return new PanelHideListener(owner);
	}

	@Override
	public void onAnimationEnd() {
		owner.refresh();
	}
}

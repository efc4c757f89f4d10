/*
 * Animation callback that calls toggleControls on the ToolbarPanel host's activity when the
 * animation ends.
 */
package cn.talnovex.ui.controller;

import cn.talnovex.service.camera.AnimatorCallback;

class ShutterListener implements AnimatorCallback {

    final ToolbarPanel host;

    ShutterListener(ToolbarPanel host) {
        this.host = host;
    }

    @Override
    public void onAnimationEnd() {
        host.activity.toggleControls();
    }
}

/*
 * Animation-end callback that calls toggleMenu on the TakePicActivity passed to its constructor.
 */
package cn.talnovex.ui;

import cn.talnovex.service.camera.AnimatorCallback;

class MenuToggleCallback implements AnimatorCallback {

    final TakePicActivity activity;

    MenuToggleCallback(TakePicActivity takePicActivity) {
        activity = takePicActivity;
    }

    @Override
    public void onAnimationEnd() {
        activity.toggleMenu();
    }
}

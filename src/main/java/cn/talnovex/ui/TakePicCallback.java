package cn.talnovex.ui;

import cn.talnovex.service.camera.AnimatorCallback;

class TakePicCallback implements AnimatorCallback {

    final TakePicActivity activity;

    TakePicCallback(TakePicActivity takePicActivity) {
        activity = takePicActivity;
    }

    @Override
    public void onAnimationEnd() {
        activity.toggleMenu();
    }
}

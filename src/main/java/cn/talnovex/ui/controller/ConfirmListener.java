package cn.talnovex.ui.controller;

import cn.talnovex.service.camera.AnimatorCallback;

class ConfirmListener implements AnimatorCallback {

    final PictureSetPopup owner;

    ConfirmListener(PictureSetPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        owner.show();
    }
}

/*
 * Animation-end callback that calls show on the PictureSetPopup passed to its constructor.
 */
package cn.talnovex.ui.controller;

import cn.talnovex.service.camera.AnimatorCallback;

class PopupShowCallback implements AnimatorCallback {

    final PictureSetPopup owner;

    PopupShowCallback(PictureSetPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        owner.show();
    }
}

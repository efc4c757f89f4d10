/*
 * Animation-end callback that clears its ShareMenuView's content view, so that view's next
 * createView call inflates and wires a fresh layout.
 */
package cn.talnovex.ui.view;

import cn.talnovex.service.camera.AnimatorCallback;

class ShareMenuCallback implements AnimatorCallback {

    final ShareMenuView owner;

    ShareMenuCallback(ShareMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        if(owner.contentView != null) {
            owner.contentView = null;
        }
    }
}

package cn.talnovex.ui.view;

import cn.talnovex.service.camera.AnimatorCallback;

class FilterMenuCallback implements AnimatorCallback {

    final FilterMenuView owner;

    FilterMenuCallback(FilterMenuView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationEnd() {
        if(owner.contentView != null) {
            owner.contentView = null;
        }
    }
}

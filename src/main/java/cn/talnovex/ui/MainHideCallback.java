/*
 * When an animation ends, removes the given view from MainActivity's fragment container, then runs
 * the chained AnimatorCallback if one was supplied.
 */
package cn.talnovex.ui;

import android.view.View;

import cn.talnovex.service.camera.AnimatorCallback;

class MainHideCallback implements AnimatorCallback {

    final MainActivity activity;
    final View view;
    final AnimatorCallback callback;

    MainHideCallback(MainActivity mainActivity, View view, AnimatorCallback animatorCallback) {
        activity = mainActivity;
        this.view = view;
        callback = animatorCallback;
    }

    @Override
    public void onAnimationEnd() {
        // Removal happens before the chained callback, so that callback runs with the view already
        // gone.
        activity.fragmentContainer.removeView(view);

        if (callback != null) {
            callback.onAnimationEnd();
        }
    }
}

/*
 * When an animation ends, runs the optional ActionTask, then asks MainActivity to show the stored
 * view animated with the stored layout params.
 */
package cn.talnovex.ui;

import android.view.View;
import android.widget.RelativeLayout;

import cn.talnovex.service.camera.ActionTask;
import cn.talnovex.service.camera.AnimatorCallback;

class MainRelayCallback implements AnimatorCallback {

    final MainActivity activity;
    final ActionTask callback;
    final View view;
    final RelativeLayout.LayoutParams params;

    MainRelayCallback(MainActivity mainActivity, ActionTask actionTask, View view,
            RelativeLayout.LayoutParams params) {
        activity = mainActivity;
        callback = actionTask;
        this.view = view;
        this.params = params;
    }

    @Override
    public void onAnimationEnd() {
        if (callback != null) {
            callback.execute();
        }

        // Runs whether or not a task was given; the null argument chains no further callback after
        // this show.
        activity.showViewAnimated(view, params, null);
    }
}

/*
 * On click, opens TipActivity tagged "from_pic", then dismisses TakePicActivity's dialog if it
 * exists and is showing.
 */
package cn.talnovex.ui;

import android.view.View;

class TakePicTipClickListener implements View.OnClickListener {

    final TakePicActivity activity;

    TakePicTipClickListener(final TakePicActivity takePicActivity) {
        activity = takePicActivity;
    }

    @Override
    public void onClick(View v) {
        TipActivity.start(activity, "from_pic");
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
        }
    }
}

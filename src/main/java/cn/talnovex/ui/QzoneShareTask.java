/*
 * Runnable that starts a Qzone share through the activity's tencent instance, using the stored
 * Activity and Bundle. A QzoneShareListener built from this task reports the result.
 */
package cn.talnovex.ui;

import android.app.Activity;
import android.os.Bundle;

class QzoneShareTask implements Runnable {

    final Share2QzoneActivity activity;
    final Activity context;
    final Bundle extras;

    QzoneShareTask(Share2QzoneActivity share2QzoneActivity, Activity activityContext, Bundle bundle) {
        activity = share2QzoneActivity;
        context = activityContext;
        extras = bundle;
    }

    @Override
    public void run() {
        activity.tencent.shareToQzone(context, extras, new QzoneShareListener(this));
    }
}

/*
 * Runnable that shows a short toast with the stored text, replacing any toast the
 * Share2QzoneActivity still holds.
 */
package cn.talnovex.ui;

import android.app.Activity;
import android.widget.Toast;

class QzoneToastTask implements Runnable {

    final Share2QzoneActivity activity;
    final Activity context;
    final String text;

    QzoneToastTask(Share2QzoneActivity share2QzoneActivity, Activity activityContext, String message) {
        activity = share2QzoneActivity;
        context = activityContext;
        text = message;
    }

    @Override
    public void run() {
        // The old toast is cancelled first, so a new message takes its place instead of waiting
        // behind it.
        if (activity.toast != null) {
            activity.toast.cancel();
            activity.toast = null;
        }
        activity.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        activity.toast.show();

    }
}

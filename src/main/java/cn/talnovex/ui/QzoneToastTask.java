package cn.talnovex.ui;

import android.app.Activity;
import android.widget.Toast;

class QzoneToastTask implements Runnable {

    final Share2QzoneActivity activity;
    final Activity context;
    final String text;

    QzoneToastTask(Share2QzoneActivity share2QzoneActivity, Activity mainActivity, String string) {
        activity = share2QzoneActivity;
        context = mainActivity;
        text = string;
    }

    @Override
    public void run() {
        if (activity.toast != null) {
            activity.toast.cancel();
            activity.toast = null;
        }
        activity.toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        activity.toast.show();

    }
}

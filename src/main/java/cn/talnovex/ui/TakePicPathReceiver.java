/*
 * On a broadcast, reads a picture id from "key_path_id", 0 when absent, and passes it to
 * TakePicActivity.loadLastPhoto.
 */
package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TakePicPathReceiver extends BroadcastReceiver {

    final TakePicActivity activity;

    TakePicPathReceiver(TakePicActivity takePicActivity) {
        activity = takePicActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int pathId = intent.getIntExtra("key_path_id", 0);
        activity.loadLastPhoto(pathId);
    }
}

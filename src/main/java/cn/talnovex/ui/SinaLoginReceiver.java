/*
 * Receives a login broadcast and stores the LoginInfo from the "sina_type" extra on
 * Share2SinaActivity. Then it calls uploadStatus only when that info is present and valid.
 */
package cn.talnovex.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.talnovex.domain.LoginInfo;

class SinaLoginReceiver extends BroadcastReceiver {

    final Share2SinaActivity activity;

    SinaLoginReceiver(Share2SinaActivity share2SinaActivity) {
        activity = share2SinaActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            // Overwritten even when the extra is absent, which leaves loginInfo null and skips the
            // upload.
            activity.loginInfo = (LoginInfo) intent.getSerializableExtra("sina_type");
            if (activity.loginInfo != null && activity.loginInfo.isLoginValid()) {
                activity.uploadStatus();
            }
        }
    }
}

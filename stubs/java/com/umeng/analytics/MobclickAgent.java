/*
 * Plain stand-in for the umeng analytics agent (com.umeng.analytics.MobclickAgent): it sends
 * nothing anywhere; each event is written to the log under the tag "MobclickAgent".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String value) {
        Log.i("MobclickAgent", "onEvent " + eventId + " " + value);
    }

    public static void onEvent(Context context, String eventId) {
        Log.i("MobclickAgent", "onEvent " + eventId);
    }
}

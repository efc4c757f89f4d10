/*
 * Plain stand-in for the analytics SDK's configuration (umeng AnalyticsConfig, shipped under the
 * name com.umeng.a.a_2): keeps the setting and writes it to the log under "MobclickAgent".
 */
package com.umeng.a;

import android.util.Log;

public class a_2 {
    static boolean encrypt;

    /** Whether reports are sent encrypted. */
    public static void a(boolean enable) {
        encrypt = enable;
        Log.i(b.TAG, "enableEncrypt " + enable);
    }
}

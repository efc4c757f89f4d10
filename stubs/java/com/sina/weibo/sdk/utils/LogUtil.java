/*
 * Stand-in for the Weibo SDK's logger (com.sina.weibo.sdk.utils.LogUtil): writes to android.util.Log.
 */
package com.sina.weibo.sdk.utils;

import android.util.Log;

public class LogUtil {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}

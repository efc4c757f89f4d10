/*
 * Plain stand-in for the analytics SDK's session agent (umeng MobclickAgent, shipped under the name
 * com.umeng.a.b): it sends nothing anywhere; each call is written to the log under the tag
 * "MobclickAgent".
 */
package com.umeng.a;

import android.content.Context;
import android.util.Log;

public class b {
    static final String TAG = "MobclickAgent";

    /** Session pause of a screen. */
    public static void a(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    /** Session resume of a screen. */
    public static void b(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    /** Start-up report (online configuration update). */
    public static void c(Context context) {
        Log.i(TAG, "updateOnlineConfig " + context.getPackageName());
    }

    /** Whether activities are tracked as pages on their own. */
    public static void a(boolean trackActivities) {
        Log.i(TAG, "openActivityDurationTrack " + trackActivities);
    }

    /** End of a page (a fragment). */
    public static void a(String page) {
        Log.i(TAG, "onPageEnd " + page);
    }

    /** Start of a page (a fragment). */
    public static void b(String page) {
        Log.i(TAG, "onPageStart " + page);
    }
}

/*
 * Reads dimensions, strings and the screen width from the application's resources. It also blocks
 * clicks on a view for a set time by clearing its clickable flag and posting a delayed task that
 * restores it.
 */
package cn.talnovex.utils;

import android.os.Handler;
import android.support.annotation.DimenRes;
import android.support.annotation.StringRes;
import android.view.View;

import cn.talnovex.VcameraApp;

public class ResourceUtils {


    public static float getDimension(@DimenRes int id) {
        return VcameraApp.mVcameraApp.getResources().getDimension(id);
    }

    public static int getScreenWidth() {
        return VcameraApp.mVcameraApp.getResources().getDisplayMetrics().widthPixels;
    }

    public static String getString(@StringRes int id) {
        return VcameraApp.mVcameraApp.getResources().getString(id);
    }

    public static void disableClickTemporarily(View view, int disableTime) {
        view.setClickable(false);
        postSetClickable(view, true, disableTime);
    }

    private static void postSetClickable(View view, boolean b, int disableTime) {
        final Runnable setClickable = SetClickableTask.create(view, b);
        // A new Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread; disableTime is in milliseconds.
        new Handler().postDelayed(setClickable, disableTime);
    }

    static void setClickableState(View view, boolean isClickable) {
        view.setClickable(isClickable);
    }

}

/*
 * Logs at debug level; a null message is written as the text null.
 */
package cn.talnovex.utils.log;

import android.util.Log;

public class AppLogger {
    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}

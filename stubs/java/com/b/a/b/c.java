/*
 * Plain stand-in for an outside library's error sink (com.b.a.b.c): writes the error to the log.
 */
package com.b.a.b;

import android.util.Log;

public class c {
    public static void a(Throwable e) {
        Log.e("ErrorSink", String.valueOf(e.getMessage()), e);
    }
}

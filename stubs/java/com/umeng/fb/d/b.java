/*
 * Replacement for a settings switch of the umeng feedback SDK (shipped under the name
 * com.umeng.fb.d.b), which the app turns off at start: b.a(context).a(false). It keeps the flag in
 * the shared preferences file "umeng_feedback"; nothing else reads it.
 */
package com.umeng.fb.d;

import android.content.Context;

public class b {
    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static b a(Context context) {
        return new b(context);
    }

    public void a(boolean enabled) {
        context.getSharedPreferences("umeng_feedback", Context.MODE_PRIVATE).edit()
                .putBoolean("enabled", enabled).apply();
    }
}

/*
 * Stand-in for the default-font library's context wrapper (Calligraphy 2.x, shipped under the name
 * uk.co.a.a.c): hands on to io.github.inflationx.viewpump's wrapper.
 */
package uk.co.a.a;

import android.content.Context;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class c {
    /** wrap: the activity's inflater then passes each view through the font interceptor. */
    public static Context a(Context base) {
        return ViewPumpContextWrapper.wrap(base);
    }
}

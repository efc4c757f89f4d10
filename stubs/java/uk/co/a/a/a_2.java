/*
 * Stand-in for the default-font library (Calligraphy 2.x, shipped under the name uk.co.a.a):
 * a_2 is its configuration; a(a_2) makes it the default and installs the font interceptor in
 * io.github.inflationx.viewpump, which does the inflation hook.
 */
package uk.co.a.a;

import java.util.HashMap;
import java.util.Map;

import io.github.inflationx.viewpump.ViewPump;

public class a_2 {
    final String fontPath;
    final int fontAttrId;
    final Map<Class<?>, Integer> classStyles;

    a_2(String fontPath, int fontAttrId, Map<Class<?>, Integer> classStyles) {
        this.fontPath = fontPath;
        this.fontAttrId = fontAttrId;
        this.classStyles = new HashMap<>(classStyles);
    }

    /** initDefault: every TextView inflated through a wrapped context gets the configured font. */
    public static void a(a_2 config) {
        ViewPump.init(ViewPump.builder().addInterceptor(new FontInterceptor(config)).build());
    }
}

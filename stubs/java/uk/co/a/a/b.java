/*
 * Stand-in for the default-font library's configuration builder (Calligraphy 2.x, shipped under
 * the name uk.co.a.a.b): default font path, font attribute, per-class style attribute.
 */
package uk.co.a.a;

import java.util.HashMap;
import java.util.Map;

public class b {
    private String fontPath;
    private int fontAttrId;
    private final Map<Class<?>, Integer> classStyles = new HashMap<>();

    /** Default font, as a path in the assets. */
    public b a(String fontPath) {
        this.fontPath = fontPath;
        return this;
    }

    /** Attribute a layout uses to give one view its own font path. */
    public b a(int fontAttrId) {
        this.fontAttrId = fontAttrId;
        return this;
    }

    /** Theme attribute holding the style (and so the font path) of one TextView class. */
    public b a(Class<?> viewClass, int styleAttrId) {
        classStyles.put(viewClass, styleAttrId);
        return this;
    }

    public a_2 a() {
        return new a_2(fontPath, fontAttrId, classStyles);
    }
}

/*
 * Part of the default-font stand-in (uk.co.a.a): the io.github.inflationx.viewpump interceptor that
 * sets the font on each inflated TextView: the view's own font attribute, else the one in the style
 * its class is given, else the default font.
 */
package uk.co.a.a;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

class FontInterceptor implements Interceptor {
    private static final Map<String, Typeface> CACHE = new HashMap<>();
    private final a_2 config;

    FontInterceptor(a_2 config) {
        this.config = config;
    }

    @Override
    public InflateResult intercept(Chain chain) {
        InflateResult result = chain.proceed(chain.request());
        View view = result.view();
        if (view instanceof TextView) {
            String path = fontPath(result.context(), result.attrs(), view.getClass());
            Typeface typeface = load(result.context(), path);
            if (typeface != null) {
                ((TextView) view).setTypeface(typeface);
            }
        }
        return result;
    }

    private String fontPath(Context context, AttributeSet attrs, Class<?> viewClass) {
        String path = null;
        if (config.fontAttrId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{config.fontAttrId});
            path = a.getString(0);
            a.recycle();
            Integer styleAttr = config.classStyles.get(viewClass);
            TypedValue value = new TypedValue();
            if (TextUtils.isEmpty(path) && styleAttr != null
                    && context.getTheme().resolveAttribute(styleAttr, value, true) && value.resourceId != 0) {
                TypedArray s = context.obtainStyledAttributes(value.resourceId, new int[]{config.fontAttrId});
                path = s.getString(0);
                s.recycle();
            }
        }
        return TextUtils.isEmpty(path) ? config.fontPath : path;
    }

    private static Typeface load(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        synchronized (CACHE) {
            if (!CACHE.containsKey(path)) {
                Typeface typeface = null;
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), path);
                } catch (RuntimeException e) {
                    // a missing font leaves the view's own typeface
                }
                CACHE.put(path, typeface);
            }
            return CACHE.get(path);
        }
    }
}

/*
 * Stand-in for the renamed image loader's image view (com.fans.loader): a plain ImageView that
 * FanImageLoader.into fills.
 */
package com.fans.loader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FanImageView extends ImageView {
    public FanImageView(Context context) {
        super(context);
    }

    public FanImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FanImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}

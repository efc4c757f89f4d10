/*
 * A ViewPager whose touch interception answers "not intercepted" when the superclass throws either
 * of two exceptions, instead of letting the exception reach the caller.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @ClassName: PictureViewPager 
 * @Description: 忽略触摸拦截时抛出的异常
 * 
 */

public class PictureViewPager extends ViewPager {

	public PictureViewPager(Context context) {
		super(context);
	}

	public PictureViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When either exception is caught, b stays false, so the event is not intercepted and goes
		// on to the child views.
		boolean b = false;
        try {
            b = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
        }
        catch (ArrayIndexOutOfBoundsException e) {
        }
        return b;
	}
}

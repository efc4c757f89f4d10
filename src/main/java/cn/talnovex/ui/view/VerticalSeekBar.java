/*
 * Turns a horizontal SeekBar vertical by swapping width and height during measuring and sizing and
 * by rotating the canvas. It maps touch height to progress itself, with the top as the maximum.
 * The listener hears only the value at finger release.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {

	private ProgressListener listener;

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	/**
	 * Rotating by −90° and shifting by −height puts the superclass's left-to-right track on a
	 * bottom-to-top axis.
	 */
	protected void onDraw(Canvas c) {
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	protected void onSizeChanged(int width, int height, int oldWidth,
			int oldHeight) {
		super.onSizeChanged(height, width, oldHeight, oldWidth);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, leaving the events unhandled.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Example: max 100, height 400, y 100 gives 100 − 25 = 75. A y above the top or below
			// the bottom gives values outside 0..max.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());

			setProgress(progress);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			int currentvalue = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(currentvalue);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			// The listener receives the bar's progress, which setProgress keeps within 0..max.
			if(listener!=null){
				listener.onValueChanged(getProgress());
			}
			break;

		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}

	public void setOnVerticalSeekBarChangeListener(ProgressListener listener) {
		this.listener = listener;
	}

	public void setVirticalProgress(int progress) {
		setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}
}

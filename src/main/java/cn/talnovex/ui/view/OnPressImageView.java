/*
 * An ImageView that, while its flag is set through setIsSelected, draws a dark translucent overlay
 * and a 4dp border in the bleu color on top of the image.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.talnovex.R;
import cn.talnovex.utils.DensityUtils;

/**
 * @ClassName: OnPressImageView
 * @Description: 选择的时候加一个矩形框
 * 
 */
public class OnPressImageView extends ImageView {

	private boolean pressed;

	private Paint borderPaint;
	private float borderWidth;

	public OnPressImageView(Context context) {
		super(context);
		initPaint();

	}

	public OnPressImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();

	}

	public OnPressImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();

	}

	private void initPaint(){
		borderPaint = new Paint();
		borderPaint.setColor(getContext().getResources().getColor(R.color.bleu));
		borderWidth = DensityUtils.dpToPx(4.0f);
		borderPaint.setStrokeWidth(borderWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(pressed) {

			canvas.save();
			// Alpha 137 out of 255 darkens the image by a little over half.
			canvas.drawARGB(137, 0, 0, 0);

			int width = getWidth();
			int height = getHeight();

			// Four segments trace the edges in order (top, right, bottom, left), each given as
			// start and end points.
			float[] points = new float[]{0,0,width,0,width,0,width,height,width,height,0,height,0,height,0,0};
			canvas.drawLines(points, borderPaint);
			canvas.restore();
		}

	}

	public void setIsSelected(boolean selected) {
		pressed = selected;
		// Invalidates so that onDraw repaints with the new state.
		invalidate();

	}



}

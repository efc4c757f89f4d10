/*
 * Dims everything outside a centered crop frame, whose aspect follows imageType, and outlines the
 * frame in white. getCropRectF computes the frame and onDraw reuses it. Any imageType other than 2
 * or 3 is treated as square.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 裁剪蒙版：居中的裁剪框（1 = 1:1, 2 = 4:3, 3 = 3:4），框外变暗
 */
public class CropMask extends View {

	private int imageType = 1;
	private final RectF cropRect = new RectF();
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CropMask(Context context, AttributeSet attrs) {
		super(context, attrs);
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
	}

	public void setImageType(int type) {
		imageType = type;
		invalidate();
	}

	/**
	 * 切换到下一个裁剪类型 1→2→3→1
	 */
	public int nextImageType() {
		// Out-of-range types rejoin the cycle: 5 gives 5 % 3 + 1 = 3, and 0 gives 1.
		setImageType(imageType % 3 + 1);
		return imageType;
	}

	/**
	 * 裁剪框，父视图坐标
	 */
	public RectF getCropRectF() {
		// Before layout, the width falls back to the screen width and the height to that width, so
		// a square area is assumed.
		float w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		float h = getHeight() > 0 ? getHeight() : w;
		float ratio = imageType == 2 ? 4f / 3f : (imageType == 3 ? 3f / 4f : 1f);
		float cw = w, ch = w / ratio;
		// The frame is fitted by height when the width-based box is too tall. For 1080×1200 with
		// type 3, ch would be 1440, so the frame becomes 900×1200 at (90, 0).
		if (ch > h) {
			ch = h;
			cw = h * ratio;
		}
		cropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		cropRect.offset(getLeft(), getTop());
		// Returns a copy, so changes made by callers do not reach the shared cropRect.
		return new RectF(cropRect);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		RectF r = getCropRectF();
		// getCropRectF returns parent coordinates, so the offset is undone before drawing in local
		// space.
		r.offset(-getLeft(), -getTop());
		canvas.drawRect(0, 0, getWidth(), r.top, shadePaint);
		canvas.drawRect(0, r.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, r.top, r.left, r.bottom, shadePaint);
		canvas.drawRect(r.right, r.top, getWidth(), r.bottom, shadePaint);
		canvas.drawRect(r, framePaint);
	}
}

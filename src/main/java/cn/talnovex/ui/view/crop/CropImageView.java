/*
 * Keeps the bitmap's fitted position imageRect and the crop frame cropRect, both in view
 * coordinates. resetCropRect rebuilds both whenever the bitmap, the view size or the lock flag
 * changes, or the aspect changes while locked, and this discards the user's frame. Touches then
 * drag the frame or its edges inside imageRect, and getCroppedImage maps the frame back to bitmap
 * pixels through the fit scale.
 */
package cn.talnovex.ui.view.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * 裁剪视图：图片居中显示，上面一个可拖动、可拉伸的裁剪框。锁定比例时裁剪框取宽高比
 * setCropSize(w, h)，并重置为图片内最大的居中框。getCroppedImage 返回框内的原图像素。
 */
public class CropImageView extends View {

	// 边与角的触摸范围
	private final float touchSlop;
	private final float minSize;

	private Bitmap bitmap;
	private final RectF imageRect = new RectF();
	private final RectF cropRect = new RectF();
	private boolean fixedAspect;
	/**
	 * Used only while fixedAspect is on and both values are positive. Otherwise the frame is free.
	 */
	private int aspectX = 1, aspectY = 1;

	private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint shadePaint = new Paint();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	// 拖动状态
	private boolean moveLeft, moveTop, moveRight, moveBottom, dragging;
	private float lastX, lastY;

	public CropImageView(Context context) {
		super(context);
		float density = context.getResources().getDisplayMetrics().density;
		touchSlop = 24 * density;
		minSize = 32 * density;
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetCropRect();
		invalidate();
	}

	/**
	 * 锁定宽高比
	 */
	public void setFixedAspectRatio(boolean fixed) {
		fixedAspect = fixed;
		resetCropRect();
		invalidate();
	}

	/**
	 * 裁剪框宽高比 w:h，锁定时生效
	 */
	public void setCropSize(int w, int h) {
		aspectX = w;
		aspectY = h;
		if (fixedAspect) {
			resetCropRect();
			invalidate();
		}
	}

	/**
	 * 框内的原图像素
	 */
	public Bitmap getCroppedImage() {
		if (bitmap == null || bitmap.isRecycled() || imageRect.isEmpty())
			return null;
		// imageRect keeps the bitmap's aspect, so one scale serves both axes. A 2000px-wide bitmap
		// shown 800px wide gives 2.5, so a frame starting 100px inside imageRect starts at pixel
		// 250.
		float scale = bitmap.getWidth() / imageRect.width();
		int x = Math.max(0, Math.round((cropRect.left - imageRect.left) * scale));
		int y = Math.max(0, Math.round((cropRect.top - imageRect.top) * scale));
		// Rounding can overshoot by a pixel, so width and height are cut to what remains after x
		// and y.
		int w = Math.min(bitmap.getWidth() - x, Math.round(cropRect.width() * scale));
		int h = Math.min(bitmap.getHeight() - y, Math.round(cropRect.height() * scale));
		if (w <= 0 || h <= 0)
			return null;
		return Bitmap.createBitmap(bitmap, x, y, w, h);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		resetCropRect();
	}

	// 图片居中缩放后所在的矩形，裁剪框为其内缩 10%（锁定时为最大的定比例居中框）
	private void resetCropRect() {
		if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
			// Empty rectangles mean no layout is possible yet. onDraw retries later, and
			// getCroppedImage returns null meanwhile.
			imageRect.setEmpty();
			cropRect.setEmpty();
			return;
		}
		// Fit example: a 4000×3000 bitmap in a 1080×1920 view gives min(0.27, 0.64) = 0.27, so
		// imageRect is 1080×810 at (0, 555).
		float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
		float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
		imageRect.set((getWidth() - iw) / 2, (getHeight() - ih) / 2, (getWidth() + iw) / 2, (getHeight() + ih) / 2);
		if (fixedAspect && aspectX > 0 && aspectY > 0) {
			float ratio = (float) aspectX / aspectY;
			float cw = iw, ch = iw / ratio;
			// In that example at 1:1, ch would be 1080, which exceeds 810, so the frame becomes
			// 810×810 centered on the image.
			if (ch > ih) {
				ch = ih;
				cw = ih * ratio;
			}
			cropRect.set(imageRect.centerX() - cw / 2, imageRect.centerY() - ch / 2, imageRect.centerX() + cw / 2,
					imageRect.centerY() + ch / 2);
		} else {
			cropRect.set(imageRect);
			// An unlocked frame gives up 10% of the image size on each side and covers the middle
			// 80% in both directions.
			cropRect.inset(iw * 0.1f, ih * 0.1f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null || bitmap.isRecycled())
			return;
		if (imageRect.isEmpty())
			resetCropRect();
		canvas.drawBitmap(bitmap, null, imageRect, bitmapPaint);
		// Four shade bands cover the image outside the frame: above it, below it, then left and
		// right within the frame's height.
		canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, shadePaint);
		canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, shadePaint);
		canvas.drawRect(cropRect, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each axis keeps at most one edge. When the frame is narrower than twice the slop,
			// left wins over right and top over bottom. One flag set on each axis means a corner
			// grab.
			moveLeft = Math.abs(x - cropRect.left) < touchSlop;
			moveRight = !moveLeft && Math.abs(x - cropRect.right) < touchSlop;
			moveTop = Math.abs(y - cropRect.top) < touchSlop;
			moveBottom = !moveTop && Math.abs(y - cropRect.bottom) < touchSlop;
			// The inequality holds when exactly one axis was hit.
			if (fixedAspect && (moveLeft || moveRight) != (moveTop || moveBottom)) {
				// 锁定比例时只能拖角
				moveLeft = moveRight = moveTop = moveBottom = false;
			}
			// A touch inside the frame that grabs no edge moves the whole frame. A touch elsewhere
			// changes nothing until release.
			dragging = !(moveLeft || moveRight || moveTop || moveBottom) && cropRect.contains(x, y);
			lastX = x;
			lastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = x - lastX, dy = y - lastY;
			lastX = x;
			lastY = y;
			if (dragging) {
				// The delta is clamped so the frame stays on the image. If the frame's left edge
				// is 5px inside imageRect and dx is −20, dx becomes −5.
				dx = Math.max(imageRect.left - cropRect.left, Math.min(imageRect.right - cropRect.right, dx));
				dy = Math.max(imageRect.top - cropRect.top, Math.min(imageRect.bottom - cropRect.bottom, dy));
				cropRect.offset(dx, dy);
			} else {
				RectF r = new RectF(cropRect);
				if (moveLeft)
					r.left = Math.max(imageRect.left, Math.min(r.right - minSize, r.left + dx));
				if (moveRight)
					r.right = Math.min(imageRect.right, Math.max(r.left + minSize, r.right + dx));
				if (moveTop)
					r.top = Math.max(imageRect.top, Math.min(r.bottom - minSize, r.top + dy));
				if (moveBottom)
					r.bottom = Math.min(imageRect.bottom, Math.max(r.top + minSize, r.bottom + dy));
				if (fixedAspect && aspectX > 0 && aspectY > 0) {
					// 高度随宽度，保持比例
					float h = r.width() * aspectY / aspectX;
					if (moveTop)
						r.top = r.bottom - h;
					else
						r.bottom = r.top + h;
					// If the new height would leave the image, this step is discarded. lastX and
					// lastY are already updated, so that movement is dropped, not deferred.
					if (r.top < imageRect.top || r.bottom > imageRect.bottom)
						return true;
				}
				cropRect.set(r);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = moveLeft = moveRight = moveTop = moveBottom = false;
			return true;
		}
		return super.onTouchEvent(event);
	}
}

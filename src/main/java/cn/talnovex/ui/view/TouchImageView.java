/*
 * Pans and pinch-zooms an image inside a crop rectangle by editing an image matrix by hand.
 * matrixValues mirrors drawMatrix, and imageRect tracks where the scaled bitmap lies in view
 * coordinates. zoomBy and translateBy update all three together, so later steps can reason from
 * imageRect alone. setImageBitmap records the bitmap size and calls applyCropRect, which rebuilds
 * imageRect and the matrix from scratch so the image covers the crop rect (fillCrop) or fits
 * inside it. Touches drag or zoom freely, and on release fitToCrop scales and shifts the image
 * back into the crop rect.
 */
package cn.talnovex.ui.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * ImageView that supports pan and zoom manipulations.
 * 可支持放大缩小，移动
 */
public class TouchImageView extends ImageView {

	/**
	 * Row-major 3×3 identity in the order Matrix.setValues expects.
	 */
	private static final float[] IDENTITY_VALUES = { 1.0f, 0.0f, 0.0f, 0.0f,
			1.0f, 0.0f, 0.0f, 0.0f, 1.0f };

	// touch modes
	private static final int MODE_DRAG = 1;
	private static final int MODE_ZOOM = 2;

	/**
	 * Null until the first applyCropRect; fitToCrop returns false while it is.
	 */
	RectF imageRect; // size and origin of the image in view coords
	Matrix drawMatrix = new Matrix(); // the draw matrix at time of the last
										// image update
	float[] matrixValues = { 1.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f,
			1.0f };

	/**
	 * Pixel size of the current bitmap, set by setImageBitmap and used as divisors in
	 * computeImageRect and applyCropRect.
	 */
	private int imageWidth, imageHeight;
	private int touchMode = MODE_DRAG;
	private PointF lastPoint = new PointF();
	/**
	 * Distance between the first two pointers at the last zoom step, used as the denominator for
	 * the next scale factor.
	 */
	private double lastSpacing;
	private RectF cropRect = new RectF();
	/**
	 * True makes the image cover the crop rect with no gap; false fits the whole image inside it.
	 */
	private boolean fillCrop = true;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns 0 when fewer than two pointers are down, because getX(1) then throws and the catch
	 * swallows it. onTouchEvent's threshold skips that step.
	 */
	private double spacing(MotionEvent event) {
		double result = 0.0f;
		try {
			float x = event.getX(1) - event.getX(0);
			float y = event.getY(1) - event.getY(0);
			result = Math.sqrt(x * x + y * y);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Scales about the center of imageRect, then widens imageRect by half the size change on each
	 * side, which matches scaling about that center. Example: a 400-wide rect zoomed by 1.5
	 * becomes 600 wide, its left edge moving by −100 and its right edge by +100.
	 */
	private void zoomBy(float amount) {
		drawMatrix.setValues(matrixValues);
		PointF anchor = getCenterPoint();
		drawMatrix.postScale(amount, amount, anchor.x, anchor.y);
		drawMatrix.getValues(matrixValues);
		setImageMatrix(drawMatrix);

		{
			float w = imageRect.right - imageRect.left;
			float h = imageRect.bottom - imageRect.top;

			float ws = w * amount;
			float hs = h * amount;
			float dx = (ws - w) / 2;
			float dy = (hs - h) / 2;
			// calc new imageRect that fits the new draw matrix
			imageRect.left -= dx;
			imageRect.right += dx;
			imageRect.top -= dy;
			imageRect.bottom += dy;
		}
	}

	/**
	 * Adding to the translation entries shifts the image in view coordinates whatever the current
	 * scale is, so imageRect moves by the same offset.
	 */
	private void translateBy(float dx, float dy) {
		matrixValues[Matrix.MTRANS_X] += dx;
		matrixValues[Matrix.MTRANS_Y] += dy;

		imageRect.left += dx;
		imageRect.top += dy;
		imageRect.right += dx;
		imageRect.bottom += dy;

		drawMatrix.setValues(matrixValues);
		setImageMatrix(drawMatrix);
	}

	/**
	 * Runs on finger release. Each scaling branch zooms about the rect's center, then translates
	 * so imageRect's top-left lands on the computed (tx, ty).
	 */
	private boolean fitToCrop() {
		if (imageRect == null)
			return false;

		float imageWidth = imageRect.right - imageRect.left;
		float imageHeight = imageRect.bottom - imageRect.top;

		float cropWidth = cropRect.right - cropRect.left;
		float cropHeight = cropRect.bottom - cropRect.top;

		float imageRatio = imageHeight / imageWidth;
		float cropRatio = cropHeight / cropWidth;

		// Example with fillCrop: a 100×200 image in a 400×400 crop has ratio 2 > 1. Scale 4 gives
		// 400×800, with tx = cropRect.left and ty = cropRect.top − 200, which centers the overflow
		// vertically.
		if (imageHeight < cropHeight && imageWidth < cropWidth) {
			float scale, tx, ty;
			if (imageRatio > cropRatio) {
				if (fillCrop) {
					scale = cropWidth / imageWidth;
					ty = (cropHeight - imageHeight * scale) / 2 + cropRect.top;
				} else {
					scale = cropHeight / imageHeight;
					ty = cropRect.top;
				}
				tx = (cropWidth - imageWidth * scale) / 2 + cropRect.left;
			} else {
				if (fillCrop) {
					scale = cropHeight / imageHeight;
					tx = (cropWidth - imageWidth * scale) / 2 + cropRect.left;
				} else {
					scale = cropWidth / imageWidth;
					tx = cropRect.left;
				}
				ty = (cropHeight - imageHeight * scale) / 2 + cropRect.top;
			}
			zoomBy(scale);
			translateBy(tx - imageRect.left, ty - imageRect.top);
		} else {
			// Without fillCrop, a larger image may overhang freely. It is only pulled back until
			// it covers the crop rect's center point.
			if (!fillCrop) {
				float tx = 0, ty = 0;
				float ctrx = cropRect.left + cropWidth / 2;
				float ctry = cropRect.top + cropHeight / 2;
				if (imageRect.right < ctrx)
					tx = ctrx - imageRect.right;
				else if (imageRect.left > ctrx)
					tx = ctrx - imageRect.left;
				if (imageRect.bottom < ctry)
					ty = ctry - imageRect.bottom;
				else if (imageRect.top > ctry)
					ty = ctry - imageRect.top;
				translateBy(tx, ty);
			} else {
				// One side falls short, so the image is scaled up to cover the crop in both
				// directions and centered on it.
				if (imageHeight < cropHeight || imageWidth < cropWidth) {
					float scale, tx, ty;
					if (imageRatio > cropRatio) {
						scale = cropWidth / imageWidth;
						ty = (cropHeight - imageHeight * scale) / 2
								+ cropRect.top;
						tx = (cropWidth - imageWidth * scale) / 2
								+ cropRect.left;
					} else {
						scale = cropHeight / imageHeight;
						tx = (cropWidth - imageWidth * scale) / 2
								+ cropRect.left;
						ty = (cropHeight - imageHeight * scale) / 2
								+ cropRect.top;
					}
					zoomBy(scale);
					translateBy(tx - imageRect.left, ty - imageRect.top);
				} else {
					// The image already covers the crop in size, so its edges are pulled back to
					// remove any gap. Because it is at least as large, the left and right tests
					// (or top and bottom) never both hold.
					float tx = 0, ty = 0;
					if (imageRect.left > cropRect.left)
						tx = cropRect.left - imageRect.left;
					if (imageRect.right < cropRect.right)
						tx = cropRect.right - imageRect.right;
					if (imageRect.top > cropRect.top)
						ty = cropRect.top - imageRect.top;
					if (imageRect.bottom < cropRect.bottom)
						ty = cropRect.bottom - imageRect.bottom;
					translateBy(tx, ty);
				}
			}
		}
		return true;
	}

	/**
	 * Places the image in view coordinates, keeping its aspect ratio and centering it on cropRect.
	 * Returns true when the placed height equals the crop height and false when the placed width
	 * equals the crop width. Example with fillCrop: a 1000×500 bitmap with crop (0,0,400,400) gets
	 * width 800 and rect (−200, 0, 600, 400).
	 */
	private boolean computeImageRect() {
		if (fillCrop) {
			float cropWidth = cropRect.right - cropRect.left;
			float cropHeight = cropRect.bottom - cropRect.top;

			float imageRatio = (float) imageHeight / (float) imageWidth;
			float cropRatio = cropHeight / cropWidth;

			float vMargin = 0, hMargin = 0;
			if (imageRatio > cropRatio) {
				float h = cropRect.width() * imageRatio;
				vMargin = (h - cropRect.height()) / 2 - cropRect.top;
				imageRect = new RectF(cropRect.left, -vMargin, cropRect.left
						+ cropRect.width(), h - vMargin);
				return false; // not translated in the horizontal
			} else {
				float w = cropRect.height() / imageRatio;
				hMargin = (w - cropRect.width()) / 2 - cropRect.left;
				imageRect = new RectF(-hMargin, cropRect.top, w - hMargin,
						cropRect.top + cropRect.height());
				return true; // translated in the horizontal
			}
		} else {
			float imageRatio = (float) imageWidth / (float) imageHeight;
			float cropRatio = (cropRect.right - cropRect.left)
					/ (cropRect.bottom - cropRect.top);

			if (imageRatio > cropRatio) { // top & bottom margins
				float w = cropRect.right - cropRect.left;
				float h = w * imageHeight / imageWidth;
				float margin = (cropRect.bottom - cropRect.top - h) / 2
						+ cropRect.top;

				imageRect = new RectF(cropRect.left, margin, cropRect.left + w,
						margin + h);
				return false; // not translated in the horizontal
			} else { // left & right margins
				float h = cropRect.bottom - cropRect.top;
				float w = h * imageWidth / imageHeight;
				float margin = (cropRect.right - cropRect.left - w) / 2
						+ cropRect.left;

				imageRect = new RectF(margin, cropRect.top, margin + w,
						cropRect.top + h);
				return true; // translated in the horizontal
			}
		}
	}

	private PointF getCenterPoint() {
		float x = imageRect.left + (imageRect.right - imageRect.left) / 2;
		float y = imageRect.top + (imageRect.bottom - imageRect.top) / 2;
		return new PointF(x, y);
	}

	/**
	 * Hands the current image center to a RotateAnimationListener, driven by a linear animator
	 * running from 0 to 90 over 200 ms.
	 */
	public void animateToCenter() {
		PointF pt = getCenterPoint();
		float x = pt.x;
		float y = pt.y;

		ValueAnimator animator = ValueAnimator.ofFloat(0, 90);
		animator.addUpdateListener(new RotateAnimationListener(this, x, y));
		animator.setDuration(200);
		animator.setInterpolator(new LinearInterpolator());
		animator.start();
	}

	/**
	 * Discards any pan or zoom, because all nine matrix values are rewritten from the new
	 * imageRect. Scale is the placed size over the bitmap size: for the 1000×500 example it is 400
	 * / 500 = 0.8, with translation (−200, 0). An empty crop rect yields a zero rect and zero
	 * scale.
	 */
	public void applyCropRect(RectF rect, boolean fillCrop) {
		cropRect.set(rect);
		this.fillCrop = fillCrop;
		drawMatrix.setValues(IDENTITY_VALUES);
		boolean v = computeImageRect();
		if (fillCrop) {
			float scale;
			if (v) {
				scale = (imageRect.bottom - imageRect.top) / imageHeight;
			} else {
				scale = (imageRect.right - imageRect.left) / imageWidth;
			}
			matrixValues[Matrix.MTRANS_X] = imageRect.left;
			matrixValues[Matrix.MTRANS_Y] = imageRect.top;
			matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = scale;
			matrixValues[Matrix.MSKEW_Y] = matrixValues[Matrix.MSKEW_X] = 0f;
			matrixValues[Matrix.MPERSP_0] = matrixValues[Matrix.MPERSP_1] = 0f;
			matrixValues[Matrix.MPERSP_2] = 1.0f;
			drawMatrix.setValues(matrixValues);
		} else {
			float scale = (imageRect.right - imageRect.left) / imageWidth;
			matrixValues[Matrix.MSCALE_X] = matrixValues[Matrix.MSCALE_Y] = scale;
			matrixValues[Matrix.MTRANS_X] = imageRect.left;
			matrixValues[Matrix.MTRANS_Y] = imageRect.top;
			matrixValues[Matrix.MSKEW_Y] = matrixValues[Matrix.MSKEW_X] = 0f;
			matrixValues[Matrix.MPERSP_0] = matrixValues[Matrix.MPERSP_1] = 0f;
			matrixValues[Matrix.MPERSP_2] = 1.0f;
			drawMatrix.setValues(matrixValues);
		}
		setImageMatrix(drawMatrix);
	}

	/**
	 * @return true if the event was handled, false if the event is to be
	 *         re-dispatched to child views
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Drag deltas use raw screen coordinates, which do not shift when the view itself moves.
		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {

		case MotionEvent.ACTION_DOWN:
			touchMode = MODE_DRAG;
			lastPoint.set(event.getRawX(), event.getRawY());
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			touchMode = MODE_ZOOM;
			lastSpacing = spacing(event);
			break;
		// Lifting the last finger snaps the image back into the crop rect. A second finger lifting
		// is not handled, so zoom mode lasts until this event.
		case MotionEvent.ACTION_UP:
			fitToCrop();

			touchMode = MODE_DRAG;
			break;

		case MotionEvent.ACTION_MOVE: {
			if (imageRect == null)
				break;
			if (touchMode == MODE_DRAG) {
				float curX = event.getRawX();
				float curY = event.getRawY();
				translateBy(curX - lastPoint.x, curY - lastPoint.y);
				lastPoint.set(curX, curY);
			} else if (touchMode == MODE_ZOOM) {
				double newSpacing = spacing(event);
				// Skips tiny spacings and the zero that spacing returns on failure. Example: a
				// spacing of 200 followed by 220 gives scale 1.1.
				if (newSpacing > 10) {
					float scale = (float) (newSpacing / lastSpacing);
					lastSpacing = newSpacing;
					zoomBy(scale);
				}
			}
			break;
		}
		}

		// Every event is claimed, so this view receives the whole gesture.
		return true;
	}

	/**
	 * Only stores the rect. fitToCrop uses it on the next release, and the image is re-laid out at
	 * the next applyCropRect or setImageBitmap.
	 */
	public void setCropRectF(RectF cropRect) {
		this.cropRect.set(cropRect);
	}

	/**
	 * The bitmap must be non-null. Its size is read before the current crop rect and mode are
	 * reapplied.
	 */
	@Override
	public void setImageBitmap(Bitmap bitmap) {
		super.setImageBitmap(bitmap);

		imageHeight = bitmap.getHeight();
		imageWidth = bitmap.getWidth();

		applyCropRect(cropRect, fillCrop);
	}

}

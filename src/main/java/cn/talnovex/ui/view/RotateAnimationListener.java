/*
 * Turns a ValueAnimator's cumulative angle into incremental rotations of a TouchImageView's
 * drawMatrix about a fixed pivot.
 */
package cn.talnovex.ui.view;

import android.animation.ValueAnimator;

class RotateAnimationListener implements ValueAnimator.AnimatorUpdateListener{

	final TouchImageView owner;
	final float pivotX;
	final float pivotY;

	private float lastAngle;

	RotateAnimationListener(TouchImageView view, float pivotX, float pivotY) {

		this.owner = view;
		this.pivotX = pivotX;
		this.pivotY = pivotY;

		lastAngle = 0;
	}


	@Override
	public void onAnimationUpdate(ValueAnimator animation) {

		float value = (Float) animation.getAnimatedValue();

		// Posts only the change since the last frame: values 30, 75, 90 post 30, 45 and 15
		// degrees.
		owner.drawMatrix.postRotate(value - lastAngle, pivotX, pivotY);
		owner.drawMatrix.getValues(owner.matrixValues);
		owner.setImageMatrix(owner.drawMatrix);

		// 记录值
		lastAngle = value;

		// 旋转到90度后，以中心为准交换矩形的宽和高
		if (lastAngle >= 90) {

			float h = owner.imageRect.bottom - owner.imageRect.top;
			float w = owner.imageRect.right - owner.imageRect.left;

			// Swaps width and height about the rect's centre, e.g. 0, 200, 0, 100 (left, right,
			// top, bottom) becomes 50, 150, -50, 150; this runs on every update at 90 or above.
			owner.imageRect.left = owner.imageRect.left + (w - h) / 2;
			owner.imageRect.right = owner.imageRect.left + h;

			owner.imageRect.top = owner.imageRect.top + (h - w) / 2;
			owner.imageRect.bottom = owner.imageRect.top + w;
		}
	}
}

/*
 * Shows an icon centred on a stored point inside a parent RelativeLayout, animates it, and removes
 * the view when the animation ends. setParentLayout, setX and setY must be called before show. The
 * overridden setX and setY only store the point and do not move the view. show clears the parent
 * and inflates the icon into this view. It then anchors the icon to the screen quadrant that holds
 * the point, with margins measured from the nearest edges.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.talnovex.R;

public class FloatingIconView extends RelativeLayout {
	private ImageView iconView;
	private Context context;
	/**
	 * Icon edge length in pixels, read once from resources.
	 */
	private float iconSize;
	RelativeLayout parentLayout;
	private float posX, posY;

	public FloatingIconView(Context context) {
		super(context);
		this.context = context;
		this.iconSize = context.getResources().getDimension(
				2131099794);
	}

	private Animation getRotateAnimation() {
		Animation anim = AnimationUtils.loadAnimation(context, 2130968586);
		anim.setInterpolator(new OvershootInterpolator());
		anim.setAnimationListener(new HideAnimationListener(this));
		return anim;
	}

	public void show() {
		// Removes every child of the parent, not only an earlier icon.
		parentLayout.removeAllViews();
		// Quadrants are judged against the full display size, not the parent's size.
		float parentWidth = context.getResources().getDisplayMetrics().widthPixels;
		float parentHeight = context.getResources().getDisplayMetrics().heightPixels;
		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(2130903104, this);
		iconView = (ImageView) findViewById(R.id.icon_view);
		int reqSize = (int) (iconSize + 0.5f);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				reqSize, reqSize);
		// Adding 0.5f before the int cast rounds non-negative margins. Example: on a 1080x1920
		// screen with a 100px icon, the point (900, 300) is top-right. That gives topMargin 250
		// and rightMargin 1080 - 900 - 50 = 130.
		if (posX <= parentWidth / 2 && posY <= parentHeight / 2) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			layoutParams.topMargin = (int) (posY - iconSize / 2 + 0.5f);
			layoutParams.leftMargin = (int) (posX - iconSize / 2 + 0.5f);
		} else if (posX > parentWidth / 2 && posY <= parentHeight / 2) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,
					RelativeLayout.TRUE);
			layoutParams.topMargin = (int) (posY - iconSize / 2 + 0.5f);
			layoutParams.rightMargin = (int) (parentWidth - posX - iconSize / 2 + 0.5f);
		} else if (posX > parentWidth / 2 && posY > parentHeight / 2) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
					RelativeLayout.TRUE);
			layoutParams.rightMargin = (int) (parentWidth - posX - iconSize / 2 + 0.5f);
			layoutParams.bottomMargin = (int) (parentHeight - posY - iconSize
					/ 2 + 0.5f);
		} else if (posX <= parentWidth / 2 && posY > parentHeight / 2) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
					RelativeLayout.TRUE);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
					RelativeLayout.TRUE);
			layoutParams.leftMargin = (int) (posX - iconSize / 2 + 0.5f);
			layoutParams.bottomMargin = (int) (parentHeight - posY - iconSize
					/ 2 + 0.5f);
		}
		parentLayout.addView(this, layoutParams);
		// HideAnimationListener removes this view from the parent when the animation ends.
		iconView.startAnimation(getRotateAnimation());
	}

	@Override
	protected void onDraw(Canvas c) {
		// Any exception thrown while drawing is printed and does not propagate.
		try {
			super.onDraw(c);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setX(float x) {
		this.posX = x;
	}

	@Override
	public void setY(float y) {
		this.posY = y;
	}

	public void setParentLayout(RelativeLayout parentLayout) {
		this.parentLayout = parentLayout;
	}

}

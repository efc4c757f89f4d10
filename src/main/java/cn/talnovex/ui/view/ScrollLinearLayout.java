/*
 * A LinearLayout that holds panel dimensions read from resources. It offers accessors for the
 * panel height and a quintic ease-out curve.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import cn.talnovex.R;
import cn.talnovex.utils.DensityUtils;
import cn.talnovex.utils.ResourceUtils;

/**
 * @ClassName: ScrollLinearLayout
 * @Description: 大小可以变化的 ScrollLinearLayout
 */
public class ScrollLinearLayout extends LinearLayout {

	private final static Interpolator interpolator  = SmoothInterpolator.getInstance();
	
	//最小的高度  底部控件的高度
	private float minHeight = ResourceUtils.getDimension(R.dimen.min_panel_height);
	//裁剪面板的总高度
	private float viewHeight = ResourceUtils.getDimension(R.dimen.light_panel_height);
	//底部的偏移量
	private float bottomOffset = ResourceUtils.getDimension(R.dimen.camera_panel_bottom_padding);
	/**
	 * Declared after the three sizes so they are set first. For example, viewHeight 300, minHeight
	 * 100 and bottomOffset 20 give 180.
	 */
	private float maxScroll = viewHeight - minHeight - bottomOffset;
	public ScrollLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public ScrollLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @Title: getFullViewHeight
	 * @Description: 获取裁剪面板的完整高度 = 面板高度 - 底部偏移量 + 2dp 边距
	 */
	public float getFullViewHeight() {
		// With viewHeight 300, bottomOffset 20 and 2dp converting to 4 pixels, this returns 284.
		return viewHeight - bottomOffset + DensityUtils.dpToPx(2f);
	}


	/**
	 * @Title: easeOutQuint
	 * @Description: 缓出曲线 (time - 1)^5 + 1
	 * @param time
	 * @return float 返回类型 
	 */
	static float easeOutQuint(float time) {
		// Maps 0 to 0 and 1 to 1 and rises fast early: 0.5 gives -0.03125 + 1 = 0.96875.
		final float ratio = time - 1.0f;
		return (ratio * (ratio * ratio * ratio * ratio) + 1.0f);
	}

	public float getViewHeight() {
		return viewHeight;
	}
}

/*
 * A title bar for the crop screen that inflates its own layout. It forwards clicks on its back,
 * title and confirm views to optional listeners, which are set through chainable setters.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;

/**
 * @ClassName: ImageCropTitleBar
 * @Description: 裁剪工具条
 * 
 */
public class ImageCropTitleBar extends RelativeLayout implements View.OnClickListener {
	
	public TextView titleView;
	public TextView confirmView;
	
	private View.OnClickListener backListener;
	private View.OnClickListener confirmListener;
	private View.OnClickListener titleClickListener;
	
	public ImageCropTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	public ImageCropTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ImageCropTitleBar(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Inflates crop_title into this layout, so the ids below are found among its children.
		inflate(getContext(), R.layout.crop_title, this);
		titleView = (TextView) findViewById(R.id.crop_view_title);
		confirmView = (TextView) findViewById(R.id.crop_view_confirm);
		findViewById(R.id.crop_view_back).setOnClickListener(this);
		titleView.setOnClickListener(this);
		confirmView.setOnClickListener(this);
	}

	/**
	 * Each setter returns this so calls can be chained.
	 */
	public ImageCropTitleBar setBackListener(View.OnClickListener backListener) {
		this.backListener = backListener;
		return this;
	}
	
	public void resetConfirmText() {
		// Puts the save string back after setConfirm has changed the confirm text.
		confirmView.setText(R.string.crop_view_save);
	}

	public ImageCropTitleBar setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public ImageCropTitleBar setTitleClickListener(View.OnClickListener listener) {
		this.titleClickListener = listener;
		return this;
	}

	@Override
	public void onClick(View v) {
		// Back passes the bar itself to its listener, while title and confirm pass their own text
		// views. A click with no listener set does nothing.
		switch (v.getId()) {
		case R.id.crop_view_back:
			if(backListener != null) {
				backListener.onClick(this);
			}
			break;
		case R.id.crop_view_title:
			if(titleClickListener != null) {
				titleClickListener.onClick(titleView);
			}
			break;
		case R.id.crop_view_confirm://取消编辑或者确认
			if(confirmListener != null) {
				confirmListener.onClick(confirmView);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

	public void setConfirm(String edit) {
		confirmView.setText(edit);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}
}

/*
 * Builds a title bar by inflating a layout holding a left icon, title, right icon and right text,
 * and forwards their clicks to one TitlebarCallback. A child forwards clicks only after a setter
 * has shown it through setViewShown, which also registers this bar as its click listener. Hiding
 * sets GONE but keeps the listener. The right icon and right text exclude each other: setting one
 * hides the other.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.service.camera.TitlebarCallback;

public class Titlebar extends RelativeLayout implements View.OnClickListener {

	private Context context;

	private TextView titleText;

	private ImageView leftIcon;
	private ImageView rightIcon;

	private TextView rightText;

	private String rightTxt;

	private TitlebarCallback listener;

	public Titlebar(Context context) {
		super(context);
		this.context = context;
		initView();

	}

	public Titlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public Titlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	private void initView() {
		// The layout is inflated without a parent and added with full width and wrapped height, so
		// the layout root's own layout attributes are not used.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_titlebar, null);

		leftIcon = (ImageView) view.findViewById(R.id.left_icon);

		titleText = (TextView) view.findViewById(R.id.task_titlebar_title);
		rightIcon = (ImageView) view.findViewById(R.id.right_icon);
		rightText = (TextView) view.findViewById(R.id.right_text);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);

		addView(view, params);

	}

	/**
	 * Shown views also become clickable and focusable. The false branch leaves those flags and the
	 * listener as they were.
	 */
	public void setViewShown(boolean b, View view) {
		if (b) {
			view.setVisibility(View.VISIBLE);
			view.setClickable(true);
			view.setFocusable(true);
			view.setOnClickListener(this);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	public String getRightTxt() {
		return rightTxt;
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while no listener is set.
		if (v == leftIcon && listener != null) {
			listener.onLeftClick();
		}
		if (v == rightIcon && listener != null) {
			listener.onRightIconClick();
		}
		if (v == rightText && listener != null) {
			listener.onRightTextClick();
		}
	}

	public void setLeftIv(int id) {
		setViewShown(true, leftIcon);
		findViewById(R.id.left_label).setVisibility(View.VISIBLE);

		leftIcon.setImageResource(id);
	}

	public void setListener(TitlebarCallback listener) {
		this.listener = listener;
	}

	public void setRightIv(int id) {
		setViewShown(false, rightText);
		setViewShown(true, rightIcon);
		rightIcon.setImageResource(id);
	}

	public void setRightTxt(int resid) {
		setRightTxt(context.getResources().getString(resid));
	}

	/**
	 * Stores the text for getRightTxt. The int overload resolves the string through the Context
	 * and ends here.
	 */
	public void setRightTxt(String str) {
		setViewShown(true, rightText);
		setViewShown(false, rightIcon);
		rightTxt = str;
		rightText.setText(str);
	}

	public void setTitleName(int resid) {
		setTitleName(context.getResources().getString(resid));
	}

	public void setTitleName(String title) {
		setViewShown(true, titleText);
		titleText.setText(title);
	}

}

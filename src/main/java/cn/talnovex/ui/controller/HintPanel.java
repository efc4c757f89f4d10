/*
 * Singleton hint overlay for the picture-taking screen: a full-size view added to a FrameLayout,
 * with one text label that callers fill through showText or showFormattedText. Both text methods
 * first make the overlay visible, then restyle the label for a position code, then set the text.
 * create() must run before getInstance() returns anything. createView() must have run before any
 * text or visibility method, since they use the layout and label it looks up.
 */
package cn.talnovex.ui.controller;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.talnovex.R;
import cn.talnovex.ui.TakePicActivity;

public class HintPanel extends BasePanel {
	
	private static HintPanel instance;
	private FrameLayout container;
	private LinearLayout layout;
	private TextView text;
	
	private HintPanel(TakePicActivity activity,FrameLayout container){
		this.activity = activity;
		this.container = container;
	}
	
	/**
	 * Only the first call builds the panel; later calls keep the original activity and container.
	 */
	public static void create(TakePicActivity activity,FrameLayout container)
	{
		if (instance==null) {
			instance = new HintPanel(activity, container);
			instance.initialize();
		}
	}
	
	
	public static HintPanel getInstance(){
		return instance;
	}
	
	public void showText(String text,int pos)
	{
		resetVisibility();
		applyStyle(pos);
		this.text.setText(text);
	}
	
	/**
	 * Only codes 1 and 0 change anything. 1 makes the label a fixed square of circled_width on
	 * each side; 0 makes it wrap its text on a transparent background. Code 1 leaves the
	 * background as it was.
	 */
	public void applyStyle(int pos)
	{
		if (pos==1) {

			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text.getLayoutParams();
			lp.width = (int)activity.getResources().getDimension(R.dimen.circled_width);
			lp.height = (int)activity.getResources().getDimension(R.dimen.circled_width);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.hint_text_size));
			text.setTextColor(activity.getResources().getColor(android.R.color.white));
		}
		if (pos==0) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) text.getLayoutParams();
			lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			lp.height =LinearLayout.LayoutParams.WRAP_CONTENT;
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.hint_text_size));
			text.setTextColor(activity.getResources().getColor(android.R.color.white));
			text.setBackgroundResource(android.R.color.transparent);
		}
	}
	
	/**
	 * The resource string is formatted with one int, e.g. a pattern containing %d with param 3
	 * shows the digit 3.
	 */
	public void showFormattedText(int resId,int param,int pos)
	{
		resetVisibility();
		String str = activity.getResources().getString(resId);
		applyStyle(pos);
		text.setText(String.format(str, param));
	}
	
	@Override
	public void createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.please_hint_view, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		container.addView(view,lp);
		layout = (LinearLayout)view.findViewById(R.id.linear_hint);
		text = (TextView)view.findViewById(R.id.text_hint);
	}

	@Override
	public void show() {
	
	}
	
	@Override
	public void hide(){
		
	}
	
	/**
	 * Clears the static reference, so the next create() builds a new panel; the view already added
	 * stays in its container.
	 */
	@Override
	public void release() {
		if (instance!=null) {
			instance = null;
		}
	}
	public CharSequence getText(){
		return this.text.getText();
	}

	/**
	 * Showing again also resets the label background to transparent; hiding sets both views GONE,
	 * so they take no space.
	 */
	public void toggleVisibility(){
		if (layout.getVisibility()!=View.VISIBLE) {
			layout.setVisibility(View.VISIBLE);
			text.setVisibility(View.VISIBLE);
			text.setBackgroundResource(android.R.color.transparent);
		}else {
			layout.setVisibility(View.GONE);
			text.setVisibility(View.GONE);
		}
	}
	
	public void resetVisibility(){
		layout.setVisibility(View.VISIBLE);
		text.setVisibility(View.VISIBLE);
	}
}

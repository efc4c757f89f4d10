/*
 * An EditText that, in each constructor, uses reflection to set TextView's cursor drawable
 * resource field to 0 once the superclass constructor has returned.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

public class CustomEditView extends EditText {

	public CustomEditView(Context context) {
		super(context);
		clearCursorDrawable();
	}

	public CustomEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearCursorDrawable();
	}

	public CustomEditView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		clearCursorDrawable();
	}
	
	// 隐藏光标
	private void clearCursorDrawable() {
		try {
			// The field is looked up on TextView because getDeclaredField only searches the class
			// that declares it. Any failure is printed, and the default cursor stays.
			Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
			f.setAccessible(true);
			f.setInt(this, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

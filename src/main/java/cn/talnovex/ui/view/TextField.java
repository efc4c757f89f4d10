/*
 * Declares a TextView whose attribute constructor passes a fixed defStyleAttr value to TextView's
 * three-argument constructor.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextField extends TextView {

	public TextField(Context context, AttributeSet attrs) {
		// default style attribute
		super(context, attrs, 2130771975);

	}

}

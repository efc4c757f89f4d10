/*
 * A TextView that draws its own text line by line in onDraw, following the layout's line breaks.
 * Each line except the last is spread across the view width by adding equal gaps between
 * characters. The last line and any line ending in a newline are drawn as they are, from the left
 * edge.
 */
package cn.talnovex.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * @ClassName: JustifyTextView
 * @Description: 对齐方式的textView
 * 
 */
public class JustifyTextView extends TextView {
	private int lineY = 0;
	private int viewWidth;

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void drawJustifiedLine(Canvas canvas, int index, String line,
			float lineDesiredWidth) {
		float x = 0;
		// Two leading ASCII spaces on a line longer than three characters are drawn without gaps
		// and removed before the gap is computed.
		if (this.hasIndent(index, line)) {
			String indent = "  ";
			canvas.drawText(indent, 0, lineY, getPaint());
			x += StaticLayout.getDesiredWidth(indent, getPaint());
			line = line.substring(2);
		}

		int i = 0;
		int lineLen = line.length() - 1;
		// Two leading ideographic spaces are also drawn without gaps, and the loop starts after
		// them.
		if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
			String indent = line.substring(0, 2);
			float measuredWidth = StaticLayout.getDesiredWidth(indent, getPaint());
			canvas.drawText(indent, x, lineY, getPaint());
			x += measuredWidth;
			i += 2;
		}

		// Splits the spare width over the gaps. A viewWidth of 300, a desired width of 280 and 11
		// characters give 20 / 10 = 2 pixels after each character. lineLen is taken after any
		// ASCII indent is removed, while lineDesiredWidth was measured on the whole line.
		float gapX = ((float) viewWidth - lineDesiredWidth) / lineLen;

		for (; i < line.length(); i++) {
			String c = String.valueOf(line.charAt(i));
			float measuredWidth = StaticLayout.getDesiredWidth(c, getPaint());
			canvas.drawText(c, x, lineY, getPaint());
			x += measuredWidth + gapX;
		}
	}

	private boolean hasIndent(int index, String line) {
		return line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ';
	}

	private boolean isJustifiable(String line) {
		// Only non-empty lines that do not end in a newline are stretched, so paragraph ends stay
		// ragged.
		return line != null && line.length() != 0 && line.charAt(line.length()-1) != '\n';
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// super.onDraw is not called, so this method alone draws the text. The current color and
		// drawable state are copied to the paint first.
		TextPaint paint = getPaint();
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		viewWidth = getMeasuredWidth();
		String text = getText().toString();

		// The first baseline sits one text size below the top, and each later baseline steps down
		// by the computed line height.
		lineY = 0;
		lineY += getTextSize();

		Layout layout = getLayout();
		if (layout != null) {
			Paint.FontMetrics fm = paint.getFontMetrics();
			int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
			// Line height is the font's ascent-to-descent span, scaled by the layout's spacing
			// multiplier, plus its extra spacing.
			textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());

			for (int i = 0; i < layout.getLineCount(); i++) {
				int lineStart = layout.getLineStart(i);
				int lineEnd = layout.getLineEnd(i);
				float lineDesiredWidth = StaticLayout.getDesiredWidth(text,
						lineStart, lineEnd, getPaint());
				String line = text.substring(lineStart, lineEnd);
				if (i < layout.getLineCount() - 1 && this.isJustifiable(line))
					this.drawJustifiedLine(canvas, lineStart, line, lineDesiredWidth);
				else
					canvas.drawText(line, 0, lineY, paint);

				lineY += textHeight;
			}
		}
	}
}

/*
 * Keeps the size the layout gave as a ceiling in the constructor, then refits on every text change
 * and every size change by passing that ceiling and the width inside the padding to applyTextSize.
 * applyTextSize measures the text with a copy of the view's Paint and lowers the size one pixel at
 * a time.
 */
package com.BrareRio;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView whose text shrinks from the size the layout gives it until the text fits its width.
 */
public class AutoResizeTextView extends TextView implements TextSizer {

	// The text never shrinks below this size, in pixels.
	static final float MIN_TEXT_SIZE = 8f;

	/**
	 * Read once in the constructor, before any fit runs. applyTextSize calls setTextSize, so
	 * reading getTextSize later would return the shrunk size, and short text could never grow
	 * back.
	 */
	private final float maxTextSize;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
	}

	@Override
	public void applyTextSize(TextView textView, float maxTextSize, float width) {
		// Not laid out yet: onSizeChanged sizes the text once the width is known.
		if (width <= 0)
			return;

		Paint paint = new Paint(textView.getPaint());
		String text = textView.getText().toString();
		float size = maxTextSize;
		paint.setTextSize(size);

		// For example, with a width of 100 and text measuring 130 at 20 px, the loop stops at the
		// first size whose width is at most 100. Text still too wide at 8 px stays at 8 and
		// overflows.
		while (size > MIN_TEXT_SIZE && paint.measureText(text) > width) {
			size -= 1;
			paint.setTextSize(size);
		}
		// Sizes here come from getTextSize, which is in pixels. The default unit, sp, would scale
		// them a second time.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		applyTextSize(this, maxTextSize, getWidth() - getPaddingLeft() - getPaddingRight());
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		applyTextSize(this, maxTextSize, width - getPaddingLeft() - getPaddingRight());
	}
}

/*
 * Declares one callback that sets a TextView's text size from a maximum size and a width.
 */
package com.BrareRio;

import android.widget.TextView;

public interface TextSizer {
	void applyTextSize(TextView textView, float maxTextSize, float width);
}

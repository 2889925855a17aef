/*
 * Overrides setText to put a newline between characters, so "ABC" shows as A, B and C on three
 * lines.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows its text top to bottom, one character a line.
 */
public class VerticalTextView extends TextView {

	public VerticalTextView(Context context) {
		super(context);
	}

	public VerticalTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		StringBuilder sb = new StringBuilder();
		// Null text becomes empty. The newline goes before every character except the first, so
		// none trails at the end.
		for (int i = 0; text != null && i < text.length(); i++) {
			if (i > 0) {
				sb.append('\n');
			}
			sb.append(text.charAt(i));
		}
		super.setText(sb, type);
	}
}

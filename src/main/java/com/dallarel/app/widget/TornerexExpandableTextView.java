package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;

/**
 * The expandable text of the moments list, bound with its row's collapsed flags.
 */
public class TornerexExpandableTextView extends ExpandableTextView {

	public TornerexExpandableTextView(Context context) {
		super(context);
	}

	public TornerexExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text, SparseBooleanArray collapsedStates, int position) {
		setConvertText(collapsedStates, position, text);
	}
}

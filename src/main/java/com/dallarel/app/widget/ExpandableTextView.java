package com.dallarel.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;

/**
 * A text that shows its first MAX_COLLAPSED_LINES lines with a toggle to show all of it. The
 * collapsed flag of each list position is kept in the array that the list hands in, so a
 * recycled row shows its own state.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {
	static final int MAX_COLLAPSED_LINES = 4;

	protected final TextView content;
	protected final TextView toggle;
	private boolean collapsed = true;
	private boolean relayout;
	private SparseBooleanArray collapsedStates;
	private int position;

	public ExpandableTextView(Context context) {
		this(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		content = new TextView(context);
		content.setTextColor(0xFF333333);
		content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggle = new TextView(context);
		toggle.setTextColor(0xFF1E88E5);
		toggle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		toggle.setOnClickListener(this);
		addView(toggle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Shows text in the state that collapsedStates holds for position, collapsed at first. */
	public void setConvertText(SparseBooleanArray collapsedStates, int position, String text) {
		this.collapsedStates = collapsedStates;
		this.position = position;
		collapsed = collapsedStates.get(position, true);
		content.setText(text);
		relayout = true;
		requestLayout();
	}

	@Override
	public void onClick(View v) {
		collapsed = !collapsed;
		if (collapsedStates != null) {
			collapsedStates.put(position, collapsed);
		}
		relayout = true;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (!relayout || getVisibility() == GONE) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		relayout = false;
		toggle.setVisibility(GONE);
		content.setMaxLines(Integer.MAX_VALUE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (content.getLineCount() <= MAX_COLLAPSED_LINES) {
			return;
		}
		if (collapsed) {
			content.setMaxLines(MAX_COLLAPSED_LINES);
		}
		toggle.setText(collapsed ? R.string.expandable_text_expand : R.string.expandable_text_collapse);
		toggle.setVisibility(VISIBLE);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}

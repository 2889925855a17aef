/*
 * setTagsList turns each ITag into a styled TextView child and keeps the list, so onClick can
 * return the tag at the clicked index. onMeasure and onLayout apply the same flow. Children sit
 * left to right, horizontalSpacing apart, and wrap to a new row verticalSpacing lower when the
 * next one would pass the right edge. Style setters only affect tags built afterwards, so call
 * them before setTagsList.
 */
package com.dallarel.app.widget.taggroup;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Shows tags as text boxes that flow into rows; a click on one tells the listener which tag at
 * which position.
 */
public class TagGroup extends ViewGroup implements View.OnClickListener {
	/**
	 * -1 or 0 means no limit; a positive value cuts longer text and adds "...".
	 */
	private int maxTextLength = -1;
	/**
	 * This is a pixel size (13dp converted), and it is applied with COMPLEX_UNIT_PX, so
	 * setTextSize also takes pixels.
	 */
	private float textSize = dp2px(13);
	private int horizontalPadding = (int) dp2px(12);
	private int verticalPadding = (int) dp2px(3);
	private int horizontalSpacing = (int) dp2px(8);
	private int verticalSpacing = (int) dp2px(4);
	/**
	 * -1 means wrap content. A positive value fixes every tag's width, and tagItemHeight applies
	 * only when a width is set.
	 */
	private int tagItemWidth = -1;
	private int tagItemHeight = -1;
	/**
	 * 0 means none, and each tag then gets a white box with a grey border instead.
	 */
	private int tagBackgroundResource;
	private boolean roundCorner = true;
	private OnTagClickListener tagClickListener;
	private List<ITag> tags;

	public TagGroup(Context context) {
		super(context);
	}

	public TagGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Used by the field initialisers above; they run after the super constructor, so getResources
	 * is already available.
	 */
	private float dp2px(float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	public void setMaxTextLength(int length) {
		maxTextLength = length;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setHorizontalPadding(int padding) {
		horizontalPadding = padding;
	}

	public void setmTagItemWidth(int width) {
		tagItemWidth = width;
	}

	public void setmTagItemHeight(int height) {
		tagItemHeight = height;
	}

	public void setmTagBackgroundResource(int resId) {
		tagBackgroundResource = resId;
	}

	public void setmTagRoudnCorner(boolean isRoundCorner) {
		roundCorner = isRoundCorner;
	}

	public void setTagClickListener(OnTagClickListener listener) {
		tagClickListener = listener;
	}

	/** Replaces the shown tags by these, in their order. */
	public void setTagsList(List<ITag> tags) {
		removeAllViews();
		this.tags = tags;
		// tags must not be null, since size() is called on it.
		for (int i = 0; i < tags.size(); i++) {
			ITag tag = tags.get(i);
			TextView tv = new TextView(getContext());
			String text = tag.getTag() == null ? "" : tag.getTag();
			// With a maximum of 4, "abcdefg" becomes "abcd...".
			if (maxTextLength > 0 && text.length() > maxTextLength) {
				text = text.substring(0, maxTextLength) + "...";
			}
			tv.setText(text);
			tv.setSingleLine();
			tv.setGravity(Gravity.CENTER);
			tv.setTextColor(0xFF333333);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
			tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
			if (tagBackgroundResource != 0) {
				tv.setBackgroundResource(tagBackgroundResource);
			} else {
				GradientDrawable bg = new GradientDrawable();
				bg.setColor(0xFFFFFFFF);
				// The stroke is half a dp but at least 1 px: 0.5dp at density 1.5 is 0.75, which
				// is raised to 1.
				bg.setStroke((int) Math.max(1, dp2px(.5f)), 0xFFD5D5D5);
				bg.setCornerRadius(roundCorner ? dp2px(14) : 0);
				tv.setBackgroundDrawable(bg);
			}
			// The index kept here lets onClick read the item from the stored list.
			tv.setTag(i);
			tv.setOnClickListener(this);
			// A fixed width uses tagItemHeight when it is positive and wraps the height otherwise;
			// with no fixed width, both dimensions wrap.
			addView(tv, tagItemWidth > 0 ? new LayoutParams(tagItemWidth, tagItemHeight > 0 ? tagItemHeight : LayoutParams.WRAP_CONTENT)
					: new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		if (tagClickListener != null) {
			// Indexes the list passed to setTagsList, so that list must not shrink while its views
			// are shown.
			tagClickListener.onTagClicked(tags.get(position), position);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
		// Children are measured with the parent's full specs before the rows are formed.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// rowWidth starts at the side padding so that the wrap test includes it.
		int rowWidth = getPaddingLeft() + getPaddingRight();
		int widest = 0;
		int height = 0;
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// rowHeight > 0 stops a wrap before a row's first child. A child wider than the view
			// then takes a row of its own instead of leaving an empty row before it.
			if (rowWidth + child.getMeasuredWidth() > maxWidth && rowHeight > 0) {
				height += rowHeight + verticalSpacing;
				rowWidth = getPaddingLeft() + getPaddingRight();
				rowHeight = 0;
			}
			rowWidth += child.getMeasuredWidth();
			// widest is taken before the spacing is added, so trailing spacing never widens the
			// view. With no padding, tags 100 and 80 and spacing 8: 100, then 108 + 80 = 188, so
			// widest is 188.
			widest = Math.max(widest, rowWidth);
			rowWidth += horizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
		// The last row's height is added here, because the loop adds a row's height only when it
		// wraps.
		height += rowHeight + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The right limit in the view's own coordinates, since r and l are in the parent's.
		int right = r - l - getPaddingRight();
		int x = getPaddingLeft();
		int y = getPaddingTop();
		int rowHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			// Same wrap rule as onMeasure, with left padding in x and right padding taken off
			// right, so the rows laid out are the ones measured.
			if (x + child.getMeasuredWidth() > right && rowHeight > 0) {
				x = getPaddingLeft();
				y += rowHeight + verticalSpacing;
				rowHeight = 0;
			}
			child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
			x += child.getMeasuredWidth() + horizontalSpacing;
			rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
		}
	}

	public interface OnTagClickListener {
		void onTagClicked(ITag tag, int position);
	}
}

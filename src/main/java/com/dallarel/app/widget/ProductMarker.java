/*
 * Lays out tag chips in wrapping rows, turning each ICustomTag into a TagView child styled from
 * TagGroup attributes read once in the constructor. setTags or setTagsList clears the children and
 * adds one TagView per tag, in order. Each TagView copies the group's padding, item size, text
 * size, background and truncation limit when it is built, so those fields must be set before tags
 * are added to reach them. onMeasure and onLayout walk the children in the same order, starting a
 * new row when the next child does not fit. The color, stroke and text-size setters push changes
 * to existing children through invalidateAllTagsPaint before redrawing or relayouting.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.taggroup.ICustomTag;
import com.tornerex.lib.util.text.StringUtil;

import java.util.List;

public class ProductMarker extends ViewGroup {


    /**
     * Fallback colors used as defaults when the style leaves atg_textColor or atg_tag_linecolor
     * unset.
     */
    private final int default_text_color = Color.rgb(51, 51, 51);
    private final int default_line_color = Color.rgb(213, 213, 213);
    /**
     * -1 means no truncation. TagView reads this only in getLimitedStr while it is being built, so
     * changing it does not retext existing tags.
     */
    int maxTextLength = -1;
    /**
     * Pixel defaults computed from dp values in the constructor and passed as getDimension
     * fallbacks.
     */
    private final float default_border_stroke_width;
    private final float default_text_size;
    private final float default_horizontal_spacing;
    private final float default_vertical_spacing;
    private final float default_horizontal_padding;
    private final float default_vertical_padding;

    private final float default_bg_radius;
    int mTagBackgroundResource;
    private int mTagTextColor;
    int mTagLineColor;


    /**
     * Read by every TagView.onDraw. When false, no rounded shape is drawn and only the background
     * resource and text show.
     */
    boolean mTagRoudnCorner;
    /**
     * A value of 0 or less makes onDraw use half the inner height as the radius, which gives fully
     * rounded ends.
     */
    float mTagRoundCornerRadius;
    int mTagItemHeight;
    int mTagItemWidth;
    float mBorderStrokeWidth;
    float mTextSize;
    /**
     * Gaps in pixels between tags. Both onMeasure and onLayout read them, so their setters request
     * a new layout.
     */
    private int mHorizontalSpacing;
    private int mVerticalSpacing;
    /**
     * Inner padding applied to each TagView, and only in its constructor.
     */
    int mHorizontalPadding;
    int mVerticalPadding;

    public ProductMarker(Context context) {
        this(context, null);
    }

    public ProductMarker(Context context, AttributeSet attrs) {
        // Delegates to the three-argument constructor, with the app's tag group style attribute as
        // the default style.
        this(context, attrs, R.attr.MyTagGroupStyle);
    }

    /**
     * Hook run as the last step of the constructor, after all attributes are read; it is empty
     * here. Because it runs from a constructor, an overriding subclass still sees its own fields
     * uninitialized when it runs.
     */
    protected void setUpTagGroup() {

    }

    public void setMaxTextLength(int length) {
        maxTextLength = length;
    }

    public ProductMarker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The defaults must exist before obtainStyledAttributes because they are the fallbacks
        // passed to it. dp2px needs getResources, which works once super has run.
        default_border_stroke_width = dp2px(0.5f);
        default_text_size = dp2px(13);
        default_horizontal_spacing = dp2px(8);
        default_vertical_spacing = dp2px(4);
        default_horizontal_padding = dp2px(12);
        default_vertical_padding = dp2px(3);
        default_bg_radius = dp2px(0);

        // Values come first from the XML attributes, then from the defStyle theme attribute, then
        // from the TagGroup style resource, and finally from the dp defaults passed below.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TagGroup, defStyle, R.style.TagGroup);
        try {
            mTagTextColor = a.getColor(
                    R.styleable.TagGroup_atg_textColor, default_text_color);
            mTagLineColor = a.getColor(
                    R.styleable.TagGroup_atg_tag_linecolor, default_line_color);
            mBorderStrokeWidth = a.getDimension(
                    R.styleable.TagGroup_atg_tag_linewidth, default_border_stroke_width);
            mTextSize = a.getDimension(
                    R.styleable.TagGroup_atg_tag_textsize, default_text_size);

            mTagRoudnCorner = a.getBoolean(
                    R.styleable.TagGroup_atg_tag_isroundcorner, true);
            mTagRoundCornerRadius = a.getDimension(
                    R.styleable.TagGroup_atg_tag_roundcornerradius, default_bg_radius);
            mTagBackgroundResource = a.getResourceId(
                    R.styleable.TagGroup_atg_tag_bg_resource, R.drawable.ttr_tag_default_bg);


            // Casting truncates dimensions to whole pixels; for example, 7.9px becomes 7.
            mHorizontalSpacing = (int) a.getDimension(
                    R.styleable.TagGroup_atg_horizontalSpacing, default_horizontal_spacing);
            mVerticalSpacing = (int) a.getDimension(
                    R.styleable.TagGroup_atg_verticalSpacing, default_vertical_spacing);

            mHorizontalPadding = (int) a.getDimension(
                    R.styleable.TagGroup_atg_horizontalPadding, default_horizontal_padding);
            mVerticalPadding = (int) a.getDimension(
                    R.styleable.TagGroup_atg_verticalPadding, default_vertical_padding);


            // -1 is the "not set" value. TagView falls back to wrap_content for both when the item
            // width is -1, and for the height alone when only the height is -1.
            mTagItemHeight = (int) a.getDimension(R.styleable.TagGroup_atg_tag_item_height, -1);
            mTagItemWidth = (int) a.getDimension(R.styleable.TagGroup_atg_tag_item_width, -1);


        } finally {
            // Recycled in finally so the TypedArray is returned even if a lookup throws.
            a.recycle();
        }


        setUpTagGroup();

    }

    /**
     * Converts dp to pixels using the current display density; at density 2.0, dp2px(13) returns
     * 26.0.
     */
    public float dp2px(float dpVal) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics());
    }

    /**
     * Only TagViews created after this call use the new size. Existing children keep their layout
     * params.
     */
    public void setmTagItemHeight(int mTagItemHeight) {
        this.mTagItemHeight = mTagItemHeight;
    }

    public void setmTagItemWidth(int mTagItemWidth) {
        this.mTagItemWidth = mTagItemWidth;
    }

    /**
     * text color of tags in this group
     */
    public int getmTagTextColor() {
        return mTagTextColor;
    }

    /**
     * set text color of tags in this group
     */
    public void setmTagTextColor(int textColor) {
        this.mTagTextColor = textColor;
        invalidateAllTagsPaint();
        invalidate();
    }

    /**
     * border color of tags in this group
     */
    public int getmTagLineColor() {
        return mTagLineColor;
    }

    /**
     * set border color of tags in this group
     */
    public void setmTagLineColor(int borderColor) {
        this.mTagLineColor = borderColor;
        invalidateAllTagsPaint();
        invalidate();
    }


    /**
     * border stroke width of tags in this group
     */
    public float getBorderStrokeWidth() {
        return mBorderStrokeWidth;
    }

    /**
     * set border stroke width of tags in this group
     */
    public void setBorderStrokeWidth(float borderStrokeWidth) {
        // Besides the paint width, a relayout is requested because onDraw insets each tag's shape
        // by this width.
        this.mBorderStrokeWidth = borderStrokeWidth;
        invalidateAllTagsPaint();
        requestLayout();
    }

    /**
     * text size of tags in this group
     */
    public float getTextSize() {
        return mTextSize;
    }

    /**
     * set text size of tags in this group
     *
     * @param textSize px value
     */
    public void setTextSize(float textSize) {
        // Existing tags are resized directly here. The stored value is what tags created later
        // pick up.
        this.mTextSize = textSize;
        for (int i = 0; i < getChildCount(); i++) {
            getTagViewAt(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        invalidateAllTagsPaint();
        requestLayout();
    }


    public void setmTagBackgroundResource(int mTagBackgroundResource) {
        this.mTagBackgroundResource = mTagBackgroundResource;
    }

    public void setmTagRoudnCorner(boolean mTagRoudnCorner) {
        this.mTagRoudnCorner = mTagRoudnCorner;
    }

    public void setmTagRoundCornerRadius(float mTagRoundCornerRadius) {
        this.mTagRoundCornerRadius = mTagRoundCornerRadius;
    }

    public float getmTagRoundCornerRadius() {
        return mTagRoundCornerRadius;
    }

    /**
     * horizontal spacing between tags
     */
    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    /**
     * set horizontal spacing between tags
     *
     * @param horizontalSpacing px value
     */
    public void setHorizontalSpacing(int horizontalSpacing) {
        this.mHorizontalSpacing = horizontalSpacing;
        requestLayout();
    }

    /**
     * vertical spacing between tags
     */
    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    /**
     * set vertical spacing between tags
     *
     * @param verticalSpacing px value
     */
    public void setVerticalSpacing(int verticalSpacing) {
        this.mVerticalSpacing = verticalSpacing;
        requestLayout();
    }

    /**
     * horizontal padding of the tag
     */
    public int getHorizontalPadding() {
        return mHorizontalPadding;
    }

    /**
     * set horizontal padding of the tag
     *
     * @param padding px value
     */
    public void setHorizontalPadding(int padding) {
        // Only TagViews built after this call get the new padding, because padding is applied in
        // the TagView constructor; existing children keep theirs.
        this.mHorizontalPadding = padding;
        requestLayout();
    }

    /**
     * vertical padding of the tag
     */
    public int getVerticalPadding() {
        return mVerticalPadding;
    }

    /**
     * set vertical padding of the tag
     *
     * @param padding px value
     */
    public void setVerticalPadding(int padding) {
        this.mVerticalPadding = padding;
        requestLayout();
    }

    /**
     * Every child must be a TagView because getTagViewAt casts each one. Any other view type added
     * to this group throws ClassCastException here.
     */
    protected void invalidateAllTagsPaint() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            TagView tagView = getTagViewAt(i);
            tagView.invalidatePaint();
        }
    }

    /**
     * Measures each child with the group's own specs, then simulates row wrapping to total the row
     * heights. Example: maxWidth 300, no padding, spacings 8 and 4, and three 100x30 tags. The
     * third tag wraps because 208+100 > 300, so the height is 30+4+30 = 64, and with two rows the
     * width is 300.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Record current measured height.
        int mesuredHeight = 0;

        // Record current TagView row.
        int row = 0;

        // Calculate the left position of TagView to place each of them in reasonable place.
        int childLeft = getPaddingLeft() + getPaddingRight();

        // Height of the current row.
        int singleLineHeight = 0;

        // Measure all of TagViews in this container.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        // Lay the children out in rows to find the needed size.
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);

            // Get the maximum size of the child
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Gone children take no space
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Wrap to a new line if the view doesn't fit
            if (childLeft + childWidth > maxWidth) {
                // A new row starts here. The finished row's tallest child plus the vertical gap is
                // added to the height, and the wrapping child sets the new row's height.
                childLeft = getPaddingLeft() + getPaddingRight();
                mesuredHeight += singleLineHeight + mVerticalSpacing;
                singleLineHeight = childHeight;
                row++;
            } else {
                singleLineHeight = Math.max(singleLineHeight, childHeight);
            }

            // Advance past the child.
            childLeft += childWidth + mHorizontalSpacing;
        }

        // Calculate the total height.
        mesuredHeight += singleLineHeight + getPaddingTop() + getPaddingBottom();

        // row counts wraps, so the row count is one more. A group with no visible children still
        // counts as one row.
        int rowCount = row + 1;
        int finalHeight = 0;
        int finalWidth = 0;
        // An exact height spec is used as is. Otherwise the height is the summed row heights plus
        // the vertical padding.
        if (heightMode == MeasureSpec.EXACTLY) {
            finalHeight = maxHeight;
        } else {
            finalHeight = mesuredHeight;
        }
        // For a single row, the width is the child widths plus gaps plus horizontal padding, minus
        // the trailing gap the loop added after the last child. With no visible children it is
        // just the padding. Example: two 100px tags, spacing 8, no padding gives childLeft 216 and
        // a width of 208.
        if (rowCount == 1) {
            finalWidth = childLeft;
            if (finalWidth > getPaddingLeft() + getPaddingRight()) {
                finalWidth -= mHorizontalSpacing;
            }
        } else {
            // With several rows, the full available width is taken.
            finalWidth = maxWidth;
        }

        // An exact width spec overrides either computed width.
        if (widthMode == MeasureSpec.EXACTLY) {
            finalWidth = maxWidth;
        }
        setMeasuredDimension(finalWidth, finalHeight);
    }

    /**
     * Places each child using measured sizes only, so it relies on onMeasure having run. It starts
     * at the top-left padding and wraps when a child's right edge would pass the right padding
     * line.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int maxWidth = (right - left) - getPaddingRight();
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();
        int singleLineHeight = 0;
        for (int i = 0, count = getChildCount(); i < count; ++i) {
            View child = getChildAt(i);

            // Get the maximum size of the child
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            // Gone children take no space
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Wrap to a new line if the view doesn't fit
            if (childLeft + childWidth > maxWidth) {
                // The next row starts below the finished row's tallest child plus the vertical
                // gap. Rows are top-aligned, so shorter children keep their measured height.
                childTop += singleLineHeight + mVerticalSpacing;
                childLeft = getPaddingLeft();
                singleLineHeight = childHeight;
            } else {
                singleLineHeight = Math.max(singleLineHeight, childHeight);
            }

            // Place the child.
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

            childLeft += childWidth + mHorizontalSpacing;
        }
    }

    /**
     * This is an unchecked cast; callers assume every child is a TagView.
     */
    protected TagView getTagViewAt(int position) {
        return (TagView) getChildAt(position);
    }

    /**
     * Copies the list into an array and replaces all current tags with it.
     */
    public void setTagsList(List<ICustomTag> list) {
        final ICustomTag[] array = list.toArray(new ICustomTag[0]);
        setTags(array);
    }

    /**
     * Replaces all children; calling it with no tags leaves the group empty.
     */
    public void setTags(ICustomTag... tags) {
        // Remove all views from layout when property tags is assigned.
        removeAllViews();
        int i = 0;
        for (ICustomTag tag : tags) {
            appendTag(tag, i++);
        }

    }

    /**
     * Called once per tag in array order, with its 0-based position. Each new TagView is appended
     * after the existing children, so on-screen order follows the array.
     */
    protected void appendTag(ICustomTag tag, int index) {
        addView(new TagView(getContext(), TagView.STATE_NORMAL, tag));
    }

    /**
     * Gives children inflated from XML this group's LayoutParams type.
     */
    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Adds no fields of its own and carries only width and height.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }


        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    /**
     * One tag chip: a non-interactive, centered TextView showing the tag's possibly truncated
     * text. It sits over the group's background resource, with an optional rounded fill or border
     * drawn in onDraw.
     */
    protected class TagView extends TextView {
        public static final int STATE_NORMAL = 1;
        ICustomTag iTag;
        private boolean isChecked = false;

        private int mState;
        private Paint mPaint;
        private Paint mMarkPaint;
        private RectF mLeftCornerRectF;
        private RectF mRightCornerRectF;
        private Path mBorderPath;

        public TagView(Context context, int state, ICustomTag tag) {
            super(context);
            this.setIncludeFontPadding(false);
            mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mMarkPaint.setColor(Color.WHITE);
            mMarkPaint.setStrokeWidth(4);
            iTag = tag;

            mLeftCornerRectF = new RectF();
            mRightCornerRectF = new RectF();
            mBorderPath = new Path();

            // Padding and item size are copied from the enclosing group at construction time. The
            // bottom padding is one pixel larger than the top.
            setPadding(mHorizontalPadding, mVerticalPadding, mHorizontalPadding, mVerticalPadding + 1);
            if (mTagItemWidth == -1) {
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                setLayoutParams(new LayoutParams(mTagItemWidth,
                        mTagItemHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : mTagItemHeight));
            }
            setGravity(Gravity.CENTER);
            // A null tag leaves the text unset.
            if (tag != null) {
                String str = tag.getTag();
                setText(getLimitedStr(str));
            }

            // Set the text size in pixels.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);

            mState = state;


            // STATE_NORMAL is the only case and default shares its branch, so every state value
            // gets this non-interactive setup and the group's background resource.
            switch (mState) {
                case STATE_NORMAL:
                default:
                    setClickable(false);
                    setFocusable(false);
                    setFocusableInTouchMode(false);
                    setHint(null);
                    setMovementMethod(null);
                    setBackgroundResource(mTagBackgroundResource);
                    break;
            }

            // Paint is applied last, after iTag is stored, because invalidatePaint reads the text
            // color from it.
            invalidatePaint();
        }

        /**
         * Overrides View.getTag with a covariant return, so callers get the ICustomTag rather than
         * any object stored through setTag.
         */
        @Override
        public ICustomTag getTag() {
            return iTag;
        }

        /**
         * Returns "" for null and the unchanged text when there is no limit (-1). Otherwise it
         * applies StringUtil.truncateToWidth with the limit and appends "..." only when that
         * changed the text, so text that already fits gets no ellipsis.
         */
        private String getLimitedStr(String source) {
            String str = source;
            if (str == null) {
                str = "";
            } else if (maxTextLength != -1) {
                String ret = StringUtil.truncateToWidth(maxTextLength, str);
                if (ret.equals(str)) {
                    str = ret;
                } else {
                    str = ret + "...";
                }
            }
            return str;
        }

        public void setChecked(boolean isChecked) {
            this.isChecked = isChecked;
            invalidatePaint();
        }

        public void endInput() {
            // Reset the state to STATE_NORMAL.
            mState = STATE_NORMAL;
            invalidatePaint();
            requestLayout();
        }

        @Override
        protected boolean getDefaultEditable() {
            return true;
        }

        /**
         * Checks the displayed text, so after truncation this includes the appended "...".
         */
        public boolean isInputAvailable() {
            return getText() != null && getText().length() > 0;
        }

        /**
         * Resets mPaint to a stroke in the group's line color and width, undoing any fill style or
         * tag color that onDraw left on it. The text color comes from the tag's getTagTextColor,
         * not from the group's mTagTextColor.
         */
        final void invalidatePaint() {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mBorderStrokeWidth);
            mPaint.setColor(mTagLineColor);
            setTextColor(iTag.getTagTextColor());
        }

        /**
         * The rounded shape is drawn before super.onDraw so the text lands on top; View.draw has
         * already painted the background resource. A solid tag is filled with its background color
         * and a stroke tag is outlined with its line color. Any other tag is outlined in whatever
         * color mPaint last held.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            if (mTagRoudnCorner) {
                mPaint.setStyle(Paint.Style.STROKE);
                if (iTag.isTagSolid()) {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(iTag.getTagBgColor());
                } else if (iTag.isTagStroke()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColor(iTag.getTagLineColor());
                }
                // The rectangle is inset by the stroke width on every side and truncated to whole
                // pixels. Example: stroke 1.5 and size 100x40 give left = top = 1, right =
                // (int)(1+100-3) = 98 and bottom = (int)(1+40-3) = 38. The default radius is then
                // (38-1)/2 = 18, which makes a pill shape.
                int left = (int) mBorderStrokeWidth, top = (int) mBorderStrokeWidth;
                int right = (int) (left + getMeasuredWidth() - mBorderStrokeWidth * 2);
                int bottom = (int) (top + getMeasuredHeight() - mBorderStrokeWidth * 2);
                mBorderPath.reset();
                RectF backGroundRect = new RectF(left, top, right, bottom);
                int radius = (bottom - top) / 2;
                if (mTagRoundCornerRadius > 0) {
                    radius = (int) mTagRoundCornerRadius;
                }
                canvas.drawRoundRect(backGroundRect, radius, radius, mPaint);
            }
            super.onDraw(canvas);
        }
    }
}

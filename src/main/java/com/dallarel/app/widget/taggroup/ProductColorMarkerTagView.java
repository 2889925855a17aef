/*
 * Lays out tag chips left to right, wrapping to a new row when the next chip would pass the right
 * padding. The constructor reads the TagGroup styled attributes into package fields. setTags then
 * replaces all children with one TagView per ICustomTag. Each TagView copies padding, size, text
 * and background from those fields when it is built. It reads border width and colour again in
 * invalidatePaint, and the corner settings plus its tag's colours in onDraw. Colour, stroke and
 * text-size setters push changes into existing chips, while most other field setters affect only
 * chips created by a later setTags.
 */
package com.dallarel.app.widget.taggroup;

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
import com.tornerex.lib.util.text.StringUtil;

import java.util.List;

public class ProductColorMarkerTagView extends ViewGroup {

    public ProductColorMarkerTagView(Context context) {
        this(context, null);
    }

    public ProductColorMarkerTagView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.taggroupTheme);
    }

    public ProductColorMarkerTagView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attribute values come from the XML attrs first, then the theme style named by defStyle,
        // then the TagGroup style. Recycling in finally releases the array even if a lookup
        // throws.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TagGroup, defStyle, R.style.TagGroup);
        try {
            mTagTextColor = array.getColor(R.styleable.TagGroup_atg_textColor, default_text_color);
            mTagLineColor = array.getColor(R.styleable.TagGroup_atg_borderColor, default_line_color);
            mBorderStrokeWidth = array.getDimension(R.styleable.TagGroup_atg_borderStrokeWidth, default_border_stroke_width);
            mTextSize = array.getDimension(R.styleable.TagGroup_atg_textSize, default_text_size);

            mTagRoudnCorner = array.getBoolean(R.styleable.TagGroup_atg_tagRoundCorner, true);
            mTagRoundCornerRadius = array.getDimension(R.styleable.TagGroup_atg_tagRoundCornerRadius, default_bg_radius);

            mTagBackgroundResource = array.getResourceId(R.styleable.TagGroup_atg_tagBackgroundResource, R.drawable.tag_bg_selector);
            mHorizontalSpacing = (int) array.getDimension(R.styleable.TagGroup_atg_horizontalSpacing, default_horizontal_spacing);
            mVerticalSpacing = (int) array.getDimension(R.styleable.TagGroup_atg_verticalSpacing, default_vertical_spacing);
            mHorizontalPadding = (int) array.getDimension(R.styleable.TagGroup_atg_horizontalPadding, default_horizontal_padding);
            mVerticalPadding = (int) array.getDimension(R.styleable.TagGroup_atg_verticalPadding, default_vertical_padding);

            // A value of -1 means unset. TagView then uses WRAP_CONTENT, and the height is
            // honoured only when a width is given.
            mTagItemHeight = (int) array.getDimension(R.styleable.TagGroup_product_tag_item_height, -1);
            mTagItemWidth = (int) array.getDimension(R.styleable.TagGroup_product_tag_item_width, -1);

        } finally {
            array.recycle();
        }

        // Runs after every field has been read, so an overriding subclass sees the styled values.
        setUpTagGroup();
    }

    /**
     * Field initializers run after super(...) returns and before the rest of the constructor body,
     * so these defaults exist when the attribute reads use them, and dp2px can already call
     * getResources().
     */
    private final int default_text_color = Color.rgb(0x33, 0x33, 0x33);
    private final int default_line_color = Color.rgb(0xd5, 0xd5, 0xd5);

    /**
     * -1 disables truncation. The value is read only when a TagView is built, so it must be set
     * before setTags.
     */
    int maxTextLength = -1;

    public void setMaxTextLength(int length) {
    	maxTextLength = length;
    }
    
    private final float default_border_stroke_width = dp2px(.5f);
    private final float default_text_size = dp2px(13);
    private final float default_horizontal_spacing = dp2px(8);
    private final float default_vertical_spacing = dp2px(4);
    private final float default_horizontal_padding = dp2px(12);
    private final float default_vertical_padding = dp2px(3);

    /**
     * A radius of 0 makes onDraw fall back to half the chip height, which draws a pill shape.
     */
    private final float default_bg_radius = dp2px(0);

    int mTagLineColor;
    private int mTagTextColor;
    int mTagBackgroundResource;

    float mBorderStrokeWidth;
    float mTextSize;
    private int mHorizontalSpacing;
    private int mVerticalSpacing;

    boolean mTagRoudnCorner;
    float mTagRoundCornerRadius;

    int mHorizontalPadding;
    int mVerticalPadding;
    
    int mTagItemHeight ;
    int mTagItemWidth ;

    protected void setUpTagGroup() {

    }

    public float dp2px(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public void setmTagItemHeight(int mTagItemHeight) {
		this.mTagItemHeight = mTagItemHeight;
	}

	public void setmTagItemWidth(int mTagItemWidth) {
		this.mTagItemWidth = mTagItemWidth;
	}

	public int getmTagTextColor() {
        return mTagTextColor;
    }

    /**
     * Text colour on each chip comes from its tag's getTagTextColor in invalidatePaint, so this
     * value is only stored and returned.
     */
    public void setmTagTextColor(int mTagTextColor) {
        this.mTagTextColor = mTagTextColor;
        invalidateAllTagsPaint();
        invalidate();
    }

    public int getmTagLineColor() {
        return mTagLineColor;
    }

    public void setmTagLineColor(int mTagLineColor) {
        this.mTagLineColor = mTagLineColor;
        invalidateAllTagsPaint();
        invalidate();
    }

    public float getBorderStrokeWidth() {
        return mBorderStrokeWidth;
    }

    public void setBorderStrokeWidth(float mBorderStrokeWidth) {
        this.mBorderStrokeWidth = mBorderStrokeWidth;
        invalidateAllTagsPaint();
        requestLayout();
    }

    public float getTextSize() {
        return mTextSize;
    }

    /**
     * The value is in pixels. It is applied to existing chips at once and to new chips in the
     * TagView constructor.
     */
    public void setTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
        for (int i = 0; i < getChildCount(); i++) {
            getTagViewAt(i).setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
        }
        invalidateAllTagsPaint();
        requestLayout();
    }

    public void setmTagBackgroundResource(int resID) {
        this.mTagBackgroundResource = resID;
    }

    public void setmTagRoudnCorner(boolean isRoundCorner) {
        this.mTagRoudnCorner = isRoundCorner;
    }
    
    public void setmTagRoundCornerRadius(float v) {
    	this.mTagRoundCornerRadius = v;
    }
    
    public float getmTagRoundCornerRadius() {
    	
    	return mTagRoundCornerRadius;
    }

    public int getHorizontalSpacing() {
        return mHorizontalSpacing;
    }

    public void setHorizontalSpacing(int mHorizontalSpacing) {
        this.mHorizontalSpacing = mHorizontalSpacing;
        requestLayout();
    }

    public int getVerticalSpacing() {
        return mVerticalSpacing;
    }

    public void setVerticalSpacing(int mVerticalSpacing) {
        this.mVerticalSpacing = mVerticalSpacing;
        requestLayout();
    }

    public int getHorizontalPadding() {
        return mHorizontalPadding;
    }

    public void setHorizontalPadding(int mHorizontalPadding) {
        this.mHorizontalPadding = mHorizontalPadding;
        requestLayout();
    }

    public int getVerticalPadding() {
        return mVerticalPadding;
    }

    public void setVerticalPadding(int mVerticalPadding) {
        this.mVerticalPadding = mVerticalPadding;
        requestLayout();
    }

    protected void invalidateAllTagsPaint() {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getTagViewAt(i).invalidatePaint();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In EXACTLY mode the spec size is reported as is, and otherwise the wrapped size computed
        // below is used.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec);
        int maxHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Measure our children determine the responsive height
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int width = 0;
        int height = 0;

        int row = 0; // The row counter for rows
        int rowWidth = getPaddingLeft() + getPaddingRight(); // Calc the current row width
        int rowHeight = 0; // Calc the max tag height, in current row

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();

            if (child.getVisibility() != View.GONE) {
                // Pre-calc child positions
                rowWidth += childWidth;
                // The check includes the spacing added after the previous child. With maxWidth
                // 100, no padding, spacing 8 and three 40-wide chips, rowWidth goes 40, 48, 88,
                // 96, then 136 > 100, so the third chip starts row 1.
                if (rowWidth > maxWidth) { // Need to wrap to the new line
                    rowWidth = getPaddingLeft() + childWidth + getPaddingRight();
                    // The finished row's tallest child plus the vertical gap is added before the
                    // new row starts with this child's height.
                    height += rowHeight + mVerticalSpacing;
                    rowHeight = childHeight;
                    row++;
                } else { // Still can hold on the current row
                    rowHeight = Math.max(rowHeight, childHeight);
                }
                rowWidth += mHorizontalSpacing;
            }
        }
        // Calc the max HEIGHT
        height += rowHeight;
        height += getPaddingTop() + getPaddingBottom();

        // Calc the max WIDTH, used when the width is not exact
        if (row == 0) {
            // On a single row, the trailing spacing added after the last child is removed. With no
            // visible children the width falls back to the horizontal padding.
            width = Math.max(rowWidth - mHorizontalSpacing, getPaddingLeft() + getPaddingRight());
        } else {
            // Once anything wraps, the row uses the full available width.
            width = MeasureSpec.getSize(widthMeasureSpec);
        }

        setMeasuredDimension((widthMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(widthMeasureSpec) : width,
                (heightMode == MeasureSpec.EXACTLY) ? MeasureSpec.getSize(heightMeasureSpec) : height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // These bounds are relative to this view, since child.layout takes coordinates inside the
        // parent.
        int parentLeft = getPaddingLeft();
        int parentRight = r - l - getPaddingRight();
        int parentTop = getPaddingTop();
        int parentBottom = b - t - getPaddingBottom();

        int childLeft = parentLeft;
        int childTop = parentTop;
        // Despite its name, this holds the tallest child height in the current row, not a
        // coordinate, so adding it to childTop moves down one row.
        int childBottom = 0;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();

            if (child.getVisibility() != View.GONE) {
                // Wrapping here matches onMeasure: childLeft already includes the previous
                // spacing, and the right edge excludes the right padding.
                if (childLeft + width > parentRight) { // Need to wrap to the new line
                    childLeft = parentLeft;
                    childTop += childBottom + mVerticalSpacing;
                    childBottom = 0;
                }
                // Record the max children bottom
                childBottom = Math.max(childBottom, height);
                // Layout the child
                child.layout(childLeft, childTop, childLeft + width, childTop + height);
                childLeft += width + mHorizontalSpacing;
            }
        }
    }

    /**
     * Every child must be a TagView. setTags only adds TagViews, and any other child would throw
     * ClassCastException in the loops that call this.
     */
    protected TagView getTagViewAt(int position) {
        return (TagView) getChildAt(position);
    }
    
    /**
     * 显示标签列表
     * @param tags
     */
	
    public void setTagsList(List<ICustomTag> tags){
    	// The list must be non-null. It is copied into an array so both entry points share
    	// setTags.
    	setTags(tags.toArray(new ICustomTag[0]));
    }
    public void setTags(ICustomTag... tags) {

        // Old chips are dropped first, so each call replaces the whole set instead of appending to
        // it.
        removeAllViews();
        int i = 0;

        for (ICustomTag tag : tags) {
            appendTag(tag, i++);
        }
    }


    protected void appendTag(ICustomTag tag, int index) {
        // State 1 equals TagView.STATE_NORMAL. The chip reads the parent's current fields now, so
        // later field-only setters do not reach it.
        TagView newChild = new TagView(this, getContext(), 1, tag);
        addView(newChild);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Lets children inflated from XML get this class's LayoutParams.
        return new LayoutParams(getContext(), attrs);
    }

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
     * A non-interactive TextView chip bound to one ICustomTag. It draws an optional rounded shape
     * behind its text, using colours from the tag and sizes from the parent view.
     */
    public static class TagView extends TextView {

        public static final int STATE_NORMAL = 1;

        final ProductColorMarkerTagView parent;
        private boolean isChecked = false;
        private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private Paint mMarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF mLeftCornerRectF, mRightCornerRectF;
        private Path mBorderPath;
        private int mState;

        ICustomTag iTag;

        public TagView(ProductColorMarkerTagView parent, Context context, int state, ICustomTag tag) {
            super(context);
            this.parent = parent;
            mMarkPaint.setColor(Color.WHITE);
            mMarkPaint.setStrokeWidth(4f);

            iTag = tag;

            mLeftCornerRectF = new RectF();
            mRightCornerRectF = new RectF();
            mBorderPath = new Path();

            // Padding, layout size and text size are copied from the parent once here. Later
            // parent padding changes do not update this chip.
            setPadding(parent.mHorizontalPadding, parent.mVerticalPadding, parent.mHorizontalPadding, parent.mVerticalPadding);
            if (parent.mTagItemWidth == -1) {
                setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                setLayoutParams(new LayoutParams(parent.mTagItemWidth,
                        parent.mTagItemHeight == -1 ? ViewGroup.LayoutParams.WRAP_CONTENT : parent.mTagItemHeight));
            }
            setGravity(Gravity.CENTER);
            if (tag != null) {
                // The text is shortened by getLimitedStr before display.
                setText(getLimitedStr(iTag.getTag()));
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, parent.mTextSize);

            mState = state;

            setClickable(false);
            setFocusable(false);
            setFocusableInTouchMode(false);
            setHint(null);
            setMovementMethod(null);
            // The background resource sits under whatever onDraw paints, because onDraw draws the
            // shape itself.
            setBackgroundResource(parent.mTagBackgroundResource);
            // Called last so the paint and text colour start from the parent's current border
            // settings and the tag's text colour.
            invalidatePaint();
        }

        @Override
        public ICustomTag getTag() {
            return iTag;
        }

        /**
         * Null becomes an empty string. When a limit is set and StringUtil.truncateToWidth returns
         * something other than the input, "..." is appended to mark the cut, and an unchanged
         * result is shown as is.
         */
        private String getLimitedStr(String origin) {
            if (origin == null) {
                origin = "";
            } else {
            	
                if (parent.maxTextLength != -1) {
                	String result = StringUtil.truncateToWidth(parent.maxTextLength, origin);
                	if(!result.equals(origin)){
                		origin = result + "...";
                	}
                	
                }
            }
            return origin;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
            invalidatePaint();
        }

        public void endInput() {
            mState = STATE_NORMAL;
            invalidatePaint();
            requestLayout();
        }

        @Override
        protected boolean getDefaultEditable() {
            return true;
        }

        public boolean isInputAvailable() {
            return getText() != null && getText().length() > 0;
        }

        /**
         * Resets the border paint from the parent's stroke width and line colour, and sets the
         * text colour from the tag. onDraw may then change style and colour per tag.
         */
        final void invalidatePaint() {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(parent.mBorderStrokeWidth);
            mPaint.setColor(parent.mTagLineColor);
            setTextColor(iTag.getTagTextColor());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // The shape is drawn only when rounded corners are on. Otherwise only the background
            // resource and the text appear.
            if (parent.mTagRoudnCorner) { // Use rounded corner
                mPaint.setStyle(Paint.Style.STROKE);
                if(iTag.isTagSolid()){
                	mPaint.setStyle(Paint.Style.FILL);   
                    mPaint.setColor(iTag.getTagBgColor());
                }else if(iTag.isTagStroke()){
                	mPaint.setStyle(Paint.Style.STROKE);  
                	mPaint.setColor(iTag.getTagLineColor());             	
                }
                // The rectangle is inset by the stroke width on every side so the stroke is not
                // clipped. A 100 by 30 chip with a stroke of 1 gives the rectangle (1, 1, 99, 29).
                int left = (int) (parent.mBorderStrokeWidth);
                int top = (int) (parent.mBorderStrokeWidth);
                int right = (int) (left + getMeasuredWidth() - parent.mBorderStrokeWidth * 2);
                int bottom = (int) (top + getMeasuredHeight() - parent.mBorderStrokeWidth * 2);
                mBorderPath.reset();
                
                // Half the inset height gives a pill shape, so the example above gets r = 14. A
                // positive configured radius replaces it.
                int r = (bottom-top)/2;
                if(parent.mTagRoundCornerRadius >0 )
                	r = (int) parent.mTagRoundCornerRadius;
                canvas.drawRoundRect(new RectF(left, top, right, bottom), r, r,mPaint);
            }

            // Called after the shape so the text is painted on top of it.
            super.onDraw(canvas);
        }
    }
}

/*
 * Builds one row of a settings list from one of four layouts, chosen by a type given to the
 * constructor or read from the XML attribute. Its setters fill or hide the title, tag, content
 * text, icons and supplement label. The attribute constructors call readAttributeSet before init,
 * because init reads type and title to pick and fill the layout. Touch feedback is handled here: a
 * down event gives the content view the focus background, and lifting inside the bounds restores
 * the normal background and calls performClick. backgroundId and backgroundFocusId are the state
 * shared by setBackgourndId, focusIt and unFocusIt.
 */
package com.dallarel.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.device.DeviceConfig;
import com.tornerex.lib.util.text.StringUtil;

public class CommonSettingItem extends RelativeLayout {

    /**
     * Position of the row inside a group. Each value inflates its own layout in init, and any
     * other value falls back to the middle layout.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_MIDDLE = 1;
    public static final int TYPE_BOTTOM = 2;
    public static final int TYPE_SINGLE = 3;

    protected int type;
    protected String title;

    private View bottomLine;
    protected View content;
    protected TextView tvContent;
    protected TextView tvTag;//头标
    protected ImageView iconLeft;
    protected ImageView iconRight;
    protected TextView tvSupplement;//带背景的补充说明
    protected TextView tvTitle;
    /**
     * When false, onTouchEvent swallows every event, so the row neither highlights nor clicks.
     */
    protected boolean isViewEnable = true;

    protected int backgroundId;
    protected int backgroundFocusId;

    /**
     * Rows created in code get no title here, so tvTitle keeps the layout's own text until setText
     * is called.
     */
    public CommonSettingItem(Context context, int type) {
        super(context);
        this.type = type;
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(attrs, context);
        init();
    }

    public CommonSettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributeSet(attrs, context);
        init();
    }

    private void init() {
        switch (type) {
        case TYPE_TOP:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.com_dallarel_widget_common_setting_item_top, this);
            break;
        case TYPE_MIDDLE:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.com_dallarel_widget_common_setting_item_middle, this);
            break;
        case TYPE_BOTTOM:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.com_dallarel_widget_common_setting_item_bottom, this);
            break;
        case TYPE_SINGLE:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.com_dallarel_widget_common_setting_item_single, this);
            break;
        default:
            LayoutInflater.from(getContext()).inflate(
                    R.layout.com_dallarel_widget_common_setting_item_middle, this);
        }

        // May be null if the inflated variant has no view with this id; hideBottomLine checks for
        // that.
        bottomLine = findViewById(R.id.bottom_line);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        if (title != null) {
            tvTitle.setText(title);
        }
        tvTag = (TextView) findViewById(R.id.tv_tag);
        content = findViewById(R.id.content);
        tvContent = (TextView) findViewById(R.id.tv_content);
        iconLeft = (ImageView) findViewById(R.id.iv_left_icon);
        iconRight = (ImageView) findViewById(R.id.iv_right_icon);
        tvSupplement = (TextView) findViewById(R.id.tv_title_supplement);

        // These are the defaults used by focusIt and unFocusIt until setBackgourndId replaces
        // them. The normal background is not applied here, so the content view keeps its layout
        // background until the first touch or setter.
        backgroundId = R.color.white;
        backgroundFocusId = R.drawable.setting_item_bg_focused;
    }

    public void setText(String title) {
        this.title = title;
        tvTitle.setText(title);
    }

    /**
     * Stores a resolved copy of the string in title, while the TextView is given the resource id
     * directly.
     */
    public void setText(int resId) {
        this.title = StringUtil.getStringById(resId);
        tvTitle.setText(resId);
    }

    public void setTagColor(int id) {
        tvTag.setTextColor(id);
    }

    public void setTitleColor(int id) {
        tvTitle.setTextColor(id);
    }

    public void setContentColor(int id) {
        tvContent.setTextColor(id);
    }

    /**
     * A null or empty tag clears the text and hides the view with GONE, so getTagText then returns
     * an empty string.
     */
    public void setTag(String tag) {
        if (tag == null || tag.length() == 0) {
            tvTag.setText("");
            tvTag.setVisibility(View.GONE);
        } else {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(tag);
        }
    }

    public void setTagBg(int id) {
        tvTag.setBackgroundResource(id);
    }

    public String getTagText() {
        if(tvTag == null || tvTag.length()==0)
            return "";
        return tvTag.getText().toString();
    }

    public void setTextTitleSizeByDp(int size) {
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Stores both ids for later touch feedback and applies the normal one to the content view at
     * once. For example, passing (white, grey) shows white now and shows grey only while a finger
     * is down.
     */
    public void setBackgourndId(int backgroundId, int backgroundFocusId) {
        this.backgroundId = backgroundId;
        this.backgroundFocusId = backgroundFocusId;
        content.setBackgroundResource(this.backgroundId);
        this.postInvalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled row still returns true, so the touch is consumed and never reaches the parent
        // or a click listener.
        if (!isViewEnable) {
            return true;
        }

        // Masking removes the pointer-index bits; pointer-down and pointer-up events then fall to
        // the default branch.
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            focusIt();
            break;
        case MotionEvent.ACTION_UP:
            actionUp(x, y);
            break;
        case MotionEvent.ACTION_CANCEL:
            unFocusIt();
            break;
        default:
            break;
        }
        // Returning true for every action keeps the down-to-up sequence coming to this view, which
        // actionUp depends on.
        return true;
    }

    public void focusIt() {
        content.setBackgroundResource(backgroundFocusId);
    }

    public void unFocusIt() {
        content.setBackgroundResource(backgroundId);
    }

    /**
     * The background is reset first, and a click fires only if the lift point lies strictly inside
     * the view. On a 300 by 80 row, lifting at (150, 40) clicks, while (0, 40) or (310, 40) does
     * not.
     */
    private void actionUp(float x, float y) {
        unFocusIt();
        if (x > 0 && y > 0 && x < getWidth() && y < getHeight()) {
            performClick();
        }
    }

    /**
     * Restores the normal background on the row itself, not on the content view, and turns touch
     * handling back on.
     */
    public void setViewEnable() {
        this.setBackgroundResource(backgroundId);
        isViewEnable = true;
    }

    /**
     * Only blocks touches; the current background stays as it is.
     */
    public void setViewDisable() {
        isViewEnable = false;
    }

    public void setBold(boolean isBold) {
        if (isBold && tvTitle != null) {
            tvTitle.getPaint().setFakeBoldText(true);
        } else {
            tvTitle.getPaint().setFakeBoldText(false);
        }
    }

    /**
     * Writes type and title before init runs. If the type attribute is absent, type keeps its
     * field default of 0, which is TYPE_TOP.
     */
    void readAttributeSet(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.com_dallarel_widget_CommonSettingItem);

        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = a.getIndex(i);
            // index 0 is the type attribute, index 1 the title attribute
            if (index == 0) {
                type = a.getInteger(index, 1);
            } else if (index == 1) {
                title = a.getString(index);
            }
        }
        // Recycling hands the TypedArray back to the framework, so it must not be read after this
        // call.
        a.recycle();
    }

    public String getContentText() {
        if(tvContent == null || tvContent.length()==0)
            return "";
        return tvContent.getText().toString();
    }

    /**
     * Unlike setTag, an empty value only hides the view and leaves the old text in place, so
     * getContentText still returns that old text.
     */
    public void setContentText(String contentText) {
        if (contentText == null || contentText.length() == 0) {
            tvContent.setVisibility(View.GONE);
        } else {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(contentText);
        }
    }

    /**
     * Resource ids are positive, so passing 0 hides the icon.
     */
    public void setLeftIcon(int resId) {
        if (resId > 0) {
            iconLeft.setVisibility(View.VISIBLE);
            iconLeft.setImageResource(resId);
        } else {
            iconLeft.setVisibility(View.GONE);
        }
    }

    public void setRightIcon(int resId) {
        if (resId > 0) {
            iconRight.setVisibility(View.VISIBLE);
            iconRight.setImageResource(resId);
        } else {
            iconRight.setVisibility(View.GONE);
        }
    }
    
    public void setTagSize(int size){
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
    
    public void setSupplementSize(int size){
        tvSupplement.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }
    
    public void setBgOfSupplement(int resId){
        tvSupplement.setBackgroundResource(resId);
    }
    
    public void setSupplementText(String text){
        if (text == null || text.length() == 0) {
            tvSupplement.setVisibility(View.GONE);
        } else {
            tvSupplement.setVisibility(View.VISIBLE);
            tvSupplement.setText(text);
        }
    }

    public void hideBottomLine() {
        if(bottomLine!=null)
            bottomLine.setVisibility(View.GONE);
    }
    
    /**
     * The arguments are in dp and are converted to pixels before being written into the icon's
     * existing layout params. setLayoutParams then requests a new layout.
     */
    public void setLeftImageHeightWidth(int height,int width){    	
    	height = DeviceConfig.dpToPx(height);
    	width = DeviceConfig.dpToPx(width);

    	ViewGroup.LayoutParams layoutParams = iconLeft.getLayoutParams();
    	layoutParams.height = height;
    	layoutParams.width = width;
    	
    	iconLeft.setLayoutParams(layoutParams);
    }
}

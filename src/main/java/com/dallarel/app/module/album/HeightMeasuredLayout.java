/*
 * RelativeLayout whose height follows its width by the ratio heightWeight to widthWeight, set from
 * layout attributes or setters. When either weight is zero, measuring is left to RelativeLayout.
 */
package com.dallarel.app.module.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dallarel.app.troadon.R;

public class HeightMeasuredLayout extends RelativeLayout {

    public HeightMeasuredLayout(Context context){
        // This constructor reads no attributes, so both weights stay 0 until set.
        super(context);
    }
    public HeightMeasuredLayout(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context, attrs);
    }
    public HeightMeasuredLayout(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }
    private void init(Context context, AttributeSet attrs){
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.HeightMeasuredLayout);
        // Index 0 of the styleable is the height weight and index 1 the width weight; both default
        // to 0.
        heightWeight = a.getInt(0, 0);
        widthWeight = a.getInt(1, 0);
        a.recycle();
    }
    
    private int heightWeight;
    private int widthWeight;
    
    public void setHeightWeight(int h){
        this.heightWeight = h;
    }
    public void setWidthWeight(int w){
        this.widthWeight = w;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        if(heightWeight != 0 && widthWeight != 0){
            // getDefaultSize gives the spec size for EXACTLY and AT_MOST, and 0 for UNSPECIFIED.
            int width = getDefaultSize(0, widthMeasureSpec);
            int height = getDefaultSize(0, heightMeasureSpec);
            setMeasuredDimension(width, height);
            int width2 = getMeasuredWidth();
            // Example: a width of 300 with weights 3 and 4 gives an exact height of 225; integer
            // division drops fractions.
            int height2 = width2 * this.heightWeight / this.widthWeight;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height2, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

}

/*
 * Draws a row of filled circles, one per page, with the dot at index current highlighted. onDraw
 * derives the row's width from count, radius and gap. It right-aligns the row with an 8 dp margin,
 * or centers it once customX has been set, and paints each dot at the view's top edge in one of
 * two styles. setCurrent redraws at once; the other setters only store values until the next draw.
 */
package com.dallarel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.tornerex.lib.util.device.DeviceConfig;

/** 
 * 圆点型指示器
 * */
@SuppressLint("ViewConstructor")
public class PageIndicator extends BaseView {

	/** 默认的半透明样式 */
	public static final int STYLE_DEFAULT_TRASPARENT = 0;
	
	/** 使用者定制的样式 */
	public static final int STYLE_USER_CUSTOMED = 1;
	
	/** 整个indic的个数， 即页数 */
	private int count;
	
	/**  当前命中点哪一个 */
	private int current;
	
	/**
	 * -1 as an ARGB int is opaque white, the default for both colours.
	 */
	private int fillColor = -1;
	
	private int defaultColor = -1;
	
	private int radius;
	
	private int gap;
	
	private int style = STYLE_USER_CUSTOMED;

    /**
     * Any value other than -1 switches to horizontal centering; the value itself is not used for
     * position.
     */
    private int customX = -1;

	Paint paint = new Paint();
	
	public PageIndicator(Context context, int count, int current, int radius, int gap) {
		super(context);
		this.count = count;
		this.current = current;
		this.radius = radius;
		this.gap = gap;
	}

	/**
	 * Leaves count at 0, so nothing is drawn until setCount and the sizes are set.
	 */
	public PageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	protected void onDraw(Canvas canvas) {
		//x,y偏移
        int dotsWidth = count * 2 * radius + (count - 1) * gap;
        int pX = this.getWidth() - dotsWidth - DeviceConfig.dpToPxWithContext(
        		this.getContext(), 8);
        if(customX != -1){
        	pX = (this.getWidth() - dotsWidth) / 2;
        }
        
        // The default style draws every dot in defaultColor and tells them apart by alpha: 100 for
        // the others and 255 for current. setAlpha runs after setColor because setColor also sets
        // the alpha. A style other than the two constants draws nothing.
        if (style == STYLE_DEFAULT_TRASPARENT) {
    		for (int i = 0; i< count; i++) {
    			paint.setAntiAlias(true);
    			paint.setColor(defaultColor);
    			paint.setStyle(Paint.Style.FILL);
    			if (i != current) {
    				paint.setAlpha(100);
    				// Dot i's center x is pX + radius + i*(2*radius + gap). With pX 125 and the
    				// values above, the centers are 130, 150 and 170; y is radius, so the dots
    				// touch the top edge.
    				canvas.drawCircle(radius + pX + (radius * 2 + gap) * i, radius, radius, paint);
    			}
    			else {
    				paint.setAlpha(255);
    				canvas.drawCircle(radius + pX + (radius * 2 + gap) * i, radius, radius, paint);
    			}
    		}
        } else if (style == STYLE_USER_CUSTOMED) {
    		for (int i = 0; i< count; i++) {
    			paint.setAntiAlias(true);
    			paint.setStyle(Paint.Style.FILL);
    			if (i != current) {
    				paint.setColor(defaultColor);
    				canvas.drawCircle(radius + pX + (radius * 2 + gap) * i, radius, radius, paint);
    			}
    			else {
    				paint.setColor(fillColor);
    				canvas.drawCircle(radius + pX + (radius * 2 + gap) * i, radius, radius, paint);
    			}
    		}
        }
	}

	/**
	 * 设置当前命中的点并重绘
	 * */
	public void setCurrent(int current) {
		this.current = current;
		invalidate();
	}

    public int getCustomX() {
        return customX;
    }

    public void setCustomX(int customX) {
        this.customX = customX;
    }
	
	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public int getGap() {
		return gap;
	}

	public void setGap(int gap) {
		this.gap = gap;
	}

	public int getCurrent() {
		return current;
	}

	public int getFillColor() {
		return fillColor;
	}

	public void setFillColor(int fillColor) {
		this.fillColor = fillColor;
	}

	public int getDefaultColor() {
		return defaultColor;
	}

	public void setDefaultColor(int defaultColor) {
		this.defaultColor = defaultColor;
	}

	public int getStyle() {
		return style;
	}

	public void setStyle(int style) {
		this.style = style;
	}
	
}

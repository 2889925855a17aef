/*
 * Draws a filled bar in the configured color. When visibleLineWidth is positive and smaller than
 * the view, the bar is centered and that wide; otherwise it spans the full width. The bar sits on
 * the bottom edge when the view is taller than lineHeight, and at the top otherwise. Only
 * visibleLineWidth is read from XML; color and lineHeight come from setters and are picked up on
 * the next draw.
 */
package com.dallarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.dallarel.app.troadon.R;

public class IndicatorLine extends BaseView {
	
	Paint paint = new Paint();
	/**
	 * 横线宽度配置
	 */
	private int visibleLineWidth;//如果此值==0则自动填满父控件
	private int lineHeight;
	private int color;
	
	
	public IndicatorLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributeSet(attrs,context);
	}
	
	public IndicatorLine(Context context){
		this(context,null);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		
		final int width = getWidth();
		final int height = getHeight();
		
		// Example: a width of 100 and a visibleLineWidth of 40 give a bar from x 30 to x 70.
		if(visibleLineWidth > 0 && width > visibleLineWidth){//controls the inner position of  line
			if(height > this.lineHeight){
				//draw rect at bottom
				canvas.drawRect((width - visibleLineWidth)/2, (height - lineHeight), (width + visibleLineWidth)/2, height, paint);
			}else{
				//draw rect at top
				canvas.drawRect((width - visibleLineWidth)/2, 0, (width + visibleLineWidth)/2,lineHeight, paint);
			}
		}else{
			if(height > this.lineHeight){
				//draw rect at bottom
				canvas.drawRect(0, (height - lineHeight), width, height, paint);
			}else{
				//draw rect at top
				canvas.drawRect(0, 0, width,lineHeight, paint);
			}
		}
	}
	
	void readAttributeSet(AttributeSet attrs,Context ctx){
		TypedArray typedArray = ctx.obtainStyledAttributes(attrs, R.styleable.com_dallarel_widget_IndicatorLine);
		
		final  int count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr =  typedArray.getIndex(i);
			// Only the styleable entry at index 0 is read, as a pixel size defaulting to 0, and
			// the loop stops there.
			if (attr == 0) {// visible line width, default 0
				visibleLineWidth = typedArray.getDimensionPixelSize(attr, 0);
				break;
			}
		}
		
		typedArray.recycle();
	}

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getLineHeight() {
		return lineHeight;
	}

	public void setLineHeight(int lineHeight) {
		this.lineHeight = lineHeight;
	}

	public int getVisibleLineWidth() {
		return visibleLineWidth;
	}

	public void setVisibleLineWidth(int visibleLineWidth) {
		this.visibleLineWidth = visibleLineWidth;
	}

	/**
	 * Rounds down, so 2.7 becomes 2.
	 */
	public void setLineHeight(float floor) {
		this.lineHeight = (int) Math.floor(floor);
		
	}
	
}

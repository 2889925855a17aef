/*
 * Shows a nine-patch mask, named by the view's XML mask attribute, stretched over the whole view.
 * onDraw paints only that mask, sized anew to the view's width and height on each draw, and does
 * not call the ImageView drawing. When no mask attribute is given, resId stays -1, mask stays null
 * and onDraw paints nothing.
 */
package com.dallarel.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.dallarel.app.troadon.R;

public class RoundCornerView extends ImageView {

	Context context;
	int resId;
	NinePatchDrawable mask;
	
	public RoundCornerView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public RoundCornerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// init runs first so the defaults are in place before the attributes can overwrite them.
		init();
		readAttributeSet(attrs, context);
	}

	public RoundCornerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;

		init();
		readAttributeSet(attrs, context);
	}
	
	void init(){
		resId = -1;
		mask = null;
	}
	
	void readAttributeSet(AttributeSet attrs, Context context){
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.com_dallarel_widget_RoundCornerView);
		int n = a.getIndexCount();
		int j;
		for(int i =0; i< n;i++)
		{
			j = a.getIndex(i);
			if(j == R.styleable.com_dallarel_widget_RoundCornerView_mask){
				resId = a.getResourceId(i, -1);
				// The loop stops at the first mask attribute found.
				break;
			}
		}
		a.recycle();
		
		if(resId != -1){
			// The cast needs the resource to be a nine-patch drawable; any other drawable type
			// throws a ClassCastException here.
			mask = (NinePatchDrawable)
					this.context.getResources().getDrawable(resId);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if(mask != null){
			// Bounds are set on every draw so the mask always fits the current size.
			mask.setBounds(0, 0, getWidth(), getHeight());
			mask.draw(canvas);
		}
	}
}

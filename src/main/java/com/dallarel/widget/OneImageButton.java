/*
 * A Button that darkens its background while pressed or focused, and restores it afterwards. Each
 * constructor calls init, which attaches a focus listener and a touch listener. Both listeners
 * route to setBackgroundFocus or setBackgroundNormal, which tint or clear the current background
 * drawable and then reapply any padding stored by setThePadding. removeState detaches both
 * listeners, and setState attaches them again.
 */
package com.dallarel.widget;

import android.content.Context;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

public class OneImageButton extends Button {
	/**
	 * Colour matrix that scales red, green and blue by 0.9 and keeps alpha, so a channel value of
	 * 200 becomes 180.
	 */
	static final float[] MX_SELECTED = new float[] {
         0.9f, 0, 0, 0, 0,
         0, 0.9f, 0, 0, 0,
         0, 0, 0.9f, 0, 0,
         0, 0, 0, 1, 0 };
     static final float[] MX_UNSELECTED = new float[] {
    	 1f, 0, 0, 0, 0,
         0, 1f, 0, 0, 0,
         0, 0, 1f, 0, 0,
         0, 0, 0, 1, 0 };

	/**
	 * Padding reapplied after every background change; when all four are zero, no padding is
	 * reapplied.
	 */
	int pLeft, pTop, pRight, pBottom;
    public OneImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        cxt = context;
        init();
    }

    public OneImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        cxt = context;
        init();
    }

    public OneImageButton(Context context) {
        super(context);
        
        cxt = context;
        init();
    }

    public void init() {
    	setState();
    }
    Context cxt;
    
    public void removeState() {
    	this.setOnFocusChangeListener(null);
    	this.setOnTouchListener(null);
    }
    
    public void setState() {
    	this.setOnFocusChangeListener(myFocusChangeListener);
    	this.setOnTouchListener(myTouchListener);
    }
    
    OnFocusChangeListener myFocusChangeListener = new OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				setBackgroundFocus(v);
			} else {
				setBackgroundNormal(v);
			}
		}
    };
    
    /**
     * Returning false leaves the event unconsumed, so the Button's own press and click handling
     * still runs.
     */
    @SuppressWarnings("deprecation")
	OnTouchListener myTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN :
            	setBackgroundFocus(v);
            	
                break;
            case MotionEvent.ACTION_UP :
            	setBackgroundNormal(v);
            	
            	break;
            case MotionEvent.ACTION_CANCEL :
            	setBackgroundNormal(v);
            	
            	break;
            default :
                break;
            }
            
			return false;
		}
    	
    };
    
    /**
     * Requires a non-null background. Reassigning the same drawable makes the view pick up the
     * filter. Setting a background can replace the view's padding, so the stored values are
     * applied again.
     */
    @SuppressWarnings("deprecation")
	void setBackgroundFocus(View v) {
    	v.getBackground().setColorFilter(new ColorMatrixColorFilter(MX_SELECTED));
    	v.setBackgroundDrawable(v.getBackground());
    	if (pTop != 0 || pLeft != 0 || pRight != 0 || pBottom != 0)
    		setPadding(pLeft, pTop, pRight, pBottom);
    }
    
    @SuppressWarnings("deprecation")
	void setBackgroundNormal(View v) {
    	v.getBackground().clearColorFilter();
    	v.setBackgroundDrawable(v.getBackground());
    	if (pTop != 0 || pLeft != 0 || pRight != 0 || pBottom != 0)
    		setPadding(pLeft, pTop, pRight, pBottom);
    }
    
    /**
     * Only stores the values; they take effect at the next focus or touch change.
     */
    public void setThePadding(int left, int top, int right, int bottom) {
    	pLeft = left; pTop = top; pBottom = bottom; pRight = right;
    }

}

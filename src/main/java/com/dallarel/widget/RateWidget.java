/*
 * Horizontal LinearLayout that holds a rate value. Every constructor calls init, so the
 * orientation is fixed to HORIZONTAL however the view is created, whether from code or from XML.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RateWidget extends LinearLayout {

	private float rate;
	
	public RateWidget(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	public RateWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public RateWidget(Context context) {
		super(context);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
	}
	
	public void setRate(float rate) {
		
	}
	
	public float getRate() {
		return rate;
	}
}

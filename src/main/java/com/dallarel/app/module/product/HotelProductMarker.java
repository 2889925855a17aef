/*
 * A View subclass that adds no behaviour of its own. Its four constructors pass straight to View,
 * so it can be built in code or inflated from XML.
 */
package com.dallarel.app.module.product;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class HotelProductMarker extends View {

	public HotelProductMarker(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
	}

	public HotelProductMarker(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public HotelProductMarker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HotelProductMarker(Context context) {
		super(context);
	}

}

/*
 * Navigation bar preset with a back icon, a hidden right button and a visible bottom line.
 */
package com.dallarel.app.widget;

import com.dallarel.app.troadon.R;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class TRoadonNavBar extends CommonNavBar {

	/*********************************************************************
	 * Constructor
	 *********************************************************************/

	public TRoadonNavBar(Context context) {
		super(context);
	}

	public TRoadonNavBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TRoadonNavBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/*********************************************************************
	 * Initialization
	 *********************************************************************/

	// UI setting
	@Override
	protected void init() {
		// The base setup runs first so these settings override its defaults.
		super.init();
		setLeftButtonIcon(R.drawable.common_btn_back2, R.drawable.common_btn_back2);
		setRightButtonVisible(false);
		bottomLine.setVisibility(View.VISIBLE);
	}
	
	public void hideBottomLine() {
		// INVISIBLE keeps the line's space in the layout, so the bar's height does not change.
		bottomLine.setVisibility(View.INVISIBLE);
	}

}

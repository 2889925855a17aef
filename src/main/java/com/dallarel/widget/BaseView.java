/*
 * A plain view that, in each constructor, asks the shared hardware-acceleration manager for a
 * software layer keyed by its runtime class.
 */
package com.dallarel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tornerex.lib.util.device.HardwareAccelarationManager;

public class BaseView extends View{

	public BaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableHardWareAcc(true);
	}
	
	public BaseView(Context context, AttributeSet attrs ) {
		super( context, attrs );
		disableHardWareAcc(true);
	}
	
	public BaseView(Context context) {
		super(context);
		disableHardWareAcc(true);
	}
	
	/**
	 * Either branch hands this view and its runtime class to the manager, and false requests a
	 * hardware layer.
	 */
	public void disableHardWareAcc( boolean disable ) {
		if ( disable ) {
			HardwareAccelarationManager.getInstance().useSoftwareLayer(this.getClass(), this);
		} else {
			HardwareAccelarationManager.getInstance().useHardwareLayer(this.getClass(), this);
		}
	}
}

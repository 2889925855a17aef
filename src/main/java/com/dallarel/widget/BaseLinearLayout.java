/*
 * A linear layout that asks the shared hardware-acceleration manager for a software layer in each
 * constructor; disableHardWareAcc(false) can switch it to a hardware layer later.
 */
package com.dallarel.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tornerex.lib.util.device.HardwareAccelarationManager;

public class BaseLinearLayout extends LinearLayout{

	@SuppressLint("NewApi")
	public BaseLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		disableHardWareAcc(true);
	}

	public BaseLinearLayout(Context context, AttributeSet attrs ) {
		super( context, attrs );
		disableHardWareAcc(true);
	}
	
	public BaseLinearLayout(Context context) {
		super(context);
		disableHardWareAcc(true);
	}
	
	/**
	 * false requests a hardware layer instead, keyed by the same runtime class.
	 */
	public void disableHardWareAcc( boolean disable ) {
		if ( disable ) {
			HardwareAccelarationManager.getInstance().useSoftwareLayer(this.getClass(), this);
		} else {
			HardwareAccelarationManager.getInstance().useHardwareLayer(this.getClass(), this);
		}
	}
}

/*
 * Holds the title, price and discount marker views of a recycled product row, plus the adapter
 * that created it.
 */
package com.dallarel.app.module.main;

import android.widget.TextView;

import com.dallarel.app.widget.ProductMarker;

class ViewHolderHint{
	public TextView titleView ; 
	public  TextView priceView ; 
	public  ProductMarker markerView ; 
	final RecommandListAdapter owner;
	
	ViewHolderHint(RecommandListAdapter owner) {
		this.owner = owner;
	}
}

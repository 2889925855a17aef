/*
 * Holds the title text view of a recycled section title row.
 */
package com.dallarel.app.module.main;

import android.widget.TextView;

class SubTitleHolder{
	public TextView titleView ;
	final RecommandListAdapter owner;
	SubTitleHolder(RecommandListAdapter owner) {
		this.owner = owner;
	}
}

/*
 * Holds the name and count text views of a recycled category row, plus the adapter that created
 * it.
 */
package com.dallarel.app.module.main;

import android.widget.TextView;

class HintCateViewHolder {
	public TextView nameView , countView ; 
	final RecommandListAdapter owner;
	HintCateViewHolder(RecommandListAdapter owner) {
		this.owner = owner;
	}
	
}

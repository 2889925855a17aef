/*
 * Holds the text view of a recycled autocomplete-word row, plus the adapter that created it.
 */
package com.dallarel.app.module.main;

import android.widget.TextView;

class AutoCompleteViewHolder{
	public TextView textView ; 
	final RecommandListAdapter owner;
	AutoCompleteViewHolder(RecommandListAdapter owner) {
		this.owner = owner;
	}
};

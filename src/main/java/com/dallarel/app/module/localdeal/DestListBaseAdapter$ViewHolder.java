package com.dallarel.app.module.localdeal;

import android.widget.TextView;

/**
 * Holds the row's three text views, so rebinding a recycled row skips findViewById.
 */
class DestListBaseAdapter$ViewHolder
{
  public TextView nameView;
  public TextView detailView;
  public TextView regionView;
  
 final DestListBaseAdapter  adapter ;
  DestListBaseAdapter$ViewHolder(DestListBaseAdapter adapter ) {
	  this.adapter=adapter;
	}
}

package com.dallarel.app.module.localdeal;

/**
 * Receives the bound item and its row position; that position counts header rows.
 */
public abstract interface DestListBaseAdapter$DestItemSelectedListener<T>
{
  public abstract void onItemSelected(T item, int position);
}

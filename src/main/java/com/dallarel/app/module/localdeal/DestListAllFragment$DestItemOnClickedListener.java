package com.dallarel.app.module.localdeal;

/**
 * Called before a destination page is opened, never when the pick is returned as a result.
 */
public abstract interface DestListAllFragment$DestItemOnClickedListener
{
  public abstract void onClicked();
}

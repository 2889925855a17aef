package com.dallarel.app.module.localdeal;

import java.util.ArrayList;

/**
 * Receives the items that matched, in source order, once per filter pass.
 */
public abstract interface AbstractFilter$FilterFinishedListener<T>
{
  public abstract void onFilterFinished(ArrayList<T> results);
}

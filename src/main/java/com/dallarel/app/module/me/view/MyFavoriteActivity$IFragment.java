package com.dallarel.app.module.me.view;

/**
 * Pages of MyFavoriteActivity: toggleEditMode flips edit mode, exitEditMode forces it off.
 */
public interface MyFavoriteActivity$IFragment {
  public void toggleEditMode();
  public void exitEditMode();
}

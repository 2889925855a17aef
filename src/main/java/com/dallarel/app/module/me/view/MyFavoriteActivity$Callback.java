package com.dallarel.app.module.me.view;

/**
 * Implemented by MyFavoriteActivity's presenter. Tabs pass index 0 or 1.
 */
public interface MyFavoriteActivity$Callback {
  public void selectTab(int index);
  public void onEditClick();
  public void onActionClick();
}

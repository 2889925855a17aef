package com.dallarel.app.module.me.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Two fixed pages, as MyFavoriteActivity's tabs number them: 0 the shops, 1 the products. Each
 * fragment is created on first request and kept on the activity, so
 * selectPage and exitEditOfPage reach the pager's own instances.
 */
public class MyFavoriteActivity$MyPagerAdapter extends FragmentPagerAdapter {
  final MyFavoriteActivity activity;
  
  public MyFavoriteActivity$MyPagerAdapter(MyFavoriteActivity activity, FragmentManager fm) {
    super(fm);
    this.activity = activity;
  }

  @Override
  public Fragment getItem(int index) {
    Fragment fragment = null;
    switch (index) {
    case 1:
      if (activity.productFragment == null) {
        activity.productFragment = FavProductFragment.newInstance();
      }
      fragment = activity.productFragment;
      break;
    case 0:
      if (activity.shopFragment == null) {
        activity.shopFragment = FavShopFragment.newInstance();
      }
      fragment = activity.shopFragment;
      break;
    // Any index other than 0 or 1 returns null.
    default:
      break;
    }
    return fragment;
  }

  @Override
  public int getCount() {
    return 2;
  }
}

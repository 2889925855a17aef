package com.dallarel.app.module.me.view;

import android.view.View;

import com.dallarel.app.bean.product.Shop;

/**
 * Long press offers single-shop delete, but only outside edit mode. Returning true consumes the
 * press, so no click follows.
 */
class FavShopFragment$FavShopListAdapter$1 implements View.OnLongClickListener {
  final FavShopFragment$FavShopListAdapter adapter;
  final Shop shop;
  
  FavShopFragment$FavShopListAdapter$1(FavShopFragment$FavShopListAdapter adapter, Shop shop) {
    this.adapter = adapter;
    this.shop = shop;
  }
  
  @Override
  public boolean onLongClick(View v) {
    if (!adapter.fragment.editMode) {

      adapter.confirmDelete(this.shop);
    }
    return true;
  }
}

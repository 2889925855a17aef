package com.dallarel.app.module.me.view;

import android.content.DialogInterface;

import com.dallarel.app.bean.product.Shop;

/**
 * Positive button of the long-press confirmation. It deletes the shop that row was bound to when
 * the dialog opened.
 */
class FavShopFragment$FavShopListAdapter$3 implements
    DialogInterface.OnClickListener {
  final FavShopFragment$FavShopListAdapter adapter;
  final Shop shop;
  
  FavShopFragment$FavShopListAdapter$3(FavShopFragment$FavShopListAdapter adapter, Shop shop) {
    this.adapter = adapter;
    this.shop = shop;
  }            

  @Override
  public void onClick(DialogInterface dialog, int which) {
    adapter.deleteShop(this.shop);
  }
}

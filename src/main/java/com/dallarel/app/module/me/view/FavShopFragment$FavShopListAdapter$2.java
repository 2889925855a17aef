package com.dallarel.app.module.me.view;

import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Shop;
import com.dallarel.app.module.product.ShopViewHolder;

/**
 * Row tap: opens the shop in browse mode, toggles its selection in edit mode.
 */
class FavShopFragment$FavShopListAdapter$2 implements View.OnClickListener {
  final FavShopFragment$FavShopListAdapter adapter;
  final Shop shop;
  final int position;
  final ShopViewHolder holder;
  
  FavShopFragment$FavShopListAdapter$2(FavShopFragment$FavShopListAdapter adapter, Shop shop, int position, ShopViewHolder holder) {
    this.adapter = adapter;
    this.shop = shop;
    this.position = position;
    this.holder = holder;
  }

  @Override
  public void onClick(View v) {
    if (!adapter.fragment.editMode) {
      adapter.fragment.launchShopPage(this.shop.getVendorId());
    } else {
      // Only this row's icon is changed, with no adapter refresh. The isSelected flag on the Shop
      // is what getSelectedIds reads later.
      if (adapter.shops.get(position).isSelected()) {
        this.holder.selectImage
            .setImageResource(R.drawable.img_collection_select_select);
        adapter.shops.get(position).setIsSelected(false);
      } else {
        this.holder.selectImage
            .setImageResource(R.drawable.img_collection_select_press);
        adapter.shops.get(position).setIsSelected(true);
      }
    }
  }
}

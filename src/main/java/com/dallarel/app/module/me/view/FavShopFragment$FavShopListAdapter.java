package com.dallarel.app.module.me.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Shop;
import com.dallarel.app.module.product.ShopViewHolder;
import com.dallarel.util.ToastUtil;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.tornerex.lib.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds its own list. setShops copies into it, so model changes show only after setShops is called
 * again.
 */
class FavShopFragment$FavShopListAdapter extends AdapterRefreshAndMore {

		List<Shop> shops = new ArrayList<Shop>();
		final FavShopFragment fragment;
		
		public FavShopFragment$FavShopListAdapter(FavShopFragment fragment, List<Shop> shops) {
			this.fragment = fragment;
			this.setShops(shops);
		}

		@Override
		public int getCount() {
			return shops == null ? 0 : shops.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {
			ShopViewHolder holder;
			
			// A recycled row relies on ShopViewHolder.createView having stored the holder as the
			// view's tag.
			if (convertView == null) {
				holder = new ShopViewHolder(fragment.context);
				convertView = holder.createView();
			} else {
				holder = (ShopViewHolder) convertView.getTag();
			}
			
			Shop shop = shops.get(position);
			// Listeners are rebuilt on every bind. A recycled row would otherwise keep the
			// previous shop and position.
			holder.setSelected(fragment.editMode);
			holder.bindShop(shop);
			holder.setSelectIcon(shops.get(position).isSelected());
			
			holder.rootView.setOnLongClickListener(new FavShopFragment$FavShopListAdapter$1(this, shop));

			holder.rootView.setOnClickListener(new FavShopFragment$FavShopListAdapter$2(this, shop, position, holder));

			return convertView;
		}

		@Override
		protected void requestMoreData(int type) {
			fragment.favShopListModel.onStop();
		}
			

		
		@Override
		protected void requestRefreshData() {
			fragment.favShopListModel.requestItems();
		}
		
		/**
		 * A null list clears the rows. The list is refreshed in both cases.
		 */
		public void setShops(List<Shop> shops) {
			if(shops == null) {
				this.shops.clear();
			}else {
				this.shops.clear();
				this.shops.addAll(shops);
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Joins the vendor ids of the selected shops. For selected ids 12 and 40 the loop builds
		 * ",12,40" and returns "12,40". With none selected it returns "".
		 */
		protected String getSelectedIds() {
			String selected = "";
			for (int i = 0, size = shops.size(); i < size; i++) {
				if (shops.get(i).isSelected())
					selected += "," + shops.get(i).getVendorId();
			}
			if (selected.length() > 0)
				return selected.substring(1, selected.length());
			else
				return selected;
		}
		
		/**
		 * Confirmation before a single delete. The negative button has no listener, so it only
		 * closes the dialog.
		 */
		protected void confirmDelete(final Shop shop) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.context);
			builder.setTitle(R.string.notice); 
			builder.setPositiveButton("是", new FavShopFragment$FavShopListAdapter$3(this, shop));
			
			builder.setNegativeButton("否", null);
			AlertDialog dialogc = builder.create();
			dialogc.show();
		}
		
		protected void deleteShop(Shop shop) {
			fragment.favShopModel.requestShop(shop.getVendorId());
			// Stored for onHandleData. The dialog is indeterminate and not cancelable, so it stays
			// up until a result or error dismisses it.
			fragment.vendorId = shop.getVendorId();
			fragment.progressDialog = ProgressDialog.show(fragment.context, StringUtil.getStringById(R.string.loading_text), 
					"", true, false);
		}
		
		protected void deleteSelected() {
			fragment.selectedIds = getSelectedIds();
			// With nothing selected the user gets a toast, and no request or dialog is started.
			if (TextUtils.isEmpty(fragment.selectedIds)) {
				ToastUtil.showToast(fragment.context, fragment.getString(R.string.profile_delete_empty));
				return;
			}
			fragment.favShopModel.requestShopByKey(fragment.selectedIds);
			fragment.progressDialog = ProgressDialog.show(fragment.context, StringUtil.getStringById(R.string.loading_text), 
					"", true, false);
		}
		/**
		 * Only resets the flags; the caller must refresh the list.
		 */
		public void clearSelection() {
			for(Shop shop : shops) {
				shop.setIsSelected(false);
			}
		}
	}

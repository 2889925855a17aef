package com.dallarel.app.module.search.view;

import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.widget.TornerexDragableListView;

/**
 * Sends taps back to the fragment. Pull-to-refresh and load-more are no-ops here.
 */
public class ProductBaseListFragment$BaseCallBack implements View.OnClickListener, ProductListAdapter.OnProductItemClickedListener, TornerexDragableListView.DragableListViewCallBack {

		final ProductBaseListFragment fragment;

		public ProductBaseListFragment$BaseCallBack(ProductBaseListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onProductClicked(Product product) {
			fragment.openProduct(product);
		}
		
		@Override
		public void onRefresh() {
		}

		@Override
		public void onRequestMore() {
		}
		
		@Override
		public void onClick(View v) {
			// Only the top toggle acts. Taps on the bottom toggle reach the default branch and are
			// ignored.
			switch(v.getId()) {
			case R.id.top_toggle_layout:
				fragment.toggleViewType();
				break;
			default:
				break;
			}
			
		}
		
	}

/*
 * Feeds a product list to a ListView using four row kinds: small item (0), big item (1),
 * local-person item (2) and empty placeholder (3). Product rows take the shared viewType, and
 * headerCount extra placeholder rows follow the products. getView picks a ViewHolder by row kind
 * and reuses convertView when its tag holds the matching holder. It attaches a click handler to
 * product rows only, and that handler reports the clicked product to the listener. detailMode and
 * showExtra adjust how small and big holders are set up and which extra texts they show.
 */
package com.dallarel.app.module.search.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.product.ProductEmptyBigItemViewHolder;
import com.dallarel.app.module.product.ProductEmptySmallItemViewHolder;
import com.dallarel.app.module.product.ProductLocalPersonItemViewHolder;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends BaseAdapter {
	
	List<Product> products = new ArrayList<Product>();
	OnProductItemClickedListener itemClickListener;
	/**
	 * Counts placeholder rows appended after the products: with 3 products and headerCount 2,
	 * getCount is 5 and positions 3 and 4 are placeholders.
	 */
	private int headerCount = 0;
	
	private int viewType = 0;
	
	/**
	 * Read only when a holder is first created and it triggers no refresh, so a change reaches
	 * only newly created rows.
	 */
	private int detailMode = 0;
	
	
	/**
	 * Read on every bind, so recycled rows follow the current value.
	 */
	private boolean showExtra = false;
	
	/**
	 * The value must stay within 0 to 3, because ListView requires each item view type to be below
	 * getViewTypeCount.
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
		notifyDataSetChanged();
	}

	public void setHeaderCount(int count) {
		headerCount = count;
		notifyDataSetChanged();
	}
	
	public void setOnProductItemClickedListener(OnProductItemClickedListener listener) {
		this.itemClickListener = listener;
	}
	
	public void setDetailMode(int detailMode) {
		this.detailMode = detailMode;
	}
	
	public void setShowExtra(boolean b) {
		this.showExtra = b;
	}
	
	public int getViewType() {
		return viewType;
	}
	
	public void setProducts(List<Product> products) {
		// The products are copied into the adapter's own list, so a later change to the caller's
		// list doesn't alter the rows; null simply clears them.
		this.products.clear();
		if (products != null) {
			this.products.addAll(products);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return products.size() + headerCount;
	}
	
	@Override
	public Object getItem(int position) {
		// Positions at or past the product count are placeholders and return null.
		return position < products.size()? products.get(position) : null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	// Product rows use the current view type; rows past the products are empty placeholders (3)
	@Override
	public int getItemViewType(int position) {
		if (position < products.size()) {
			return viewType;
		}
		else {
			return 3;
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View view = null;
		// Type 0, and any type not listed, falls through to the small item layout.
		switch (getItemViewType(position)) {
		case 1:
			view = bigItemView(convertView, position);
			break;
		case 2:
			view = localPersonView(convertView, position);
			break;
		case 3:
			view = emptyView(convertView);
			break;

		default:
			view = smallItemView(convertView, position);
		}
		
		
		if (position < products.size()) {
			bindClick(view, position);
		}
		
	    return view;
	}

	private void bindClick(View view, final int position) {
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null && itemClickListener instanceof OnProductItemClickedListener) {
					// The position is fixed at bind time, but the product is looked up when the
					// click happens, against the list held at that moment.
					itemClickListener.onProductClicked(products.get(position));
				}
			}

		});
	}

	private View localPersonView(View convertView, int position) {
		ProductLocalPersonItemViewHolder holder = null;
		// The tag check stops a recycled view built by a different holder type from being reused
		// here.
		if (convertView != null
				&& convertView.getTag() instanceof ProductLocalPersonItemViewHolder) {
			holder = (ProductLocalPersonItemViewHolder) convertView.getTag();
		} else {
			holder = new ProductLocalPersonItemViewHolder();
			convertView = holder.createView();
		}
		holder.bindProduct(products.get(position));
		return convertView;
	}
	
	private View emptyView(View convertView) {
		// viewType 0 gets the small placeholder, and any other value gets the big one.
		if (viewType == 0){
			if (convertView == null || !(convertView.getTag() instanceof ProductSmallItemViewHolder)) {
				convertView = new ProductEmptySmallItemViewHolder().createView();
			}
		}
		else {
			if (convertView == null || !(convertView.getTag() instanceof ProductEmptyBigItemViewHolder)) {
				convertView = new ProductEmptyBigItemViewHolder().createView();
			}
		}
		return convertView;
	}
	
	
	private View smallItemView(View convertView, int position) {
		ProductSmallItemViewHolder holder = null;
		if (convertView != null
				&& convertView.getTag() instanceof ProductSmallItemViewHolder) {
			holder = (ProductSmallItemViewHolder) convertView.getTag();
		} else {
			holder = new ProductSmallItemViewHolder();
			convertView = holder.createView();
			// Mode 1 adds the marker and mode 2 switches to hotel-flight mode; other values leave
			// the default small row.
			if (detailMode == 1) {
				holder.enableWavcMarker();
			}
			else if (detailMode == 2) {
				holder.enableHotelFlightMode();
			}
			
		}
		holder.bindProduct(products.get(position));
		// Visibility is set on every bind so a recycled row drops a distance shown under an
		// earlier flag.
		if (showExtra) {
			holder.distanceText.setVisibility(View.VISIBLE);
		}
		else {
			holder.distanceText.setVisibility(View.GONE);
		}
		return convertView;
	}

	private View bigItemView(View convertView, int position) {

		ProductBigItemViewHolder holder = null;
		if (convertView != null
				&& convertView.getTag() instanceof ProductBigItemViewHolder) {
			holder = (ProductBigItemViewHolder) convertView.getTag();
		} else {
			holder = new ProductBigItemViewHolder();
			convertView = holder.createView();
			// Big rows map mode 1 to the marker, 2 to the attention rate and 3 to the distance.
			if (detailMode == 1) {
				holder.enableWavcMarker();
			}
			else if (detailMode == 2) {
				holder.enableAttentionRate();
			}
			else if (detailMode == 3) {
				holder.enableDistance();
			}
		}
		
		holder.bindProduct(products.get(position));
		// markerText visibility follows showExtra only in mode 3; in other modes it is left as the
		// holder set it.
		if (detailMode == 3) {
			if (showExtra) {
				holder.markerText.setVisibility(View.VISIBLE);
			}
			else {
				holder.markerText.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	public interface OnProductItemClickedListener {
		public void onProductClicked(Product prod);
	}
}

/*
 * Flattens grouped products into one row list in which each group adds a title row (a String)
 * followed by its Product rows, and shows the two kinds as separate view types. setItems rebuilds
 * the rows. getHeaderPosition and getSectionTitle walk back from any position to the title row
 * above it. Product taps go to the listener set through setOnItemClickedListener, if there is one.
 */
package com.dallarel.app.module.localdeal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.bean.product.SingleDestAllProductItemBean;
import com.dallarel.config.ApiConfig;
import com.dallarel.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地全部商品: 每组一个组名行, 其后是组内商品行. 组名行的位置供置顶的组名使用.
 */
public class DestinationAllProductAdapter extends BaseAdapter {

	public interface DestinationItemOnClickedListener {
		public void onProductClicked(long productId);
	}

	/** 每行: 组名(String)或商品(Product) */
	private List<Object> rows = new ArrayList<Object>();
	private DestinationItemOnClickedListener listener;

	public void setOnItemClickedListener(DestinationItemOnClickedListener listener) {
		this.listener = listener;
	}

	public void setItems(List<SingleDestAllProductItemBean> items) {
		rows.clear();
		// items must not be null, or iterating it throws.
		for (SingleDestAllProductItemBean item : items) {
			// A null title becomes "", so each group still gets a String row and header lookup
			// stays consistent. A group with a null product list adds only its title row.
			rows.add(item.getTitle() == null ? "" : item.getTitle());
			if (item.getProductList() != null) {
				for (Product p : item.getProductList()) {
					rows.add(p);
				}
			}
		}
		notifyDataSetChanged();
	}

	/** 所在组的组名行位置, 无数据时为-1 */
	public int getHeaderPosition(int position) {
		// The scan starts at the position clamped to the last row and moves back. With rows [A,
		// p1, p2, B, p3], position 2 gives 0, and positions 4 and 10 both give 3. With no rows it
		// starts at -1, skips the loop and returns -1.
		for (int i = Math.min(position, rows.size() - 1); i >= 0; i--) {
			if (rows.get(i) instanceof String) {
				return i;
			}
		}
		return -1;
	}

	public String getSectionTitle(int position) {
		int header = getHeaderPosition(position);
		return header < 0 ? "" : (String) rows.get(header);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types let the list hand back a recycled view only for rows of the same kind, so
		// the casts and findViewById calls below match the layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return rows.get(position) instanceof String ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dest_all_product_section, parent, false);
			}
			((TextView) convertView.findViewById(R.id.header_text)).setText((String) rows.get(position));
			return convertView;
		}
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.dest_all_product_item, parent, false);
		}
		final Product product = (Product) rows.get(position);
		((TextView) convertView.findViewById(R.id.nameView)).setText(product.getProductName());
		((TextView) convertView.findViewById(R.id.priceView)).setText("¥" + Math.round(product.getSalePrice()));
		ImageLoader.displayImage(ApiConfig.getPicUrl(product.getPicDomain(), product.getPicUrl()),
				(ImageView) convertView.findViewById(R.id.productImage));
		// A new listener on each bind captures this row's product. The listener field is read at
		// tap time, so it can be set after the rows are built.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onProductClicked(product.getProductId());
				}
			}
		});
		return convertView;
	}
}

/*
 * Lists products similar to the one whose id comes in the intent extra prdId, reusing the
 * browsed-products layout and small product rows; tapping a row opens that product's page.
 * onCreate wires an adapter over a local list, asks the model for items and shows the loading
 * state. onHandleData copies the model's items into that list, and an error shows the
 * network-error view.
 */
package com.dallarel.app.module.me;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.SimilarProductModel;
import com.dallarel.app.module.product.ProductSmallItemViewHolder;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 与收藏的某个商品(extra "prdId")相似的商品, 点开即商品页. 版式与浏览过的商品相同.
 */
public class SimilarProductActivity extends AndroidDallarelActivity {

	private SimilarProductModel model;
	private LoadingView loadingView;
	/**
	 * The adapter reads only this list, which is refilled from the model on each data callback.
	 */
	private final List<Product> products = new ArrayList<Product>();
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_browsed_products);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return products.size();
			}

			@Override
			public Object getItem(int position) {
				return products.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ProductSmallItemViewHolder holder;
				if (convertView == null) {
					// A new row gets its own holder; a recycled row takes its holder back from the
					// view's tag, which relies on createView storing it there.
					holder = new ProductSmallItemViewHolder(SimilarProductActivity.this);
					convertView = holder.createView();
				} else {
					holder = (ProductSmallItemViewHolder) convertView.getTag();
				}
				final Product p = products.get(position);
				holder.bindProduct(p);
				// The listener is set on every bind, so a recycled row opens the product it now
				// shows, not its previous one.
				holder.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ModuleFactory.getInstance().openProductPage(SimilarProductActivity.this, p.getProductId(),
								new ClickReferData(206, "", ""), SimilarProductActivity.class.getName());
					}
				});
				return convertView;
			}
		};
		((TornerexDragableListView) findViewById(R.id.listview)).setAdapter(adapter);
		model = new SimilarProductModel(reqHandler);
		// A missing extra gives product id 0.
		model.setProductId(getIntent().getLongExtra("prdId", 0));
		model.requestItems();
		// onHandleData or onHandleErrMsg replaces this loading state when the request answers.
		loadingView.loading();
	}

	@Override
	protected String getModuleName() {
		return getString(R.string.similar_products);
	}

	@Override
	public void onHandleData(int apiId) {
		// Clearing before adding replaces the rows rather than appending, and an empty result
		// shows the empty view instead of a blank list.
		products.clear();
		products.addAll(model.getItems());
		adapter.notifyDataSetChanged();
		if (products.isEmpty()) {
			loadingView.showEmptyView(R.drawable.bg_browsed_empty, getString(R.string.similar_products_empty));
		} else {
			loadingView.ok();
		}
	}

	@Override
	public void onHandleErrMsg(int apiId, int code, String errMsg) {
		loadingView.showEmptyView(R.drawable.net_error_ic, getString(R.string.net_error));
		super.onHandleErrMsg(apiId, code, errMsg);
	}

	@Override
	protected int getRootIdForClean() {
		return R.id.root;
	}
}

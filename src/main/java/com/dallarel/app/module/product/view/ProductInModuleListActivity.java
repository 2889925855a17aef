/*
 * Lists the products of one module. onCreate reads the title, module id and seckill flag from the
 * extras, builds the views and the adapter, and then asks the presenter to load. The presenter
 * calls back setListCallback, which binds the callback and the adapter to the list, then
 * showLoading, and later pushes the module title and the products. The adapter keeps its own copy
 * of the products and renders each row through a view holder. Tapping a row opens the product page
 * with referral data built from the title and the row position.
 */
package com.dallarel.app.module.product.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.product.presenter.ProductsInModulePresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ProductInModuleListActivity extends TroadonMvpBaseActivity implements IProductInModuleListView {

	/**
	 * Package-private because the row click listener reads it to build referral data.
	 */
	String title;
	private boolean isSeckill;
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private long moduleId;

	ProductListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.module_product_list);
		readExtras();
		initViews();
	}
	private void readExtras() {
		title = getIntent().getStringExtra("title");
		// Defaults to -1 when the extra is missing; the presenter uses this value as its starting
		// cursor.
		moduleId = getIntent().getLongExtra("moduleID", -1);
		isSeckill = getIntent().getBooleanExtra("isseckill", false);
		
	}

	private void initViews() {
		listView = (TornerexDragableListView) findViewById(R.id.product_list_view);
		loadingView = (LoadingView) findViewById(R.id.roadon_loading_view);
		// The navbar is an inherited field; it is assigned here before setTitle, which only
		// updates the navbar when it is non-null.
		navbar = (TRoadonNavBar) findViewById(R.id.roadon_navbar);
		setTitle(title);
		listView.hideMoreView();
		// Created before loading starts, so setListCallback finds it non-null and attaches this
		// same instance to the list.
		adapter = new ProductListAdapter(this, null);
		adapter.setSeckill(isSeckill);
		((ProductsInModulePresenter) presenter).loadProducts();
	}
	
	@Override
	public void showLoading() {
		if (loadingView != null) loadingView.loading();
	}
	
	@Override
	public void showContent() {
		if(loadingView != null) loadingView.ok();
	}

	@Override
	public void finishRefresh(boolean hasMoreData) {
		if (listView != null) {
			// The flag comes from the model's hasMore; the more view is hidden again after every
			// refresh.
			listView.refreshFinished(hasMoreData);
			listView.hideMoreView();
		}
	}

	private TornerexDragableListView.DragableListViewCallBack listCallback;

	@Override
	public void setListCallback(TornerexDragableListView.DragableListViewCallBack refreshCallback) {
		this.listCallback = refreshCallback;
        if(listView != null) {
        	listView.initListView(refreshCallback);
            // A fallback that builds the adapter if the callback arrives before initViews has
            // created one.
            if(adapter == null) {
            	adapter = new ProductListAdapter(this, null);
        	    adapter.setSeckill(isSeckill);
            }
            listView.setAdapter(adapter);
        }
	}
	
	@Override
	public long getModuleId() {
		return moduleId;
	}

	@Override
	public void setTitle(String string) {
		// The title is stored even while the navbar is null, so onResume can apply it later.
		title = string;
		if(navbar != null) navbar.setTitle(title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the stored title, which may be the module name pushed in by the presenter.
		if(navbar != null) {
			setTitle(title);
		}
	}

	
	@Override
	public void showProducts(List<Product> products) {
		if (adapter != null) {
		    adapter.setProducts(products);
		}
	}

	
	@Override
	public void onHandleErrMsg(int arg0, int arg1, String arg2) {
		
	}

	@Override
	public void showEmpty() {
		if (loadingView != null) 
			loadingView.showEmptyView(R.drawable.ic_loading_error_empty, 
					getResources().getString(R.string.widget_no_data));
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Bridges the base class's factory hook to the typed factory below.
	 */
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createPresenter();
	}

	protected ProductsInModulePresenter createPresenter() {
		return new ProductsInModulePresenter();
	}
	
	static class ProductListAdapter extends AdapterRefreshAndMore
	{

        public void setProducts(List<Product> list)
        {
            // A null list empties the adapter; otherwise the contents are replaced, and either way
            // the list is told to redraw.
            if(list == null)
            {
                products.clear();
            } else
            {
                products.clear();
                products.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        protected void requestRefreshData()
        {
        }

        @Override
        protected void requestMoreData(int i)
        {
        }

        @Override
        public int getCount()
        {
            // The count follows the copied product list.
            return products != null ? products.size() : 0;
        }

        @Override
        public Object getItem(int i)
        {
            return null;
        }

        @Override
        public long getItemId(int i)
        {
            return 0L;
        }

        public void setSeckill(boolean seckill)
        {
            this.seckill = seckill;
        }

        @Override
        public View getRefreshAndMoreView(int position, View view, ViewGroup viewgroup)
        {
            ProductBigItemViewHolder viewHolder;
            // A recycled view's tag is cast back to the holder, so a recycled view must carry its
            // holder as its tag.
            if(view == null)
            {
                viewHolder = new ProductBigItemViewHolder(activity);
                view = viewHolder.createView();
            } else
            {
                viewHolder = (ProductBigItemViewHolder)view.getTag();
            }
            Product product = products.get(position);
            viewHolder.bindProduct(product);
            // A new listener is made on every bind, so it always captures the row's current
            // position and product.
            viewHolder.rootView.setOnClickListener(new ProductClickListener(this, position, product));
            return view;
        }

        private List<Product> products;
        final ProductInModuleListActivity activity;
		private boolean seckill;
	
		public ProductListAdapter(ProductInModuleListActivity activity, List<Product> list)
        {
			super();
            // The adapter owns this list; setProducts copies entries into it rather than keeping
            // the caller's list.
            products = new ArrayList<Product>();
            this.activity = activity;
            setProducts(list);
        }

        static class ProductClickListener implements View.OnClickListener
        {

            ProductClickListener(ProductListAdapter adapter, int position, Product product)
            {
                super();
                this.adapter = adapter;
                this.position = position;
                this.product = product;
            }

            @Override
            public void onClick(View view)
            {
                // Referral data holds 213, the activity title and the zero-based row position as
                // text; for example, the third row gives "2".
                ClickReferData clickRefer = new ClickReferData(213, adapter.activity.title, String.valueOf(position));
                // This class's name is passed as the source of the product page opening.
                ModuleFactory.getInstance().openProductPage(adapter.activity, product.getProductId(), clickRefer, ProductInModuleListActivity.class.getName());
            }

            final ProductListAdapter adapter;
            final Product product;
            final int position;
        }
	}
}

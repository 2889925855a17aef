package com.dallarel.app.module.product.view;

import android.os.Bundle;

import com.dallarel.app.R;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.module.product.presenter.ProductsInModulePresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.dallarel.widget.LoadingView;

import java.util.List;

/**
 * Lists the products of one module. The title, module id and seckill flag come from intent extras.
 */
public class ProductInModuleListActivity extends TroadonMvpBaseActivity implements IProductInModuleListView {

	String title;
	private boolean isSeckill;
	private TornerexDragableListView listView;
	private LoadingView loadingView;
	private long moduleId;

	ProductInModuleListActivity$ProductListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.module_product_list);
		readExtras();
		initViews();
	}
	private void readExtras() {
		title = getIntent().getStringExtra("title");
		// Falls back to -1 when the extra is missing; that value is still sent as the cursor.
		moduleId = getIntent().getLongExtra("moduleID", -1);
		isSeckill = getIntent().getBooleanExtra("isseckill", false);
		
	}

	private void initViews() {
		listView = (TornerexDragableListView) findViewById(R.id.product_list_view);
		loadingView = (LoadingView) findViewById(R.id.roadon_loading_view);
		navbar = (TRoadonNavBar) findViewById(R.id.roadon_navbar);
		setTitle(title);
		// The load-more footer is hidden here and again after every refresh.
		listView.hideMoreView();
		// The adapter is built before loadProducts. That way setListCallback, called during
		// loading, attaches this instance instead of making another.
		adapter = new ProductInModuleListActivity$ProductListAdapter(this, null);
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
			listView.refreshFinished(hasMoreData);
			listView.hideMoreView();
		}
	}

	private TornerexDragableListView.DragableListViewCallBack listCallback;

	@Override
	public void setListCallback(TornerexDragableListView.DragableListViewCallBack refreshCallback) {
		// listCallback is stored, but the list is wired up from the argument.
		this.listCallback = refreshCallback;
        if(listView != null) {
        	listView.initListView(refreshCallback);
            // Builds the adapter only if initViews hasn't, and keeps the seckill flag on both
            // paths.
            if(adapter == null) {
            	adapter = new ProductInModuleListActivity$ProductListAdapter(this, null);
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
		// The title is kept so onResume can reapply it. Before navbar is set, the call only stores
		// it.
		title = string;
		if(navbar != null) navbar.setTitle(title);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(navbar != null) {
			// Reapplies the title, which may have been replaced by the module name from the
			// server.
			setTitle(title);
		}
	}

	
	@Override
	public void showProducts(List<Product> products) {
		// A null list clears the rows, see the adapter.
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

	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createPresenter();
	}

	protected ProductsInModulePresenter createPresenter() {
		return new ProductsInModulePresenter();
	}
	
}

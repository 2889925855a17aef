/*
 * Shows the products of one module in a refreshable list. onCreate reads the module title, id and
 * seckill flag from the launching intent. initViews then binds a GetProductsListModel to the list
 * and starts a module refresh while the loading view spins. The model replies through
 * onHandleData, which copies its source data into the private adapter and retitles the nav bar, or
 * through onHandleErrMsg, which ends the refresh and reports the error. Tapping a row opens that
 * product's outline page.
 */
package com.dallarel.app.module.product;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.product.GetProductsListModel;
import com.dallarel.app.response.ProductListResponse;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.AdapterRefreshAndMore;
import com.dallarel.widget.LoadingView;

import java.util.ArrayList;
import java.util.List;

public class ProductInModuleListActivity extends AndroidDallarelActivity {
	
	public static final  String ARG_MODULE_TITLE = "title";
	public static final  String ARG_MODULE_ID = "moduleID";
	public static final  String ARG_MODULE_IS_SECKILL_MODULE = "isseckill";
	
	private TornerexDragableListView list;
	private LoadingView loading;
	ProductListAdapter adapter;
	private String title;
	private long moduleId;
	private GetProductsListModel model;
	private boolean isSeckillModule;

	protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v120_product_of_module_list);
        // readParams must run before initViews, because initViews reads title, moduleId and
        // isSeckillModule.
        readParams();
        initViews();
	};
	
	private void readParams() {
		title = getIntent().getStringExtra(ARG_MODULE_TITLE);
		// Falls back to -1 when the intent has no module id; the value goes to the model
		// unchanged.
		moduleId = getIntent().getLongExtra(ARG_MODULE_ID, -1);
		isSeckillModule = getIntent().getBooleanExtra(ARG_MODULE_IS_SECKILL_MODULE, false);
	}

	private void initViews() {
		list = (TornerexDragableListView) findViewById(R.id.v120_plist_listview);
		loading = (LoadingView) findViewById(R.id.loading);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		navbar.setTitle(title);
		
		if(model == null) {
			// Replies to this model arrive through reqHandler and end in onHandleData or
			// onHandleErrMsg.
			model = new GetProductsListModel(reqHandler);
		}
		model.setType(3);
		list.initListView(model);
		// The adapter's paging hook is empty, so the "more" footer is hidden and only refresh is
		// used.
		list.hideMoreView();
		
		model.setModuleId(moduleId);
		// The adapter below is built from whatever getSrcData holds at this point, and its rows
		// are replaced when command 12027 arrives.
		model.refreshModule();
		loading.loading();
		adapter = new ProductListAdapter(model.getSrcData());
		adapter.setShouldShowTag(isSeckillModule);
		list.setAdapter(adapter);
	}
	
	public void onHandleData(int cmd) {
        switch (cmd) {
        case 12027:
        	// The module name carried in the response replaces the title taken from the intent.
        	navbar.setTitle(((ProductListResponse)(model.getRespnse())).getModuleName());
        	adapter.setData(model.getSrcData());
        	loading.ok();
        	list.refreshFinished();
        	break;
        }
    }
    
	public void onHandleErrMsg(int cmd, int errCode, String errorMsg) {
		// The refresh state is ended for every error, before choosing how to report it.
		list.refreshFinished();
		if(errCode == 2002) {
			//用户网络断开
			showNetWorkErr();
		} else {
			super.onHandleErrMsg(cmd, errCode, errorMsg);
		}
    }
    
    private void showNetWorkErr() {
		if(loading != null) {
			loading.showEmptyView(R.drawable.v120_loading_icon_error_network, 
					getResources().getString(R.string.v21_net_work_error));
		}
	}
    
    /**
     * Keeps its own copy of the product list, so changes to the model's list show only after
     * setData is called again.
     */
    private class ProductListAdapter extends AdapterRefreshAndMore {


    	private List<Product> products = new ArrayList<Product>();
    	private boolean shouldShowTag;

    	
    	public ProductListAdapter(List<Product> data) {
    		if(data != null) {
    			setData(data);
    		}
    	}
    	
    	/**
    	 * Both hooks are left empty; loading is driven through the model set up in initViews.
    	 */
    	protected void requestRefreshData() {}

    	protected void requestMoreData(int page) {}

    	/**
    	 * Null clears the rows; otherwise the list is replaced, not appended, so a reply with 5
    	 * products after one with 8 leaves 5 rows.
    	 */
    	public void setData(List<Product> data) {
    		if(data == null) {
    			products.clear();
    		} else {
    			products.clear();
    			products.addAll(data);
    		}
    		notifyDataSetChanged();
    	}
    	
    	public int getCount() {
    		return products == null ? 0 : products.size();
    	}

    	public Object getItem(int position) {
    		return null;
    	}

    	public long getItemId(int position) {
    		return 0;
    	}
    	
    	public void setShouldShowTag(boolean shouldShowTag) {
    		this.shouldShowTag = shouldShowTag;
    	}

    	public View getRefreshAndMoreView(final int position, View convertView, ViewGroup parent) {

    		ProductBigItemViewHolder holder = null;
    		final Product product;
    		// A holder is built only when no recycled row is given; otherwise it is read back from
    		// the recycled row's tag.
    		if(convertView == null) {
    			holder = new ProductBigItemViewHolder(ProductInModuleListActivity.this);
    			convertView = holder.getView();
    		}
    		else {
    			holder = (ProductBigItemViewHolder)convertView.getTag();
    		}
    		
    		product = products.get(position);
    		
    		holder.setData(product);
    		// product and pos are final copies, so the listener, set anew on each bind, opens the
    		// product now shown in this row.
    		final int pos = position;
    		holder.view.setOnClickListener(new View.OnClickListener() {
    			
				public void onClick(View v) {
					// The refer carries code 213, the module title and the row index as text, e.g.
					// "4" for the fifth row.
					ClickReferData refer = new ClickReferData(213, title, pos+"");
					ModuleFactory.getInstance().startProductOutlinePage(ProductInModuleListActivity.this, product.getProductId(), refer, ProductInModuleListActivity.class.getName());
				}
			});
    		return convertView;
    	}
    	
    	
    }

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}

/*
 * Shows the comments of one product. onCreate reads the product id, asks a GetCommentModel for its
 * items and shows a loading state, and results come back through onHandleData. The first page
 * either builds the list with ProductCommentsAdapter and a scroll listener, or shows an empty
 * message. Later pages replace the adapter's data with the model's full copy and drop the loading
 * footer once the model stops loading. A later page relies on the first page having already
 * created the adapter.
 */
package com.dallarel.app.module.product;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dallarel.app.R;
import com.dallarel.app.bean.CommentBean;
import com.dallarel.app.model.product.GetCommentModel;
import com.dallarel.app.response.GetCommentResponse;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.Listener.EndlessScrollListener;
import com.dallarel.widget.LoadingView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ProductDetailCommentsActivity extends AndroidDallarelActivity {
	
	private long productId;
    private ProductCommentsAdapter adapter;
    
	GetCommentModel model;
	
	private View footerView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_detail_comments);
		
		navbar = (TRoadonNavBar) findViewById(R.id.navbar_product_detail_comments);
		
		
        // A missing id falls back to 0, which is still passed to the model.
        productId = getIntent().getExtras().getLong("PRODUCT_ID", 0);
        
        model = new GetCommentModel(reqHandler, productId);
        model.requestItems();
        
        showLoading();
	}
	

	@Override
	public void onHandleData(int reqCode) {
		switch (reqCode) {
    		case 12014: {
    			// first page of comments
    			((LoadingView)findViewById(R.id.loadingview_product_detail_comments)).ok();
    			ArrayList<CommentBean> comments = (ArrayList<CommentBean>) model.getItemsCopy();
    			if (comments != null && comments.size() > 0) {
    				showComments();
    			} else {
    				showEmptyMessage("暂无评论");
    			}
    			break;
    		}
    		case 12016:
    			// next page of comments
    			adapter.setComments((ArrayList<CommentBean>)model.getItemsCopy());
    			adapter.notifyDataSetChanged();
    			// The footer is removed only once the model reports it is no longer loading.
    			if (model == null || !model.isLoading()) {
    				((ListView) findViewById(R.id.lv_detail_comments)).removeFooterView(footerView);
    			}
    			break;
    		default:
    			break;
    	}
    	
	    super.onHandleData(reqCode);
	}
	
	@Override
	public void onHandleErrMsg(int reqCode,int errCode,String errDesc) {
		switch(errCode){
		// Error code 2002 gets the network-broken view; every other code goes to the base handler.
		case 2002:
			showErrorView();
			break;
		default:
			super.onHandleErrMsg(reqCode, errCode, errDesc);
		}
	}

	private void showComments() {
		ListView listView = (ListView) findViewById(R.id.lv_detail_comments);
		
		
		LoadingView lv = (LoadingView)findViewById(R.id.loadingview_product_detail_comments);
			listView.setVisibility(View.VISIBLE);
			
			// The loading footer is added only for three or more comments, and it is added before
			// setAdapter, which older ListView versions require for footers.
			if (model.getItemsCopy().size() >= 3 ) {
				footerView =  getLayoutInflater().inflate(R.layout.loading_more, null);
				listView.addFooterView(footerView);
			}
			
			adapter = new ProductCommentsAdapter(this, (GetCommentResponse)model.getResponse(), (ArrayList<CommentBean>) model.getItemsCopy());
	        listView.setAdapter(adapter);
	        // The scroll listener holds the activity and reads its model directly.
	        listView.setOnScrollListener(new LoadMoreScrollListener(this));
		
	}
	
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	private void showLoading() {
		LoadingView lv = (LoadingView)findViewById(R.id.loadingview_product_detail_comments);
		if (lv != null)
			lv.loading();
	}
	
    protected void showErrorView() {
		LoadingView lv = (LoadingView)findViewById(R.id.loadingview_product_detail_comments);
		if (lv != null)
			lv.showEmptyView(R.drawable.result, this.getResources().getString(R.string.empty_network_is_broken));
    }
    
    private void showEmptyMessage(String msg) {
		LoadingView lv = (LoadingView)findViewById(R.id.loadingview_product_detail_comments);
		if (lv != null)
			lv.showEmptyView(R.drawable.empty_no_ship, msg);
    }
    
    /**
     * The pattern #.0 gives one decimal and no leading zero: 4.26 becomes 4.3 and 0.5 becomes .5.
     */
    protected String formatScore(double score) {
		return new DecimalFormat("#.0").format(score);
	}
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

	static class LoadMoreScrollListener extends EndlessScrollListener {
		final  ProductDetailCommentsActivity activity;

		LoadMoreScrollListener(ProductDetailCommentsActivity activity){
			this.activity = activity;
		}
	
		@Override
		protected void loadMoreData(int page) {
			// Reaching the end calls the model's onStop; the page number is not used.
			activity.model.onStop();
		}

		@Override
		protected boolean hasMoreDataToLoad() {
			// Reports more data only while the model exists and says it is loading, the same
			// condition under which onHandleData keeps the footer.
			return activity.model != null && activity.model.isLoading();
		}

	}
}

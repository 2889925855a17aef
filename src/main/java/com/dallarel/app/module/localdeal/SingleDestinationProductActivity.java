/*
 * Shows all products of one destination in a sectioned list with a pinned header over it. onCreate
 * reads destId and destName from the intent extras, wires up the adapter and scroll listener, and
 * then asks SingleDestinationAllProductModel to request items. Results arrive in onHandleData
 * under command 12052, which loads the adapter and sets the header title. While scrolling, the
 * header text follows the section of the first visible row and is pushed upward as the next
 * section's row approaches. Product clicks go through MyUiCallBack, which opens the product page
 * with click-refer data carrying the destination id.
 */
package com.dallarel.app.module.localdeal;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.model.dest.SingleDestinationAllProductModel;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;

public class SingleDestinationProductActivity extends AndroidDallarelActivity{
	private SingleDestinationAllProductModel allProductModel;
	/**
	 * Static nested class holding an explicit reference to this activity.
	 */
	private MyUiCallBack uiCallBack = new MyUiCallBack(this);
	TornerexDragableListView listView;
	DestinationAllProductAdapter productAdapter;
	private String destName;
	long destId;	
	View headerView;
	TextView headerText;
	RelativeLayout.LayoutParams headerParams;
	/**
	 * Starts at -1 so the first onScroll always differs and sets the header text.
	 */
	int currentHeaderIndex = -1;
	private LoadingView loadingView;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_single_destination_all_product);
		navbar = (TRoadonNavBar)findViewById(R.id.nav_bar);
		listView = (TornerexDragableListView)findViewById(R.id.all_product_listview);
		headerView = findViewById(R.id.dest_all_product_header);
		headerParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
		headerText = (TextView)headerView.findViewById(R.id.header_text);
		// The footer is added before setAdapter, which older platform versions require.
		View footerView = getLayoutInflater().inflate(R.layout.loading_item, null);
		listView.addFooterView(footerView);
		loadingView = (LoadingView) findViewById(R.id.all_product_loadingview);
		
		allProductModel = new SingleDestinationAllProductModel(reqHandler);
		
		loadingView.loading();
		destName = getIntent().getStringExtra("destName");
		destId = getIntent().getLongExtra("destId", -1);
		// finish() only schedules closing, so onCreate continues past this point.
		if(destId == -1){
			finish();
		}
		allProductModel.setDestId(destId);
		
		productAdapter = new DestinationAllProductAdapter();
		productAdapter.setOnItemClickedListener(uiCallBack);
		
		listView.setAdapter(productAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// get first visible item
				int firstPosition = productAdapter.getHeaderPosition(firstVisibleItem);
				// The text is replaced only when the section value changes, not on every scroll
				// event.
				if(firstPosition != currentHeaderIndex){
					currentHeaderIndex = firstPosition;
					
					headerText.setText(productAdapter.getSectionTitle(firstVisibleItem));
				}

				int nextPosition = productAdapter.getHeaderPosition(firstVisibleItem + 1);
				if(nextPosition != currentHeaderIndex){
					// Converts the list position into a child index, since getChildAt counts from
					// the first visible row.
					View nextItem = listView.getChildAt(nextPosition - firstVisibleItem);
					// A null child means that row is not laid out; returning leaves the margin
					// unchanged and skips requestLayout.
					if(nextItem == null){
						return;
					}
					
					// Pushes the header up by however much the next section's row overlaps it,
					// clamped so it never moves down. Example: with a header height of 40 and a
					// row top of 25 the margin is -15; with a row top of 60 it would be 20 and is
					// clamped to 0.
					headerParams.topMargin = nextItem.getTop() - headerParams.height;
					headerParams.topMargin = (headerParams.topMargin <= 0) ? headerParams.topMargin : 0;
				}
				else{
					headerParams.topMargin = 0;
				}
				// Needed so the changed topMargin in headerParams takes effect.
				headerView.requestLayout();
			}
		});
		
		// The click refer is set before requestItems so the request carries it.
		allProductModel.setClickRefer(mReferData);
		allProductModel.requestItems();
	}
	
	@Override
	protected int getRootIdForClean() {
		return 0;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Set on every resume from the destName extra read in onCreate.
		navbar.setTitle(destName);
	}


	@Override
	public void onHandleData(int cmd) {
		switch(cmd){
		case 12052:
			loadingView.ok();
			productAdapter.setItems(allProductModel.getItemsCopy());
			// Shows the first section's title once items load; currentHeaderIndex is left for
			// onScroll to update.
			headerText.setText(productAdapter.getSectionTitle(0));
			if(allProductModel.getItemsCopy().size() == 0){
				// An empty result replaces the list with the empty view's image and text.
				loadingView.showEmptyView(R.drawable.mv_ico_localdeal_none, "暂无商品");
			}
			break;
		default:
			// Commands other than 12052 go to the base activity.
			super.onHandleData(cmd);
			break;
		}
	}
	
	public static class MyUiCallBack implements DestinationAllProductAdapter.DestinationItemOnClickedListener{
		final SingleDestinationProductActivity activity;
		
		public MyUiCallBack(SingleDestinationProductActivity activity){
			this.activity = activity;
		}
		
		@Override
		public void onProductClicked(long productId) {
			// Tags the click with the destination id as a string.
			ClickReferData clickrefer = new ClickReferData(ClickReferData.CLICK_PRODUCT_DEST, activity.destId+"", "1");
			ModuleFactory.getInstance().openProductPage(activity, productId, clickrefer, SingleDestinationActivity.class.getName());
		}
		
	};
}

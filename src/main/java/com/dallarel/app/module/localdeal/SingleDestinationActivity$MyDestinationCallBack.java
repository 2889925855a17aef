package com.dallarel.app.module.localdeal;

import android.content.Intent;
import android.view.View;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.R;
import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationProductCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopCustomCategoryViewHolder;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopSearchViewHolder;
import com.dallarel.app.module.product.ProductBigItemViewHolder;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.widget.TornerexDragableListView;
import com.dallarel.util.UmengUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One object serves the back and close icons, category, search and product clicks, and list
 * refresh and load-more. It reads destId and destModel from the activity it holds.
 */
public class SingleDestinationActivity$MyDestinationCallBack
implements android.view.View.OnClickListener,
SingleDestinationProductCategoryViewHolder.ProductCategoryItemClickedListener,
SingleDestinationTopCustomCategoryViewHolder.TopCustomCategoryItemClickedListener,
SingleDestinationTopSearchViewHolder.TopSearchViewClickedListener,
ProductBigItemViewHolder.ProductItemClickedListener,
TornerexDragableListView.DragableListViewCallBack {

	final SingleDestinationActivity activity;

	public SingleDestinationActivity$MyDestinationCallBack(SingleDestinationActivity achievement) {
		activity = achievement;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Back and close behave identically.
		case R.id.single_destination_back_icon: {
			activity.onBackPressed();
			break;
		}
		case R.id.single_destination_close_icon: {
			activity.onBackPressed();
			break;
		}
		}
	}

	@Override
	public void onItemClicked(String cateName) {

		// 友盟统计
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", cateName);
		// "全部" is shown as "全部玩乐" on the search page, but the tracked "type" parameter keeps the
		// raw name.
		String name = "全部".equals(cateName) ? "全部玩乐" : cateName;
		UmengUtil.trackEventWithParams(activity, "DestLocalCategoryClicked", params);

		ClickReferData refer;
		// Category entries use refer code 219, search uses 220 and product clicks use 204. Each
		// carries destId as a string.
		refer = new ClickReferData(219,
				String.valueOf(activity.destId), "");
		Intent i = ProductSearchListActivity.createLocalIntent(activity, "", true, false, true,
				true, true, false, String.valueOf(activity.destId), name, refer);
		i.putExtra("from_type", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
		activity.startActivity(i);

	}

	@Override
	public void onSearchClicked() {
		UmengUtil.trackEvent(activity, "DestSearchClicked");
		ClickReferData refer = new ClickReferData(220,
				String.valueOf(activity.destId), "");
		Intent i = ProductSearchListActivity.createLocalIntent(activity, "", true, false, true,
				true, true, false, String.valueOf(activity.destId), "全部玩乐", refer);
		i.putExtra("from_type", SearchFromTypes.FROM_DEST_SEARCH.getValue());
		activity.startActivity(i);

	}

	@Override
	public void onItemClicked(com.dallarel.app.bean.dest.DestCategory cate) {
		if ("机酒套餐".equals(cate.getTitle())) {
			UmengUtil.trackEvent(activity, "DestFHClicked"); // 友盟统计
			ClickReferData refer = new ClickReferData(219,
					String.valueOf(activity.destId), "");

			Intent i = ProductSearchListActivity.createHotelFlightIntent(activity, "", false, false, true, true,
					true, activity.destId, refer);
			i.putExtra("from_type", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
			activity.startActivity(i);
		} else {
			// A refer is attached only when the target URL's search type is 2. Otherwise null is
			// passed.
			ClickReferData refer = TUrlActionHandler.getSearchTypefromUrl(cate
					.getTargetH5Url()) == 2 ? new ClickReferData(
							219, String.valueOf(activity.destId), "")
							: null;

							// 友盟统计
							Map<String, String> params = new HashMap<String, String>();
							params.put("type", cate.getTitle());
							UmengUtil.trackEventWithParams(activity, "DestLMClicked", params);
							TUrlActionHandler.handleUrl(activity, cate.getTargetH5Url(),
									cate.getTargetTitle(), refer,-1);
		}
	}

	public void onProductClicked(Product product) {   
		UmengUtil.trackEvent(activity, "ProductListClickOneFromDest");
		ClickReferData refer = new ClickReferData(204,
				String.valueOf(activity.destId), "1");
		ModuleFactory.getInstance().openProductPage(activity, product.getProductId(), refer,
				SingleDestinationActivity.class.getName());
	}

	@Override
	public void onRequestMore() {
		activity.destModel.onStop();
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh simply repeats the initial request.
		activity.destModel.requestItems();
	}
}

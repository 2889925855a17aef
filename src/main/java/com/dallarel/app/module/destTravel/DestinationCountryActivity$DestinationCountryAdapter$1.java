package com.dallarel.app.module.destTravel;

import com.dallarel.app.bean.dest.DestCategory;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopCustomCategoryViewHolder;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Top category tap: logs the click with the category title, then opens the category's H5 target.
 */
class DestinationCountryActivity$DestinationCountryAdapter$1 implements
		SingleDestinationTopCustomCategoryViewHolder.TopCustomCategoryItemClickedListener {
	final DestinationCountryActivity$DestinationCountryAdapter adapter;

	DestinationCountryActivity$DestinationCountryAdapter$1(DestinationCountryActivity$DestinationCountryAdapter destinationcountryadapter) {
		super();
		adapter = destinationcountryadapter;
	}

	@Override
	public void onItemClicked(DestCategory cate) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("type", cate.getTitle());
		UmengUtil.trackEventWithParams(
									  adapter.activity,
										  "CountryPageLMTabClicked",
											  map);

		// Stored on the activity before opening, so the same refer data goes along with the URL
		// and stays there afterwards.
		adapter.activity.mReferData = new ClickReferData(229,
														"" + adapter.activity.destId,
														cate.getTitle());
		TUrlActionHandler.handleUrl(adapter.activity,
									 cate.getTargetH5Url(),
									 	cate.getTitle(),
									 		adapter.activity.mReferData, -1);
	}
}

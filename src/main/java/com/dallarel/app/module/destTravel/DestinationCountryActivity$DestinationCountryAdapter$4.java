package com.dallarel.app.module.destTravel;

import android.content.Intent;
import android.view.View;

import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.search.SearchFromTypes;
import com.dallarel.app.module.search.view.ProductSearchListActivity;
import com.dallarel.util.UmengUtil;

/**
 * "More" footer click: opens the flight-hotel product search limited to this destination.
 */
class DestinationCountryActivity$DestinationCountryAdapter$4 implements
		View.OnClickListener {
	final DestinationCountryActivity$DestinationCountryAdapter adapter;

	DestinationCountryActivity$DestinationCountryAdapter$4(DestinationCountryActivity$DestinationCountryAdapter destinationcountryadapter) {
		super();
		adapter = destinationcountryadapter;
	}

	@Override
	public void onClick(View view) {

		UmengUtil.trackEvent(adapter.activity, "CountryPageFHTabClicked");

		ClickReferData referdData = new ClickReferData(116, adapter.activity.destId + "", "");
		Intent intent = ProductSearchListActivity.createHotelFlightIntent(
						adapter.activity, "",
							false,
								false,
									true,
										true,
											true,
												adapter.activity.destId, 
													referdData);
		// Marks the destination category as the origin of the search.
		intent.putExtra("from_type", SearchFromTypes.FROM_DEST_CATEGORY.getValue());
		adapter.activity.startActivity(intent);
	}
}

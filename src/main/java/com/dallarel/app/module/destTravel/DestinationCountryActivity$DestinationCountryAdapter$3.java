package com.dallarel.app.module.destTravel;

import android.view.View;

import com.dallarel.app.ModuleFactory;
import com.dallarel.app.bean.product.Product;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.util.UmengUtil;

/**
 * Click on one flight-hotel product row; it opens that row's product page.
 */
class DestinationCountryActivity$DestinationCountryAdapter$3 implements
		View.OnClickListener {
	final DestinationCountryActivity$DestinationCountryAdapter adapter;
	/**
	 * Captured at bind time; a recycled row gets a new listener on every bind, so it always opens
	 * the product it shows.
	 */
	final Product product;

	DestinationCountryActivity$DestinationCountryAdapter$3(DestinationCountryActivity$DestinationCountryAdapter destinationcountryadapter, Product product) {
		super();
		adapter = destinationcountryadapter;
		this.product = product;
	}

	@Override
	public void onClick(View v) {
		UmengUtil.trackEvent(
											adapter.activity, "CountryPageFHPrdClicked");

		ClickReferData refer = new ClickReferData(116, "", "");
		ModuleFactory.getInstance().openProductPage(
											adapter.activity, product.getProductId(),
												refer,
													DestinationCountryActivity.class.getName());
	}
}

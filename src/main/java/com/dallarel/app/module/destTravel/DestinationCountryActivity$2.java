package com.dallarel.app.module.destTravel;

import com.dallarel.app.module.localdeal.viewholder.SingleDestinationTopImgHeader;
import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.util.UmengUtil;

/**
 * Category click handler used by both headers. It logs which of the two category slots was tapped,
 * then opens the action through TUrlActionHandler.
 */
class DestinationCountryActivity$2 implements
		SingleDestinationTopImgHeader.SingleDestTopImgHeaderUiCallBack {
	final DestinationCountryActivity activity;

	DestinationCountryActivity$2(DestinationCountryActivity destinationCountryActivity) {
		super();
		activity = destinationCountryActivity;
	}

	@Override
	public void onFirstCategoryClick(int pos, String action,
			String arg) {
		UmengUtil.trackEvent(
				activity, "CountryPagePGC");
		TUrlActionHandler.handleUrl(
					activity, action, arg, null, -1);
	}

	@Override
	public void onSecondCategoryClick(int pos, String action,
			String arg) {
		UmengUtil.trackEvent(
				activity, "CountryPageTour");
		TUrlActionHandler.handleUrl(
					activity, action, arg, null, -1);
	}

}

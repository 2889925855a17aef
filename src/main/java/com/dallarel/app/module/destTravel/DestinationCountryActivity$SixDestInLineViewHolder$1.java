package com.dallarel.app.module.destTravel;

import android.view.View;

import com.dallarel.app.bean.dest.DestBean;
import com.dallarel.app.data.ClickReferData;
import com.dallarel.app.module.webview.TUrlActionHandler;

/**
 * Opens the tapped city's single-destination page; the refer data carries no id or title.
 */
class DestinationCountryActivity$SixDestInLineViewHolder$1 implements
		View.OnClickListener {
	final DestinationCountryActivity$SixDestInLineViewHolder holder;
	final DestBean bean;

	DestinationCountryActivity$SixDestInLineViewHolder$1(DestinationCountryActivity$SixDestInLineViewHolder viewHolder, DestBean destbean) {
		super();
		holder = viewHolder;
		bean = destbean;
	}

	@Override
	public void onClick(View v) {
		ClickReferData refer = new ClickReferData(116, "", "");
		TUrlActionHandler.invokeSingleDestination(
										this.holder.activity, bean, false, refer, false);
	}
}

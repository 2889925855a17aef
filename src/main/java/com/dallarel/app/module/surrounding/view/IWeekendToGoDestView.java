/*
 * Contract for the weekend destination screen: loading, result and error states, plus the
 * coordinates the presenter sends with its request.
 */
package com.dallarel.app.module.surrounding.view;

import com.dallarel.app.bean.dest.DestBean;
import com.tornerex.lib.framework.mvp.view.MvpView;

public interface IWeekendToGoDestView extends MvpView {

	public void showLoading();
	
	public void showDests(DestBean[] dests);
	
	public void showError();
	
	public double getLat();
	public double getLng();
}

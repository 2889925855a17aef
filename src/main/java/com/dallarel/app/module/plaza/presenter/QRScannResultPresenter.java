/*
 * Copies the result activity's own result text into its text view, only while that view is
 * attached.
 */
package com.dallarel.app.module.plaza.presenter;

import com.dallarel.app.module.plaza.view.QRscanResultActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;

public class QRScannResultPresenter extends TornerexMvpBasePresenter<QRscanResultActivity> {
	

	public void displayResult() {
		if (isViewAttached()) {
			getView().setResultText(getView().getResultText());
		}
	}
}

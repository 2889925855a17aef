/*
 * Shows the text of a scanned code that was not treated as a link. onCreate reads the "result"
 * extra and finds the text view, then asks QRScannResultPresenter to push the text back into that
 * view. The order matters because setResultText does nothing until resultView has been found.
 */
package com.dallarel.app.module.plaza.view;

import android.os.Bundle;
import android.widget.TextView;

import com.dallarel.app.R;
import com.dallarel.app.module.plaza.presenter.QRScannResultPresenter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.TroadonMvpBaseActivity;
import com.dallarel.framework.presenter.TornerexMvpBasePresenter;
import com.tornerex.lib.framework.mvp.view.MvpView;

public class QRscanResultActivity extends TroadonMvpBaseActivity implements MvpView  {
	private TextView resultView;
	private String resultText;
	@Override
	protected TornerexMvpBasePresenter createPresenter2() {
		return createResultPresenter();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qr_scan_result);
		// Null if the activity was started without the extra; TextView then shows empty text.
		resultText = getIntent().getStringExtra("result");
		resultView = (TextView) findViewById(R.id.qr_result_text);
		navbar = (TRoadonNavBar) findViewById(R.id.navbar);
		((QRScannResultPresenter) presenter).displayResult();
	}

	public String getResultText() {
		return resultText;
	}

	protected QRScannResultPresenter createResultPresenter() {
		return new QRScannResultPresenter();
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}

	public void setResultText(String text) {
		if (resultView != null) {
			resultView.setText(text);
		}
	}
}

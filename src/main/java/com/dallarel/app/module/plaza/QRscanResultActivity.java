/*
 * Displays the string passed under ARG_RESULT in its launching intent in a single text view; if
 * the extra is missing, getStringExtra returns null and the view shows no text.
 */
package com.dallarel.app.module.plaza;

import android.os.Bundle;
import android.widget.TextView;

import com.dallarel.app.troadon.R;
import com.dallarel.framework.activity.AndroidDallarelActivity;

public class QRscanResultActivity extends AndroidDallarelActivity {
	public static final String ARG_RESULT = "result";

	private TextView txt;
	private String result;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v120_qr_result_layout);

		result = this.getIntent().getStringExtra(ARG_RESULT);

		txt = (TextView)findViewById(R.id.v120_qr_result_words);
		txt.setText(result);


	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}

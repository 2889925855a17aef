/*
 * Builds and shows a gray, non-cancelable waiting dialog with a spinner at the left and a default
 * message to its right. setMsg only changes the text after create() has made the TextView; earlier
 * calls do nothing. No listener is attached, so the caller must dismiss the returned dialog.
 */
package com.brilavia.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brilavia.tools.FusionField;

public class MyWaitingDialog {
	private final static int DIALOG_BAR_ID = 108000;
	private Context mContext;
	private TextView msgTextView;

	public MyWaitingDialog(Context context) {
		mContext = context;
	}

	public void setMsg(String msg) {
		if (msgTextView != null) msgTextView.setText(msg);
	}

	public AlertDialog create() {
		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundColor(Color.GRAY);
		ProgressBar pbar = new ProgressBar(mContext);
		pbar.setId(DIALOG_BAR_ID);
		LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		param.leftMargin = 16;
		param.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

		layout.addView(pbar, param);
		
		msgTextView = new TextView(mContext);
		msgTextView.setTextColor(0xFF000000);
		msgTextView.setText("订单初始化中，请稍候...");
		LayoutParams parmas = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);

		msgTextView.setGravity(Gravity.CENTER_VERTICAL);
		parmas.leftMargin = 16;
		// The message fills the space RIGHT_OF the progress bar, found by DIALOG_BAR_ID.
		parmas.addRule(RelativeLayout.RIGHT_OF, DIALOG_BAR_ID);

		layout.addView(msgTextView, parmas);

		// The dialog is 80% by 30% of the screen, e.g. 384x240 on 480x800; a zero dimension falls
		// back to a fixed 400x260.
		LayoutParams layoutParams = new LayoutParams(
				(int) (FusionField.mScreenWidth * 0.8f + 0.5f),
				(int) (FusionField.mScreenHeight * 0.3f + 0.5f));

		if (FusionField.mScreenWidth==0||FusionField.mScreenHeight==0) {
			layoutParams = new LayoutParams(400, 260);
		}

		AlertDialog dialog = new Builder(mContext).show();
		dialog.setContentView(layout, layoutParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		return dialog;
	}
}

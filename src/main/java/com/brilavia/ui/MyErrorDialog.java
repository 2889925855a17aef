/*
 * Builds an alert dialog entirely in code: a background image, a centred black message and a bold
 * OK button pinned to the bottom, all sized from the screen dimensions in FusionField. create()
 * must run first, because it constructs the views the setters write to; before that every setter
 * does nothing. create() shows the dialog at once, blocks closing it by back or outside touch, and
 * makes OK dismiss it.
 */
package com.brilavia.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brilavia.tools.FusionField;

public class MyErrorDialog {
	/**
	 * create() uses this id to find the OK button again through the dialog after the layout is set
	 * as its content.
	 */
	private static final int DIALOG_BTN_ID = 109000;
	private static final int DIALOG_MSG_ID = 109001;

	private Button mDialogOkBtn;
	private Button mDialogCancleBtn;
	private TextView mDialogTitle;
	private TextView mDialogMsg;

	private Context mContext;

	public MyErrorDialog(Context context) {
		mContext = context;
	}

	public void setTitle(String title) {
		if (mDialogTitle != null) {
			mDialogTitle.setText(title);
		}
	}

	/**
	 * Takes effect only after create() has built the message view; text passed earlier is not
	 * kept.
	 */
	public void setMsg(String msg) {
		if (mDialogMsg != null) {
			mDialogMsg.setText(msg);
		}
	}

	public void setOkBtnText(String text) {
		if (mDialogOkBtn != null) {
			mDialogOkBtn.setText(text);
		}
	}

	public void setCancelBtnText(String text) {
		if (mDialogCancleBtn != null) {
			mDialogCancleBtn.setText(text);
		}
	}

	/**
	 * Called after create(), this replaces the dismiss-on-click listener that create() installs,
	 * so the new listener must close the dialog itself if that is wanted.
	 */
	public void setOkListener(View.OnClickListener listener) {
		if (mDialogOkBtn != null) {
			mDialogOkBtn.setOnClickListener(listener);
		}
	}

	public void setCancelListener(View.OnClickListener listener) {
		if (mDialogCancleBtn != null) {
			mDialogCancleBtn.setOnClickListener(listener);
		}
	}

	public AlertDialog create() {
		RelativeLayout content = new RelativeLayout(mContext);// 根布局
		content.setBackgroundDrawable(MyGetPicture.getDrawablePicture(mContext, FusionField.mResPath + "a00000tck"));
		// 消息栏
		mDialogMsg = new TextView(mContext);
		mDialogMsg.setId(DIALOG_MSG_ID);
		mDialogMsg.setTextSize(16);
		mDialogMsg.setTextColor(Color.BLACK);
		mDialogMsg.setGravity(Gravity.CENTER);
		RelativeLayout.LayoutParams msgTextParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Margins are 5% of screen height, rounded to nearest by adding 0.5 before truncating: a
		// height of 800 gives (int) 40.5 = 40 pixels.
		msgTextParams.bottomMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		msgTextParams.topMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		msgTextParams.leftMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		msgTextParams.rightMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		// When either screen dimension is zero, fixed pixel margins replace the proportional ones.
		if (FusionField.mScreenWidth == 0 || FusionField.mScreenHeight == 0) {
			msgTextParams.leftMargin = 40;
			msgTextParams.rightMargin = 40;
			msgTextParams.bottomMargin = 20;
			msgTextParams.topMargin = 20;
		}
		content.addView(mDialogMsg, msgTextParams);

		// 按钮
		mDialogOkBtn = new Button(mContext);
		mDialogOkBtn.setId(DIALOG_BTN_ID);
		mDialogOkBtn.setText("确    定");
		mDialogOkBtn.setTextColor(Color.WHITE);
		mDialogOkBtn.setTypeface(Typeface.DEFAULT_BOLD);
		mDialogOkBtn.setTextSize(22);
		StateListDrawable bg = MySelector.newSelector(mContext, MyGetPicture.getDrawablePicture(mContext, FusionField.mResPath + "a00000bottom"),
				MyGetPicture.getDrawablePicture(mContext, FusionField.mResPath + "a00000bottom"), null,
				MyGetPicture.getDrawablePicture(mContext, FusionField.mResPath + "a00000bottom_grey"));
		mDialogOkBtn.setBackgroundDrawable(bg);
		RelativeLayout.LayoutParams okBtnParams = new RelativeLayout.LayoutParams((int) (FusionField.mScreenWidth * 0.4f + 0.5f),
				(int) (FusionField.mScreenHeight * 0.07f + 0.5f));
		// The checks run in order and use OR, so a screen 240 wide or 320 high takes the first
		// branch even if its other side matches a later one; for example, 320x320 gets text size
		// 16 and a 36-pixel-high button. A screen matching none keeps the button height of 7% of
		// screen height set above.
		if (FusionField.mScreenWidth == 240 || FusionField.mScreenHeight == 320) {
			mDialogOkBtn.setTextSize(16);
			okBtnParams = new RelativeLayout.LayoutParams((int) (FusionField.mScreenWidth * 0.4f + 0.5f), 36);
		} else if (FusionField.mScreenWidth == 320 || FusionField.mScreenHeight == 480) {
			mDialogOkBtn.setTextSize(18);
			okBtnParams = new RelativeLayout.LayoutParams((int) (FusionField.mScreenWidth * 0.4f + 0.5f), 40);
		} else if (FusionField.mScreenWidth >= 480 || FusionField.mScreenHeight >= 800) {
			mDialogOkBtn.setTextSize(22);
			okBtnParams = new RelativeLayout.LayoutParams((int) (FusionField.mScreenWidth * 0.4f + 0.5f), RelativeLayout.LayoutParams.WRAP_CONTENT);
		}
		okBtnParams.bottomMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		okBtnParams.topMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		// This fallback replaces the params object outright, discarding the sizes and margins set
		// above, so the alignment rules must be added after it.
		if (FusionField.mScreenWidth == 0 || FusionField.mScreenHeight == 0) {
			okBtnParams = new RelativeLayout.LayoutParams(200, RelativeLayout.LayoutParams.WRAP_CONTENT);
			okBtnParams.bottomMargin = 30;
			okBtnParams.topMargin = 30;
		}
		okBtnParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		okBtnParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		content.addView(mDialogOkBtn, okBtnParams);

		// The content is 80% of screen width by 30% of height; at 480x800 that is 384 by 240
		// pixels.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (FusionField.mScreenWidth * 0.8f + 0.5f),
				(int) (FusionField.mScreenHeight * 0.3f + 0.5f));
		if (FusionField.mScreenWidth == 0 || FusionField.mScreenHeight == 0) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 360);
		}

		// Builder.show() creates and displays an empty dialog, and the custom layout then replaces
		// its content while it is already showing.
		final AlertDialog dialog = new AlertDialog.Builder(mContext).show();
		dialog.setContentView(content, params);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		Button okBtn = (Button) dialog.findViewById(DIALOG_BTN_ID);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}

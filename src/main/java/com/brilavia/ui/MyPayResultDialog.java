/*
 * Builds and shows a non-cancelable pay-result alert whose view tree is made in code. It is a
 * RelativeLayout with a background image, a bold OK button pinned bottom-centre, a title at the
 * top and a centred message between them. Sizes and margins are fractions of FusionField's screen
 * size, with fixed pixel values when either dimension is zero. The setters only reach views once
 * create() has built them; before that the fields are null and each setter does nothing. create()
 * gives the OK button a listener that dismisses the dialog, so calling setOkListener afterwards
 * replaces it.
 */
package com.brilavia.ui;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.brilavia.tools.FusionField;

public class MyPayResultDialog {
	private Context mContext;
	private TextView mDialogTitle;
	private TextView mDialogMsg;
	private Button mDialogOkBtn;
	private Button mDialogCancleBtn;

	/**
	 * View ids used as RelativeLayout anchors: the message is laid out BELOW ID_TITLE and ABOVE
	 * DIALOG_BTN_ID.
	 */
	private final static int DIALOG_BTN_ID = 109000;
	private final static int DIALOG_MSG_ID = 109001;

	private final static int ID_TITLE = 1;

	public MyPayResultDialog (Context context) {
		mContext = context;
	}

	public void setTitle(String title) {
		if (mDialogTitle != null) {
			mDialogTitle.setText(title);
		}
	}

	public void setMsg(String msg) {
		if (mDialogMsg != null) {
			mDialogMsg.setText(msg);
		}
	}

	public void setOkBtnText(String btnText) {
		if (mDialogOkBtn != null) {
			mDialogOkBtn.setText(btnText);
		}
	}

	public void setCancelBtnText(String btnText) {
		if (mDialogCancleBtn != null) {
			mDialogCancleBtn.setText(btnText);
		}
	}

	public void setOkListener(OnClickListener listener) {
		if (mDialogOkBtn != null) {
			mDialogOkBtn.setOnClickListener(listener);
		}
	}

	public void setCancelListener(OnClickListener listener) {
		if (mDialogCancleBtn != null) {
			mDialogCancleBtn.setOnClickListener(listener);
		}
	}

	public AlertDialog create() {

		RelativeLayout layout = new RelativeLayout(mContext);
		layout.setBackgroundDrawable(MyGetPicture.getDrawablePicture(mContext,
				FusionField.mResPath + "a00000tck"));

		mDialogOkBtn = new Button(mContext);
		mDialogOkBtn.setId(DIALOG_BTN_ID);
		mDialogOkBtn.setText("确    定");
		mDialogOkBtn.setTextColor(0xFFFFFFFF);
		mDialogOkBtn.setTypeface(Typeface.DEFAULT_BOLD);
		StateListDrawable sd = MySelector.newSelector(mContext,
				MyGetPicture.getDrawablePicture(mContext,
						FusionField.mResPath + "a00000bottom"),
				MyGetPicture.getDrawablePicture(mContext,
						FusionField.mResPath + "a00000bottom"), null,
				MyGetPicture.getDrawablePicture(mContext,
						FusionField.mResPath + "a00000bottom_grey"));
		mDialogOkBtn.setBackgroundDrawable(sd);
		// Width is 40% of screen width, rounded to the nearest pixel by adding 0.5 before
		// truncating: 480 gives 192.5, stored as 192.
		LayoutParams param = new LayoutParams((int) (FusionField.mScreenWidth
				* 0.4f + 0.5f), RelativeLayout.LayoutParams.WRAP_CONTENT);
		mDialogOkBtn.setTextSize(22);
		// These tests use OR and exact values, so 240 wide or 320 tall picks 16sp and a fixed 36px
		// height. Sizes matching no branch keep 22sp and WRAP_CONTENT.
		if (FusionField.mScreenWidth == 240
				|| FusionField.mScreenHeight == 320) {
			mDialogOkBtn.setTextSize(16);
			param = new LayoutParams((int) (FusionField.mScreenWidth * 0.4f
					+ 0.5f), 36);
		} else if (FusionField.mScreenWidth == 320
				|| FusionField.mScreenHeight == 480) {
			mDialogOkBtn.setTextSize(18);
			param = new LayoutParams((int) (FusionField.mScreenWidth * 0.4f
					+ 0.5f), 40);
		} else if (FusionField.mScreenWidth == 480
				|| FusionField.mScreenHeight == 800) {
			mDialogOkBtn.setTextSize(22);
			param = new LayoutParams((int) (FusionField.mScreenWidth * 0.4f
					+ 0.5f), RelativeLayout.LayoutParams.WRAP_CONTENT);
		}

		// Margins are set on whichever params object the branches left. For example, an 800-tall
		// screen gets a bottom margin of 40 and a top margin of 32.
		param.bottomMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		param.topMargin = (int) (FusionField.mScreenHeight * 0.04f + 0.5f);
		// With no known screen size every fraction above is 0, so a fixed 200x60 button with 30px
		// margins is used instead.
		if (FusionField.mScreenWidth == 0 || FusionField.mScreenHeight == 0) {
			param = new LayoutParams(200, 60);
			param.bottomMargin = 30;
			param.topMargin = 30;
		}
		param.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layout.addView(mDialogOkBtn, param);

		mDialogTitle = new TextView(mContext);
		mDialogTitle.setId(ID_TITLE);
		mDialogTitle.setTextColor(0xFF000000);
		mDialogTitle.setTextSize(20);
		// Unlike the button tests, these need both dimensions to match exactly; other sizes keep
		// 20sp.
		if (FusionField.mScreenWidth == 240
				&& FusionField.mScreenHeight == 320) {
			mDialogTitle.setTextSize(16);
		} else if (FusionField.mScreenWidth == 320
				&& FusionField.mScreenHeight == 480) {
			mDialogTitle.setTextSize(18);
		} else if (FusionField.mScreenWidth == 480
				&& FusionField.mScreenHeight == 800) {
			mDialogTitle.setTextSize(20);
		}
		LayoutParams params = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = (int) (FusionField.mScreenHeight * 0.04f + 0.5f);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

		layout.addView(mDialogTitle, params);

		mDialogMsg = new TextView(mContext);
		mDialogMsg.setId(DIALOG_MSG_ID);
		mDialogMsg.setTextSize(16);
		mDialogMsg.setTextColor(0xff000000);
		mDialogMsg.setGravity(Gravity.CENTER);
		LayoutParams parmas = new LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		parmas.topMargin = (int) (FusionField.mScreenHeight * 0.03f + 0.5f);
		// Side margins are derived from screen height, not width: an 800-tall screen gives 40.5,
		// stored as 40 on each side.
		parmas.leftMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		parmas.rightMargin = (int) (FusionField.mScreenHeight * 0.05f + 0.5f);
		parmas.addRule(RelativeLayout.BELOW, ID_TITLE);
		parmas.addRule(RelativeLayout.ABOVE, DIALOG_BTN_ID);
		layout.addView(mDialogMsg, parmas);
		// The dialog box is 80% by 50% of the screen, e.g. 384x400 on 480x800.
		LayoutParams layoutParams = new LayoutParams(
				(int) (FusionField.mScreenWidth * 0.8f + 0.5f),
				(int) (FusionField.mScreenHeight * 0.5f + 0.5f));

		if (FusionField.mScreenWidth==0||FusionField.mScreenHeight==0) {
			layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 200);
		}

		// Builder.show() creates and displays the dialog first; setContentView then swaps its
		// content for this layout.
		final AlertDialog dialog = new Builder(mContext).show();
		dialog.setContentView(layout, layoutParams);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		// Looks up the same button as mDialogOkBtn through the dialog. Since the dialog cannot be
		// cancelled, this dismiss listener is the only built-in way to close it.
		Button btn = (Button) dialog.findViewById(DIALOG_BTN_ID);
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		return dialog;
	}
}

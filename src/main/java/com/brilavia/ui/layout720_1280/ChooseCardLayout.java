/*
 * Builds, in code, a screen for choosing a bank card. It stacks a title bar, two tab buttons and a
 * scroll area, and the scroll area holds a credit-bank list and a debit-bank list that overlap.
 * getChooseCardLayout turns the two BankInfo lists into rows of logo and name, keeps the listener
 * in a field and returns the root view. setOnClick makes each row report itself and its BankInfo
 * to that field's listener when tapped. The credit list starts hidden; the tab buttons get ids but
 * no handlers here.
 */
package com.brilavia.ui.layout720_1280;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilavia.bean.BankInfo;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.log.LogUtil;
import com.brilavia.ui.MyGetPicture;

import java.util.ArrayList;

public class ChooseCardLayout {
	/**
	 * Constant ids let the layout rules below refer to these views, and let callers locate the
	 * tabs and the two lists in the returned tree.
	 */
	public static final int TOP_TITLE_LAYOUT = 130000;
	public static final int TOP_TAB_BTNS_LAYOUT_ID = 130001;
	public static final int TOP_TAB_CREDIT_BTN_ID = 130002;
	public static final int TOP_TAB_DEBIT_BTN_ID = 130003;
	public static final int SCROLLVIEW_ID = 130004;
	public static final int CREDIT_CARD_LIST_LAYOUT_ID = 130005;
	public static final int DEBIT_CARD_LIST_LAYOUT_ID = 130006;

	/**
	 * Looked up when a row is tapped, not when it is built, so calling getChooseCardLayout again
	 * replaces the target for all rows made so far.
	 */
	ClickListener mOnclickListener;
	
	/**
	 * Neither list may be null, as size() is called on each, and each bank id must be non-null for
	 * toLowerCase(). An empty list leaves its container with no children.
	 */
	public RelativeLayout getChooseCardLayout(Activity activity,
			ArrayList<BankInfo> creditBankList,
			ArrayList<BankInfo> debitBankList,
			ClickListener mOnclickListener) {
		this.mOnclickListener=mOnclickListener;
		RelativeLayout back = new RelativeLayout(activity);
		back.setBackgroundDrawable(MyGetPicture.getDrawablePicture(activity,
				FusionField.mResPath + "a00000bg"));
		// Row height for both lists: (int) (1.5 * 64) = (int) 96.0 = 96 px.
		RelativeLayout.LayoutParams rllp3 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, (int) (1.5 * 64));
		
		TopLayout topLayout = new TopLayout();
		RelativeLayout topL = topLayout.getTopLayout(activity);
		// Assigned before the tab row's rule so that BELOW can place the tabs under the title.
		topL.setId(TOP_TITLE_LAYOUT);
		back.addView(topL, new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		LinearLayout mDebitCreditBtnsLayout = new LinearLayout(activity);
		mDebitCreditBtnsLayout.setId(TOP_TAB_BTNS_LAYOUT_ID);
		mDebitCreditBtnsLayout.setOrientation(LinearLayout.HORIZONTAL);

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW, TOP_TITLE_LAYOUT);

		back.addView(mDebitCreditBtnsLayout, lp);

		Button mCreditBtn=new Button(activity);
		mCreditBtn.setId(TOP_TAB_CREDIT_BTN_ID);
		mCreditBtn.setBackgroundDrawable(null);
		mCreditBtn.setText("信用卡");
		mCreditBtn.setTextSize(22);
		LinearLayout.LayoutParams tabLp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Equal weights with identical width specs give each tab half of the row.
		tabLp.weight=1;
		mDebitCreditBtnsLayout.addView(mCreditBtn,
				tabLp);

		Button mDebitBtn=new Button(activity);
		mDebitBtn.setId(TOP_TAB_DEBIT_BTN_ID);
		mDebitBtn.setText("借记卡");
		mDebitBtn.setTextSize(22);
		tabLp=new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tabLp.weight=1;
		mDebitCreditBtnsLayout.addView(mDebitBtn,
				tabLp);

		ScrollView mScrollView = new ScrollView(activity);
		mScrollView.setId(SCROLLVIEW_ID);
		RelativeLayout.LayoutParams lp4 = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		// Fills what remains beneath the tab row.
		lp4.addRule(RelativeLayout.BELOW, TOP_TAB_BTNS_LAYOUT_ID);
		back.addView(mScrollView, lp4);

		RelativeLayout mLLayout = new RelativeLayout(activity);
		mScrollView.addView(mLLayout,
				new RelativeLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));

		// A one-pixel height that makes the divider a thin grey rule.
		LinearLayout.LayoutParams oneLineDraw = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 1);
		// The logo slot is 24 by 56 px, while the logo image added to it is 30 px wide.
		LinearLayout.LayoutParams logoLp = new LinearLayout.LayoutParams(
				24, 56);
		LinearLayout.LayoutParams bankLogoLp = new LinearLayout.LayoutParams(
				30, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams bankNameLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		bankNameLp.leftMargin = 16;

		LinearLayout creditCardsLayout = new LinearLayout(activity);
		creditCardsLayout.setId(CREDIT_CARD_LIST_LAYOUT_ID);
		creditCardsLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams creditCardsLayoutrllp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		if (creditBankList.size() > 0) {
			for (int i = 0; i < creditBankList.size(); i++) {
				final BankInfo bankInfo = creditBankList.get(i);

				final LinearLayout mBankLayout = new LinearLayout(activity);
				
				mBankLayout.setOrientation(LinearLayout.HORIZONTAL);
				mBankLayout.setPadding(30, 0, 20, 0);
				mBankLayout.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout mBankLogoLayout = new LinearLayout(activity);
				mBankLogoLayout.setGravity(Gravity.CENTER);
				ImageView mBankLogo = new ImageView(activity);
				// Loads the asset named resource path + "bank_" + lower-cased id; an id of "XYZ"
				// becomes mResPath + "bank_xyz".
				Bitmap bt = MyGetPicture.getBitmapPicture(activity,
						FusionField.mResPath + "bank_"
								+ bankInfo.getBankId().toLowerCase());
				// When the bitmap loads it is set and then hidden; when it is null, only the id is
				// logged and the blank image view remains visible.
				if (bt != null) {
					mBankLogo.setImageBitmap(bt);
					mBankLogo.setVisibility(View.GONE);
				} else {
					LogUtil.d("没有图片的银行对于的Id", bankInfo.getBankId());
				}

				mBankLogoLayout.addView(mBankLogo, bankLogoLp);
				mBankLayout.addView(mBankLogoLayout, logoLp);

				TextView mBankName = new TextView(activity);
				mBankName.setText(bankInfo.getBankName());
				mBankName.setTextSize(20);
				mBankName.setTextColor(0xff404040);
				mBankName.setGravity(Gravity.CENTER_VERTICAL);
				mBankLayout.addView(mBankName, bankNameLp);

				// The listener covers the full row, logo and name alike.
				setOnClick(mBankLayout, bankInfo);

				// separator line between items
				if (i > 0 && i < creditBankList.size()) {
					// Dividers go before every row except the first, so two banks give row, line,
					// row.
					TextView mOnelineDraw = new TextView(activity);
					mOnelineDraw.setBackgroundColor(0xFFCFCFCF);
					creditCardsLayout.addView(mOnelineDraw, oneLineDraw);
				}

				creditCardsLayout.addView(mBankLayout, rllp3);
			}
		}

		// Without placement rules both lists occupy the same top-left area, and toggling
		// visibility picks the one that shows.
		mLLayout.addView(creditCardsLayout,
				creditCardsLayoutrllp);
		// Hiding the credit list here makes the debit list the initial view.
		creditCardsLayout.setVisibility(View.GONE);

		LinearLayout debitCardsLayout = new LinearLayout(activity);
		debitCardsLayout.setId(DEBIT_CARD_LIST_LAYOUT_ID);
		debitCardsLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams debitCardsLayoutrllp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);

		if (debitBankList.size() > 0) {
			for (int i = 0; i < debitBankList.size(); i++) {
				final BankInfo bankInfo = debitBankList.get(i);

				final LinearLayout mBankLayout = new LinearLayout(activity);

				// Orientation is left at LinearLayout's default, horizontal, so logo and name
				// still sit side by side.
				mBankLayout.setPadding(30, 0, 20, 0);
				mBankLayout.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout mBankLogoLayout = new LinearLayout(activity);
				mBankLogoLayout.setGravity(Gravity.CENTER);
				ImageView mBankLogo = new ImageView(activity);
				// The result is set whether or not it is null, and the image is hidden regardless.
				mBankLogo.setImageBitmap(MyGetPicture.getBitmapPicture(
						activity, FusionField.mResPath + "bank_"
								+ bankInfo.getBankId().toLowerCase()));
				mBankLogo.setVisibility(View.GONE);

				mBankLogoLayout.addView(mBankLogo, bankLogoLp);
				mBankLayout.addView(mBankLogoLayout, logoLp);

				TextView mBankName = new TextView(activity);
				mBankName.setText(bankInfo.getBankName());
				mBankName.setTextSize(20);
				mBankName.setTextColor(0xff404040);
				mBankName.setGravity(Gravity.CENTER_VERTICAL);
				mBankLayout.addView(mBankName, bankNameLp);

				setOnClick(mBankLayout, bankInfo);

				// separator line between items
				if (i > 0 && i < debitBankList.size()) {
					TextView mOnelineDraw = new TextView(activity);
					mOnelineDraw.setBackgroundColor(0xFFCFCFCF);
					debitCardsLayout.addView(mOnelineDraw, oneLineDraw);
				}

				debitCardsLayout.addView(mBankLayout, rllp3);
			}
		}

		mLLayout.addView(debitCardsLayout,
				debitCardsLayoutrllp);

		return back;
	}

	/**
	 * Creates a fresh anonymous listener per row that remembers that row and its bank.
	 */
	public void setOnClick(final LinearLayout layout, final BankInfo bankInfo) {
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps do nothing while no listener is stored.
				if (mOnclickListener != null) {
					mOnclickListener.doClick(layout, bankInfo);
				}
			}
		});
	}
}

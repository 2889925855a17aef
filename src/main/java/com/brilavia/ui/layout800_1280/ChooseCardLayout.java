/*
 * Builds, in code, a screen for picking a bank card: a title bar, a row of two equal-width tab
 * buttons, and a scroll view holding one vertical list of credit-card banks and one of debit-card
 * banks. Each bank becomes a tappable row with an icon slot and the bank name, and tapping it
 * hands the row and its BankInfo to the ClickListener given to getChooseCardLayout. The ID
 * constants tie the pieces together through RelativeLayout BELOW rules. The credit list is built
 * first but hidden, so the debit list is what shows.
 */
package com.brilavia.ui.layout800_1280;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilavia.bean.BankInfo;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.log.LogUtil;
import com.brilavia.ui.MyGetPicture;

import java.util.ArrayList;

public class ChooseCardLayout {
	/**
	 * View IDs set on the generated views so RelativeLayout rules can place one view below another
	 * by ID: the tab row goes under 130000 and the scroll view under 130001.
	 */
	public static final int TOP_TITLE_LAYOUT = 130000;
	public static final int TOP_TAB_BTNS_LAYOUT_ID = 130001;
	public static final int TOP_TAB_CREDIT_BTN_ID = 130002;
	public static final int TOP_TAB_DEBIT_BTN_ID = 130003;
	public static final int SCROLLVIEW_ID = 130004;
	public static final int CREDIT_CARD_LIST_LAYOUT_ID = 130005;
	public static final int DEBIT_CARD_LIST_LAYOUT_ID = 130006;

	/**
	 * Returns the root RelativeLayout. Both bank lists must be non-null, and every bank id must be
	 * non-null because it is lower-cased to build the icon path. The listener is stored in a
	 * field, so calling this again also changes what rows built earlier report to.
	 */
	public RelativeLayout getChooseCardLayout(final Activity activity,
			ArrayList<BankInfo> creditBanks, ArrayList<BankInfo> debitBanks,
			ClickListener onClickListener) {
		this.mOnclickListener = onClickListener;
		RelativeLayout rela = new RelativeLayout(activity);
		rela.setBackgroundDrawable(MyGetPicture.getDrawablePicture(activity,
				FusionField.mResPath + "a00000bg"));
		// Fixed 96 pixel row height, reused for every row in both lists.
		RelativeLayout.LayoutParams rlTextParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, 96);
		TopLayout tl = new TopLayout();
		RelativeLayout topLayout = tl.getTopLayout(activity);
		// The ID must be set before the BELOW rule below refers to it.
		topLayout.setId(TOP_TITLE_LAYOUT);
		rela.addView(topLayout, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout topTabBtnsLayout = new LinearLayout(activity);
		topTabBtnsLayout.setId(TOP_TAB_BTNS_LAYOUT_ID);
		topTabBtnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams topTabBtnsLayoutParams = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topTabBtnsLayoutParams.addRule(RelativeLayout.BELOW, TOP_TITLE_LAYOUT);
		rela.addView(topTabBtnsLayout, topTabBtnsLayoutParams);

		Button topTabCreditBtn = new Button(activity);
		topTabCreditBtn.setId(TOP_TAB_CREDIT_BTN_ID);
		topTabCreditBtn.setBackgroundDrawable(null);
		topTabCreditBtn.setText("信用卡");
		topTabCreditBtn.setTextSize(22);
		LinearLayout.LayoutParams topTabCreditBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 on both buttons splits the row width evenly between the two tabs.
		topTabCreditBtnParams.weight = 1;
		topTabBtnsLayout.addView(topTabCreditBtn, topTabCreditBtnParams);

		Button topTabDebitBtn = new Button(activity);
		topTabDebitBtn.setId(TOP_TAB_DEBIT_BTN_ID);
		topTabDebitBtn.setText("借记卡");
		topTabDebitBtn.setTextSize(22);
		LinearLayout.LayoutParams topTabDebitBtnParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		topTabDebitBtnParams.weight = 1;
		topTabBtnsLayout.addView(topTabDebitBtn, topTabDebitBtnParams);

		ScrollView sv = new ScrollView(activity);
		sv.setId(SCROLLVIEW_ID);
		RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		// The scroll view takes the space left under the tab row.
		svParams.addRule(RelativeLayout.BELOW, TOP_TAB_BTNS_LAYOUT_ID);
		rela.addView(sv, svParams);
		RelativeLayout relativeLayout = new RelativeLayout(activity);
		sv.addView(relativeLayout, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));

		// Params shared by every row: a 1 pixel divider, a 24 by 56 slot holding a 30 pixel wide
		// icon, and the name text with a 16 pixel left margin.
		LinearLayout.LayoutParams divider = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		LinearLayout.LayoutParams img_layoutParams = new LinearLayout.LayoutParams(
				24, 56);
		LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
				30, LinearLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textParams.leftMargin = 16;

		LinearLayout creditLayout = new LinearLayout(activity);
		creditLayout.setId(CREDIT_CARD_LIST_LAYOUT_ID);
		creditLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams creditLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// One row per credit bank in list order; an empty list still adds the empty container.
		if (creditBanks.size() > 0) {
			for (int i = 0; i < creditBanks.size(); i++) {
				final BankInfo bank = creditBanks.get(i);
				LinearLayout ll = new LinearLayout(activity);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				ll.setPadding(30, 0, 20, 0);
				ll.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout imgLayout = new LinearLayout(activity);
				imgLayout.setGravity(android.view.Gravity.CENTER);
				ImageView img = new ImageView(activity);
				// The icon is looked up as mResPath plus bank_ plus the lower-cased id, so an id
				// of AB looks for bank_ab.
				Bitmap bitmap = MyGetPicture.getBitmapPicture(activity,
						FusionField.mResPath + "bank_" + bank.getBankId().toLowerCase());
				// A null bitmap leaves the image view empty, and only the bank id is logged.
				if (bitmap != null) {
					img.setImageBitmap(bitmap);
					img.setVisibility(View.GONE);
				} else {

					LogUtil.d("没有图片的银行对于的Id", bank.getBankId());
				}
				imgLayout.addView(img, imgParams);
				ll.addView(imgLayout, img_layoutParams);

				TextView text = new TextView(activity);
				text.setText(bank.getBankName());
				text.setTextSize(20);
				text.setTextColor(0xff404040);
				text.setGravity(Gravity.CENTER_VERTICAL);
				ll.addView(text, textParams);
				// The click is set on the whole row, so a tap anywhere on it reports this bank.
				setOnClick(ll, bank);

				// Dividers go before every row but the first, so n banks give n - 1 dividers;
				// three banks give row, divider, row, divider, row.
				if (i > 0 && i < creditBanks.size()) {
					TextView dividerText = new TextView(activity);
					dividerText.setBackgroundColor(0xffcfcfcf);
					creditLayout.addView(dividerText, divider);
				}
				creditLayout.addView(ll, rlTextParams);
			}
		}
		relativeLayout.addView(creditLayout, creditLayoutParams);
		creditLayout.setVisibility(View.GONE);

		LinearLayout debitLayout = new LinearLayout(activity);
		debitLayout.setId(DEBIT_CARD_LIST_LAYOUT_ID);
		debitLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams debitLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);

		// Debit rows are built like credit rows, except that the lookup result, possibly null, is
		// set directly, the image is hidden in every case, and no orientation is set, so
		// LinearLayout's horizontal default applies.
		if (debitBanks.size() > 0) {
			for (int i = 0; i < debitBanks.size(); i++) {
				final BankInfo bank = debitBanks.get(i);
				LinearLayout ll = new LinearLayout(activity);
				ll.setPadding(30, 0, 20, 0);
				ll.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout imgLayout = new LinearLayout(activity);
				imgLayout.setGravity(android.view.Gravity.CENTER);
				ImageView img = new ImageView(activity);
				img.setImageBitmap(MyGetPicture.getBitmapPicture(activity,
						FusionField.mResPath + "bank_" + bank.getBankId().toLowerCase()));
				img.setVisibility(View.GONE);
				imgLayout.addView(img, imgParams);
				ll.addView(imgLayout, img_layoutParams);

				TextView text = new TextView(activity);
				text.setText(bank.getBankName());
				text.setTextSize(20);
				text.setTextColor(0xff404040);
				text.setGravity(Gravity.CENTER_VERTICAL);
				ll.addView(text, textParams);
				setOnClick(ll, bank);

				if (i > 0 && i < debitBanks.size()) {
					TextView dividerText = new TextView(activity);
					dividerText.setBackgroundColor(0xffcfcfcf);
					debitLayout.addView(dividerText, divider);
				}

				debitLayout.addView(ll, rlTextParams);
			}
		}
		// Both lists sit at the same place inside the scrolled RelativeLayout, so only their
		// visibility decides which one shows.
		relativeLayout.addView(debitLayout, debitLayoutParams);
		return rela;
	}

	/**
	 * The handler reads mOnclickListener at tap time, not when the row is built, and does nothing
	 * while it is null.
	 */
	public void setOnClick(LinearLayout layout, final BankInfo bank) {
		final LinearLayout layout_temp = layout;
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (mOnclickListener != null) {
					mOnclickListener.doClick(layout_temp, bank);
				}
			}
		});
	}

	/**
	 * Set by getChooseCardLayout and read by every row this instance has built.
	 */
	ClickListener mOnclickListener;

}

/*
 * Builds a bank-card picker screen in code. A title bar from TopLayout sits on top, with two
 * equal-width tab buttons below it. A ScrollView fills the rest and holds one vertical list of
 * credit-card rows and one of debit-card rows. getChooseCardLayout stores the listener in
 * mOnclickListener and turns each BankInfo into a tappable row; setOnClick then forwards each tap
 * to that listener's doClick with the row and its BankInfo. Both lists are placed in the same
 * container, and the debit list is hidden before the root view is returned, so only credit rows
 * show at first.
 */
package com.brilavia.ui.layout480_800;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilavia.bean.BankInfo;
import com.brilavia.tools.FusionField;
import com.brilavia.ui.MyGetPicture;

import java.util.ArrayList;

/**
 * 功能： 选择银行卡Layout
 */
public class ChooseCardLayout {

	/**
	 * The view IDs are public constants so the built views can be found with findViewById.
	 * RelativeLayout rules below also use them to stack title, tabs and scroll area.
	 */
	public static final int TOP_TITLE_LAYOUT = 130000;// 顶部Layout标记符
	public static final int TOP_TAB_BTNS_LAYOUT_ID = 130001;// 信用卡/借记卡列表按钮Layout标记符
	public static final int TOP_TAB_CREDIT_BTN_ID = 130002;// 顶部信用卡按钮标记符
	public static final int TOP_TAB_DEBIT_BTN_ID = 130003;// 顶部借记卡按钮标记符
	public static final int SCROLLVIEW_ID = 130004;// ScrollView标记符
	public static final int CREDIT_CARD_LIST_LAYOUT_ID = 130005;// 信用卡列表标记符
	public static final int DEBIT_CARD_LIST_LAYOUT_ID = 130006;// 借记卡列表标记符

	/**
	 * This single listener serves every row built by this instance. setOnClick reads it at tap
	 * time, so calling getChooseCardLayout again with another listener also redirects taps on rows
	 * built earlier.
	 */
	ClickListener mOnclickListener;

	/**
	 * 获得选择银行卡主Layout
	 * 
	 * @param context
	 *            上下文环境
	 * @param mCreditCardList
	 *            信用卡列表
	 * @param mDebitCardList
	 *            借记卡列表
	 * @return 选择银行卡主Layout
	 */
	public RelativeLayout getChooseCardLayout(Activity context,
			ArrayList<BankInfo> mCreditCardList,
			ArrayList<BankInfo> mDebitCardList, ClickListener listener) {
		// The listener must be stored before any row is built; a null listener is allowed, and
		// taps are then ignored.
		mOnclickListener = listener;
		// 整个页面
		RelativeLayout resutlLayout = new RelativeLayout(context);
		resutlLayout.setBackgroundDrawable(MyGetPicture.getDrawablePicture(
				context, FusionField.mResPath + "a00000bg"));
		// Each bank row gets this fixed height of 90 pixels. One params instance is shared by
		// every row, so changing it later would resize all rows at once.
		android.widget.RelativeLayout.LayoutParams paramsScrollViewConten = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 90);

		// 顶部标题
		TopLayout mMainLayout = new TopLayout();
		RelativeLayout topLayout = mMainLayout.getTopLayout(context);
		// The title bar needs this ID because the tab row below is anchored to it with
		// RelativeLayout.BELOW.
		topLayout.setId(TOP_TITLE_LAYOUT);
		// 为顶部标题Layout赋值
		RelativeLayout.LayoutParams topLayoutParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		resutlLayout.addView(topLayout, topLayoutParam);

		// 新建一个LinearLayout，用来放信用卡、借记卡两个按钮
		LinearLayout topTabBtnsLayout = new LinearLayout(context);
		topTabBtnsLayout.setId(TOP_TAB_BTNS_LAYOUT_ID);
		topTabBtnsLayout.setOrientation(LinearLayout.HORIZONTAL);
		RelativeLayout.LayoutParams topTabParam = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topTabParam.addRule(RelativeLayout.BELOW, TOP_TITLE_LAYOUT);
		resutlLayout.addView(topTabBtnsLayout, topTabParam);

		Button topTabOfCredit = new Button(context);
		topTabOfCredit.setId(TOP_TAB_CREDIT_BTN_ID);
		// Only the credit tab loses its default button background; the debit tab keeps the
		// platform one, so the two tabs start out looking different.
		topTabOfCredit.setBackgroundDrawable(null);
		topTabOfCredit.setText("信用卡");
		topTabOfCredit.setTextSize(18);
		LinearLayout.LayoutParams topTabOfCreditParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Both tabs use FILL_PARENT width with weight 1, so the horizontal row is split into two
		// equal halves.
		topTabOfCreditParam.weight = 1;
		topTabBtnsLayout.addView(topTabOfCredit, topTabOfCreditParam);
		Button topTabOfDebit = new Button(context);
		topTabOfDebit.setId(TOP_TAB_DEBIT_BTN_ID);
		topTabOfDebit.setText("借记卡");
		topTabOfDebit.setTextSize(18);
		LinearLayout.LayoutParams topTabOfdebitParam = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		topTabOfdebitParam.weight = 1;
		topTabBtnsLayout.addView(topTabOfDebit, topTabOfdebitParam);

		// 新建一个ScrollView
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(SCROLLVIEW_ID);
		android.widget.RelativeLayout.LayoutParams paramsScrollView = new android.widget.RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The scroll area is anchored below the tab row and its FILL_PARENT height takes whatever
		// vertical space is left.
		paramsScrollView.addRule(RelativeLayout.BELOW, TOP_TAB_BTNS_LAYOUT_ID);
		resutlLayout.addView(scrollView, paramsScrollView);

		// 设置ScrollView的Layout
		RelativeLayout scrollViewContent = new RelativeLayout(context);
		// The single child of the ScrollView is a RelativeLayout, and both card lists go into it.
		scrollView.addView(scrollViewContent, new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));

		// This params object is for the separators: full width and 1 pixel high.
		LinearLayout.LayoutParams paramsLineLinear = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, 1);
		LinearLayout.LayoutParams paramsImage = new LinearLayout.LayoutParams(
				16, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsImageImage = new LinearLayout.LayoutParams(
				20, LayoutParams.WRAP_CONTENT);
		LinearLayout.LayoutParams paramsText = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Row content widths add up as follows: for a credit row, the 26-pixel left padding plus
		// the 16-pixel icon slot plus this 20-pixel margin puts the bank name 62 pixels from the
		// left edge.
		paramsText.leftMargin = 20;

		// 新建一个信用卡列表，并放到ScrollView中
		LinearLayout creditCardListLayout = new LinearLayout(context);
		creditCardListLayout.setId(CREDIT_CARD_LIST_LAYOUT_ID);
		creditCardListLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams paramsCreditCard = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Neither list may be null, since size() is called on it directly. An empty list just
		// yields an empty, still-added container.
		if (mCreditCardList.size() > 0) {
			for (int i = 0; i < mCreditCardList.size(); i++) {
				TextView mLineText = null;
				final BankInfo mInfo = mCreditCardList.get(i);
				final LinearLayout mLineLinear = new LinearLayout(context);
				mLineLinear.setOrientation(LinearLayout.HORIZONTAL);
				mLineLinear.setPadding(26, 0, 20, 0);
				mLineLinear.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout imageLinear = new LinearLayout(context);
				imageLinear.setGravity(Gravity.CENTER);
				ImageView image = new ImageView(context);
				// The icon name is the resource path plus "bank_" and the lowercased bank ID, so
				// getBankId() must not be null. For example, an ID of "XY" loads "bank_xy".
				Bitmap bitmap = MyGetPicture.getBitmapPicture(context,
						FusionField.mResPath + "bank_"
								+ mInfo.getBankId().toLowerCase());
				image.setImageBitmap(bitmap);
				// The icon is set to GONE, but its 16-pixel-wide holder stays in the row, so the
				// bank names still line up after that gap.
				image.setVisibility(View.GONE);
				imageLinear.addView(image, paramsImageImage);
				mLineLinear.addView(imageLinear, paramsImage);

				TextView mTextBankName = new TextView(context);
				mTextBankName.setText(mInfo.getBankName());
				mTextBankName.setTextSize(18);
				mTextBankName.setTextColor(Color.parseColor("#404040"));
				mTextBankName.setGravity(Gravity.CENTER_VERTICAL);
				mLineLinear.addView(mTextBankName, paramsText);
				// The tap target is the whole row, not just the text, and the row is handed back
				// to doClick along with its BankInfo.
				setOnClick(mLineLinear, mInfo);
				// Because i starts at 0, a separator is added only before the second and later
				// rows. Three cards therefore give row, line, row, line, row: 3×90 + 2×1 = 272
				// pixels tall.
				if (i > 0 && i < mCreditCardList.size()) {
					mLineText = new TextView(context);
					mLineText.setBackgroundColor(0xffcfcfcf);
					creditCardListLayout.addView(mLineText, paramsLineLinear);
				}
				creditCardListLayout.addView(mLineLinear, paramsScrollViewConten);
			}
		}
		// Neither list gets a placement rule, so both sit at the top-left of the same container
		// and overlap. Their visibility decides which one is seen.
		scrollViewContent.addView(creditCardListLayout, paramsCreditCard);

		LinearLayout debitCardListLayout = new LinearLayout(context);
		debitCardListLayout.setId(DEBIT_CARD_LIST_LAYOUT_ID);
		debitCardListLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams paramsDebitCard = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		if (mDebitCardList.size() > 0) {
			for (int i = 0; i < mDebitCardList.size(); i++) {
				TextView mLineText = null;
				final BankInfo mInfo = mDebitCardList.get(i);
				final LinearLayout mLineLinear = new LinearLayout(context);
				// Debit rows use a 30-pixel left padding, so their names start at 30 + 16 + 20 =
				// 66 pixels, four more than credit rows.
				mLineLinear.setPadding(30, 0, 20, 0);
				mLineLinear.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout imageLinear = new LinearLayout(context);
				imageLinear.setGravity(Gravity.CENTER);
				ImageView image = new ImageView(context);
				Bitmap bitmap = MyGetPicture.getBitmapPicture(context,
						FusionField.mResPath + "bank_"
								+ mInfo.getBankId().toLowerCase());
				image.setImageBitmap(bitmap);
				image.setVisibility(View.GONE);
				imageLinear.addView(image, paramsImageImage);
				mLineLinear.addView(imageLinear, paramsImage);

				TextView mTextBankName = new TextView(context);
				mTextBankName.setText(mInfo.getBankName());
				mTextBankName.setTextSize(18);
				mTextBankName.setTextColor(Color.parseColor("#404040"));
				mTextBankName.setGravity(Gravity.CENTER_VERTICAL);
				mLineLinear.addView(mTextBankName, paramsText);
				setOnClick(mLineLinear, mInfo);
				if (i > 0 && i < mDebitCardList.size()) {
					mLineText = new TextView(context);
					mLineText.setBackgroundColor(0xffcfcfcf);
					debitCardListLayout.addView(mLineText, paramsLineLinear);
				}
				debitCardListLayout.addView(mLineLinear, paramsScrollViewConten);
			}
		}
		scrollViewContent.addView(debitCardListLayout, paramsDebitCard);
		// The debit list is hidden only after it is fully built and added. The returned screen
		// therefore shows the credit list first.
		debitCardListLayout.setVisibility(View.GONE);
		return resutlLayout;
	}

	/**
	 * 为LinearLayout添加点击事件
	 * 
	 * @param layout
	 *            需监听的LinearLayout
	 * @param info
	 *            银行卡信息
	 */
	public void setOnClick(final LinearLayout layout, final BankInfo info) {
		// The anonymous listener captures the row and its BankInfo, so each row reports its own
		// card no matter which list it came from.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field is checked at tap time rather than when the row is built, so a
				// listener assigned later still receives taps.
				if (mOnclickListener != null) {
					mOnclickListener.doClick(layout, info);
				}
			}
		});
	}
}

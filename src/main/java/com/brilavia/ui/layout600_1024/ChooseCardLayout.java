/*
 * Builds the same bank-card picker as a view tree with identical structure, sizes and ids, writing
 * the size constants as FILL and WRAP. getChooseCardLayout stores the callback, then stacks a
 * TopLayout title, a two-button tab row and a ScrollView in a RelativeLayout. Inside the scroll
 * view, a credit list (hidden at start) and a debit list share one container. Each row is wired by
 * setOnClick to call the stored ClickListener with that row and its BankInfo. Callers use the id
 * constants to find the tabs and the two lists and to toggle which list is visible.
 */
package com.brilavia.ui.layout600_1024;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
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
	private static final int FILL = ViewGroup.LayoutParams.FILL_PARENT;
	private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;
	
	public static final int TOP_TITLE_LAYOUT = 130000;
	public static final int TOP_TAB_BTNS_LAYOUT_ID =  130001;// 顶部信用卡和借记卡切换按钮布局
	public static final int TOP_TAB_CREDIT_BTN_ID =  130002;// 信用卡tab
	public static final int TOP_TAB_DEBIT_BTN_ID =  130003;// 借记卡tab
	public static final int SCROLLVIEW_ID =  130004;
	public static final int CREDIT_CARD_LIST_LAYOUT_ID = 130005;
	public static final int DEBIT_CARD_LIST_LAYOUT_ID = 130006;

	/**
	 * Set on each build call and read when a row is clicked, so building again with a new listener
	 * also changes where clicks on older rows go.
	 */
	ClickListener mOnclickListener;

	/**
	 * 创建"选取银行卡"界面
	 * @param act
	 * @param creditCardBanks
	 * @param debitCardBanks
	 * @param mOnclickListener
	 */
	public RelativeLayout getChooseCardLayout(Activity act,
			ArrayList<BankInfo> creditCardBanks,
			ArrayList<BankInfo> debitCardBanks,
			ClickListener mOnclickListener) {
		this.mOnclickListener = mOnclickListener;

		// 主布局
		RelativeLayout mRelativeLayout = new RelativeLayout(act);
		Drawable backgroundRes = MyGetPicture.getDrawablePicture(act,
				FusionField.mResPath + "a00000bg");
		mRelativeLayout.setBackgroundDrawable(backgroundRes);

		//通用listitem布局高度
		final RelativeLayout.LayoutParams rlpListItem = new RelativeLayout.LayoutParams(
				FILL, 96);//ListView每一项的高度

		// 顶部标题布局
		RelativeLayout.LayoutParams rlpTopLayout = new RelativeLayout.LayoutParams(FILL, WRAP);
		// These ids anchor the BELOW rules for the tab row and the scroll view; without them,
		// those views would sit at the top of the root.
		RelativeLayout topTitle = new TopLayout().getTopLayout(act);
		topTitle.setId(TOP_TITLE_LAYOUT);
		mRelativeLayout.addView(topTitle, rlpTopLayout);

		
		// 顶部信用卡和借记卡切换布局
		LinearLayout topTabBtnLayout;
		
		LinearLayout.LayoutParams creditTabLp, debitTabLp;

		topTabBtnLayout = new LinearLayout(act);
		topTabBtnLayout.setId(TOP_TAB_BTNS_LAYOUT_ID);// 切换选项卡，信用卡和借记卡
		topTabBtnLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// A fresh params object is needed because the title bar keeps the first one.
		rlpTopLayout = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.FILL_PARENT, WRAP);
		rlpTopLayout.addRule(RelativeLayout.BELOW, TOP_TITLE_LAYOUT);

		mRelativeLayout.addView(topTabBtnLayout, rlpTopLayout);

		//信用卡tab
		Button creditTabBtn = new Button(act);
		creditTabBtn.setId(TOP_TAB_CREDIT_BTN_ID);
		// Only the credit tab has its background removed; the debit tab keeps the button's default
		// background.
		creditTabBtn.setBackgroundDrawable(null);
		
		creditTabBtn.setText("信用卡");
		creditTabBtn.setTextSize(22);

		// FILL width with weight 1 on both tabs gives each tab half of the row.
		creditTabLp = new LinearLayout.LayoutParams(FILL, WRAP);
		creditTabLp.weight = 1;
		topTabBtnLayout.addView(creditTabBtn, creditTabLp);
		
		//借记卡tab
		Button debitTabBtn = new Button(act);
		debitTabBtn.setId(TOP_TAB_DEBIT_BTN_ID);

		debitTabBtn.setText("借记卡");
		debitTabBtn.setTextSize(22);

		
		debitTabLp = new LinearLayout.LayoutParams(FILL, WRAP);
		debitTabLp.weight = 1;
		topTabBtnLayout.addView(debitTabBtn, debitTabLp);

		// 银行列表布局
		
		ScrollView scrollView = new ScrollView(act);
		scrollView.setId(SCROLLVIEW_ID);

		// The scroll view takes all space under the tab row.
		rlpTopLayout = new RelativeLayout.LayoutParams(FILL,FILL);//scrollView充满
		rlpTopLayout.addRule(RelativeLayout.BELOW, TOP_TAB_BTNS_LAYOUT_ID);
		mRelativeLayout.addView(scrollView, rlpTopLayout);

		RelativeLayout center_layout = new RelativeLayout(act);
		// Both lists are added here without rules, so they occupy the same spot and visibility
		// alone picks the one shown.
		scrollView.addView(center_layout, new RelativeLayout.LayoutParams(FILL, FILL));
		

		//列表中各元素的布局参数
		final LinearLayout.LayoutParams llp1to1 = new LinearLayout.LayoutParams(FILL, 1);
		
		// A fixed 24 by 56 pixel slot for the icon, so bank names line up even when the icon is
		// hidden.
		final LinearLayout.LayoutParams llp24to56 = new LinearLayout.LayoutParams(24, 56);
		
		//单独的银行图标布局
		final LinearLayout.LayoutParams llp30towrap = new LinearLayout.LayoutParams(30,WRAP);
		
		//银行名称布局
		LinearLayout.LayoutParams llpTopDownParams0 = new LinearLayout.LayoutParams(FILL, WRAP);
		
		llpTopDownParams0.leftMargin = 16;// 设置左边间距
		LinearLayout creditCard_layout = new LinearLayout(act);
		creditCard_layout.setId(CREDIT_CARD_LIST_LAYOUT_ID);
		creditCard_layout.setOrientation(LinearLayout.VERTICAL);

		RelativeLayout.LayoutParams rlp_0 = new RelativeLayout.LayoutParams(FILL, FILL);

		// Null lists fail on size(); an empty list simply yields a list view with no rows.
		if (creditCardBanks.size() > 0) {
			//利用ID来进行布局内容的隐藏和显示
			for (int i = 0; i < creditCardBanks.size(); i++) {
				BankInfo bank = creditCardBanks.get(i);

				// 定义子layout
				LinearLayout mLinearLayout = new LinearLayout(act);
				mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);//水平方向上的布局
				mLinearLayout.setPadding(30, 0, 20, 0);
				mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout mLinearLayout_img = new LinearLayout(act);
				mLinearLayout_img.setGravity(Gravity.CENTER);

				ImageView img = new ImageView(act);
				// The icon is looked up as "bank_" plus the lower-cased bank id; for example, id
				// "ICBC" gives FusionField.mResPath + "bank_icbc".
				Bitmap bitmap = MyGetPicture.getBitmapPicture(act,FusionField.mResPath + "bank_"+ bank.getBankId().toLowerCase());
				// A found icon is set and then hidden; a missing one is only logged, and the
				// ImageView is added empty.
				if (bitmap != null) {
					img.setImageBitmap(bitmap);
					img.setVisibility(View.GONE);
				} else {
					LogUtil.d("没有图片的银行对于的Id", bank.getBankId());
				}
				

				mLinearLayout_img.addView(img, llp30towrap);
				mLinearLayout.addView(mLinearLayout_img, llp24to56);

				TextView text = new TextView(act);
				text.setText(bank.getBankName());
				text.setTextSize(20);
				text.setTextColor(Color.rgb(64, 64, 64));
				text.setGravity(Gravity.CENTER_VERTICAL);

				mLinearLayout.addView(text, llpTopDownParams0);
				setOnClick(mLinearLayout, bank);

				// A divider precedes every row but the first, so n banks produce n - 1 dividers.
				if (i > 0 && i < creditCardBanks.size()) {
					TextView tv2 = new TextView(act);
					tv2.setBackgroundColor(0xFFCFCFCF);
					creditCard_layout.addView(tv2, llp1to1);
				}
				// Every row shares rlpListItem, which makes each row 96 pixels tall.
				creditCard_layout.addView(mLinearLayout, rlpListItem);
			}
		}
		
		center_layout.addView(creditCard_layout, rlp_0);
		// Hiding the credit list leaves the debit list visible when the screen first shows.
		creditCard_layout.setVisibility(View.GONE);

		// debitcard
		LinearLayout debitCard_layout = new LinearLayout(act);
		debitCard_layout.setId(DEBIT_CARD_LIST_LAYOUT_ID);
		debitCard_layout.setOrientation(LinearLayout.VERTICAL);
		
		RelativeLayout.LayoutParams rlp_1 = new RelativeLayout.LayoutParams(FILL, FILL);

		if (debitCardBanks.size() > 0) {

			for (int i = 0; i < debitCardBanks.size(); i++) {

				BankInfo bank = debitCardBanks.get(i);

				// 定义子layout
				LinearLayout mLinearLayout = new LinearLayout(act);
				// Orientation is left at LinearLayout's default, horizontal, which matches the
				// credit rows.
				mLinearLayout.setPadding(30, 0, 20, 0);
				mLinearLayout.setGravity(Gravity.CENTER_VERTICAL);

				LinearLayout mLinearLayout_img = new LinearLayout(act);
				mLinearLayout_img.setGravity(Gravity.CENTER);

				ImageView img = new ImageView(act);
				Bitmap bitmap = MyGetPicture.getBitmapPicture(act,FusionField.mResPath + "bank_"	+ bank.getBankId().toLowerCase());
				// The bitmap is set here without the null check used for credit rows, and the icon
				// is always hidden.
				img.setImageBitmap(bitmap);
				img.setVisibility(View.GONE);

				mLinearLayout_img.addView(img, llp30towrap);

				mLinearLayout.addView(mLinearLayout_img, llp24to56);

				TextView text = new TextView(act);
				text.setText(bank.getBankName());
				text.setTextSize(20);
				text.setTextColor(Color.rgb(64, 64, 64));
				text.setGravity(Gravity.CENTER_VERTICAL);
				
				mLinearLayout.addView(text, llpTopDownParams0);
				setOnClick(mLinearLayout, bank);

				if (i > 0 && i < debitCardBanks.size()) {

					TextView tv3 = new TextView(act);
					tv3.setBackgroundColor(0xFFCFCFCF);
					debitCard_layout.addView(tv3, llp1to1);

				}
				debitCard_layout.addView(mLinearLayout, rlpListItem);
			}
		}
		
		center_layout.addView(debitCard_layout, rlp_1);
		// The root is returned without a parent, for the caller to place.
		return mRelativeLayout;

	}
	
	/**
	 * The captured row and bank are fixed per handler, while the listener is read from the field
	 * on each click.
	 */
	public void setOnClick(final LinearLayout mLinearLayout,final BankInfo bank) {
		mLinearLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnclickListener != null) {
					mOnclickListener.doClick(mLinearLayout, bank);
				}
			}
		});
	}

	// 银行列表项点击回调
	public interface ClickListener {
		/**
		 * Receives the tapped row layout and its BankInfo.
		 */
		void doClick(LinearLayout layout, BankInfo info);
	}
	
}

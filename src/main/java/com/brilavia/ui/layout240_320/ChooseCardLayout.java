/*
 * Builds the card-picking screen for this package's screen size entirely in code and returns its
 * root RelativeLayout. The title view from TopLayout sits on top, a row of two equal-width tab
 * buttons sits below it, and a ScrollView below that holds one vertical list per BankInfo list.
 * Both lists fill the same RelativeLayout, so they overlap: the credit list starts GONE and the
 * debit list starts visible. Each row's click goes through setOnClick to the ClickListener stored
 * by getChooseCardLayout, and that listener is only read when a row is tapped.
 */
package com.brilavia.ui.layout240_320;

import android.app.Activity;
import android.graphics.drawable.Drawable;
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
import com.brilavia.ui.MyGetPicture;

import java.util.ArrayList;

public class ChooseCardLayout {
	
	/**
	 * These are fixed view ids. The BELOW rules need TOP_TITLE_LAYOUT and TOP_TAB_BTNS_LAYOUT_ID
	 * to be set before positioning, and being public lets code holding the returned tree find the
	 * tabs and lists with findViewById.
	 */
	public final static int TOP_TITLE_LAYOUT = 130000;
	public final static int TOP_TAB_BTNS_LAYOUT_ID = 130001;
	public final static int TOP_TAB_CREDIT_BTN_ID = 130002;
	public final static int TOP_TAB_DEBIT_BTN_ID = 130003;
	public final static int SCROLLVIEW_ID = 130004;
	public final static int CREDIT_CARD_LIST_LAYOUT_ID = 130005;
	public final static int DEBIT_CARD_LIST_LAYOUT_ID = 130006;
	
	/**
	 * Every row built by this instance shares this listener. It is read at click time, so calling
	 * getChooseCardLayout again on the same instance also redirects clicks from rows built
	 * earlier. A null value makes clicks do nothing.
	 */
	ClickListener mOnclickListener;
	
	//卡片条目点击回调
	public interface ClickListener {
		void doClick(LinearLayout layout, BankInfo bankInfo);
	}
	
	/**
	 * Builds a new tree on each call. Both lists must be non-null, and so must each entry's bank
	 * id, because size() and toLowerCase() are called on them without checks. An empty list gives
	 * an empty container with no rows and no separators.
	 */
	public RelativeLayout getChooseCardLayout(Activity context,
			ArrayList<BankInfo> listCredit,ArrayList<BankInfo> listDebit,ClickListener clickListener){
		mOnclickListener = clickListener;
		RelativeLayout.LayoutParams layoutParams;
		
		//父布局 包含上方的标题和选项卡，下方的 选择区
		RelativeLayout chooseCardLayout = new RelativeLayout(context);
		Drawable drawableBg = MyGetPicture.getDrawablePicture(context,FusionField.mResPath+"a00000bg");
		chooseCardLayout.setBackgroundDrawable(drawableBg);
		
		//卡片条目布局参数
		RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 48);
		//上方的标题父布局
		TopLayout topLayout = new TopLayout();
		// The title gets its id before the tab row is added, because the tab row's BELOW rule
		// points at that id.
		RelativeLayout layoutTop = topLayout.getTopLayout(context);
		layoutTop.setId(TOP_TITLE_LAYOUT);
		chooseCardLayout.addView(layoutTop,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		
		//标题下方的选项卡布局
		LinearLayout tabLayout = new  LinearLayout(context);
		tabLayout.setId(TOP_TAB_BTNS_LAYOUT_ID);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		// The tab row is a fixed 40 px tall; int sizes in layout params are pixels, while
		// setTextSize values are scaled sp.
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 40);
		layoutParams.addRule(RelativeLayout.BELOW, TOP_TITLE_LAYOUT);
		chooseCardLayout.addView(tabLayout,layoutParams);
		
		//选项卡按钮--信用卡
		Button tabCreditBtn = new Button(context);
		tabCreditBtn.setId(TOP_TAB_CREDIT_BTN_ID);
		tabCreditBtn.setBackgroundDrawable(null);
		tabCreditBtn.setText("\u4fe1\u7528\u5361");
		tabCreditBtn.setTextSize(16);
		LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(  
                LinearLayout.LayoutParams.FILL_PARENT,   
                LinearLayout.LayoutParams.WRAP_CONTENT);  
		// Both buttons have FILL_PARENT width and weight 1, so they split the row into two equal
		// halves.
		layoutParams1.weight = 1.0f; 
		tabLayout.addView(tabCreditBtn,layoutParams1);
		
		//选项卡按钮--借记卡
		Button tabDebitBtn = new Button(context);
		tabDebitBtn.setId(TOP_TAB_DEBIT_BTN_ID);
		tabDebitBtn.setText("\u501f\u8bb0\u5361");
		tabDebitBtn.setTextSize(16);
		layoutParams1 = new LinearLayout.LayoutParams(  
               LinearLayout.LayoutParams.FILL_PARENT,   
               LinearLayout.LayoutParams.WRAP_CONTENT);  
		layoutParams1.weight = 1.0f; 
		tabLayout.addView(tabDebitBtn,layoutParams1);
		
		//卡片选择列表
		ScrollView scrollView = new ScrollView(context);
		scrollView.setId(SCROLLVIEW_ID);
		layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
		// The scroll area takes all the height left under the tab row.
		layoutParams.addRule(RelativeLayout.BELOW, TOP_TAB_BTNS_LAYOUT_ID);
		chooseCardLayout.addView(scrollView,layoutParams);
		
		//scrollView下的相对布局
		RelativeLayout layout = new RelativeLayout(context);
		scrollView.addView(layout,new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT));

		//scrollView下的相对布局中包含的两个布局（信用卡布局和借记卡布局）
		LinearLayout.LayoutParams lineLayout1 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,1);//分隔线布局
		// These param objects are reused by every row in both lists, so changing one field
		// afterwards would change every view that holds it.
		LinearLayout.LayoutParams lineLayout4 = new LinearLayout.LayoutParams(16,16*2);//银行图标外层布局
		LinearLayout.LayoutParams lineLayout2 = new LinearLayout.LayoutParams(
				18,LinearLayout.LayoutParams.WRAP_CONTENT);//银行图标布局
		LinearLayout.LayoutParams lineLayout3 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);//银行名称布局
		lineLayout3.leftMargin = 16;
		
		//信用卡布局
			LinearLayout creditLayout = new LinearLayout(context);
			creditLayout.setId(CREDIT_CARD_LIST_LAYOUT_ID);
			creditLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			if(listCredit.size() >0){
				// Each entry becomes one horizontal row holding an icon box and the bank name,
				// tied to that entry through setOnClick.
				for(int i =0;i<listCredit.size();i++){
					final BankInfo bankInfo = listCredit.get(i);
					LinearLayout cardItemLayout = new LinearLayout(context);
					cardItemLayout.setOrientation(LinearLayout.HORIZONTAL);
					cardItemLayout.setPadding(30, 0, 20, 0);
					cardItemLayout.setGravity(Gravity.CENTER_VERTICAL);
					//银行图标
					LinearLayout imgSelectLayout = new LinearLayout(context);
					imgSelectLayout.setGravity(Gravity.CENTER);
						ImageView imgSelectRotate = new ImageView(context);
						// The bitmap name is the resource path plus "bank_" plus the lowercased
						// bank id, so an id of "ABC" loads "...bank_abc".
						imgSelectRotate.setImageBitmap(MyGetPicture.getBitmapPicture(context, FusionField.mResPath+"bank_"+bankInfo.getBankId().toLowerCase()));
						// The icon is loaded but left GONE. Its 16 px box still takes space, so
						// the name starts at 30 padding + 16 box + 16 margin = 62 px from the
						// row's left edge.
						imgSelectRotate.setVisibility(View.GONE);
						imgSelectLayout.addView(imgSelectRotate,lineLayout2);
					cardItemLayout.addView(imgSelectLayout,lineLayout4);
					//银行金融名称
					TextView cardNameText = new TextView(context);
					cardNameText.setText(bankInfo.getBankName());
					cardNameText.setTextSize(14);
					cardNameText.setTextColor(0xff404040);
					cardNameText.setGravity(Gravity.CENTER_VERTICAL);
					cardItemLayout.addView(cardNameText,lineLayout3);
					
					setOnClick(cardItemLayout, bankInfo);
					// A separator goes before every row except the first, so three entries give
					// row, line, row, line, row: n entries always produce n-1 lines.
					if(i>0&&i<listCredit.size()){
						//分隔线
						TextView textLine = new TextView(context);
						// The separator is a 1 px tall TextView whose grey background forms the
						// line.
						textLine.setBackgroundColor(0xffCFCFCF);
						creditLayout.addView(textLine,lineLayout1);
					}
					// The shared itemParams fixes each row at 48 px high.
					creditLayout.addView(cardItemLayout, itemParams);
				}
			}
			layout.addView(creditLayout,layoutParams2);
			// The list is hidden after being added. The debit list, added next into the same
			// space, stays visible, so the screen opens on debit cards until a caller swaps
			// visibility by id.
			creditLayout.setVisibility(View.GONE);
			
		//借记卡布局	
			LinearLayout debitLayout = new LinearLayout(context);
			debitLayout.setId(DEBIT_CARD_LIST_LAYOUT_ID);
			debitLayout.setOrientation(LinearLayout.VERTICAL);
			RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,RelativeLayout.LayoutParams.FILL_PARENT);
			if(listDebit.size()>0){
				for(int i =0;i<listDebit.size();i++){
					final BankInfo bankInfo = listDebit.get(i);
					LinearLayout cardItemLayout = new LinearLayout(context);
					cardItemLayout.setPadding(30, 0, 20, 0);
					cardItemLayout.setGravity(Gravity.CENTER_VERTICAL);
					//银行图标
					LinearLayout imgSelectLayout = new LinearLayout(context);
					imgSelectLayout.setGravity(Gravity.CENTER);
						ImageView imgSelectRotate = new ImageView(context);
						imgSelectRotate.setImageBitmap(MyGetPicture.getBitmapPicture(context, FusionField.mResPath+"bank_"+bankInfo.getBankId().toLowerCase()));
						imgSelectRotate.setVisibility(View.GONE);
						imgSelectLayout.addView(imgSelectRotate,lineLayout2);
					cardItemLayout.addView(imgSelectLayout,lineLayout4);
					//银行金融名称
					TextView cardNameText = new TextView(context);
					cardNameText.setText(bankInfo.getBankName());
					cardNameText.setTextSize(14);
					cardNameText.setTextColor(0xff404040);
					cardNameText.setGravity(Gravity.CENTER_VERTICAL);
					cardItemLayout.addView(cardNameText,lineLayout3);
					
					setOnClick(cardItemLayout, bankInfo);
					if(i>0&&i<listDebit.size()){
						//分隔线
						TextView textLine = new TextView(context);
						textLine.setBackgroundColor(0xffCFCFCF);
						debitLayout.addView(textLine,lineLayout1);
					}
					debitLayout.addView(cardItemLayout, itemParams);
				}
			}
			// The debit list is added last and left VISIBLE, so it is the list shown first.
			layout.addView(debitLayout,layoutParams3);	
		
		return chooseCardLayout;
	}
	
	/**
	 * This works on any LinearLayout. The listener captures the row and bankInfo, so each row
	 * reports its own entry.
	 */
	public void setOnClick(final LinearLayout layout,final BankInfo bankInfo) {
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnclickListener != null){
					// Passes back the row view itself, so the listener can restyle the row that
					// was tapped.
					mOnclickListener.doClick(layout, bankInfo);
				}
			}
		});
	}
	
}

/*
 * Second page of a bank-card payment: it shows the order, the chosen bound card and, for credit
 * cards whose bank check entry asks for it, a CVV2 field fed by a custom keyboard. The user can
 * switch cards through a wheel popup, through the inline list or after a round trip to the
 * settings page. "Next" validates CVV2, then sends an M063 SMS-code request, and on success opens
 * BrilaviaPayActivity with the returned token. Three pieces of state must move together whenever
 * the card changes: mCardInfo, mCurrentBankCheckInfoItem and the global
 * FusionField.isCreditCardPay. onCreate must run initData before initView because initView reads
 * mCardInfo, and must run initPopView because many click paths dismiss popupWindow.
 */
package com.brilavia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilavia.BaseActivity;
import com.brilavia.GlobalData;
import com.brilavia.bean.BankCheckInfoItem;
import com.brilavia.bean.CardInfo;
import com.brilavia.interfaceVo.bankbindandpaymms.BankbindAndPayMmsRequest;
import com.brilavia.interfaceVo.bankbindandpaymms.BankbindAndPayMmsResponse;
import com.brilavia.interfaceVo.bankbindandpaymms.BankbindAndPayMmsService;
import com.brilavia.interfaceVo.paymms.PayMmsRequest;
import com.brilavia.interfaceVo.paymms.PayMmsResponse;
import com.brilavia.interfaceVo.paymms.PayMmsService;
import com.brilavia.third.OrderInfo;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.encrptInput.InputEncryptUtil;
import com.brilavia.ui.layout240_320.BindPayLayout;
import com.brilavia.view.wheel.ArrayWheelAdapter;
import com.brilavia.view.wheel.ChooseBindBankLayout;
import com.brilavia.view.wheel.WheelView;

/**
 * [银行卡支付流程中的第二个页面]
 * 
 */
public class BrilaviaBindPayActivity extends BaseActivity implements View.OnClickListener{

	private static final String TAG = ">>>>>QmoneyBindPayActivity<<<<<";
	
	/**（混合键盘）键盘*/
	private MyKeyBoard mKeyBoard = new MyKeyBoard();	
	
	/**获取验证码成功*/
	private static final byte RESULT_GETCODE_OK = 3;
	/**获取验证码失败*/
	private static final byte RESULT_GETCODE_FAIL = 4;
	/**本页面中的方法*/
	private static final byte METHOD_GETCODE = 1;
	/**
	 * Scroll offset passed to smoothScrollTo in expandOrShrinkOrderInfo; expanding scrolls the
	 * view down by 220 so the full order block comes into view.
	 */
	public static final int SLIDE_DISTANCE = 220;
	
	/**
	 * Token from a successful M063 response; it is null until then and is passed to
	 * BrilaviaPayActivity under the key "mToken".
	 */
	private String mToken;
	private TextView mBackBtn;
	private TextView mCancelBtn;
	private TextView mSettingBtn;
	private Button mNextPayBtn;
	/**
	 * Made visible while the custom keyboard is showing and hidden again when it closes (see
	 * doCVV2InputEditTextClickEvent).
	 */
	RelativeLayout mKeyboardBlankLayout;
	private ScrollView mScrollView;
	
	private ImageButton mExpandBtn;								//订单信息中三角按钮
	private RelativeLayout mDefaultOrderInfoLayout, mAllOrderInfoLayout;	//默认订单信息,完整订单信息
	private RelativeLayout mBankInfoLayout;						//银行卡信息
	private TextView mBankInfoTextView;							//银行卡文字信息显示
	private ImageView mBankInfoLeftArrow,mBankInfoLogoImageView;					//银行卡信息左侧三角按钮
	private TextView mProductNameTextView, mProductPriceTextView, mMerchantNameTextView, mOrderTimeTextView, mOrderNumTextView;	

	EditText mCVV2EditText;										//信用卡CVV2
	/**信用卡CVV2输入框的父控件*/
	private RelativeLayout mCVV2Layout;

	/**订单信息*/
	private OrderInfo mOrderInfo;
	/**当前选中的银行卡信息*/
	CardInfo mCardInfo;
	/**判断是否切换过银行卡*/
	boolean isChangeCard = false;
	/**订单信息的默认简要*/
	private TextView mDefaultProductNameTextView,mDefaultProductPriceTextView;
	/**
	 * Row that opens BrilaviaOrderFormActivity so the user can add another card.
	 */
	private RelativeLayout mAddNewCardBtnText;
	/**
	 * Container that showBandCardsList clears and refills with one row per bound card.
	 */
	private LinearLayout mBindCardsListLayout;
	private RelativeLayout mBindCardsLayout;	//绑定银行卡列表的大布局
	/**
	 * Direction passed to rotateArrow for the bank-info arrow: false when the picker opens, true
	 * when its OK button is pressed.
	 */
	private boolean isChangeArrow = true; 
	
	/**
	 * Wheel picker popup, built once in initPopView; onClick and finishAndBack call dismiss on it,
	 * so it must exist before any click arrives.
	 */
	private PopupWindow popupWindow;
	/**
	 * Content root of the popup; initPopViewShow also passes it to showAtLocation.
	 */
	private View view;
	/**
	 * Holds one entry per bound card plus a trailing "添加其他银行" entry, so an index equal to the card
	 * count means "add a card".
	 */
	private WheelView wheelView;
	private Button okButton;
	
	private StringBuilder mDecrtyBuilder;
	private String mDecryptedCVV2;
	
	/**
	 * Handles the codes that getSMSCodeTwo passes to sendEmptyMessage or sendMessage. Success
	 * closes the waiting dialog and opens the pay page. Failure shows the server's message,
	 * carried in msg.obj. Code 1110 is sent when the service call throws.
	 */
	@Override
	public void handlerMessage(Message msg) {
		switch (msg.what) {
		case RESULT_GETCODE_OK:
			dismissWaitingDialog();
			jumpToNextPage();
			break;
		case RESULT_GETCODE_FAIL:
			dismissWaitingDialog();
			CommonUtils.getAlertDialog(this, "", msg.obj.toString(), null).show();
			break;
		case 1110:
			CommonUtils.getAlertDialog(this, "", "网络连接错误，请稍候重新尝试", null).show();
			dismissWaitingDialog();
			break;
		}
	}
	
	/**
	 * The order matters: initData sets the content view and mCardInfo, initView reads both,
	 * initListener needs the views, and initPopView creates the popup that click handlers dismiss.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initData();
		initView();
		initListener();
		initPopView();
	}
	
	/**
	 * 数据初始化
	 */
	private void initData() {	
		// Registers this page with the activity manager; finishAndBack pops it again.
		mActivityManager.pushActivity(this);
		
		// Buckets are tested in order and the first one that fits wins. For example, 480x854 fails
		// 480x800 (854 > 800) and lands in 480_854, and 600x1024 fails both 540x960 and 640x960
		// before matching 600_1024. Anything larger falls back to 800_1280.
		if(FusionField.mScreenWidth <= 240 && FusionField.mScreenHeight <= 320){
			BindPayLayout bindPayLayout240_320 = new BindPayLayout();
			setContentView(bindPayLayout240_320.getBindPayLayout(this));
		}else if(FusionField.mScreenWidth <= 320 && FusionField.mScreenHeight <= 480){
			com.brilavia.ui.layout320_480.BindPayLayout bindPayLayout320_480 = new com.brilavia.ui.layout320_480.BindPayLayout();
			setContentView(bindPayLayout320_480.getBindPayLayout(this));
		}else if((FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 800)){
			com.brilavia.ui.layout480_800.BindPayLayout bindPayLayout480_800 = new com.brilavia.ui.layout480_800.BindPayLayout();
			setContentView(bindPayLayout480_800.getBindPayLayout(this));
		}else if((FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 854)){
			com.brilavia.ui.layout480_854.BindPayLayout bindPayLayout480_854 = new com.brilavia.ui.layout480_854.BindPayLayout();
			setContentView(bindPayLayout480_854.getBindPayLayout(this));
		}else  if(FusionField.mScreenWidth <= 540 && FusionField.mScreenHeight <= 960){
			com.brilavia.ui.layout540_960.BindPayLayout bindPayLayout540_960 = new com.brilavia.ui.layout540_960.BindPayLayout();
			setContentView(bindPayLayout540_960.getBindPayLayout(this));
		}else if((FusionField.mScreenWidth <= 640 && FusionField.mScreenHeight <= 960)){
			com.brilavia.ui.layout640_960.BindPayLayout bindPayLayout640_960 = new com.brilavia.ui.layout640_960.BindPayLayout();
			setContentView(bindPayLayout640_960.getBindPayLayout(this));
		}else if((FusionField.mScreenWidth <= 600 && FusionField.mScreenHeight <= 1024)){
			com.brilavia.ui.layout600_1024.BindPayLayout bindPayLayout600_1024 = new com.brilavia.ui.layout600_1024.BindPayLayout();
			setContentView(bindPayLayout600_1024.getBindPayLayout(this));
		}else if((FusionField.mScreenWidth <= 720 && FusionField.mScreenHeight <= 1280)){
			com.brilavia.ui.layout720_1280.BindPayLayout bindPayLayout720_1280 = new com.brilavia.ui.layout720_1280.BindPayLayout();
			setContentView(bindPayLayout720_1280.getBindPayLayout(this));
		}else if((FusionField.mScreenWidth <= 800 && FusionField.mScreenHeight <= 1280)){
			com.brilavia.ui.layout800_1280.BindPayLayout bindPayLayout800_1280 = new com.brilavia.ui.layout800_1280.BindPayLayout();
			setContentView(bindPayLayout800_1280.getBindPayLayout(this));		
		}else{
			com.brilavia.ui.layout800_1280.BindPayLayout bindPayLayout800_1280 = new com.brilavia.ui.layout800_1280.BindPayLayout();
			setContentView(bindPayLayout800_1280.getBindPayLayout(this));
		}
		
		// The caller supplies cardInfo and orderInfo. The bank check entry is looked up under the
		// card's bank id joined to its card type as one string key.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){			
			mCardInfo = (CardInfo) bundle.getSerializable("cardInfo");
			mOrderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
			
			if(FusionField.mBankCheckListMap != null){
				mCurrentBankCheckInfoItem = FusionField.mBankCheckListMap.get(mCardInfo.getCardBankId()+mCardInfo.getCardType());
			}
		}
	}
	
	/**当前bankCheckListItem*/
	BankCheckInfoItem mCurrentBankCheckInfoItem;
	
	/**
	 * Receives the result of BrilaviaBindCardsActivity, started with request code 0 by
	 * jumpToSettingPage. Only RESULT_CANCELED with data is acted on. If the
	 * "isNeedRefreshBindCardsList" extra is true, the page falls back to the first bound card and
	 * rebuilds the inline list.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(resultCode){
		case RESULT_CANCELED:
			if(data != null){
				Bundle bundle = data.getExtras();
				boolean isNeedRefreshBindCardsList = bundle != null ? bundle.getBoolean("isNeedRefreshBindCardsList") : false;
				if(isNeedRefreshBindCardsList){//需要刷新绑定的银行卡列表
					// Setting isChangeCard suppresses the CVV2 check that would otherwise run when
					// the field loses focus.
					isChangeCard = true;
					//银行信息回到第一卡
					if(!FusionField.mBindCardInfo.isEmpty()){
						// If the bound list is empty, or its first entry is null, the previous
						// mCardInfo is kept.
						CardInfo cardInfo = FusionField.mBindCardInfo.get(0);
						if (cardInfo != null) {
							mCardInfo = cardInfo;
						}
					}
					if(FusionField.mBankCheckListMap != null){
						mCurrentBankCheckInfoItem = FusionField.mBankCheckListMap.get(mCardInfo.getCardBankId()+mCardInfo.getCardType());
					}
					// showBankInfo clears CVV2 and sets the credit flag for the new card before
					// the list is rebuilt.
					showBankInfo(mCardInfo);
					//刷新绑定的银行卡列表
					showBandCardsList();
				}else {//没有修改银行卡
					isChangeCard = false;
				}
			}
			break;
		}
	}
	
	/**
	 * 初始化控件
	 */
	private void initView() {
		// These numeric ids are the same values that onClick switches on.
		mBackBtn = (TextView) findViewById(150000);
		mCancelBtn = (TextView) findViewById(150001);
		mSettingBtn = (TextView) findViewById(150002);
		
		// Only the cancel button is shown, so leaving the page by button goes through
		// finishAndBack.
		mCancelBtn.setVisibility(View.VISIBLE);
		mBackBtn.setVisibility(View.GONE);
		
		mNextPayBtn = (Button) findViewById(140012);
		mKeyboardBlankLayout = (RelativeLayout) findViewById(140016);
		mScrollView = (ScrollView) findViewById(140002);
		
		
		mExpandBtn = (ImageButton) findViewById(600006);
		mDefaultOrderInfoLayout = (RelativeLayout) findViewById(600000);
		mAllOrderInfoLayout = (RelativeLayout) findViewById(600004);
		mBankInfoLayout = (RelativeLayout) findViewById(140005);
		mBankInfoTextView = (TextView) findViewById(140007);
		mBankInfoLogoImageView = (ImageView) findViewById(140006);
		// The logo bitmap is loaded from FusionField.mResPath + "bank_" + the lowercased bank id,
		// then hidden on the next line.
		mBankInfoLogoImageView.setImageBitmap(MyGetPicture.getBitmapPicture(this, FusionField.mResPath+"bank_"+mCardInfo.getCardBankId().toLowerCase()));
		mBankInfoLogoImageView.setVisibility(View.GONE);
		
		mBankInfoLeftArrow = (ImageView) findViewById(140015);
		
		mCVV2Layout = (RelativeLayout) findViewById(140008);
		mCVV2EditText = (EditText) findViewById(140009);
		// TYPE_NULL stops the system keyboard from opening; digits arrive through MyKeyBoard, and
		// the password transformation masks them.
		mCVV2EditText.setInputType(InputType.TYPE_NULL);
		mCVV2EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
		
		// initViewByCardInfo sets isCreditCardPay first. The block below then shows CVV2 only for
		// a credit card whose check entry has cvv2 "1". When there is no check entry, the
		// visibility set by initViewByCardInfo stands.
		initViewByCardInfo();
		if(mCurrentBankCheckInfoItem != null){
			mCVV2Layout.setVisibility(View.GONE);
			if(FusionField.isCreditCardPay){
				if(mCurrentBankCheckInfoItem.getCvv2().equals("1")){
					mCVV2Layout.setVisibility(View.VISIBLE);
				}
			}
							
		}
		
		mProductNameTextView = (TextView) findViewById(600014);
		mProductPriceTextView = (TextView) findViewById(600013);
		mMerchantNameTextView = (TextView) findViewById(600015);
		mOrderTimeTextView = (TextView) findViewById(600016);
		mOrderNumTextView = (TextView) findViewById(600017);
		mDefaultProductNameTextView = (TextView) findViewById(600001);
		mDefaultProductPriceTextView = (TextView) findViewById(600002);
		// Without order info, every order text view stays empty.
		if(mOrderInfo != null){
			mProductNameTextView.setText(mOrderInfo.getProductName());
			mProductPriceTextView.setText(CommonUtils.formatAmt(mOrderInfo.getAmt()));
			mMerchantNameTextView.setText(mOrderInfo.getMerchantName());
			mOrderTimeTextView.setText(CommonUtils.getShowTimeStr(mOrderInfo.getMerchantOrderTime()));
			mOrderNumTextView.setText(mOrderInfo.getOrderId());
			mDefaultProductNameTextView.setText(mOrderInfo.getProductName());
			mDefaultProductPriceTextView.setText(CommonUtils.formatAmt(mOrderInfo.getAmt()));
			
		}
		
		mBindCardsLayout = (RelativeLayout) findViewById(140013);
		mAddNewCardBtnText = (RelativeLayout) findViewById(200001);
		mBindCardsListLayout = (LinearLayout) findViewById(200004);
		showBandCardsList();	
		
	}
	
	/**
	 * 根据卡信息刷新界面
	 */
	final void initViewByCardInfo(){
		// Sets the global credit flag from card type "1", which checkUserInput, jumpToNextPage and
		// getSMSCodeTwo later read. The CVV2 row is visible only for a credit card whose check
		// entry has cvv2 "1"; in every other case it is hidden.
		if(mCardInfo != null){
			String padPan = CommonUtils.getFormatedCardInfo(mCardInfo);
			mBankInfoTextView.setText(padPan);
		}
		//判断是否是信用卡，显示CVV2输入框
		//信用卡的判断条件：FusionField.mBankCheckListMap 都不为空；卡类型为1(信用卡);cvv2字段为1；有CVV2输入框
		//借记卡：没有CVV2输入框
		if("1".equals(mCardInfo.getCardType())){
			FusionField.isCreditCardPay = true;
		}else {
			FusionField.isCreditCardPay = false;
		}
		if(FusionField.isCreditCardPay && mCurrentBankCheckInfoItem != null){			
			if(mCurrentBankCheckInfoItem.getCvv2().equals("1")){
				mCVV2Layout.setVisibility(View.VISIBLE);
			}else {
				mCVV2Layout.setVisibility(View.GONE);
			}						
		}else {
			mCVV2Layout.setVisibility(View.GONE);
		}
	}
	
	
	/**
	 * 添加控件的事件监听
	 */
	private void initListener() {
		// All these views route to this activity's onClick, which dispatches on view id.
		mSettingBtn.setOnClickListener(this);
		mCancelBtn.setOnClickListener(this);
		mNextPayBtn.setOnClickListener(this);
		mExpandBtn.setOnClickListener(this);
		mBankInfoLayout.setOnClickListener(this);
		mAddNewCardBtnText.setOnClickListener(this);
		mCVV2EditText.setOnClickListener(this);
		// When the CVV2 field loses focus and the card has not just been switched, a length check
		// runs; on failure the dialog's listener puts focus back on the field.
		mCVV2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus && !isChangeCard){
					String cvv2 = mCVV2EditText.getText().toString().trim();
					if(!isInputCVV2Right(cvv2)){//输入不正确
						CommonUtils.getAlertDialog(BrilaviaBindPayActivity.this, "", "CVV2输入错误，请核对后重新输入", mCVV2DialogListener).show();
					}
				}
			}			
		});
		mCVV2EditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				//根据用户输入CVV2，实时更新加密字段，发送请求时再解密
				mEncryptedCVV2 = InputEncryptUtil.encrypt(s.toString().trim(), FusionField.mInputContentPassword);
			}
		});
	}
	/**加密的CVV2*/
	String mEncryptedCVV2;
	
	/**
	 * CVV2错误提示框的Listener
	 */
	DialogInterface.OnClickListener mCVV2DialogListener = new DialogInterface.OnClickListener() {				
			// Putting focus back on the field lets the user retype; the next loss of focus runs
			// the check again.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				mCVV2EditText.requestFocus();
			}
	};
	
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case 150002://设置
			mKeyBoard.hideKeyBoard();
			jumpToSettingPage();		
			// Each of these cases closes the wheel picker in case it is open.
			popupWindow.dismiss();
			break;
		case 140009 : //CVV2
			// Tapping the CVV2 field collapses the inline card list, turning its arrow back,
			// before opening the keyboard.
			if(mBindCardsLayout.getVisibility() == View.VISIBLE){
				rotateArrow(mBankInfoLeftArrow,true);
				mBindCardsLayout.setVisibility(View.GONE);
			}
			doCVV2InputEditTextClickEvent();
			popupWindow.dismiss();
			break;
		case 140005 : //点击银行卡信息Layout	
			// Opens the wheel picker and flips the bank arrow to 180 degrees.
			mKeyBoard.hideKeyBoard();	
			isChangeArrow = false;
			rotateArrow(mBankInfoLeftArrow, isChangeArrow);
			showPicker();
			break;
		case 200001 : //添加其他银行卡	
			mKeyBoard.hideKeyBoard();
			// Started with plain startActivity, so nothing comes back to onActivityResult from
			// this page.
			Intent intent = new Intent(BrilaviaBindPayActivity.this, BrilaviaOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromSecondPayPage", true);			
			bundle.putSerializable("cardInfo", mCardInfo);
			bundle.putSerializable("orderInfo", mOrderInfo);
			intent.putExtras(bundle);			
			BrilaviaBindPayActivity.this.startActivity(intent);
			break;
		case 150001 : //取消
			finishAndBack();
			break;
		case 600006 : //展开关闭订单信息
			mKeyBoard.hideKeyBoard();
			expandOrShrinkOrderInfo();
			popupWindow.dismiss();
			break;
		case 140012 : //下一步			
			checkUserInput();
			break;
		// 300002 is the popup's OK button. For example, with 2 bound cards, items 0 and 1 are
		// cards and item 2 is "add a card", which opens the same form as the add row.
		case 300002:
			isChangeArrow = true;
			rotateArrow(mBankInfoLeftArrow, isChangeArrow);
			if(wheelView.getCurrentItem()==FusionField.mBindCardInfo.size()){
				mKeyBoard.hideKeyBoard();
				Intent intent0 = new Intent(BrilaviaBindPayActivity.this, BrilaviaOrderFormActivity.class);
				Bundle bundle0 = new Bundle();
				bundle0.putBoolean("isFromSecondPayPage", true);			
				bundle0.putSerializable("cardInfo", mCardInfo);
				bundle0.putSerializable("orderInfo", mOrderInfo);
				intent0.putExtras(bundle0);			
				BrilaviaBindPayActivity.this.startActivity(intent0);
			}else{
				CardInfo cardInfo = FusionField.mBindCardInfo.get(wheelView.getCurrentItem());
				CommonUtils.getFormatedCardInfo(cardInfo);
				showChoosedBind(cardInfo);	
			}						
			break;
		default : 
			break;
		}
	}
	
	/**
	 * Updates the text and logo and closes the popup. Card state is swapped only when the short
	 * PAN differs from the current card's, so picking the same card keeps the typed CVV2.
	 */
	private void showChoosedBind( CardInfo cardInfo){
		if (cardInfo != null) {
			String padPan = CommonUtils.getFormatedCardInfo(cardInfo);
			mBankInfoTextView.setText(padPan);
			mBankInfoLogoImageView.setImageBitmap(MyGetPicture.getBitmapPicture(this, FusionField.mResPath+"bank_"+cardInfo.getCardBankId().toLowerCase()));
			popupWindow.dismiss();

			if(mCardInfo != null && cardInfo != null){
				if(!mCardInfo.getCardShortPan().equals(cardInfo.getCardShortPan())){//切换银行之后需要清空“CVV2”
					isChangeCard = true;
					mCardInfo = cardInfo;
					if(FusionField.mBankCheckListMap != null){
						mCurrentBankCheckInfoItem = FusionField.mBankCheckListMap.get(mCardInfo.getCardBankId()+mCardInfo.getCardType());
					}
					showBankInfo(mCardInfo);//显示选中卡的信息
					initViewByCardInfo();//用选中的卡信息来初始化界面上的控件
					
				}
			}
		}
		
	}
	/**
	 * 显示/隐藏绑卡列表
	 */
	final void showOrHideBindCardList(){
		// Toggles the inline list; the arrow turns to 180 degrees when the list opens and back to
		// 0 when it closes.
		if(mBindCardsLayout.getVisibility() == View.GONE){
			rotateArrow(mBankInfoLeftArrow,false);
			mBindCardsLayout.setVisibility(View.VISIBLE);
		}else {
			rotateArrow(mBankInfoLeftArrow,true);
			mBindCardsLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 点击CVV2输入框，弹出键盘
	 */
	private void doCVV2InputEditTextClickEvent(){
		// The keyboard is created only when none is showing, so repeated taps don't open a second
		// one; its callbacks toggle the blank spacer.
		if(!mKeyBoard.isKeyboardShowing()){
			mKeyBoard.createKeyboardAndShow(BrilaviaBindPayActivity.this, mCVV2EditText, new MyKeyBoard.OnKeyboardListener() {
				
				@Override
				public void onKeyboardShowed() {
					mKeyboardBlankLayout.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onKeyboardHided() {
					mKeyboardBlankLayout.setVisibility(View.GONE);
				}
			},true);
		}
	}
	
	/**
	 * 检查用户的CVV2（信用卡才有CVV2）
	 * 调用sendGetSMSCodeRequest方法
	 */
	private void checkUserInput(){
		// CVV2 is checked only when the check entry has cvv2 "1" and the card is credit; in every
		// other case the request goes out straight away.
		boolean isRightCVV2 = true;
		if(mCurrentBankCheckInfoItem != null){			
			if(mCurrentBankCheckInfoItem.getCvv2().equals("1") && FusionField.isCreditCardPay){
				String cvv2 = mCVV2EditText.getText().toString().trim();
				if(!isInputCVV2Right(cvv2)){//输入不正确
					isRightCVV2 = false;
					CommonUtils.getAlertDialog(BrilaviaBindPayActivity.this, "", "CVV2输入错误，请核对后重新输入", mCVV2DialogListener).show();
				}
			}						
		}
		 
		if(isRightCVV2){
			mKeyBoard.hideKeyBoard();
			sendGetSMSCodeRequest();
		}
		
	}
	
	/**
	 * 跳转到支付页面
	 */
	private void jumpToNextPage() {
		// CVV2 is passed, under the same condition checkUserInput uses, as the field's plain
		// trimmed text. The token, card and order always go along, and "gongshangFaq" is always
		// false.
		Intent intent = new Intent(BrilaviaBindPayActivity.this, BrilaviaPayActivity.class);
		Bundle bundle = new Bundle();
		//信用卡支付才需要传递CVV2
		if(mCurrentBankCheckInfoItem != null && mCurrentBankCheckInfoItem.getCvv2().equals("1") && FusionField.isCreditCardPay){
			bundle.putString("CVV2", mCVV2EditText.getText().toString().trim());
		}		
		bundle.putString("mToken", mToken);
		bundle.putBoolean("gongshangFaq", false);
		bundle.putSerializable("cardInfo", mCardInfo);
		bundle.putSerializable("orderInfo", mOrderInfo);
		intent.putExtras(bundle);
		BrilaviaBindPayActivity.this.startActivity(intent);
	}

	/**
	 * 跳转到设置页面
	 */
	private void jumpToSettingPage() {
		// Request code 0; the result is handled in onActivityResult.
		Intent intent = new Intent(BrilaviaBindPayActivity.this, BrilaviaBindCardsActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardInfo", mCardInfo);
		intent.putExtras(bundle);
		BrilaviaBindPayActivity.this.startActivityForResult(intent, 0);
	}

	/**
	 * 发送获取短信验证码的请求
	 */
	private void sendGetSMSCodeRequest() {
		// The waiting dialog is closed by handlerMessage on every outcome. Stage METHOD_GETCODE is
		// dispatched by requestContent to getSMSCodeTwo.
		showWaitingDialog("获取短信验证码，请稍候...");
		request(mCardInfo, "获取短信验证码，请稍候...", METHOD_GETCODE);
		
	}
	
	/**
	 * Builds an M063 request. Amount and order id come from the mOrderInfo field rather than the
	 * orderInfo parameter. A thrown exception sends 1110 and returns early. Response code "00"
	 * stores the token; any other code forwards the server message as a failure.
	 */
	private void getSMSCodeTwo(CardInfo cardInfo, OrderInfo orderInfo){
		BankbindAndPayMmsRequest request = new BankbindAndPayMmsRequest();	//获取验证码请求
		BankbindAndPayMmsService service = new BankbindAndPayMmsService();
		
		//M063
		CommonUtils.initCommonRequestData(this, "M063", request);
		
		request.setShortPan(cardInfo.getCardShortPan());
		request.setAmt(mOrderInfo.getAmt());
		request.setOrderId(mOrderInfo.getOrderId());
		// vaType is 1 when the short PAN is null or empty, otherwise 0.
		request.setVaType(TextUtils.isEmpty(cardInfo.getCardShortPan()) ? 1 : 0);
		
		if( FusionField.isCreditCardPay){
			//解密CVV2
			String cvv2 = InputEncryptUtil.decrypt(mEncryptedCVV2, FusionField.mInputContentPassword);
			// If decryption yields null or an empty string, the raw field text is sent instead.
			request.setCvv2((cvv2 == null || "".equals(cvv2)) ? mCVV2EditText.getText().toString() : cvv2);
		}
		
		BankbindAndPayMmsResponse response = null; //认证请求响应
		try {
			response = service.getResponse(request, FusionField.mServerUrl ); 
		} catch (Exception e) {
			e.printStackTrace();
			sendEmptyMessage(1110);
			return;
		}
		if (response.getResponseCode().equals("00")) {
			mToken = response.getToken();
			response.getResponseMsg();
			sendEmptyMessage(RESULT_GETCODE_OK);
		} else {
			Message message = new Message();
			message.obj = response.getResponseMsg();
			message.what = RESULT_GETCODE_FAIL;
			sendMessage(message);
		}
				
	}
	
	/**
	 * 获取验证码
	 */
	private void getSMSCode(CardInfo cardInfo, OrderInfo orderInfo) {
		
		// Builds the M005 variant of the SMS-code request, with the same card and order fields but
		// no CVV2. Exceptions from getResponse are not caught here.
		PayMmsRequest request = new PayMmsRequest();	//获取验证码请求
		PayMmsService service = new PayMmsService();
		
		//M005
		CommonUtils.initCommonRequestData(this, "M005", request);
		
		request.setShortPan(cardInfo.getCardShortPan());
		request.setAmt(orderInfo.getAmt());
		request.setOrderId(orderInfo.getOrderId());
		request.setVaType(TextUtils.isEmpty(cardInfo.getCardShortPan()) ? 1 : 0);
		
		PayMmsResponse response = service.getResponse(request, FusionField.mServerUrl ); //认证请求响应
		if (response.getResponseCode().equals("00")) {
			// 保存下来这个Token
			mToken = response.getToken();
			sendEmptyMessage(RESULT_GETCODE_OK);
		} else {
			Message message = new Message();
			message.obj = response.getResponseMsg();
			message.what = RESULT_GETCODE_FAIL;
			sendMessage(message);
		}
	}
	
	/**
	 * 检查CVV2（三或四位）是否符合规范
	 */
	final boolean isInputCVV2Right(String cvv2){
		// Only the length is checked, not the characters. For example, "12" gives false, "123" or
		// "1234" gives true, and "12345" gives false.
		if(TextUtils.isEmpty(cvv2)){
			return false;
		}else {
			int length = cvv2.length();
			if(length >= 3 && length <= 4){
				return true;
			}else {
				return false;
			}
		}	
	}

	/**
	 * 提供系统返回键支持
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The first back press while the keyboard is open only hides it and consumes the event.
		// Otherwise the page finishes and the event still reaches super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mKeyBoard.isKeyboardShowing()){
				mKeyBoard.hideKeyBoard();
				return true;
			}
			finishAndBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 完成本页面,并返回
	 */
	private void finishAndBack() {
		// Closes the picker before finishing and pops this page from the manager, matching the
		// push in initData.
		popupWindow.dismiss();
		hideSysKeyboard();
		mActivityManager.popActivity(this);
		System.gc();
		this.finish();
	}
	
	/**
	 * 展开或着关闭订单信息
	 */
	private void expandOrShrinkOrderInfo(){
		// When expanded, this collapses the block: the button is re-anchored to the bottom of the
		// summary layout (600000) and the arrow turns back. When collapsed, it expands: the button
		// is anchored to the full layout (600004), the view scrolls down by SLIDE_DISTANCE and the
		// arrow flips.
		if(mAllOrderInfoLayout.getVisibility() == View.VISIBLE){//展开状态
			RelativeLayout.LayoutParams expandBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			expandBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			expandBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM, 600000);
			expandBtnParams.rightMargin = 10;
			mExpandBtn.setLayoutParams(expandBtnParams);
			mScrollView.smoothScrollTo(SLIDE_DISTANCE, 0);
			mAllOrderInfoLayout.setVisibility(View.GONE);
			mDefaultOrderInfoLayout.setVisibility(View.VISIBLE);
			rotateArrow(mExpandBtn,true);
		}else {//关闭状态
			//按钮向下
			RelativeLayout.LayoutParams expandBtnParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			expandBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			expandBtnParams.addRule(RelativeLayout.ALIGN_BOTTOM,600004);
			expandBtnParams.rightMargin = 10;
			mExpandBtn.setLayoutParams(expandBtnParams);
			mAllOrderInfoLayout.setVisibility(View.VISIBLE);
			mDefaultOrderInfoLayout.setVisibility(View.GONE);
			mScrollView.smoothScrollTo(0,SLIDE_DISTANCE);
			rotateArrow(mExpandBtn,false);
		}
	}
	
	/**
	 * true animates 180 to 0 degrees and false animates 0 to 180, both about the view's centre
	 * over 500 ms. setFillAfter keeps the final angle on screen after the animation ends.
	 */
	private void rotateArrow(View view,boolean isOriginal){
		RotateAnimation roateAnimation;
		if(isOriginal){
			roateAnimation = new RotateAnimation(180, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			roateAnimation.setDuration(500);
			roateAnimation.setFillAfter(true);
			view.startAnimation(roateAnimation);
		}else {
			roateAnimation = new RotateAnimation(0f, 180f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			roateAnimation.setDuration(500);
			roateAnimation.setFillAfter(true);
			view.startAnimation(roateAnimation);
		}				
	}

	@Override                                                                 
	public void requestContent(Object request, int stage) {
		// Only METHOD_GETCODE is served; other stages do nothing.
		switch (stage) {
		case METHOD_GETCODE:
			// 获取验证码
			getSMSCodeTwo(mCardInfo, mOrderInfo);
			break;

		default:
			break;
		}
	}
	
	/**
	 * [显示当前绑卡的信息]
	 * @param cardInfo 当前绑卡的信息
	 */
	final void showBankInfo(CardInfo cardInfo){
		// Type "2" clears and hides CVV2 and clears the credit flag. Any other type sets the flag,
		// but clears and shows CVV2 only when the check entry has cvv2 "1". initViewByCardInfo
		// treats only "1" as credit; on paths that call both, it runs second and its value stands.
		if("2".equals(cardInfo.getCardType())){//选择的卡是借记卡
			mCVV2EditText.setText("");
			mCVV2Layout.setVisibility(View.GONE);
			FusionField.isCreditCardPay = false;
		}else {//选择的卡是信用卡
			if(mCurrentBankCheckInfoItem != null){			
				if(mCurrentBankCheckInfoItem.getCvv2().equals("1")){
					mCVV2EditText.setText("");
					mCVV2Layout.setVisibility(View.VISIBLE);
				}						
			}
			FusionField.isCreditCardPay = true;
		}
		mBankInfoLogoImageView.setImageBitmap(MyGetPicture.getBitmapPicture(this, FusionField.mResPath+"bank_"+cardInfo.getCardBankId().toLowerCase()));
		if (cardInfo != null) {
			String padPan = CommonUtils.getFormatedCardInfo(cardInfo);
			mBankInfoTextView.setText(padPan);
		}
	}
	
	/**
	 * 展示绑定银行卡列表
	 */
	private void showBandCardsList(){
		// Sizes depend on screen bucket. The defaults are 90 px rows and text size 18; at 320x480,
		// for example, rows are 60 px with 32x32 logos and text size 14. removeAllViews runs
		// first, so repeated calls rebuild the list instead of appending to it.
		int tempTextSize = 18;
		if(FusionField.mBindCardInfo != null && FusionField.mBindCardInfo.size() > 0){
			int cardCount = FusionField.mBindCardInfo.size();
			RelativeLayout.LayoutParams bankItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 90);
			LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 1);
			// 图片控件的属性（bank logo）
			LinearLayout.LayoutParams imgViewlayoutParams = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			imgViewlayoutParams.leftMargin = 10;
			// 文本控件的属性（bank name）
			LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			textViewParams.leftMargin = 14;
			if(FusionField.mScreenWidth <= 240 && FusionField.mScreenHeight <= 320){
				bankItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 50);
				imgViewlayoutParams.leftMargin = 6;
				textViewParams.leftMargin = 8;
				tempTextSize = 14;
			}else if(FusionField.mScreenWidth <= 320 && FusionField.mScreenHeight <= 480){
				bankItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 60);
				imgViewlayoutParams = new LinearLayout.LayoutParams(32, 32);
				imgViewlayoutParams.leftMargin = 6;
				textViewParams.leftMargin = 8;
				tempTextSize = 14;
			}else if(FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 800){
				bankItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 90);
				imgViewlayoutParams.leftMargin = 10;
				textViewParams.leftMargin = 14;
				tempTextSize = 16;
			}else if(FusionField.mScreenWidth <= 800 && FusionField.mScreenHeight <= 1280){
				imgViewlayoutParams = new LinearLayout.LayoutParams(54, 54);
				bankItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 100);
				imgViewlayoutParams.leftMargin = 14;
				textViewParams.leftMargin = 18;
			}else{
				imgViewlayoutParams = new LinearLayout.LayoutParams(54, 54);
				bankItemLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 100);
				imgViewlayoutParams.leftMargin = 14;
				textViewParams.leftMargin = 18;
			}
			
			mBindCardsListLayout.removeAllViews();
			for(int i = 0; i < cardCount; i++){
				// Declared final so the row's click listener can capture it.
				final CardInfo cardInfo = FusionField.mBindCardInfo.get(i);
				LinearLayout bankItemLayout = new LinearLayout(this);
				bankItemLayout.setOrientation(LinearLayout.HORIZONTAL);
				bankItemLayout.setPadding(10, 0, 12, 0);
				bankItemLayout.setGravity(Gravity.CENTER_VERTICAL);
				bankItemLayout.setBackgroundColor(Color.WHITE);
				
				// 银行图标
				ImageView bankImgView = new ImageView(this);
				bankImgView.setImageBitmap(MyGetPicture.getBitmapPicture(this, FusionField.mResPath+"bank_"+cardInfo.getCardBankId().toLowerCase()));
				bankItemLayout.addView(bankImgView, imgViewlayoutParams);
				
				TextView name = new TextView(this);	
				String padPan = CommonUtils.getFormatedCardInfo(cardInfo);
				name.setText(padPan);
				name.setTextSize(tempTextSize);
				name.setTextColor(0xff404040);
				name.setGravity(Gravity.CENTER_VERTICAL);
				bankItemLayout.addView(name, textViewParams);
				// A tap on a row switches card state only when the short PAN differs, then toggles
				// the list in either case.
				bankItemLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(mCardInfo != null && cardInfo != null){
							if(!mCardInfo.getCardShortPan().equals(cardInfo.getCardShortPan())){//切换银行之后需要清空“CVV2”
								isChangeCard = true;
								mCardInfo = cardInfo;
								if(FusionField.mBankCheckListMap != null){
									mCurrentBankCheckInfoItem = FusionField.mBankCheckListMap.get(mCardInfo.getCardBankId()+mCardInfo.getCardType());
								}
								showBankInfo(mCardInfo);
								initViewByCardInfo();
							}
						}
						showOrHideBindCardList();
					}
				});
				
				//分割线
				if(i > 0 && i <= cardCount){
					TextView divisionLineTextView1 = new TextView(this);
					divisionLineTextView1.setBackgroundColor(0xffcfcfcf);
					mBindCardsListLayout.addView(divisionLineTextView1, lineParams);
				}
				mBindCardsListLayout.addView(bankItemLayout, bankItemLayoutParams);
			}
			
		}
		
		
	}

	/**
	 * Shows the popup, then fills the wheel. The array has one slot per card plus one; for
	 * example, 2 cards give a length of 3, with the "添加其他银行" label at index 2.
	 */
	private void showPicker(){
		initPopViewShow();
		String[] bankName=new String[FusionField.mBindCardInfo.size()+1];
		
		if(FusionField.mBindCardInfo != null && FusionField.mBindCardInfo.size() > 0){
			for(int i = 0; i < FusionField.mBindCardInfo.size(); i++){
				final CardInfo cardInfo = FusionField.mBindCardInfo.get(i);
				String padPan = CommonUtils.getFormatedCardInfo(cardInfo);
				bankName[i]=padPan;
			}
		}
		//添加其他银行
		bankName[FusionField.mBindCardInfo.size()]="添加其他银行";
		wheelView.setAdapter(new ArrayWheelAdapter<String>(bankName));
	}
	
	/**
	 * Built once during onCreate. Outside touches don't dismiss it, and INPUT_METHOD_NOT_NEEDED
	 * keeps the input method from resizing or covering it. The OK button (300002) is routed to
	 * onClick.
	 */
	private void initPopView(){
		
		popupWindow = new PopupWindow(this);
		view= ChooseBindBankLayout.getChooseBindBankLayout(this);
		
		popupWindow.setContentView(view);
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(false);
		
		popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		wheelView=(WheelView) view.findViewById(300005);
		
		okButton=(Button) view.findViewById(300002);
		wheelView.TEXT_SIZE=GlobalData.WHEEL_TEXT_SIZE;
		okButton.setOnClickListener(this);
		
	}
	
	private void initPopViewShow(){
		// Pins the picker to the bottom of the screen with no offset.
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}

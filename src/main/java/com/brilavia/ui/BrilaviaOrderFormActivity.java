/*
 * Shows an order summary and takes a bank card number, then checks the card with the server before
 * moving on to payment. onCreate picks a layout for the screen size, reads the order and card
 * passed in the Intent, fills the header views, wires the listeners and rebuilds the shared lists
 * of supported credit and debit banks in FusionField. The card field is filled through MyKeyBoard;
 * a TextWatcher groups the digits in fours, keeps an encrypted copy and enables Next above 13
 * digits. Next runs queryCardBin through request and requestContent, its result comes back as a
 * Message to handlerMessage, and matchBankAndJump checks the bank against the lists before opening
 * BrilaviaCreditCardPayActivity.
 */
package com.brilavia.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilavia.BaseActivity;
import com.brilavia.bean.BankInfo;
import com.brilavia.bean.CardInfo;
import com.brilavia.interfaceVo.querycardbin.CardBinRequest;
import com.brilavia.interfaceVo.querycardbin.CardBinResponse;
import com.brilavia.interfaceVo.querycardbin.CardBinService;
import com.brilavia.third.OrderInfo;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.encrptInput.InputEncryptUtil;

import java.util.ArrayList;

/**
 * 功能：订单信息与付款信息汇总页面
 **/
public class BrilaviaOrderFormActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Log tag; it is used only when a failed card query is logged in handlerMessage.
	 */
	private static final String TAG = ">>>>>QmoneyOrderFormActivity<<<<<";
	
	/**
	 * Builder for the error dialog and the dialog it creates; both are made on the first
	 * showErrorDialog call and reused after that.
	 */
	private MyErrorDialog mDialog;
	private AlertDialog mErrorDialog;
	
	/**
	 * Custom digit keyboard for the card field. Back, cancel and the hardware back key close it
	 * first, before they close the page.
	 */
	private MyKeyBoard mKeyBoard = new MyKeyBoard();
	
	//本地全局变量
	Button mNextBtn;                                    //下一步按钮
	RelativeLayout mKeyboardBlankLayout;                 //键盘空白布局
	private RelativeLayout mChooseBankBtn;                        //选择银行按钮
	
	private TextView mProductNameTextView;                           //商品名称
	private TextView mProductPriceTextView;                            //商品本次支付金额
	private TextView mMerchantNameTextView;                           //商户名称
	private TextView mOrderTimeTextView;                              //商户订单时间
	private TextView mOrderNumTextView;                               //商户订单号
	private TextView mDefaultProductNameTextView;//默认显示商品名
	private TextView mDefaultProductPriceTextView;//默认显示商品金额
	
	private ImageView mBankLogoImgView;                                    //银行图标
	private ImageButton mExpandBtn;//收缩按钮
	EditText mCardNumEditText;                            //卡号编辑框
	private TextView mBankNameTextView;                           //银行名称
	
	/**
	 * Encrypted copy of the card digits, spaces removed. It is refreshed in initView and on every
	 * text change, and queryCardBin decrypts it to fill the request.
	 */
	String mEncryptedCardNum;                             //用户输入银行卡号加密串	
	
	private RelativeLayout mDefaultOrderInfoLayout;//默认显示订单抬头
	private RelativeLayout mAllOrderInfoLayout;//扩展显示订单信息抬头
	private TextView mBackBtn;//返回按钮
	private TextView mCancleBtn;//取消按钮
	private TextView mSettingBtn;//设置按钮
	/**
	 * Scroll offset used when the order header is expanded or collapsed; it is public and static,
	 * so any code can change it for every instance.
	 */
	public static int mSlideDistance = 220;//滑动距离
	private ScrollView mScrollView;//滑动布局
	
	//传递过来的参数-订单信息
	private OrderInfo mOrderInfo;
	//传递过来的参数-信用卡信息
	private CardInfo cardInfo = new CardInfo();
	
	/**
	 * Bank returned by BrilaviaChooseCardActivity in onActivityResult. It stays null until a bank
	 * is picked, and matchBankAndJump compares its name and type with the matched bank to decide
	 * whether to redraw the bank label.
	 */
	private BankInfo mBankInfo;//存放选中的银行信息
	/**
	 * Read from the Intent extras. When true, initView hides the cancel button and shows the back
	 * button instead.
	 */
	private boolean isFromSecondPayPage;//是否由备份绑定卡进入--是为true,否为false
	
	
	//网络请求
	private static final int QUERY_CARD_BIN_SUCCESS_ID = 0;//通讯成功
	/**
	 * What values for the Message that queryCardBin sends; handlerMessage switches on them, so
	 * they must stay distinct (0 and 1).
	 */
	private static final int QUERY_CARD_BIN_FAIL_ID = QUERY_CARD_BIN_SUCCESS_ID+1;//通讯失败

	/**
	 * Method id passed to request from the Next click; requestContent maps it back to
	 * queryCardBin.
	 */
	private static final int METHOD_ID_VERIFY_CARD = 0;//验证卡号信息
	/**
	 * Re-entry guard for the card field. Setting it to false before a programmatic setText makes
	 * the next afterTextChanged skip reformatting and set it back to true, so the text is
	 * formatted only once.
	 */
	boolean isReallyChange = true;
	/**
	 * Next is enabled only when the card number is longer than this, so 14 or more characters are
	 * needed; 13 digits keeps it disabled.
	 */
	private static final int BANK_NUM_MIN_LENGTH = 13;//卡号输入长度最小值
	
	/**
	 * Replaced by the card query result in handlerMessage and read in matchBankAndJump; after a
	 * reply without the field it can be null, and that case is handled like "0".
	 */
	private String noticeFlag = "1";//是否显示提示框标志
	
	@Override
	public void handlerMessage(Message msg) {
		// Each branch first dismisses the waiting dialog that the Next click opened, then reacts
		// to the result.
		switch(msg.what){
			case 1110:
				dismissWaitingDialog();
				CommonUtils.getAlertDialog(this,"","网络连接错误，请稍候重新尝试",null).show();
				break;
			
			case QUERY_CARD_BIN_SUCCESS_ID:
				dismissWaitingDialog();
				String bankId_t = (String)msg.getData().get("bankId");//银行id
				String cardType_t = msg.getData().getString("cardType");//卡类型
				
				// Stored on the instance because matchBankAndJump reads it when it builds the
				// payment extras.
				noticeFlag = msg.getData().getString("noticeFlag");//是否显示提示框
				// Card type and bank id from the server decide whether the card is accepted and
				// which payment page data is built.
				matchBankAndJump(cardType_t,bankId_t);
				break;
				
			case QUERY_CARD_BIN_FAIL_ID:
				dismissWaitingDialog();
				String responseMsg = msg.getData().getString("responseMsg");
				// The server message is logged and also shown to the user as it is.
				Log.d(TAG,"银行卡验证信息 "+responseMsg);
				CommonUtils.getAlertDialog(this,
						"",
						responseMsg,
						null).show();
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Order matters: initData sets the content view and reads the extras before initView looks
		// up views and fills them, and initListener needs those views to exist.
		initData();
		initView();
		initListener();
		// Rebuilds the shared supported-bank lists that matchBankAndJump searches after a
		// successful card query.
		initBankInfo();
	}

	/**
	 * 功能：初始化数据
	 */
	private void initData() {
		// Pushed here and popped in finishAndBack, so the activity manager's stack follows this
		// page's lifetime.
		mActivityManager.pushActivity(this);
		//初始化显示布局
		if (FusionField.mScreenWidth <= 240 && FusionField.mScreenHeight <= 320) {
			//240 * 320
			setContentView(new com.brilavia.ui.layout240_320.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 320 && FusionField.mScreenHeight <= 480) {
			//320 * 480
			setContentView(new com.brilavia.ui.layout320_480.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 800) {
			//480 * 800
			setContentView(new com.brilavia.ui.layout480_800.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 854) {
			//480 * 854
			setContentView(new com.brilavia.ui.layout480_854.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 540 && FusionField.mScreenHeight <= 960) {
			//540 * 960
			setContentView(new com.brilavia.ui.layout540_960.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 640 && FusionField.mScreenHeight <= 960) {
			//640 * 960
			setContentView(new com.brilavia.ui.layout640_960.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 600 && FusionField.mScreenHeight <= 1024) {
			//600 * 1024
			setContentView(new com.brilavia.ui.layout600_1024.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 720 && FusionField.mScreenHeight <= 1280) {
			//720 * 1280
			setContentView(new com.brilavia.ui.layout720_1280.OrderFromLayout().getOrderFromLayout(this));
		} else if (FusionField.mScreenWidth <= 800 && FusionField.mScreenHeight <= 1280){
			//800 * 1280
			setContentView(new com.brilavia.ui.layout800_1280.OrderFromLayout().getOrderFromLayout(this));
		} else {
			// >800 * 1280
			setContentView(new com.brilavia.ui.layout800_1280.OrderFromLayout().getOrderFromLayout(this));
		}
		
		// Without extras, mOrderInfo stays null and cardInfo keeps its empty default. If extras
		// exist but lack "mCardInfo", cardInfo becomes null; initView checks both for null.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			//得到传值-订单信息
			mOrderInfo = (OrderInfo) extras.getSerializable("orderInfo");
			//得到传值-信用卡信息
			cardInfo = (CardInfo) extras.getSerializable("mCardInfo");
			//得到传值-是否由从备份绑定卡支付页面跳来
			isFromSecondPayPage =  extras.getBoolean("isFromSecondPayPage");
		}
	}

	/**
	 * 功能：初始化界面元素
	 */
	private void initView() {
		//收缩按钮
		mExpandBtn = (ImageButton) findViewById(600006);
		//默认显示头
		mDefaultOrderInfoLayout = (RelativeLayout) findViewById(600000);
		//扩展显示头
		mAllOrderInfoLayout = (RelativeLayout) findViewById(600004);
		//选择银行按钮
		mChooseBankBtn = (RelativeLayout) findViewById(700006);
		//滚动布局
		mScrollView = (ScrollView) findViewById(700002);
		
		// View ids are numbers because the layouts are built in code by the OrderFromLayout
		// classes, so they must match the ids set there.
		mCardNumEditText = (EditText) findViewById(700007);
		// TYPE_NULL keeps the system soft keyboard from editing this field. Digits come from
		// MyKeyBoard, which opens when the field is clicked.
		mCardNumEditText.setInputType(InputType.TYPE_NULL);
		
		//返回按钮
		mBackBtn = (TextView) findViewById(150000);
		//取消按钮
		mCancleBtn = (TextView) findViewById(150001);
		//设置按钮
		mSettingBtn = (TextView) findViewById(150002);
		// The settings button is always hidden, so its click branch in onClick is not reached from
		// this screen.
		mSettingBtn.setVisibility(View.GONE);//隐藏设置按钮
		
		if (isFromSecondPayPage) {
			mCancleBtn.setVisibility(View.GONE);
			mBackBtn.setVisibility(View.VISIBLE);
		}
		
		//下一步按钮
		mNextBtn = (Button) findViewById(700010);
		//键盘空白布局
		mKeyboardBlankLayout = (RelativeLayout) findViewById(700012);
		//银行名称
		mBankNameTextView = (TextView) findViewById(700009);
		//银行图标
		mBankLogoImgView = (ImageView) findViewById(700011);
		
		//扩展显示头商品名称
		mProductNameTextView = (TextView) findViewById(600014);
		//扩展显示头商品金额
		mProductPriceTextView = (TextView) findViewById(600013);
		mMerchantNameTextView = (TextView) findViewById(600015);
		mOrderTimeTextView = (TextView) findViewById(600016);
		// The expanded header shows name, amount, merchant, order time and order id; the default
		// header shows only name and amount.
		mOrderNumTextView = (TextView) findViewById(600017);
		//默认显示头商品名称
		mDefaultProductNameTextView = (TextView) findViewById(600001);
		//默认显示头商品金额
		mDefaultProductPriceTextView = (TextView) findViewById(600002);
		
		//填写订单信息
		if(mOrderInfo != null){
			//扩展显示头商品名称
			mProductNameTextView.setText(mOrderInfo.getProductName());
			//扩展显示头商品金额
			mProductPriceTextView.setText(CommonUtils.formatAmt(mOrderInfo.getAmt()));
			mMerchantNameTextView.setText(mOrderInfo.getMerchantName());
			mOrderTimeTextView.setText(CommonUtils.getShowTimeStr(mOrderInfo.getMerchantOrderTime()));
			mOrderNumTextView.setText(mOrderInfo.getOrderId());
			
			//默认显示头商品名称
			mDefaultProductNameTextView.setText(mOrderInfo.getProductName());
			//默认显示头商品金额
			mDefaultProductPriceTextView.setText(CommonUtils.formatAmt(mOrderInfo.getAmt()));
		}
		
		// Fills the field from a card passed in, and uses the same grouping as the TextWatcher.
		if(cardInfo != null){
			if(!cardInfo.getCardFullNum().equals("")){
				//卡号格式化
				String cardFullNum = cardInfo.getCardFullNum();
				// The TextWatcher is added later in initListener, so this setText does not reach
				// it; the flag is still set to false and then restored.
				if(isReallyChange){
					String bankNum = cardFullNum.toString().replace(" ", "").trim();
					
					StringBuffer bf = new StringBuffer(bankNum);
					// Inserts a space before every fourth digit, and j counts the spaces already
					// added. For "1234567812345678": i=4 inserts at 4, i=8 at 9, i=12 at 14,
					// giving "1234 5678 1234 5678".
					for (int i = 0,j=0; i < bankNum.length(); i++) {
					    if (i>0 && i%4==0) {
					        bf.insert(i+j, " ");
					        j++;
					    }        
					}
					String formattedCardNum = bf.toString().trim();
					
					isReallyChange = false;
					mCardNumEditText.setText(formattedCardNum);
					isReallyChange = true;
				}else{
					isReallyChange = true;
				}
				//卡号短期加密
				mEncryptedCardNum = InputEncryptUtil.encrypt(
						cardFullNum.toString().replace(" ", "").trim(), 
						FusionField.mInputContentPassword);
				//设置下一步按钮状态
				if (TextUtils.isEmpty(cardFullNum) || BANK_NUM_MIN_LENGTH >= cardFullNum.toString().trim().length()) {
					// The length here is taken from the stored number, trimmed but with any inner
					// spaces kept; it must be over 13 characters to enable Next.
					mNextBtn.setEnabled(false);
				} else {
					mNextBtn.setEnabled(true);
				}
			}
			// The bank name comes from the shared FusionField.memCardInfo, while the credit or
			// debit suffix comes from this page's cardInfo type ("1" means credit).
			if(!FusionField.memCardInfo.getCardName().equals("")){
			//设置银行名称
				if(cardInfo.getCardType().equals("1")){
					mBankNameTextView.setText(FusionField.memCardInfo.getCardName()+"信用卡");
				}else{
					mBankNameTextView.setText(FusionField.memCardInfo.getCardName()+"借记卡");
				}
			}		
		}
	}
	
	/**
	 * 功能：初始化监听
	 */
	private void initListener() {
		mExpandBtn.setOnClickListener(this);
		mCancleBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mSettingBtn.setOnClickListener(this);
		mChooseBankBtn.setOnClickListener(this);
		mNextBtn.setOnClickListener(this);
		// Clicking the card field opens MyKeyBoard, because the system keyboard is turned off for
		// it.
		mCardNumEditText.setOnClickListener(this);
		
		mCardNumEditText.addTextChangedListener(new TextWatcher() 
		{   
			public void beforeTextChanged(CharSequence s, int start, int count,    
            		int after) { 
				
			}   
	    
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}   
	    
            public void afterTextChanged(Editable s) { 
            	// On a change made by the user, the text is stripped of spaces, regrouped in fours
            	// and written back; that setText calls this method again with the flag false, and
            	// the inner call only resets the flag.
            	if(isReallyChange){
            		String input = s.toString().replace(" ", "").trim();
	            		
            		StringBuffer sb = new StringBuffer(input);
	        			for (int i = 0,j=0; i < input.length(); i++) {
	        					if (i>0 && i%4==0) {
	        						sb.insert(i+j, " ");
	        						j++;
	        					}        
	        			}
	        			input = sb.toString().trim();
	        			
	        			isReallyChange = false;
	        			mCardNumEditText.setText(input);
            	}else{
            		isReallyChange = true;
            	}
    			// Runs on both the outer and the inner call; both see the same digits, because
    			// only spaces differ.
    			String finalCardNum = 
    					s.toString().replace(" ", "").trim();
    			//短期加密卡号
    			mEncryptedCardNum = InputEncryptUtil.encrypt(
    					finalCardNum, 
    					FusionField.mInputContentPassword);
    			
    			//更改下一步按钮可点击状态
    			if (TextUtils.isEmpty(s) || BANK_NUM_MIN_LENGTH >= finalCardNum.length()) {
    				// Next is enabled only above 13 digits after spaces are removed; for example,
    				// "1234 5678 9012 3" (13 digits) stays disabled.
    				mNextBtn.setEnabled(false);
    			} else {
    				mNextBtn.setEnabled(true);
    			}
            } 
		}); 
	}
	
	/**
	 * 功能：初始化银行信息
	 */
	private void initBankInfo() {
		// The shared lists are cleared first, so repeated creation of this page does not add
		// duplicates.
		FusionField.mSupportBanksCredit.clear();
		FusionField.mSupportBanksDebit.clear();
		
		if (FusionField.mCreditBankIds != null) {
			// Each credit bank id becomes a BankInfo with type "1", and its name is looked up in
			// the credit name map. If the id array is null the list stays empty, and every credit
			// card is then rejected.
			for (String bankId : FusionField.mCreditBankIds) {
				BankInfo bankInfo = new BankInfo();
				bankInfo.setBankId(bankId);
				bankInfo.setBankName(FusionField.mBankNamesCredit.get(bankId));
				bankInfo.setBankType("1");
				FusionField.mSupportBanksCredit.add(bankInfo);
			}
		}
		
		if (FusionField.mDebitBankIds != null) {
			// The same for debit banks, with type "2"; these codes match the card types that
			// matchBankAndJump checks.
			for (String bankId : FusionField.mDebitBankIds) {
				BankInfo bankInfo = new BankInfo();
				bankInfo.setBankId(bankId);
				bankInfo.setBankName(FusionField.mBankNamesDebit.get(bankId));
				bankInfo.setBankType("2");
				FusionField.mSupportBanksDebit.add(bankInfo);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case 150000:
				// Back and cancel act the same way: an open keyboard is closed first, and only a
				// second press closes the page.
				if (mKeyBoard.isKeyboardShowing()) {
					mKeyBoard.hideKeyBoard();
				} else {
					finishAndBack();
				}
				break;
				
			case 150001:
				if (mKeyBoard.isKeyboardShowing()) {
					mKeyBoard.hideKeyBoard();
				} else {
					finishAndBack();
				}	
				break;
				
			case 150002:
				mKeyBoard.hideKeyBoard();
				jumpToSettingPage();
				break;
			
			case 600006:
				expandOrShrinkOrderInfo();
				break;
			
			case 700006:
				// Request code 0; onActivityResult looks only at the result code.
				Intent bankListIntent = new Intent(BrilaviaOrderFormActivity.this, BrilaviaChooseCardActivity.class);
				startActivityForResult(bankListIntent, 0);	
				break;
				
			case 700007:
				doCardNumInputEditTextClickEvent();
				break;
				
			case 700010:	
				// The keyboard is hidden before the waiting dialog shows. The dialog is closed in
				// handlerMessage when queryCardBin's message arrives.
				mKeyBoard.hideKeyBoard();
					//显示等待框
					showWaitingDialog("验证卡号，请稍候...");
					//执行网络请求，验证卡号信息
					request(null, "验证卡号，请稍候...",METHOD_ID_VERIFY_CARD );
				break;
		}
	}
	
	@Override
	public void requestContent(Object obj, int methodId) {
		// Called for ids passed to request; METHOD_ID_VERIFY_CARD is the only one handled.
		switch(methodId){
			case METHOD_ID_VERIFY_CARD:
				queryCardBin();
				break;
		}
	}
	
	/**
	 * 功能：界面上显示选中银行信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 0 is handled, and it may come back with no data.
		switch (resultCode) {
			case 0:
				//返回时可能未携带数据
				if (data == null) {
					break;
				}
				BankInfo bankInfo = (BankInfo) data.getSerializableExtra("bankInfo");
				if (bankInfo != null) {
					String bankType = null;
					// A non-"1" type counts as debit, and an empty type leaves bankType null, so
					// the label is left unchanged.
					if (!TextUtils.isEmpty(bankInfo.getBankType())) {
						if ("1".equals(bankInfo.getBankType())) {
							bankType = "信用卡";
						} else {
							bankType = "借记卡";
						}
					}
					if (!TextUtils.isEmpty(bankInfo.getBankName()) && !TextUtils.isEmpty(bankType)) {
						//显示银行机构logo
						mBankLogoImgView.setImageBitmap( 
								MyGetPicture.getBitmapPicture(BrilaviaOrderFormActivity.this, 
										FusionField.mResPath + "bank_" + bankInfo.getBankId().toLowerCase()));
						mBankLogoImgView.setVisibility(View.GONE);
						
						//显示银行机构名称
						mBankNameTextView.setText(bankInfo.getBankName()+bankType);
					}
					// Stored even when the label was not updated, so matchBankAndJump later
					// compares against this bank.
					mBankInfo = bankInfo;
				}
				break;
		}
	}

	/**
	 * 功能：点击卡号编辑框时的处理事件
	 */
	private void doCardNumInputEditTextClickEvent() {
		
		// Only one keyboard is created at a time. Its show and hide callbacks toggle the blank
		// layout that sits under it.
		if (!mKeyBoard.isKeyboardShowing()) {
			mKeyBoard.createKeyboardAndShow(BrilaviaOrderFormActivity.this, mCardNumEditText, new MyKeyBoard.OnKeyboardListener() {
				
				@Override
				public void onKeyboardShowed() {
					//显示键盘空白布局
					mKeyboardBlankLayout.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onKeyboardHided() {
					//隐藏键盘空白布局
					mKeyboardBlankLayout.setVisibility(View.GONE);
				}
			}, false);		
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// With the keyboard open the back key only closes it and the event is consumed; otherwise
		// the page finishes and the key is also passed to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mKeyBoard.isKeyboardShowing()) {
				mKeyBoard.hideKeyBoard();
				return true;
			} else {
				finishAndBack();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 功能：界面关闭
	 */
	private void finishAndBack() {
		hideSysKeyboard();
		// Undoes the pushActivity from initData before the activity finishes.
		mActivityManager.popActivity(this);
		System.gc();
		finish();
	}

	private void jumpToSettingPage() { 
			Intent settingIntent = new Intent(BrilaviaOrderFormActivity.this, BrilaviaBindCardsActivity.class);
			startActivity(settingIntent);		
	}
		
	/**
	 * 功能：扩展或收缩订单信息层
	 */
	private void expandOrShrinkOrderInfo() {
		// The full header's visibility is the toggle state. Collapsing anchors the expand button
		// to the bottom of the default header (600000); expanding anchors it to the full header
		// (600004).
		if (mAllOrderInfoLayout.getVisibility() == View.VISIBLE) {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, 600000);
			lp.rightMargin = 10;
			
			//向上滚动摘要部分
			mExpandBtn.setLayoutParams(lp);
			mScrollView.smoothScrollTo(mSlideDistance, 0);
			mAllOrderInfoLayout.setVisibility(View.GONE);
			mDefaultOrderInfoLayout.setVisibility(View.VISIBLE);
			
			//向上旋转箭头
	        RotateAnimation rotateAnimation = new RotateAnimation(
	        		180.0F,							//开始时的旋转角度
	        		0.0F,							//结束时的旋转角度
	        		Animation.RELATIVE_TO_SELF,	//X轴的伸缩模式
	        		0.5F,							//initialX,X坐标的伸缩值
	        		Animation.RELATIVE_TO_SELF,	//Y轴的伸缩模式
	        		0.5F);							//initialY,Y坐标的伸缩值
	        
	        rotateAnimation.setDuration(500);		//执行时间
	        // setFillAfter keeps the arrow at its final angle, 0° collapsed and 180° expanded,
	        // after the 500 ms animation ends.
	        rotateAnimation.setFillAfter(true);	//保持当前状态
	        mExpandBtn.startAnimation(rotateAnimation);
		} else {
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lp.addRule(RelativeLayout.ALIGN_BOTTOM, 600004);
			lp.rightMargin = 10;
			
			mExpandBtn.setLayoutParams(lp);
			mAllOrderInfoLayout.setVisibility(View.VISIBLE);
			mDefaultOrderInfoLayout.setVisibility(View.GONE);
			//向下滚动摘要部分
			mScrollView.smoothScrollTo(0, mSlideDistance);
			//向下旋转箭头
	        RotateAnimation rotateAnimation = new RotateAnimation(
	        		0.0F,							//开始时的旋转角度
	        		180.0F,							//结束时的旋转角度
	        		Animation.RELATIVE_TO_SELF,	//X轴的伸缩模式
	        		0.5F,							//initialX,X坐标的伸缩值
	        		Animation.RELATIVE_TO_SELF,	//Y轴的伸缩模式
	        		0.5F);							//initialY,Y坐标的伸缩值
	        
	        rotateAnimation.setDuration(500);		//执行时间
	        rotateAnimation.setFillAfter(true);	//保持当前状态
	        mExpandBtn.startAnimation(rotateAnimation);
		}
	}

	/**
	 * 功能：检查卡类型和卡所属银行ID是否支持&弹出卡信息错误框
	 * @param cardType
	 * @param bankId
	 */
	private void matchBankAndJump(String cardType,String bankId){
		// Card type "1" searches the credit list and "2" the debit list, and each sets the shared
		// FusionField.isCreditCardPay flag; any other type shows the out-of-range error and
		// returns.
		ArrayList<BankInfo> banksToMatch;
		String validCardType = "";
		if ("1".equals(cardType)) { //当前为信用卡
			banksToMatch = FusionField.mSupportBanksCredit;
			validCardType = "信用卡";
			FusionField.isCreditCardPay = true;
		} else if ("2".equals(cardType)){ //当前为借记卡
			banksToMatch = FusionField.mSupportBanksDebit;
			validCardType = "借记卡";
			FusionField.isCreditCardPay =false;
		} else {
			showErrorDialog("您填写的银行卡不在受理范围内");
			return;
		}
		
	    boolean validBankId = false;
	    // Only the first bank whose id equals the server's bankId is used, because the loop breaks
	    // after starting the payment page.
	    for (int i = 0; i < banksToMatch.size(); i++) {
	    	BankInfo bankInfo = banksToMatch.get(i);
	    	if (bankId.equals(bankInfo.getBankId())) {
	    		if (mBankInfo != null) {
	    			// The label is redrawn only when no bank was picked, or the picked bank's name
	    			// or type differs from the match; for example, a picked "1" bank with a "2"
	    			// card type is redrawn.
	    			if (TextUtils.isEmpty(mBankInfo.getBankName()) || !mBankInfo.getBankName().equals(bankInfo.getBankName()) 
	    					|| TextUtils.isEmpty(mBankInfo.getBankType()) || !mBankInfo.getBankType().equals(cardType)) {
	    				
	    				//显示银行机构logo
	    				mBankLogoImgView.setImageBitmap( 
	    						MyGetPicture.getBitmapPicture(BrilaviaOrderFormActivity.this, 
	    								FusionField.mResPath + "bank_" + bankInfo.getBankId().toLowerCase()));
	    				mBankLogoImgView.setVisibility(View.GONE);
	    				
	    				//显示银行机构名称
	    				mBankNameTextView.setText(bankInfo.getBankName()+validCardType);
	    			}
	    		} else {
	    			//显示银行机构logo
	    			mBankLogoImgView.setImageBitmap( 
	    					MyGetPicture.getBitmapPicture(BrilaviaOrderFormActivity.this, 
	    							FusionField.mResPath + "bank_" + bankInfo.getBankId().toLowerCase()));
	    			//隐藏银行机构logo
	    			mBankLogoImgView.setVisibility(View.GONE);
	    			
	    			//显示银行机构名称
	    			mBankNameTextView.setText(bankInfo.getBankName()+validCardType);
	    		}
	    		validBankId = true;
	    		
	    		Intent creditCardPayIntent = new Intent(BrilaviaOrderFormActivity.this, BrilaviaCreditCardPayActivity.class);
				Bundle params = new Bundle();
				CardInfo cardInfo = new CardInfo();
				cardInfo.setCardBankId(bankId);
				cardInfo.setCardBankName(bankInfo.getBankName());
				cardInfo.setCardType(cardType);
				cardInfo.setCardLastUsedTime(bankInfo.getLastUsedTime());
				// The payment page gets the digits from the field, spaces removed, not the
				// encrypted copy.
				cardInfo.setCardFullNum(mCardNumEditText.getText().toString().replace(" ", "").trim());
				
				
				// For this one bank id with a debit card, the extra boolean is added only when
				// noticeFlag is "0" or null.
				if(bankId.equals("ICBC")&&cardType.equals("2")){
					if("0".equals(noticeFlag) ||noticeFlag==null){
						//传递参数表示是否为公商
						params.putBoolean("gongshangFaq", true);
					}
				}
				
				params.putSerializable("cardInfo", cardInfo);
				params.putSerializable("orderInfo", mOrderInfo);
				
				creditCardPayIntent.putExtras(params);
				startActivity(creditCardPayIntent);
	    		break;
	    	}
	    }
	    // Also reached when the matching list is empty, for example when no bank ids were
	    // configured.
	    if (!validBankId) {
	    	//银行不在支持列表内
			showErrorDialog("您填写的银行卡不在受理范围内");
	    }
	}
	
	/**
	 * 功能：显示错误信息框
	 * @param errorMsg
	 */
	private void showErrorDialog(String errorMsg) {
		// Created lazily and rebuilt only if either part is missing. The message is replaced on
		// every call, but a dialog already showing is not shown again.
		if (mErrorDialog == null || mDialog == null) {
			mDialog = new MyErrorDialog(BrilaviaOrderFormActivity.this);
			mErrorDialog = mDialog.create();
		}
		
		mDialog.setMsg(errorMsg);
		if (!mErrorDialog.isShowing()) {
			mErrorDialog.show();
		}
	}
	
	/*
	 * 网络请求数据
	 */
	public void queryCardBin() {
		//创建通讯对象
		CardBinService service = new CardBinService();
		//创建请求对象
		CardBinRequest request = new CardBinRequest();
		
		//获取卡号信息
		String decryptedCardNum = InputEncryptUtil.decrypt(
				mEncryptedCardNum, 
				FusionField.mInputContentPassword);
		// The decrypted digits are preferred; if decryption gives null or an empty string, the
		// field text without spaces is sent instead.
		request.setPan("".equals(decryptedCardNum)||decryptedCardNum == null ?
				mCardNumEditText.getText().toString().replace(" ", ""):
					decryptedCardNum);
		
		// Fills the request's common fields with the literal code "M057" before the call; the
		// response is returned directly by getResponse.
		CommonUtils.initCommonRequestData(BrilaviaOrderFormActivity.this, "M057", request);
		//调用网络请求
		CardBinResponse response = service.getResponse(request, FusionField.mServerUrl);
		//根据网络请求结果发送消息
		Message msg = new Message();
		
		//开启消息传递数据容器
		Bundle data = new Bundle();
		
		// Only response code "00" counts as success. Its bank id, card type and notice flag go to
		// handlerMessage in the Bundle; any other code sends the server message under
		// QUERY_CARD_BIN_FAIL_ID.
		if ("00".equals(response.getResponseCode())) {
			//成功
			data.putString("bankId", response.getBankId());
			data.putString("cardType", response.getCardType());
			
			data.putString("noticeFlag", response.getNoticeFlag());
			
			msg.setData(data);
			msg.what = QUERY_CARD_BIN_SUCCESS_ID;
		} else {
			//失败
			data.putString("responseMsg", response.getResponseMsg());
			msg.setData(data);
			msg.what =QUERY_CARD_BIN_FAIL_ID;
		}
		//发送消息
		sendMessage(msg);
	}

	
}

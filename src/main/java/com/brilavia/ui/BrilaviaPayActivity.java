/*
 * Runs the SMS-code and payment screen. It builds a layout sized to the screen, reads the card,
 * order and holder details from the launching intent, and runs a 59-second countdown on the
 * get-code button. Taps call request(...) with a type code, requestContent maps that code to one
 * server call, and each call posts a result code that handlerMessage acts on. A successful pay
 * submission starts a loop on two handlers that queries the payment result every three seconds
 * until a final answer or an error stops it. mToken comes from the extras or the latest code
 * request and is sent with payment, and mTermTxnTimeDate is stamped by the pay call and reused by
 * every result query.
 */
package com.brilavia.ui;

import android.content.Intent;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilavia.BaseActivity;
import com.brilavia.bean.CardInfo;
import com.brilavia.interfaceVo.bankbind.BankBindRequest;
import com.brilavia.interfaceVo.bankbind.BankBindResponse;
import com.brilavia.interfaceVo.bankbind.BankBindService;
import com.brilavia.interfaceVo.bankbindandpaymms.BankbindAndPayMmsRequest;
import com.brilavia.interfaceVo.bankbindandpaymms.BankbindAndPayMmsResponse;
import com.brilavia.interfaceVo.bankbindandpaymms.BankbindAndPayMmsService;
import com.brilavia.interfaceVo.paymms.PayMmsRequest;
import com.brilavia.interfaceVo.paymms.PayMmsResponse;
import com.brilavia.interfaceVo.paymms.PayMmsService;
import com.brilavia.interfaceVo.qpayfirst.QpayFirstRequest;
import com.brilavia.interfaceVo.qpayfirst.QpayFirstResponse;
import com.brilavia.interfaceVo.qpayfirst.QpayFirstService;
import com.brilavia.interfaceVo.qpaysecond.QpaySecondRequest;
import com.brilavia.interfaceVo.qpaysecond.QpaySecondResponse;
import com.brilavia.interfaceVo.qpaysecond.QpaySecondService;
import com.brilavia.interfaceVo.querypayresult.QueryPayResultResponse;
import com.brilavia.third.OrderInfo;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;

/**
 * Acts as its own click listener, so onClick switches on the numeric view ids that initView looks
 * up.
 */
public class BrilaviaPayActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ">>>>>PayActivity<<<<<"; //日志标签
	
	/**请求业务类型*/
	private static final byte METHOD_GETCODE = 1;
	/**
	 * Request-type codes passed to request and matched in requestContent; a value only has to
	 * differ from the others in that switch, which is why 7 and 8 also appear among the message
	 * codes below.
	 */
	private static final byte METHOD_FIRST_PAY = 2;
	private static final byte METHOD_JIANQUAN = 7;
	private static final byte METHOD_SECOND_PAY = 8;
	
	/**请求结果标识*/
	private static final byte RESULT_GETCODE_OK = 3;//获取验证码请求成功
	/**
	 * RESULT_GETCODE_*, RESULT_JIANQUAN_* and PAY_SUBMIT_SUCESS are matched in handlerMessage,
	 * while RESULT_PAY_* and RESULT_BEGIN_REQUEST go to myRequestPayResultHandler, so the shared 8
	 * with METHOD_SECOND_PAY never meets in one switch.
	 */
	private static final byte RESULT_GETCODE_FAIL = 4;//获取验证码请求失败
	private static final byte RESULT_PAY_OK = 5;//支付请求成功
	private static final byte RESULT_PAY_FAIL = 6;//支付请求失败
	private static final byte RESULT_JIANQUAN_OK = 8;//校验卡信息通过
	private static final byte RESULT_JIANQUAN_FAIL = 9;//校验卡信息失败
	private static final byte RESULT_BEGIN_REQUEST = 10;//开始请求交易结果
	private static final byte PAY_SUBMIT_SUCESS = 22;//首次，二次支付验证码成功提交
	
	/**请求支付结果，消息标识*/
	private static final byte SEND_REQUEST_PAY_RESULT_ID = 7;//下次请求支付结果
	/**
	 * GET_PAY_RESULT is a request type for requestContent, while GO_ON_REQUEST_PAY_RESULT is a
	 * what value for myRequestPayResultHandler, which has no case for 11, so a still-processing
	 * answer does nothing and the next three-second tick queries again; the two 12s split the same
	 * way, with the timeout going to myRequestPayResultHandler and PAY_SUBMIT_FAIL to
	 * handlerMessage.
	 */
	private static final byte GET_PAY_RESULT = 11;//立即请求支付结果
	private static final byte GO_ON_REQUEST_PAY_RESULT = 11;//继续请求支付结果
	private static final byte REQUEST_PAY_RESULT_OUT_TIME = 12;//请求支付结果超时
	private static final byte PAY_SUBMIT_FAIL = 12;//首次，二次支付验证码提交异常

	/**
	 * Countdown codes 1000 and 1001 are read only by mCountHandler.
	 */
	private static final int COUNT_SECONT_ID = 1000;//计数标识
	private static final int END_COUNT_SECONT_ID = COUNT_SECONT_ID + 1;//结束计数标识
	
	/**定时提交请求，查询支付结果*/
	Handler mySendRequestPayResultHandler = new Handler() {
		// Each SEND_REQUEST_PAY_RESULT_ID schedules sendRequestPayResultTask three seconds out,
		// and that task sends the same code back, so queries repeat at 0s, 3s, 6s and on until
		// stopSendRequestPayResultMsg removes the pending task.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			/**请求支付结果*/
			case SEND_REQUEST_PAY_RESULT_ID://请求支付结果，每3秒请求一次
				
				mySendRequestPayResultHandler.postDelayed(sendRequestPayResultTask, 3 * 1000);
				
				// Timing stays in this handler; the query itself is triggered through
				// myRequestPayResultHandler.
				myRequestPayResultHandler.sendEmptyMessage(RESULT_BEGIN_REQUEST);//立即请求支付结果
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Receives the RESULT_BEGIN_REQUEST trigger and the outcomes getPayResult posts; codes without
	 * a case, such as 11 for still processing or 0 for an unrecognized payResult, are ignored and
	 * polling continues.
	 */
	Handler myRequestPayResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_PAY_OK://支付请求成功
				// Stops the loop and the waiting dialog before opening the result page, so no
				// further queries fire.
				stopSendRequestPayResultMsg();
				
				// "1" is passed on as payResultCode; this activity isn't finished, so it stays
				// behind the result page.
				mPayResultCode = "1";
				/**进入交易结果页*/
				jumpToPayResultPage();
				break;
			case RESULT_PAY_FAIL://支付请求失败
				stopSendRequestPayResultMsg();
				
				CommonUtils.getAlertDialog(BrilaviaPayActivity.this,
						"",
						"支付失败",
						null).show();
				// Failure is only stored here; unlike success, no result page opens and the user
				// stays on this screen with the dialog.
				mPayResultCode = "2";
				break;
			case RESULT_BEGIN_REQUEST://开始请求支付结果
				// No card and an empty dialog text are passed because getPayResult reads the order
				// and timestamp from fields.
				request(null, "", GET_PAY_RESULT);
				break;
			case REQUEST_PAY_RESULT_OUT_TIME://请求支付结果超时
				stopSendRequestPayResultMsg();
				
				// Any response code other than "00" lands here, and the server's message is shown
				// as sent.
				CommonUtils.getAlertDialog(BrilaviaPayActivity.this, "", msg.obj.toString(), null).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Fires three seconds after each tick and restarts the cycle by sending the tick code again.
	 */
	Runnable sendRequestPayResultTask = new Runnable() {
		public void run() {
			mySendRequestPayResultHandler.sendEmptyMessage(SEND_REQUEST_PAY_RESULT_ID);//每3秒发送一次请求
		}
	};
	
	/**查询支付结果*/
	private Runnable requestPayResultTask = new Runnable() {
		// Same query and classification as getPayResult, posting to the same handler.
		public void run() {
			QueryPayResultResponse queryResultResponse = (QueryPayResultResponse) PayService.queryPayResult(BrilaviaPayActivity.this, mOrderInfo.getOrderId(), mTermTxnTimeDate, FusionField.mServerUrl);
			String result = queryResultResponse.getPayResult();
			Message msg = new Message();
			if ("00".equals(queryResultResponse.getResponseCode())) {
				if ("1".equals(result)) {
					msg.obj = queryResultResponse.getResponseMsg();
					msg.what = RESULT_PAY_OK;
				} else if ("2".equals(result)) {
					msg.obj = queryResultResponse.getResponseMsg();
					msg.what = RESULT_PAY_FAIL;
				} else if ("0".equals(result) || "3".equals(result)) {//处理中
					msg.what = GO_ON_REQUEST_PAY_RESULT;//正常处理中
				}
			} else {
				msg.obj = queryResultResponse.getResponseMsg();
				msg.what = REQUEST_PAY_RESULT_OUT_TIME;
			}
			/**{返回查询结果}*/
			myRequestPayResultHandler.sendMessage(msg);
		}
	};
	
	private TextView mBackBtn;//返回按钮
	private TextView mCancelBtn;
	private TextView mSettingBtn;//设置按钮
	private TextView mTopTextView;//获取验证码界面上方文字信息
	private EditText mSMSCodeEditText;//验证码编辑框
	/**
	 * Starts from the extras and is replaced by each successful code request; firstPay and
	 * doSecondPay send whichever value is current.
	 */
	private String mToken;//和平台交互过程中产生的唯一标识
	private String mRealName;//姓名
	private String mIDNum;//身份证号码
	/**
	 * Expiry and CVV2 are read from extras only when FusionField.isCreditCardPay is set and
	 * otherwise stay null; the same flag decides whether requests carry them.
	 */
	private String mValidDate;//有效期
	private String mCVV2;//cvv2/cvc
	private String mPhoneNum;//手机号
	/**
	 * A non-empty short PAN on this card makes checkAndPay choose the second-pay path.
	 */
	private CardInfo mCardInfo;//卡信息
	/**
	 * Supplies order id and amount to every request and is read without a null check, so the
	 * launching intent is expected to carry orderInfo.
	 */
	OrderInfo mOrderInfo;
	private Button mNextPayBtn;//立即支付按钮
	/**
	 * Grey and unclickable during the countdown; mGetSmsBtnDrawable, the state list built in
	 * initData, is put back whenever it is re-enabled.
	 */
	Button mGetSmsCodeBtn;//获取验证码按钮
    /**获取验证码按钮背景图片*/
    StateListDrawable mGetSmsBtnDrawable;
	/**
	 * The pair behind click id 1600010; both start INVISIBLE.
	 */
	private TextView gongShangFaqLableButtonTextView;
	private TextView gongShangFaqLableTextView;
	/**交易时间*/
	String mTermTxnTimeDate;
	/**交易结果代码*/
	String mPayResultCode;

	/**证件类型，默认身份证*/
	private int mIdType = 0;
	/**定义当前计数开始时间*/
	int mCountSecondNum = 59;
	
	//--------------------------------------------------------------------------------

	
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// initData has to run first, since it sets the content view that initView's findViewById
		// calls need and loads the phone and card fields used for the top text.
		initData();
		
		initView();
		initListener();
		
		// The countdown starts at once, so the get-code button is locked for the first 59 seconds
		// on this screen.
		startCount();//开始计时获取验证码，并带重新获取
	}

	/**
	 * Registers the activity, picks a layout, reads extras and builds the button state list.
	 * Layout branches are tried in order and the first whose width and height bounds both fit
	 * wins: 480x854 fails 480x800 on height and takes the next branch, 600x960 takes 640x960
	 * because that is tried before 600x1024, and 1080x1920 fits none and uses 800x1280.
	 */
	private void initData() {
		// add activity to manager
		mActivityManager.pushActivity(this);
		
		//加载布局
		if (FusionField.mScreenWidth <= 240 && FusionField.mScreenHeight <= 320) {
	        setContentView(new com.brilavia.ui.layout240_320.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 320 && FusionField.mScreenHeight <= 480) {
	        setContentView(new com.brilavia.ui.layout320_480.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 800) {
	        setContentView(new com.brilavia.ui.layout480_800.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 854) {
	        setContentView(new com.brilavia.ui.layout480_854.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 540 && FusionField.mScreenHeight <= 960) {
	        setContentView(new com.brilavia.ui.layout540_960.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 640 && FusionField.mScreenHeight <= 960) {
	        setContentView(new com.brilavia.ui.layout640_960.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 600 && FusionField.mScreenHeight <= 1024) {
	        setContentView(new com.brilavia.ui.layout600_1024.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 720 && FusionField.mScreenHeight <= 1280) {
	        setContentView(new com.brilavia.ui.layout720_1280.PayLayout().getPayLayout(this));
        } else if (FusionField.mScreenWidth <= 800 && FusionField.mScreenHeight <= 1280) {
	        setContentView(new com.brilavia.ui.layout800_1280.PayLayout().getPayLayout(this));
        } else {//更大屏幕沿用800*1280布局
	        setContentView(new com.brilavia.ui.layout800_1280.PayLayout().getPayLayout(this));
        }
		
		// Extras are optional; without them the card, order and holder fields stay null.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mToken = bundle.getString("mToken"); // token
			mRealName = bundle.getString("realName");//姓名
			mIDNum = bundle.getString("IDNum");//身份证号码
			if (FusionField.isCreditCardPay) {
				mValidDate = bundle.getString("validDate");//信用卡有效期
				mCVV2 = bundle.getString("CVV2");//信用卡cvv2/cvc
			}
			mPhoneNum = bundle.getString("phoneNum");//手机号码
			
			// Both arrive as Serializable extras and are passed on unchanged to the result page.
			mCardInfo = (CardInfo) bundle.getSerializable("cardInfo"); //卡信息
		    mOrderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
		}
		
		/**获取验证码按钮背景图片资源*/
		mGetSmsBtnDrawable = MySelector.newSelector(
				this,
				MyGetPicture.getDrawablePicture(this, FusionField.mResPath + "a00000bottom"),
				MyGetPicture.getDrawablePicture(this, FusionField.mResPath + "a00000bottom_press"),
				null,
				MyGetPicture.getDrawablePicture(this, FusionField.mResPath + "a00000bottom_grey"));
	}
	
	/**
	 * Looks up views by the fixed numeric ids the PayLayout classes give them; onClick matches the
	 * same ids.
	 */
	private void initView() {
		// get the buttons
		mBackBtn = (TextView) findViewById(150000);//返回按钮
		mCancelBtn = (TextView) findViewById(150001);
		mSettingBtn = (TextView) findViewById(150002);//设置按钮
		// set show
		mCancelBtn.setVisibility(View.GONE);
		mSettingBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);
		
		mTopTextView = (TextView) findViewById(160003);
		mSMSCodeEditText = (EditText) findViewById(160005);
        mGetSmsCodeBtn = (Button) findViewById(160006);

		// The phone from the extras wins over the card's short phone; with neither, the text keeps
		// whatever the layout set.
		if (!TextUtils.isEmpty(mPhoneNum)) {
			mTopTextView.setText("已向手机%1$s发送短信验证码，请输入您收到的验证码以完成身份验证"
					.replace(
							"%1$s",
							CommonUtils.getFormatedPhoneNum(mPhoneNum)));		
		} else if (mCardInfo != null) {
			mTopTextView.setText("已向手机%1$s发送短信验证码，请输入您收到的验证码以完成身份验证"
					.replace(
							"%1$s",
							CommonUtils.getFormatedPhoneNum(mCardInfo
									.getCardShortPhone())));
		}
		mNextPayBtn = (Button) findViewById(160007);
		
		gongShangFaqLableTextView = (TextView) findViewById(160009);
		// 1600010 must equal the id matched in onClick.
		gongShangFaqLableButtonTextView = (TextView) findViewById(1600010);
		
		
		// INVISIBLE keeps their space in the layout while hiding them.
		gongShangFaqLableTextView.setVisibility(View.INVISIBLE);
		gongShangFaqLableButtonTextView.setVisibility(View.INVISIBLE);
	}

	/**
	 * Must run after initView, since every listener target is looked up there.
	 */
	private void initListener() {
		// 监听
		mBackBtn.setOnClickListener(this);
		mNextPayBtn.setOnClickListener(this);
		mGetSmsCodeBtn.setOnClickListener(this);
		gongShangFaqLableButtonTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Case ids must match those passed to findViewById in initView.
		switch (view.getId()) {
		case 160007: // 立即支付按钮
			checkAndPay();
			break;
		case 150000: // 返回键
			finishAndBack();
			break;
		case 160006://获取验证码
			sendGetSMSCodeRequest();
			break;
		case 1600010://工商发起界面
			// A fixed web address is opened through ACTION_VIEW, leaving the choice of app to the
			// system.
			Uri uri = Uri
					.parse("http://wap.icbc.com.cn");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shows the wait dialog, then runs the M063 code request with the card from the extras.
	 */
	private void sendGetSMSCodeRequest() {
		showWaitingDialog("获取短信验证码，请稍候...");
		request(mCardInfo, "获取短信验证码，请稍候...", METHOD_GETCODE);
    }
    
	/**
	 * Starts the verify-and-bind chain: checkBankInfoAndBind posts the card back as
	 * RESULT_JIANQUAN_OK on success, and handlerMessage then requests the SMS code for it under
	 * the same dialog.
	 */
	private void sendVerifyAndBindRequest() {
		showWaitingDialog("校验卡信息,请稍候...");
        request(mCardInfo, "校验卡信息,请稍候...", METHOD_JIANQUAN);
	}

	private void checkAndPay() {
		//校验验证码是否正确
		if (mSMSCodeEditText.getText().toString().trim().length() != 6) {
			// Only the trimmed length is checked: "12345" is rejected here and no request is sent.
			CommonUtils.getAlertDialog(this, "",
	                "请输入您收到的6位数字验证码", null)
	                .show();
			return;
        }
		
		showWaitingDialog("处理中，请稍候...");
		
		// A card with a non-empty short PAN is paid by short PAN (M010); otherwise the full-number
		// first payment (M009) is sent.
		if (mCardInfo != null && !TextUtils.isEmpty(mCardInfo.getCardShortPan())) {
			request(null, "处理中，请稍候...", METHOD_SECOND_PAY);//二次支付
		} else {
			request(null, "处理中，请稍候...", METHOD_FIRST_PAY);//首次支付
		}
		
		// Cancels the next tick; the end message then re-enables the button and resets the counter
		// to 59 for the next countdown.
		mCountHandler.removeCallbacks(mCountRunnable);
		mCountHandler.sendEmptyMessage(END_COUNT_SECONT_ID);//隐藏倒计时
	}

	/**
	 * 开始计时验证码发送
	 */
	private void startCount() {

		// The grey image is set directly rather than through the state list, and clicks stay
		// blocked until END_COUNT_SECONT_ID re-enables the button.
		mGetSmsCodeBtn.setBackgroundDrawable(MyGetPicture.getDrawablePicture(this, FusionField.mResPath + "a00000bottom_grey"));
		
		mGetSmsCodeBtn.setClickable(false);
		mGetSmsCodeBtn.setTextColor(0xffa6a6a6);
		// The first tick runs at once and shows 59, relying on END_COUNT_SECONT_ID having reset
		// the counter after any earlier run.
		mCountHandler.post(mCountRunnable);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The countdown and any pending payment-result polling are cancelled here.
		mCountHandler.removeCallbacks(mCountRunnable);
		// removeCallbacksAndMessages(null) clears both posted runnables and queued what codes on
		// these two handlers.
		mySendRequestPayResultHandler.removeCallbacksAndMessages(null);
		myRequestPayResultHandler.removeCallbacksAndMessages(null);
	}

	/*
	 * 获取验证码（M063）
	 */
	private void getSmsCodeTwo(CardInfo cardInfo) {
		// Builds and sends the M063 code request, then posts RESULT_GETCODE_OK,
		// RESULT_GETCODE_FAIL with the server message, or 1110 if the call throws.
		BankbindAndPayMmsService getValidateCodeServiceTwo = new BankbindAndPayMmsService();
		BankbindAndPayMmsRequest validateCodeRequestTwo = new BankbindAndPayMmsRequest();
		BankbindAndPayMmsResponse validateCodeResponseTwo = null;

		CommonUtils.initCommonRequestData(this, "M063", validateCodeRequestTwo);

		// Exactly one card identifier is sent: the full number when there is no short PAN,
		// otherwise the short PAN.
		if (TextUtils.isEmpty(cardInfo.getCardShortPan())) {//是卡全号
			validateCodeRequestTwo.setPan(cardInfo.getCardFullNum());//* 卡全号*	
		} else {//卡短号
			validateCodeRequestTwo.setShortPan(cardInfo.getCardShortPan());
		}
	    //手机号不为空时才上送
        if (!TextUtils.isEmpty(mPhoneNum)) {
        	validateCodeRequestTwo.setPhoneNo(mPhoneNum);//*手机号*
        }
        
		validateCodeRequestTwo.setBankId(cardInfo.getCardBankId());//*银行ID*
		validateCodeRequestTwo.setIdType(mIdType);//*证件类型*
		validateCodeRequestTwo.setHolderName(mRealName);//*姓名
		validateCodeRequestTwo.setIdType(mIdType);//*证件类型
		validateCodeRequestTwo.setId(mIDNum);//*证件号码

        if (FusionField.isCreditCardPay) {//信用卡支付
        	validateCodeRequestTwo.setExpireDate(mValidDate);//*有效期*
        	validateCodeRequestTwo.setCvv2(mCVV2);//*cvc/cvv2*
		}
		
		validateCodeRequestTwo.setAmt(mOrderInfo.getAmt());//*交易金额*
		validateCodeRequestTwo.setOrderId(mOrderInfo.getOrderId());//*商户订单号*

		/**短信类型：无卡短号为1，否则为0*/
		validateCodeRequestTwo.setVaType(TextUtils.isEmpty(cardInfo.getCardShortPan())?1:0);
		
		// An exception from the call becomes code 1110, which handlerMessage shows as a network
		// error before dismissing the dialog.
		try {
			validateCodeResponseTwo = getValidateCodeServiceTwo.getResponse(validateCodeRequestTwo,
					FusionField.mServerUrl);
		} catch(Exception exception) {
			exception.printStackTrace();
			sendEmptyMessage(1110);
			return;
		}
		
		String responseCode = validateCodeResponseTwo.getResponseCode();
		// The new token replaces mToken before the success code is posted, so the payment that
		// follows sends it.
		if (responseCode.equals("00")) {//成功
			mToken = validateCodeResponseTwo.getToken();
			sendEmptyMessage(RESULT_GETCODE_OK);
		} else {
			Message msg = new Message();
			msg.obj = validateCodeResponseTwo.getResponseMsg();//获取验证码失败
			msg.what = RESULT_GETCODE_FAIL;
			sendMessage(msg);
		}
	}

	/**
	 * Same flow as getSmsCodeTwo under M005, with fewer fields: no bank, holder, id type or
	 * credit-card data.
	 */
	private void getSMSCode(CardInfo cardInfo) {
		PayMmsRequest pay1_5Request = new PayMmsRequest();
		PayMmsService pay1_5Service = new PayMmsService();
		CommonUtils.initCommonRequestData(this, "M005", pay1_5Request);
		
		if (TextUtils.isEmpty(cardInfo.getCardShortPan())) {//无卡短号
			pay1_5Request.setPan(cardInfo.getCardFullNum());//卡全号
		} else {
			pay1_5Request.setShortPan(cardInfo.getCardShortPan());
		}
		
        if (!TextUtils.isEmpty(mPhoneNum)) {
        	pay1_5Request.setPhoneNo(mPhoneNum);//手机号
        }
		
        pay1_5Request.setAmt(mOrderInfo.getAmt());//交易金额
        pay1_5Request.setOrderId(mOrderInfo.getOrderId());//商户订单号

        /**短信类型：无卡短号为1，否则为0*/
		pay1_5Request.setVaType(TextUtils.isEmpty(cardInfo.getCardShortPan())?1:0);

		PayMmsResponse payMmsResponse1_5 = pay1_5Service.getResponse(pay1_5Request, FusionField.mServerUrl);
		String payMmsResponseCode1_5 = payMmsResponse1_5.getResponseCode();
		if (payMmsResponseCode1_5.equals("00")) {//成功
			sendEmptyMessage(RESULT_GETCODE_OK);
			mToken = payMmsResponse1_5.getToken();
		} else {
			Message msg = new Message();
			msg.obj = payMmsResponse1_5.getResponseMsg();//获取验证码失败
			msg.what = RESULT_GETCODE_FAIL;
			sendMessage(msg);
		}
	}
	
	/**
	 * Sends the M009 first payment by full card number with holder identity, token and the typed
	 * SMS code, then posts PAY_SUBMIT_SUCESS on "00" or PAY_SUBMIT_FAIL with the server message.
	 */
	private void firstPay(CardInfo cardInfo, OrderInfo orderInfo) {
        QpayFirstRequest qpayFirstRequest = new QpayFirstRequest();
		QpayFirstService qpayFirstService = new QpayFirstService();
		QpayFirstResponse qpayFirstResponse = null;
		
		CommonUtils.initCommonRequestData(this, "M009", qpayFirstRequest);
        
        //首次支付卡是全号
		qpayFirstRequest.setPan(cardInfo.getCardFullNum());
        
        qpayFirstRequest.setPhoneNo(mPhoneNum);//* 手机号
        qpayFirstRequest.setToken(mToken);//*交互过程产生的唯一标识
        
		if (FusionField.isCreditCardPay) {//信用卡支付
			 qpayFirstRequest.setExpireDate(mValidDate);//* 有效期
			 qpayFirstRequest.setCvv2(mCVV2);//* CVC/CVV2
		}
		
        qpayFirstRequest.setIdType(mIdType);//* 证件类型
        qpayFirstRequest.setId(mIDNum);//* 证件号码
	    qpayFirstRequest.setHolderName(mRealName);//* 姓名
        qpayFirstRequest.setOrderId(orderInfo.getOrderId());//* 商户订单号
        qpayFirstRequest.setAmt(orderInfo.getAmt());//* 金额
        // Read from the field at send time, not from checkAndPay's trimmed copy, so the text goes
        // out exactly as typed.
        qpayFirstRequest.setValidateCode(mSMSCodeEditText.getText().toString());//* 短信验证码
        qpayFirstRequest.setProductName(orderInfo.getProductName());//商品名称
        qpayFirstRequest.setTotal(orderInfo.getTotal());//商品内容
        // Kept in a field because getPayResult sends this same value with the order id on every
        // query.
        mTermTxnTimeDate = CommonUtils.getTimeNow();
        qpayFirstRequest.setTermTxnTime(mTermTxnTimeDate);//终端交易时间
        
        qpayFirstResponse = qpayFirstService.getResponse(qpayFirstRequest, FusionField.mServerUrl);
        String result = qpayFirstResponse.getResponseCode();
		
		Message msg = new Message();
		if (result.equals("00")) { //成功
			msg.what = PAY_SUBMIT_SUCESS;
			sendMessage(msg);
		} else {
			msg.obj = qpayFirstResponse.getResponseMsg();
			msg.what = PAY_SUBMIT_FAIL;
			sendMessage(msg);
		}
	}
    
	/**
	 * Sends the M010 payment for a card with a short PAN: no phone, holder or expiry, and CVV2
	 * only for credit cards; results are posted with the same codes as firstPay.
	 */
	private void doSecondPay(CardInfo cardInfo, OrderInfo orderInfo) {
		QpaySecondRequest qpaySecondRequest = new QpaySecondRequest();
		QpaySecondService qpaySecondService = new QpaySecondService();
		QpaySecondResponse qpaySecondResponse = null;
		CommonUtils.initCommonRequestData(this, "M010", qpaySecondRequest);
		
		qpaySecondRequest.setShortPan(cardInfo.getCardShortPan());//卡短号
		qpaySecondRequest.setToken(mToken);//*交互过程产生的唯一标识
		
		if (FusionField.isCreditCardPay) {
			qpaySecondRequest.setCvv2(mCVV2);//*信用卡cvv2/cvc
		}
		
		qpaySecondRequest.setValidateCode(mSMSCodeEditText.getText().toString());//* 短信验证码
        qpaySecondRequest.setProductName(orderInfo.getProductName());//商品名称
        qpaySecondRequest.setTotal(orderInfo.getTotal());//商品内容
		
		qpaySecondRequest.setAmt(orderInfo.getAmt());//*金额
		qpaySecondRequest.setOrderId(orderInfo.getOrderId());//* 商户订单号
		
		// Restamped on each attempt, so polling uses the latest value.
		mTermTxnTimeDate = CommonUtils.getTimeNow();
		qpaySecondRequest.setTermTxnTime(mTermTxnTimeDate);//终端交易时间
		
		qpaySecondResponse = qpaySecondService.getResponse(qpaySecondRequest, FusionField.mServerUrl);
		String result = qpaySecondResponse.getResponseCode();
		
		Message msg = new Message();
		if (result.equals("00")) { //成功
			msg.what = PAY_SUBMIT_SUCESS;
			sendMessage(msg);
		} else {
			msg.obj = qpaySecondResponse.getResponseMsg();
			msg.what = PAY_SUBMIT_FAIL;
			sendMessage(msg);
		}
	}

	/**
	 * Sends the M006 verify request with the full card number and holder identity; on "00" the
	 * card itself goes in msg.obj so handlerMessage can request the SMS code for that card.
	 */
	private void checkBankInfoAndBind(CardInfo cardInfo) {
		BankBindService bankBindService = new BankBindService();
		BankBindRequest bankBindRequest = new BankBindRequest();
		BankBindResponse bankBindResponse = null;
		
		CommonUtils.initCommonRequestData(this, "M006", bankBindRequest);
		bankBindRequest.setPan(cardInfo.getCardFullNum());//卡全号
		bankBindRequest.setBankId(cardInfo.getCardBankId());// * 银行Id
	    bankBindRequest.setPhoneNo(mPhoneNum);//* 卡绑定手机号
	    bankBindRequest.setIdType(mIdType);//* 证件类型
	    bankBindRequest.setId(mIDNum);//* 证件号码
	    bankBindRequest.setHolderName(mRealName);//* 姓名	    
	    if (FusionField.isCreditCardPay) {
	        bankBindRequest.setExpireDate(mValidDate);//有效期
	        bankBindRequest.setCvv2(mCVV2);//vcc或cvv2
		}
	    bankBindRequest.setIsBind(1);//* 绑定标识（默认绑定）
		
		bankBindResponse = bankBindService.getResponse(bankBindRequest, FusionField.mServerUrl);
		Message msg = new Message();
		if ("00".equals(bankBindResponse.getResponseCode())) { //成功
			msg.what = RESULT_JIANQUAN_OK;
			msg.obj = cardInfo;
			sendMessage(msg);
		} else {/**卡信息校验失败*/
			msg.obj = bankBindResponse.getResponseMsg();
			msg.what = RESULT_JIANQUAN_FAIL;
			sendMessage(msg);
		}
	}
	
	// --------------------Utils-------------------------------------------------------------------------------------

	/**
	 * 结束并点击返回键
	 */
	private void finishAndBack() {
		// Hides the keyboard and removes this activity from the manager it joined in initData
		// before finishing.
		hideSysKeyboard();
		mActivityManager.popActivity(this);
	    System.gc();
		finish();
	}
	
	/**
	 * 执行请求操作
	 * @param info
	 * @param type
	 */
	@Override
    public void requestContent(Object info, int type) {
		// The pay types ignore info and read mCardInfo and mOrderInfo, while GETCODE and JIANQUAN
		// use the card passed to request, which lets the bind chain hand its verified card
		// forward; unknown types do nothing.
		switch (type) {
		case METHOD_GETCODE://获取验证码
			getSmsCodeTwo((CardInfo) info);
			break;
		case METHOD_FIRST_PAY://首次支付请求
			firstPay(mCardInfo, mOrderInfo);
			break;
		case METHOD_JIANQUAN://绑卡请求 
			checkBankInfoAndBind((CardInfo) info);
			break;
		case METHOD_SECOND_PAY://二次支付请求
			doSecondPay(mCardInfo, mOrderInfo);
			break;
		case GET_PAY_RESULT://直接请求支付结果
			getPayResult();
			break;
		}
	}

	/**
	 * 处理msg结果
	 * @param msg
	 */
	@Override
	public void handlerMessage(Message msg) {
		// Paths that end an exchange dismiss the waiting dialog, while RESULT_JIANQUAN_OK and
		// PAY_SUBMIT_SUCESS keep it up for the next step.
		switch (msg.what) {
		/**发送短信验证码*/
		case RESULT_GETCODE_OK:// 获取验证码请求成功
			dismissWaitingDialog();
			// A fresh countdown locks the button again for 59 seconds after each successful send.
			startCount();//开始计时获取验证码，并带重新获取
			break;
		case RESULT_GETCODE_FAIL:// 验证码获取失败状态
			dismissWaitingDialog();
			CommonUtils.getAlertDialog(BrilaviaPayActivity.this, "", msg.obj.toString(), null).show();
			// On failure the button is re-enabled at once with its normal look, so the user can
			// retry without waiting.
			mGetSmsCodeBtn.setText("重新获取验证码");
			mGetSmsCodeBtn.setBackgroundDrawable(mGetSmsBtnDrawable);
			mGetSmsCodeBtn.setClickable(true);
			mGetSmsCodeBtn.setTextColor(0xffffffff);
			break;
		/**校验卡信息所绑卡*/
		case RESULT_JIANQUAN_OK:/** 卡信息校验成功*/
			setWaitingDialogMsg("获取短信验证码，请稍候...");
			request(msg.obj, "获取短信验证码，请稍候...", METHOD_GETCODE);
			break;
		case RESULT_JIANQUAN_FAIL:/** 卡信息校验失败*/
			dismissWaitingDialog();
			CommonUtils.getAlertDialog(BrilaviaPayActivity.this, "", msg.obj.toString(), null).show();
			break;
		/**交付短信验证码及支付*/
		case PAY_SUBMIT_SUCESS://支付提交成功，开始查询支付结果
			// Starts the three-second polling loop; the dialog stays until a final or error result
			// stops it.
			mySendRequestPayResultHandler.sendEmptyMessage(SEND_REQUEST_PAY_RESULT_ID);
			break;
		case PAY_SUBMIT_FAIL://支付提交失败
			dismissWaitingDialog();
			CommonUtils.getAlertDialog(BrilaviaPayActivity.this, "", msg.obj.toString(), null).show();
			break;
			
			/** 服务连接错误*/
		case 1110:
			CommonUtils.getAlertDialog(BrilaviaPayActivity.this, "",
					"网络连接错误，请稍候重新尝试", null)
                    .show();
			dismissWaitingDialog();
			break;
		}
	}
	
	/**
	 * Queries by mOrderInfo's order id and the mTermTxnTimeDate stamped by the pay call: "00" with
	 * payResult "1" means success, "2" failure, "0" or "3" still processing, and any other
	 * response code goes to REQUEST_PAY_RESULT_OUT_TIME with the server message.
	 */
	private void getPayResult() {
		QueryPayResultResponse queryResultResponse = (QueryPayResultResponse) PayService.queryPayResult(
				BrilaviaPayActivity.this,
        		mOrderInfo.getOrderId(),
        		mTermTxnTimeDate,
        		FusionField.mServerUrl);
		
		String result = queryResultResponse.getPayResult();
		Log.i(TAG, "result: " + result);
		Message msg = new Message();
		if ("00".equals(queryResultResponse.getResponseCode())) {
			if ("1".equals(result)) {
				msg.obj = queryResultResponse.getResponseMsg();
				msg.what = RESULT_PAY_OK;
			} else if ("2".equals(result)) {
				msg.obj = queryResultResponse.getResponseMsg();
				msg.what = RESULT_PAY_FAIL;
			} else if ("0".equals(result) || "3".equals(result)) {//处理中
				msg.what = GO_ON_REQUEST_PAY_RESULT;//正常处理中
			}
		} else {
			msg.obj = queryResultResponse.getResponseMsg();
			msg.what = REQUEST_PAY_RESULT_OUT_TIME;
		}
		// Every outcome is sent, including 11 and an unset 0, but only 5, 6 and 12 stop the loop.
		myRequestPayResultHandler.sendMessage(msg);
	}
	
	/**
	 * 停止请求支付结果，清除所有相关handler消息
	 */
	final void stopSendRequestPayResultMsg() {
		// Dropping the pending three-second task breaks the cycle, because no further tick gets
		// sent.
		dismissWaitingDialog();
		
		mySendRequestPayResultHandler.removeCallbacks(sendRequestPayResultTask);
		myRequestPayResultHandler.removeCallbacks(requestPayResultTask);
	}
	
	/**进入交易结果页*/
	final void jumpToPayResultPage() {
		// Passes the stored result code and the same card and order to BrilaviaPayResultActivity.
		Intent intentToPayResultPage = new Intent(BrilaviaPayActivity.this, BrilaviaPayResultActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("payResultCode", mPayResultCode);
		bundle.putSerializable("cardInfo", mCardInfo);
		bundle.putSerializable("orderInfo", mOrderInfo);
		
		intentToPayResultPage.putExtras(bundle);
		startActivity(intentToPayResultPage);
	}

	/**
	 * Reads the counter, then decrements it, so ticks show 59 down to 1; when the read value is 0
	 * the counter is -1 and the end message goes instead. From startCount: 59 at 0s, 1 at 58s, end
	 * at 59s.
	 */
	Runnable mCountRunnable = new Runnable() {
		@Override
		public void run() {
			
			Message msg = new Message();
			msg.what = COUNT_SECONT_ID;
			msg.arg1 = mCountSecondNum--;
			if (mCountSecondNum >= 0) {
				mCountHandler.sendMessage(msg);
			} else {
				mCountHandler.removeCallbacks(mCountRunnable);
				mCountHandler.sendEmptyMessage(END_COUNT_SECONT_ID);
			}
		}
	};

	/**
	 * Each COUNT_SECONT_ID redraws the label and schedules the next tick a second later, and
	 * END_COUNT_SECONT_ID restores the button.
	 */
	Handler mCountHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case COUNT_SECONT_ID:
				mGetSmsCodeBtn.setText("%1$s秒后重新发送".replace("%1$s", msg.arg1 + ""));
				
				mCountHandler.postDelayed(mCountRunnable, 1000);
				break;
			case END_COUNT_SECONT_ID://结束计时，恢复获取验证码按钮
				mGetSmsCodeBtn.setBackgroundDrawable(mGetSmsBtnDrawable);
				mGetSmsCodeBtn.setClickable(true);
				mGetSmsCodeBtn.setTextColor(0xffffffff);
				/**设置初始值*/
				mCountSecondNum = 59;
				mCountHandler.removeCallbacks(mCountRunnable);
				
				mGetSmsCodeBtn.setText("重新获取验证码");
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Collects and checks the cardholder details a bank needs for a card payment, then asks the server
 * to verify the card and start an SMS code step. The screen layout is picked by screen size, and
 * the fields shown depend on the card's bank check settings and on whether this is a credit card
 * payment. CVV2 and phone number are typed on the custom MyKeyBoard, and an encrypted copy is kept
 * on every change. The Next button runs checkUserInput, which calls request(...); that dispatches
 * into requestContent, whose server calls post result codes back to handlerMessage. On success
 * handlerMessage opens BrilaviaPayActivity with the returned token.
 */
package com.brilavia.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brilavia.BaseActivity;
import com.brilavia.bean.BankCheckInfoItem;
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
import com.brilavia.third.OrderInfo;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.encrptInput.InputEncryptUtil;
import com.brilavia.ui.layout240_320.CreditCardPayLayout;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrilaviaCreditCardPayActivity extends BaseActivity implements View.OnClickListener
{
	private static final String TAG = ">>>>>QmoneyCreditCardPayActivity<<<<<";

	// bind
	private static final byte METHOD_JIANQUAN = 7, RESULT_JIANQUAN_OK = 8, RESULT_JIANQUAN_FAIL = 9;

	// getCode
	private static final byte METHOD_GETCODE = 1, RESULT_GETCODE_OK = 3, RESULT_GETCODE_FAIL = 4;

	private TextView mBackBtn;
	private TextView mCancelBtn;
	private TextView mSettingBtn;

	ScrollView scrollView;

	private ImageView mCardBankLogo;
	private TextView mBankNameTextView;
	private TextView mCardNumTextView;

	private RelativeLayout mNameLayout;
	private RelativeLayout mIDLayout;
	private RelativeLayout mValidDateLayout;
	private RelativeLayout mCVV2Layout;
	private RelativeLayout mPhoneNumLayout;

	private EditText mRealNameEditText;
	private EditText mIdentityCardNumberView;
	EditText mValidDateEditText;
	EditText mCVV2EditText;
	EditText mPhoneNumEditText;

	private TextView mAgreementTextView;
	private CheckBox mAgreementCheckBox;

	Button mNextPayBtn;

	private CardInfo mCardInfo;
	private OrderInfo mOrderInfo;

	MyKeyBoard mKeyBoard = new MyKeyBoard();
	
	/**
	 * Each field's last check on losing focus: -1 means not checked yet, 0 means it failed and an
	 * error dialog was shown, and 1 means it passed or was skipped. Each focus listener looks at
	 * the other two flags before it checks its own field.
	 */
	int mValidDateInputRightFlag = -1;
	int mCVV2InputRightFlag = -1;
	int mPhoneNumInputRightFlag = -1;

	/**
	 * Sent as the ID type in the server request. Nothing in this class changes it from 0.
	 */
	private int mIdType = 0;

	private String noticeFlag = "1";

	/**
	 * Read from the "gongshangFaq" extra in initData. initView uses it to show or hide the FAQ
	 * label and its link.
	 */
	private boolean SHOWGONGSHANGFAQ = false;
	
	/**
	 * Tells, for this card's bank and card type, which inputs are needed; a getter that returns
	 * "1" means the field is needed. When this is null, initView shows the default set of fields
	 * and checkUserInput skips every field check except the agreement box.
	 */
	private BankCheckInfoItem mCurrentBankCheckInfoItem;
	
	private TextView gongShangFaqLableTextView;
	private TextView gongShangFaqLableButtonTextView;
	
	/**
	 * Shown while MyKeyBoard is open and hidden when it closes, through the callbacks passed in
	 * doEditTextClickEvent.
	 */
	RelativeLayout mKeyboardBlankLayout;

	/**
	 * Created in a field initializer, so it is bound to the thread that builds the activity.
	 * scrollTo posts its scroll through it so the scroll runs after the current focus or click
	 * event is done.
	 */
	private Handler handler = new Handler();
	// keyboard
	String mEncryptedCVV2 ;
	/**
	 * This field and mEncryptedCVV2 hold the encrypted text of the phone and CVV2 boxes. The
	 * TextWatchers in initListener refresh them, and the request builders decrypt them.
	 */
	String mEncryptedPhoneNum ;
	
	ImageButton mValidDateClearBtn;
	private ImageButton mIdentityClearBtn;
	ImageButton mCVV2ClearBtn;
	ImageButton mPhoneNumClearBtn;

	/**
	 * Runs on the handler side and gets the codes posted by the server methods. Each case closes
	 * or updates the waiting dialog and then shows an error or moves to the next step.
	 */
	@Override
	public void handlerMessage(Message msg)
	{
		switch (msg.what)
		{
		// Code 1110 is posted by checkBankAndPayMms when its service call throws.
		case 1110:
			CommonUtils.getAlertDialog(this, "", "网络连接错误，请稍候重新尝试", null).show();
			dismissWaitingDialog();

			break;

		// After the verify call succeeds, mToken is already set, so jumpToNextPage can pass it on.
		case RESULT_GETCODE_OK:
			dismissWaitingDialog();

			jumpToNextPage();

			break;

		// msg.obj holds the CardInfo. It is passed to a METHOD_GETCODE request, which reaches
		// getSMSCode through requestContent. The waiting dialog stays open and only its text
		// changes.
		case RESULT_JIANQUAN_OK:
			setWaitingDialogMsg("获取短信验证码，请稍候...");
			request(msg.obj, "获取短信验证码，请稍候...", METHOD_GETCODE);

			break;

		case RESULT_JIANQUAN_FAIL:
			dismissWaitingDialog();

			CommonUtils.getAlertDialog(this, "", msg.obj.toString(), null).show();

			break;

		case RESULT_GETCODE_FAIL:
			dismissWaitingDialog();

			CommonUtils.getAlertDialog(this, "", msg.obj.toString(), null).show();

			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Order matters: initData sets the content view and reads the card, initView looks up the
		// views in that layout, and initListener attaches listeners to those views.
		initData();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		// Closing the waiting dialog here as well means no dialog is left attached to a finished
		// activity.
		dismissWaitingDialog();
	}

	// 在程序切到后台的时候，如果有dialog开着，先关闭
	@Override
	protected void onPause()
	{
		super.onPause();

		dismissWaitingDialog();
	}

	// 界面不可见时关闭等待Dialog
	@Override
	protected void onStop()
	{
		super.onStop();

		dismissWaitingDialog();
	}

	/**
	 * Registers the activity with mActivityManager, which finishAndBack undoes. It then inflates a
	 * size-specific layout and reads the card, order and FAQ flag from the intent extras.
	 */
	private void initData()
	{
		mActivityManager.pushActivity(this);

		// The first bucket that fits both width and height wins. For example, 480x854 fails
		// 480x800 because 854 > 800 and then matches 480_854, while 600x1024 fails 540x960 and
		// 640x960 and then matches 600_1024. Screens larger than every bucket use the 800x1280
		// layout.
		if (FusionField.mScreenWidth <= 240 && FusionField.mScreenHeight <= 320)
		{
			setContentView((new CreditCardPayLayout()).getCreditCardPayLayout(this));
		}
		else if ((FusionField.mScreenWidth <= 320 && FusionField.mScreenHeight <= 480))
		{
			setContentView((new com.brilavia.ui.layout320_480.CreditCardPayLayout()).getCreditCardPayLayout(this));

		}

		else if ((FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 800))
		{
			setContentView((new com.brilavia.ui.layout480_800.CreditCardPayLayout()).getCreditCardPayLayout(this));

		}

		else if ((FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 854))
		{
			setContentView((new com.brilavia.ui.layout480_854.CreditCardPayLayout()).getCreditCardPayLayout(this));

		}

		else if ((FusionField.mScreenWidth <= 540 && FusionField.mScreenHeight <= 960))
		{
			setContentView((new com.brilavia.ui.layout540_960.CreditCardPayLayout()).getCreditCardPayLayout(this));

		}

		else if ((FusionField.mScreenWidth <= 640 && FusionField.mScreenHeight <= 960))
		{
			setContentView((new com.brilavia.ui.layout640_960.CreditCardPayLayout()).getCreditCardPayLayout(this));

		}

		else if ((FusionField.mScreenWidth <= 600 && FusionField.mScreenHeight <= 1024))
		{

			setContentView((new com.brilavia.ui.layout600_1024.CreditCardPayLayout()).getCreditCardPayLayout(this));
		}

		else if ((FusionField.mScreenWidth <= 720 && FusionField.mScreenHeight <= 1280))
		{

			setContentView((new com.brilavia.ui.layout720_1280.CreditCardPayLayout()).getCreditCardPayLayout(this));
		}

		else if ((FusionField.mScreenWidth <= 800 && FusionField.mScreenHeight <= 1280))
		{
			setContentView((new com.brilavia.ui.layout800_1280.CreditCardPayLayout()).getCreditCardPayLayout(this));
		}
		else
		{
			setContentView((new com.brilavia.ui.layout800_1280.CreditCardPayLayout()).getCreditCardPayLayout(this));
		}

		// When there are no extras, mCardInfo stays null, yet initView still reads it to load the
		// bank logo.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			mCardInfo = (CardInfo) bundle.getSerializable("cardInfo");

			mOrderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
			
			if(FusionField.mBankCheckListMap != null){
				// The key joins the bank ID and the card type with no separator. For example, bank
				// ID "B01" and type "1" give "B011".
				mCurrentBankCheckInfoItem = (BankCheckInfoItem) FusionField.mBankCheckListMap.get("" + mCardInfo.getCardBankId() + mCardInfo.getCardType());
			}
			
			SHOWGONGSHANGFAQ = bundle.getBoolean("gongshangFaq");
		}
	}

	/**
	 * Looks up views by the numeric IDs the layout classes assign, fills in the card summary, and
	 * sets which input rows are visible.
	 */
	private void initView()
	{
		/**
		 * 标题部分控件初始化
		 */
		mBackBtn = (TextView) this.findViewById(150000);
		mCancelBtn = (TextView) this.findViewById(150001);
		mSettingBtn = (TextView) this.findViewById(150002);

		mCancelBtn.setVisibility(View.GONE);
		mSettingBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);

		scrollView = (ScrollView) this.findViewById(120002);
		
		/***
		 * 卡信息显示部分控件
		 */
		mCardBankLogo = (ImageView) this.findViewById(120004);

		// The logo resource name is "bank_" plus the lower-cased bank ID, under
		// FusionField.mResPath.
		mCardBankLogo.setImageBitmap(MyGetPicture.getBitmapPicture(this, FusionField.mResPath + "bank_" + mCardInfo.getCardBankId().toLowerCase()));

		mBankNameTextView = (TextView) this.findViewById(120005);
		mCardNumTextView = (TextView) this.findViewById(120006);

		if (mCardInfo != null)
		{

			String bankName = mCardInfo.getCardBankName();
			String type = null;

			// Card type "1" is labelled as a credit card; any other value is labelled as a debit
			// card.
			if ("1".equals(mCardInfo.getCardType()))
			{
				type = bankName + "信用卡";
			}
			else
			{
				type = bankName + "借记卡";
			}

			mBankNameTextView.setText(type);
			mCardNumTextView.setText(CommonUtils.getFormatedBankCardNumOfInput(mCardInfo.getCardFullNum()));
		}

		/***
		 * 输入项部分控件初始化
		 */
		mNameLayout = (RelativeLayout) this.findViewById(120007);
		mIDLayout = (RelativeLayout) this.findViewById(120009);
		mValidDateLayout = (RelativeLayout) this.findViewById(120011);
		mCVV2Layout = (RelativeLayout) this.findViewById(120013);
		mPhoneNumLayout = (RelativeLayout) this.findViewById(120017);
		
		// Expiry date and CVV2 apply only to credit card payment. The bank check block below also
		// shows them only when this flag is set.
		if (!FusionField.isCreditCardPay)
		{
			mValidDateLayout.setVisibility(View.GONE);
			mCVV2Layout.setVisibility(View.GONE);
		}

		mRealNameEditText = (EditText) this.findViewById(120008);
		mIdentityCardNumberView = (EditText) this.findViewById(120010);
		mValidDateEditText = (EditText) this.findViewById(120012);
		mCVV2EditText = (EditText) this.findViewById(120014);
		mPhoneNumEditText = (EditText) this.findViewById(120018);

		// TYPE_NULL stops the system keyboard from opening for these two boxes, so input comes
		// from MyKeyBoard through their click and focus handlers. CVV2 is also shown masked.
		mCVV2EditText.setInputType(InputType.TYPE_NULL);
		mCVV2EditText.setTransformationMethod(PasswordTransformationMethod.getInstance());

		mPhoneNumEditText.setInputType(InputType.TYPE_NULL);

		mAgreementTextView = (TextView) this.findViewById(120021);
		mAgreementCheckBox = (CheckBox) this.findViewById(120022);

		mNextPayBtn = (Button) this.findViewById(120023);
		
		mKeyboardBlankLayout  = (RelativeLayout) this.findViewById(120025);
		
		mValidDateClearBtn  = (ImageButton) this.findViewById(120028);
		mIdentityClearBtn = (ImageButton) this.findViewById(120027);
		mCVV2ClearBtn  = (ImageButton) this.findViewById(120029);
		mPhoneNumClearBtn  = (ImageButton) this.findViewById(120030);
		
			// 按银行校验配置显示需要填写的输入项
			if(mCurrentBankCheckInfoItem != null){
				// With bank settings present, every row is hidden first and then only the rows
				// marked "1" are shown. Without settings, the rows keep their layout visibility,
				// apart from the credit card rows hidden above.
				mNameLayout.setVisibility(View.GONE);
				mIDLayout.setVisibility(View.GONE);
				mValidDateLayout.setVisibility(View.GONE);
				mCVV2Layout.setVisibility(View.GONE);
				mPhoneNumLayout.setVisibility(View.GONE);
						
						if(mCurrentBankCheckInfoItem.getCardHolderName().equals("1")){
							mNameLayout.setVisibility(View.VISIBLE);
						}
						
						if(mCurrentBankCheckInfoItem.getIdNumber().equals("1")){
							mIDLayout.setVisibility(View.VISIBLE);
						}
						
						// Expiry date and CVV2 need both the bank flag and credit card payment.
						// For example, a debit flow keeps them hidden even if the bank marks them
						// "1".
						if(FusionField.isCreditCardPay && mCurrentBankCheckInfoItem.getExpiredDate().equals("1")){
							mValidDateLayout.setVisibility(View.VISIBLE);
						}
						
						if(FusionField.isCreditCardPay && mCurrentBankCheckInfoItem.getCvv2().equals("1")){
							mCVV2Layout.setVisibility(View.VISIBLE);
						}
						
						if(mCurrentBankCheckInfoItem.getMobile().equals("1")){
							mPhoneNumLayout.setVisibility(View.VISIBLE);
						}
				
			}
				
		gongShangFaqLableTextView = (TextView) this.findViewById(120032);
		gongShangFaqLableButtonTextView = (TextView) this.findViewById(120033);
		// The two FAQ views are shown or hidden together, based on the extra read in initData.
		if(SHOWGONGSHANGFAQ){
			gongShangFaqLableTextView.setVisibility(View.VISIBLE);
			gongShangFaqLableButtonTextView.setVisibility(View.VISIBLE);
		}else{
			gongShangFaqLableTextView.setVisibility(View.GONE);
			gongShangFaqLableButtonTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Attaches the click, check, focus and text listeners. These listeners drive the per-field
	 * checks, the custom keyboard and the encrypted copies.
	 */
	private void initListener()
	{
		mSettingBtn.setOnClickListener(this);
		mBackBtn.setOnClickListener(this);
		mAgreementTextView.setOnClickListener(this);
		mNextPayBtn.setOnClickListener(this);
		mCVV2EditText.setOnClickListener(this);
		mPhoneNumEditText.setOnClickListener(this);
		gongShangFaqLableButtonTextView.setOnClickListener(this);
		
		// The Next button is usable only while the agreement box is ticked. Unticking it also
		// shows a dialog asking the user to agree.
		mAgreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					mNextPayBtn.setEnabled(true);
				}
				else
				{
					mNextPayBtn.setEnabled(false);

					CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "请勾选同意快钱快捷支付协议", null).show();
				}
			}
		});

		// On focus loss the expiry is checked only if the CVV2 and phone checks have not failed.
		// This keeps two error dialogs from showing at once; when one has failed, this field is
		// marked 1 without a check.
		mValidDateEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					String validDateStr = mValidDateEditText.getText().toString().trim();
					if(validDateStr.length() > 0){
						mValidDateClearBtn.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					mValidDateClearBtn.setVisibility(View.INVISIBLE);
					if (mCVV2InputRightFlag != 0 && mPhoneNumInputRightFlag != 0)
					{
						if (!isInputValidDateRight(mValidDateEditText.getText().toString().trim()))
						{
							mValidDateInputRightFlag = 0;
							
							CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "有效期错误，请核对后重新输入", mValidDateDialogListener).show();
						}
						else
						{
							mValidDateInputRightFlag = 1;
							mKeyBoard.hideKeyBoard();
						}
					}
					else
					{
						mValidDateInputRightFlag = 1;
						mKeyBoard.hideKeyBoard();
					}
				}
			}
		});

		// Gaining focus opens MyKeyBoard in secure mode for CVV2 and scrolls the form. Losing
		// focus checks the length, on the same gating as the expiry field.
		mCVV2EditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// Hides any system keyboard left open from the name or ID boxes before the
					// custom keyboard appears.
					hideSysKeyboard();
					doEditTextClickEvent(mCVV2EditText, true);
					// The offset is the box height plus 20 pixels, to bring the CVV2 row into view
					// above the custom keyboard.
					scrollTo(0, mCVV2EditText.getHeight() + 20);
					
					String cvv2Str = mCVV2EditText.getText().toString().trim();
					if(cvv2Str.length() > 0){
						mCVV2ClearBtn.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					mCVV2ClearBtn.setVisibility(View.INVISIBLE);
					if (mValidDateInputRightFlag != 0 && mPhoneNumInputRightFlag != 0)
					{
						if (!isInputCVV2Right(mCVV2EditText.getText().toString().trim()))
						{
							mKeyBoard.hideKeyBoard();
							mCVV2InputRightFlag = 0;
							
							CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "CVV2输入错误，请核对后重新输入", mCVV2DialogListener).show();
						}
						else
						{
							mCVV2InputRightFlag = 1;
							mKeyBoard.hideKeyBoard();
						}
					}
					else 
					{
						mCVV2InputRightFlag = 1;
						mKeyBoard.hideKeyBoard();
					}
				}
			}
		});

		// Same pattern as CVV2, but the keyboard opens in non-secure mode and the scroll goes
		// lower: twice the box height plus 50.
		mPhoneNumEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					hideSysKeyboard();
					doEditTextClickEvent(mPhoneNumEditText, false);
					scrollTo(0, 2 * mPhoneNumEditText.getHeight() + 50);
					
					String phoneNumStr = mPhoneNumEditText.getText().toString().trim();
					if(phoneNumStr.length() > 0){
						mPhoneNumClearBtn.setVisibility(View.VISIBLE);
					}
				}
				else
				{
					mPhoneNumClearBtn.setVisibility(View.INVISIBLE);
					
					if (mValidDateInputRightFlag != 0 && mCVV2InputRightFlag != 0)
					{
						// Only the length is checked. Any 11-character trimmed value passes, for
						// example 11 digits, and 10 or 12 characters fail.
						if (mPhoneNumEditText.getText().toString().trim().length() != 11)
						{
							mPhoneNumInputRightFlag = 0;
							mKeyBoard.hideKeyBoard();
							CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "手机号码格式不正确", mPhoneNumDialogListener).show();
						}
						else
						{
							mKeyBoard.hideKeyBoard();
							mPhoneNumInputRightFlag = 1;
						}
					}
					else 
					{
						mKeyBoard.hideKeyBoard();
						mPhoneNumInputRightFlag = 1;
					}
				}
			}
		});
		
		// Keeps mEncryptedPhoneNum in step with the box. The request builders read this copy and
		// fall back to the box text only when decryption gives null or empty.
		mPhoneNumEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				String phoneStr = s.toString().trim();

				// Runs on every edit, so the stored cipher text always matches the latest trimmed
				// input, including the empty string after the box is cleared.
				mEncryptedPhoneNum = InputEncryptUtil.encrypt(phoneStr, FusionField.mInputContentPassword);
			}
		});
		
		mCVV2EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				String cvv2Str  = s.toString().trim();
				
				mEncryptedCVV2 = InputEncryptUtil.encrypt(cvv2Str, FusionField.mInputContentPassword);
			}
		});
	}

	/**
	 * Dispatches on the numeric view IDs that the layout classes assign.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case 150000: // 返回按钮
			// Back first closes the custom keyboard if it is open. Only a press while it is closed
			// leaves the screen.
			if (mKeyBoard.isKeyboardShowing())
			{
				mKeyBoard.hideKeyBoard();
			}
			else
			{
				finishAndBack();
			}
			break;

		// 设置按钮
		case 150002:
			// The settings button is hidden in initView, so this case is reached only if the
			// button is made visible.
			Toast.makeText(this, "setting...", Toast.LENGTH_SHORT).show();
			break;

		case 120014: // CVV2编辑框
			doEditTextClickEvent(mCVV2EditText, true);
			scrollTo(0, mCVV2EditText.getHeight() + 20);
			break;

		case 120018: // 手机号码编辑框
			doEditTextClickEvent(mPhoneNumEditText, false);
			scrollTo(0, 2 * mPhoneNumEditText.getHeight() + 50);
			break;

		case 120021: // 协议提示TextView
			Intent intent = new Intent(BrilaviaCreditCardPayActivity.this, BrilaviaAgreementActivity.class);

			startActivity(intent);
			break;

		// checkUserInput checks the fields in order and starts the verify request only when every
		// check passes.
		case 120023: // 下一步按钮
			checkUserInput();
			break;
			
		case 120033: // gongshang faq
			// Opens the FAQ web page with an ACTION_VIEW intent, which is handled by whatever app
			// on the device views that URI.
			Uri uri = Uri.parse("http://wap.icbc.com.cn");
            Intent wapIntent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(wapIntent);
			break;
		}
	}


	/**
	 * Opens MyKeyBoard for the given box only when it is not already showing, so repeated clicks
	 * or focus events do not create a second keyboard. isSecure is true for CVV2 and false for the
	 * phone number.
	 */
	final void doEditTextClickEvent (EditText editText, boolean isSecure)
	{
		if (!mKeyBoard.isKeyboardShowing())
		{
			// The callbacks keep mKeyboardBlankLayout visible exactly while the keyboard is shown.
			mKeyBoard.createKeyboardAndShow(BrilaviaCreditCardPayActivity.this, editText, new MyKeyBoard.OnKeyboardListener() {
				@Override
				public void onKeyboardShowed() {
					mKeyboardBlankLayout.setVisibility(View.VISIBLE);
				}
				
				@Override
				public void onKeyboardHided() {
					mKeyboardBlankLayout.setVisibility(View.GONE);
				}
			}, isSecure);
		}
	}

	/*
	 * 检查用户输入信息
	 */
	private void checkUserInput()
	{
		
		// 姓名
		String realNameStr = mRealNameEditText.getText().toString().trim();

		// 身份证号
		String identityCardNumberStr = mIdentityCardNumberView.getText().toString().trim();

		// 有效期
		String validDateStr = mValidDateEditText.getText().toString().trim();

		// CVV2
		String cvv2Str = mCVV2EditText.getText().toString().trim();

		// 手机号码
		String phoneNumStr = mPhoneNumEditText.getText().toString().trim();
		
		// 姓名为空或含有特殊字符
		if(mCurrentBankCheckInfoItem != null && mCurrentBankCheckInfoItem.getCardHolderName().equals("1")
				&& isInputStrContainSpecialSymbol(realNameStr))
		{
			// The checks form one else-if chain, so only the first failure shows a dialog. Each
			// field check applies only when bank settings exist and mark that field "1". The name
			// fails when it is empty or contains a listed symbol.
			CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "姓名格式不正确", null).show();
		}
		else if(mCurrentBankCheckInfoItem != null && mCurrentBankCheckInfoItem.getIdNumber().equals("1")
				&& !CommonUtils.isIdentity(identityCardNumberStr))
		{
			CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "身份证号格式不正确", null).show();
		}
		// 判断有效期输入格式
		else if(mCurrentBankCheckInfoItem != null && mCurrentBankCheckInfoItem.getExpiredDate().equals("1")
				&& !isInputValidDateRight(validDateStr) && FusionField.isCreditCardPay)
		{
			// The expiry and CVV2 checks also need credit card payment, so their hidden rows never
			// block a debit flow.
			CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "有效期错误，请核对后重新输入", mValidDateDialogListener).show();
		}
		// 判断CVV2输入格式
		else if(mCurrentBankCheckInfoItem != null && mCurrentBankCheckInfoItem.getCvv2().equals("1")
				&& !isInputCVV2Right(cvv2Str) && FusionField.isCreditCardPay)
		{
			CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "CVV2输入错误，请核对后重新输入", mCVV2DialogListener).show();
		}
		// 判断手机号格式是否输入正确
		else if(mCurrentBankCheckInfoItem != null && mCurrentBankCheckInfoItem.getMobile().equals("1")
				&& !(phoneNumStr.length() == 11))
		{
			// The failure dialogs for expiry, CVV2 and phone use listeners that put focus back on
			// the failing box when dismissed.
			CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "手机号码格式不正确", mPhoneNumDialogListener).show();
		}
		else if (!mAgreementCheckBox.isChecked())
		{
			CommonUtils.getAlertDialog(BrilaviaCreditCardPayActivity.this, "", "请勾选同意快钱快捷支付协议", null).show();
		}

		else
		{
			// The custom keyboard is closed before the waiting dialog appears for the verify
			// request.
			mKeyBoard.hideKeyBoard();
			sendVerifyAndBindRequest();
		}
	}

	/**
	 * 跳转支付页面
	 */
	private void jumpToNextPage()
	{

		// Passes the server token and the plain entered values to the payment screen. It also
		// re-sends the same card and order objects it received.
		Intent intent = new Intent(BrilaviaCreditCardPayActivity.this, BrilaviaPayActivity.class);

		Bundle bundle = new Bundle();

		bundle.putString("mToken", mToken);
		bundle.putString("realName", mRealNameEditText.getText().toString().trim());
		bundle.putString("IDNum", mIdentityCardNumberView.getText().toString().trim());

		// Expiry and CVV2 are added only for credit card payment, matching what the verify request
		// sent.
		if(FusionField.isCreditCardPay){
			bundle.putString("validDate", mValidDateEditText.getText().toString().trim());
			bundle.putString("CVV2", mCVV2EditText.getText().toString().trim());
		}
		
		bundle.putString("phoneNum", mPhoneNumEditText.getText().toString().trim());

		bundle.putSerializable("cardInfo", mCardInfo);
		bundle.putSerializable("orderInfo", mOrderInfo);

		intent.putExtras(bundle);
		startActivity(intent);
	}

	/**
	 * 判断输入框里的输入字符串是否包含特殊字符
	 * 
	 * @param str
	 * @return true 包含或为空 false 不包含
	 */
	private boolean isInputStrContainSpecialSymbol(String str)
	{
		// Empty input counts as containing a symbol, so a required name that is blank fails the
		// same check as one with punctuation.
		if (TextUtils.isEmpty(str))
		{
			return true;
		}
		
		// This is a single character class, so any one listed character is a match. For example
		// "a.b" matches on '.', and "ab" does not. The '-' is literal because it comes last.
		String regEx = "[&(/',.:;)*&~%$#_+-]"; // 特殊符号
		Pattern pattern = Pattern.compile(regEx);
		Matcher matcher = pattern.matcher(str);

		return matcher.find();
	}

	/**
	 * 判断有效期输入是否正确
	 * 
	 * @param validDateStr 格式为MMYY
	 * @return true 正确 false 不正确
	 */
	final boolean isInputValidDateRight(String validDateStr)
	{

		// Date.getYear() 从1900开始计

		if (TextUtils.isEmpty(validDateStr))
		{
			return false;
		}

		if (validDateStr.length() == 4)
		{
			// The input is MMYY: the first two characters are the month and the last two are the
			// year.
			String monthStr = validDateStr.substring(0, 2);
			String yearStr = validDateStr.substring(2);

			int month = Integer.parseInt(monthStr);
			int year = Integer.parseInt(yearStr);

			Date today = new Date();

			// Date.getYear() counts from 1900, so % 100 gives the current two-digit year. With
			// getYear() at 124 the bound is 24: "1325" fails because month 13 > 12, "0523" fails
			// because 23 < 24, and "0124" passes. The month is not compared with the current
			// month.
			if (month < 1 || month > 12 || year < today.getYear() % 100)
			{
				return false;
			}
		}
		else
		{
			return false;
		}

		return true;
	}

	/**
	 * 判断CVV2输入是否正确
	 * 
	 * @param cvv2
	 * @return true 长度为3到4位 false 不正确
	 */
	final boolean isInputCVV2Right(String cvv2)
	{
		// Only the length is checked. For example "12" fails, "123" and "1234" pass, and "12345"
		// fails.
		if (TextUtils.isEmpty(cvv2))
		{
			return false;
		}

		if (cvv2.length() < 3 || cvv2.length() > 4)
		{
			return false;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// A back press with the custom keyboard open only closes the keyboard and is consumed by
		// returning true.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (mKeyBoard.isKeyboardShowing())
			{
				mKeyBoard.hideKeyBoard();
				return true;
			}
			else
			{
				// After finishAndBack the event still goes on to super.onKeyDown.
				finishAndBack();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void finishAndBack()
	{
		// Hides the system keyboard, then removes this activity from mActivityManager, where
		// initData added it, before finishing.
		hideSysKeyboard();
		mActivityManager.popActivity(this);
		System.gc();
		this.finish();
	}

	/**
	 * Used by the expiry error dialogs. Putting focus back on the box makes its focus listener run
	 * again when the user leaves it.
	 */
	DialogInterface.OnClickListener mValidDateDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			mValidDateEditText.requestFocus();
		}
	};
	
	/**
	 * Requesting CVV2 focus makes its focus listener reopen the custom keyboard and scroll to the
	 * box.
	 */
	DialogInterface.OnClickListener mCVV2DialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			mCVV2EditText.requestFocus();
		}
	};
	
	/**
	 * Same as the CVV2 listener, for the phone box.
	 */
	DialogInterface.OnClickListener mPhoneNumDialogListener = new DialogInterface.OnClickListener() {
		public void onClick(DialogInterface dialog, int which)
		{
			dialog.dismiss();
			mPhoneNumEditText.requestFocus();
		}
	};

	/**
	 * The token from the latest successful server response. jumpToNextPage passes it to the
	 * payment screen.
	 */
	private String mToken;

	private void getSMSCode(CardInfo info)
	{
		// Runs as the METHOD_GETCODE job through requestContent. It builds an "M005" request with
		// the card number, phone, order amount and order ID, then posts RESULT_GETCODE_OK or
		// RESULT_GETCODE_FAIL, with the server message, to handlerMessage.
		PayMmsRequest mPayMmsRequest = new PayMmsRequest();
		PayMmsService mPayMmsService = new PayMmsService();

		CommonUtils.initCommonRequestData(BrilaviaCreditCardPayActivity.this, "M005", mPayMmsRequest);

		mPayMmsRequest.setPan(info.getCardFullNum());

		// Falls back to the raw box text when the decrypted phone is null, empty or not 11
		// characters long.
		String decodePhoneNum = InputEncryptUtil.decrypt(mEncryptedPhoneNum, FusionField.mInputContentPassword);
		if ("".equals(decodePhoneNum) || decodePhoneNum == null || decodePhoneNum.length() != 11)
		{
			decodePhoneNum = mPhoneNumEditText.getText().toString();
		}
		mPayMmsRequest.setPhoneNo(decodePhoneNum);
		mPayMmsRequest.setAmt(mOrderInfo.getAmt());
		mPayMmsRequest.setOrderId(mOrderInfo.getOrderId());
		mPayMmsRequest.setVaType(1);

		PayMmsResponse mPayMmsResponse = null;
		try
		{
			mPayMmsResponse = mPayMmsService.getResponse(mPayMmsRequest, FusionField.mServerUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Response code "00" means success. In that case the token is stored before the OK message
		// is posted, so handlerMessage can use it.
		if (mPayMmsResponse.getResponseCode().equals("00"))
		{
			mToken = mPayMmsResponse.getToken();

			sendEmptyMessage(BrilaviaCreditCardPayActivity.RESULT_GETCODE_OK);
		}
		else
		{
			Message msg = new Message();
			msg.obj = mPayMmsResponse.getResponseMsg();

			msg.what = BrilaviaCreditCardPayActivity.RESULT_GETCODE_FAIL;

			sendMessage(msg);
		}
	}

	/**
	 * Shows the waiting dialog and queues a METHOD_JIANQUAN job with the card. requestContent
	 * sends that job to checkBankAndPayMms.
	 */
	private void sendVerifyAndBindRequest()
	{
		// 使终端与服务器交互,验证绑卡信息

		showWaitingDialog("校验卡信息,请稍候...");

		request(mCardInfo, "校验卡信息,请稍候...", METHOD_JIANQUAN);
	}

	// 校验银行卡信息
	private void checkBankAndPayMms(CardInfo info)
	{
		// Verifies the card and its holder in one "M063" request, then reports the result to
		// handlerMessage. The request carries the bank ID, holder name and ID, phone, and the
		// order amount and ID; expiry and CVV2 are included only for credit card payment.
		BankbindAndPayMmsService mService = new BankbindAndPayMmsService();
		BankbindAndPayMmsRequest mRequest = new BankbindAndPayMmsRequest();

		CommonUtils.initCommonRequestData(BrilaviaCreditCardPayActivity.this, "M063", mRequest);

		mRequest.setPan(info.getCardFullNum());

		mRequest.setBankId(info.getCardBankId());

		// Unlike getSMSCode, this falls back to the box text only when the decrypted value is null
		// or empty; there is no length check.
		String decodePhoneNum = InputEncryptUtil.decrypt(mEncryptedPhoneNum, FusionField.mInputContentPassword);
		if ("".equals(decodePhoneNum) || decodePhoneNum == null)
		{
			decodePhoneNum = mPhoneNumEditText.getText().toString();
		}
		mRequest.setPhoneNo(decodePhoneNum);

		mRequest.setIdType(mIdType);
		mRequest.setId(mIdentityCardNumberView.getText().toString().trim()); // 持卡人证件号码
		mRequest.setHolderName(mRealNameEditText.getText().toString().trim()); // 持卡人姓名

		if (FusionField.isCreditCardPay)
		{
			mRequest.setExpireDate(mValidDateEditText.getText().toString().trim());
			
			// The CVV2 falls back to the raw box text the same way when decryption gives nothing.
			String decodeCVV2 = InputEncryptUtil.decrypt(mEncryptedCVV2, FusionField.mInputContentPassword);
			if ("".equals(decodeCVV2) || decodeCVV2 == null)
			{
				decodeCVV2 = mCVV2EditText.getText().toString();
			}
			mRequest.setCvv2(decodeCVV2);
		}

		mRequest.setAmt(mOrderInfo.getAmt());
		mRequest.setOrderId(mOrderInfo.getOrderId());
		mRequest.setVaType(1);

		BankbindAndPayMmsResponse mResponse = null;

		try
		{
			mResponse = mService.getResponse(mRequest, FusionField.mServerUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A failed call posts code 1110 and returns early, so the response checks below never
			// run.
			sendEmptyMessage(1110);
			return;
		}

		// Success stores the token and posts RESULT_GETCODE_OK, so one round trip leads straight
		// to jumpToNextPage.
		if (mResponse.getResponseCode().equals("00"))
		{
			mToken = mResponse.getToken();

			sendEmptyMessage(BrilaviaCreditCardPayActivity.RESULT_GETCODE_OK);
		}
		else
		{
			Message msg = new Message();
			msg.obj = mResponse.getResponseMsg();
			msg.what = BrilaviaCreditCardPayActivity.RESULT_GETCODE_FAIL;

			sendMessage(msg);
		}
	}

	private void checkBankInfoAndBind(CardInfo info)
	{
		BankBindService mService = new BankBindService();
		BankBindRequest mRequest = new BankBindRequest();

		CommonUtils.initCommonRequestData(BrilaviaCreditCardPayActivity.this, "M006", mRequest);

		mRequest.setPan(info.getCardFullNum());

		mRequest.setBankId(info.getCardBankId());
		
		String decodePhoneNum = InputEncryptUtil.decrypt(mEncryptedPhoneNum, FusionField.mInputContentPassword);
		if ("".equals(decodePhoneNum) || decodePhoneNum == null)
		{
			decodePhoneNum = mPhoneNumEditText.getText().toString();
		}
		mRequest.setPhoneNo(decodePhoneNum);

		mRequest.setIdType(mIdType);
		mRequest.setId(mIdentityCardNumberView.getText().toString().trim()); // 持卡人证件号码
		mRequest.setHolderName(mRealNameEditText.getText().toString().trim()); // 持卡人姓名

		if (FusionField.isCreditCardPay)
		{
			mRequest.setExpireDate(mValidDateEditText.getText().toString().trim());
			mRequest.setCvv2(InputEncryptUtil.decrypt(mEncryptedCVV2, FusionField.mInputContentPassword));
		}

		mRequest.setIsBind(1);

		BankBindResponse mResponse = null;

		try
		{
			mResponse = mService.getResponse(mRequest, FusionField.mServerUrl);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		Message msg = new Message();

		if ("00".equals(mResponse.getResponseCode()))
		{
			msg.what = RESULT_JIANQUAN_OK;
			msg.obj = info;

			sendMessage(msg);
		}
		else
		{
			msg.obj = mResponse.getResponseMsg();
			msg.what = RESULT_JIANQUAN_FAIL;

			sendMessage(msg);
		}
	}

	/**
	 * Receives the object and job code passed to request(...) and maps METHOD_GETCODE to
	 * getSMSCode and METHOD_JIANQUAN to checkBankAndPayMms. Other codes are ignored.
	 */
	@Override
	public void requestContent(Object o, int what)
	{
		switch (what)
		{
		case METHOD_GETCODE:
			getSMSCode((CardInfo) o);

			break;

		case METHOD_JIANQUAN:
			checkBankAndPayMms((CardInfo) o);

			break;
		}
	}
	
	private void scrollToBottom()
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});
	}
	
	/**
	 * Posting the scroll through the handler delays it until the current event is done. This lets
	 * the custom keyboard appear before the form scrolls.
	 */
	final void scrollTo(final int x, final int y)
	{
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				scrollView.scrollTo(x, y);
			}
		});
	}

	private void scrollTo(View v)
	{
		int [] location=new int[2];
		v.getLocationOnScreen(location);
		int X = location[0];
		int Y = location[1];

		scrollTo(X, v.getHeight() + 20);
	}
}

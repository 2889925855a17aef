/*
 * Looks up a payer's bound bank cards for a payment request. The constructor copies the request
 * into static FusionField state and this object's fields, validates the order (signing it if
 * needed), then starts a background thread. A user with no stored key first uploads order data to
 * get a certificate number and private key (service M056), then queries bound cards (M007). A
 * known user goes straight to the card query. Worker threads report only through mHandler
 * messages, which drive the waiting dialog, the error dialogs and the final card-list dialog.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brilavia.bean.CardInfo;
import com.brilavia.bean.UserInfo;
import com.brilavia.interfaceVo.querybankbind.BankBindRequest;
import com.brilavia.interfaceVo.querybankbind.BankBindResponse;
import com.brilavia.interfaceVo.querybankbind.BankBindService;
import com.brilavia.interfaceVo.uploadpubkey.UploadPubKeyRequest;
import com.brilavia.interfaceVo.uploadpubkey.UploadPubKeyResponse;
import com.brilavia.interfaceVo.uploadpubkey.UploadPubKeyService;
import com.brilavia.third.OrderInfo;
import com.brilavia.third.PayRequest;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.orgss.PCIKeyTool;

import java.net.MalformedURLException;
import java.net.URL;

public class GetBindCardsActivity {

	private static final String TAG = ">>>>>GetBindCardsActivity<<<<<";
	
	private String mUrl;
	
	private Activity mActivity;
	
	/**
	 * Set from the PayRequest in init; because it is static, each new instance overwrites the
	 * value seen by every other.
	 */
	public static Class<?> mClass;
	
	public static String mCallbackClassName;
	
	public static String mCallbackPackageName;
	
	private CardInfo mCardInfo = new CardInfo();
	protected static String mConsumerID;
	/**  服务端口*/
	public static int mServerPort;
	
	public static Integer TEST = 0;
	public static Integer PRODUCT = 1;
	/** 支付请求参数  */
	private OrderInfo mOrderInfo;
	
	/**  银行名称存储*/
	private SharedPreferences mBankNamesSharedPreferences;
	
	private ProgressDialog mProgressDialog;
	private AlertDialog mErrorDialog;
	private MyErrorDialog mErrorDialogObj;
	
	private Thread mRequestThread;
	/**
	 * Posted to mHandler once bank data is loaded; handling it closes the waiting dialog and shows
	 * the card list.
	 */
	public static final byte SHOW_QUERY_BIND_CARDS_RESULT = 10;
	
	/**
	 * Selectors for request(), separate from the RESULT_ codes that worker threads send to
	 * mHandler.
	 */
	private static final int QUERY_PRIVATE_KEY = 0;
	private static final int QUERY_BIND = 1;
	
	/**
	 * Values of Message.what sent from worker threads to mHandler; 1110 is also sent, meaning no
	 * network.
	 */
	public static final byte RESULT_QUERY_PRIVATE_OK = 1;
	public static final byte RESULT_QUERY_PRIVATE_FAIL = 2;
	
	public static final byte RESULT_QUERYBANK_OK = 3;
	public static final byte RESULT_QUERYBANK_FAIL = 4;
	
	public static final byte RESULT_ORDERCHECK_OK = 5;
	public static final byte RESULT_ORDERCHECK_FAIL = 6;
	public static final byte RESULT_ORDERCHECK_WRONG = 7;
	
	public static final byte RESULT_QUERYBANKNAME_SUCESS = 8;
	public static final byte RESULT_QUERYBANKNAME_FAIL = 9;
	
	
	/**
	 * mHandler belongs to the thread running this constructor, so no reply can be handled before
	 * the constructor returns; this is why the waiting dialog can be shown after the thread
	 * starts. For an existing user, the card query starts whatever the order check returned.
	 */
	public GetBindCardsActivity(PayRequest request) {
		init(request);
		
		if (CommonUtils.isNewUser(mActivity)) {
			// A non-null result names the first empty order field; init has already shown it, so
			// no key request is made.
			if (!TextUtils.isEmpty(checkOrderInfo(mOrderInfo))) {
				return;
			}
			request(mOrderInfo, QUERY_PRIVATE_KEY);
			showWaitingDialog("订单初始化中，请稍候...");
		} else {
			request(null, QUERY_BIND);
			showWaitingDialog("订单初始化中，请稍候...");
		}
	}
	
	/**
	 * Copies values into statics before any check, so FusionField's user ids and member code are
	 * set even when the order is rejected. checkOrderInfo signs with FusionField.mMebCode and
	 * these ids, so these assignments must come first.
	 */
	private void init(PayRequest request) {
		Activity activity = request.getActivity();
		Class<?> myclass = request.getMyclass();
		String callbackPackageName = request.getCallbackPackageName();
		String callbackClassName = request.getCallbackClassName();
		OrderInfo info = request.getOrderInfo();
		String mebCode = request.getMebCode();
		String url = request.getUrl();
		String partnerUserId = request.getPartnerUserId();
		String userCardBankId = request.getUserCardBankId();
		String userCardType = request.getUserCardType();
		String userCardId = request.getUserCardId();
		String merchantId = request.getMerchantId();
		
		int serverPort = -1;
		try {
			serverPort = new URL(url).getPort();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		
		mClass = myclass;
		
		FusionField.mUserInfo.setPartnerUserId(partnerUserId);
		FusionField.mUserInfo.setMerchantId(merchantId);
		
		FusionField.mMebCode = mebCode;
		
		mServerPort = serverPort;
		mUrl = url;
		mOrderInfo = info;
		
		mActivity = activity;
		mCallbackPackageName = callbackPackageName;
		mCallbackClassName = callbackClassName;
		
		mCardInfo.setCardBankId(userCardBankId);
		mCardInfo.setCardType(userCardType);
		mCardInfo.setCardId(userCardId);
		// On failure, a dialog with one button shows the message and common data is not
		// initialised.
		String checkRet = checkOrderInfo(info);
		if (!TextUtils.isEmpty(checkRet)) {
			new AlertDialog.Builder(mActivity).setMessage(checkRet)
			.setNegativeButton("确定", null).show();
		} else {
			initCommonData(activity);
		}
	}

	/**
	 * 是否是新用户
	 * @return
	 */
	private boolean isNewUser() {
		// Looks up stored user info under partnerUserId + merchantId, e.g. "u1" + "m9" gives key
		// "u1m9". If found, copies its cert number and private key into FusionField.mUserInfo and
		// reports false.
		boolean result = true;
		String key = FusionField.mUserInfo.getPartnerUserId() + FusionField.mUserInfo.getMerchantId();
		UserInfo userInfo = CommonUtils.getUserInfoByKey(mActivity, key);
		if (userInfo != null) {
			FusionField.mUserInfo.setCertNo(userInfo.getCertNo());
			FusionField.mUserInfo.setUserPrivateKeyPrivateKey(userInfo.getUserPrivateKeyPrivateKey());
			result = false;
		}
		return result;
	}
	
	/**
	 * 检查传入的订单信息是否正确
	 * @param orderInfo
	 * @return
	 */
	private String checkOrderInfo(OrderInfo orderInfo) {
		// Returns the message for the first empty field, checked in this order: merchant name,
		// order time, amount, order id, product name, unit price, count. Returns null when all are
		// set. Even when a field is missing, absent order and query signatures are still
		// generated, and the order signature is also kept in FusionField.mOrderSign. A null order
		// returns its own message and is not signed.
		String ret = null;
		if (orderInfo != null) {
			if (TextUtils.isEmpty(orderInfo.getMerchantName())) {
				ret = "商户名为空!";
			} else if (TextUtils.isEmpty(orderInfo.getMerchantOrderTime())) {
				ret = "订单日期为空!";
			} else if (TextUtils.isEmpty(orderInfo.getAmt())) {
				ret = "总价为空!";
			} else if (TextUtils.isEmpty(orderInfo.getOrderId())) {
				ret = "订单号为空!";
			} else if (TextUtils.isEmpty(orderInfo.getProductName())) {
				ret = "商品名称为空!";
			} else if (TextUtils.isEmpty(orderInfo.getUnitPrice())) {
				ret = "商品单价为空!";
			} else if (TextUtils.isEmpty(orderInfo.getTotal())) {
				ret = "商品数量为空!";
			}
			if (TextUtils.isEmpty(orderInfo.getOrderSign())) {
				FusionField.mOrderSign = PCIKeyTool.sign(PayService.generateOrderSignSrc(orderInfo));
				orderInfo.setOrderSign(FusionField.mOrderSign);
			}
			if (TextUtils.isEmpty(orderInfo.getQuerySign())) {
				orderInfo.setQuerySign(PCIKeyTool.sign(PayService.generateCardQuerySignSrc(FusionField.mMebCode, FusionField.mUserInfo.getMerchantId(), FusionField.mUserInfo.getPartnerUserId())));
			}
		} else {
			ret = "订单为空!";
		}
		return ret;
	}
	
	/**
	 * 发送请求
	 * @param object
	 * @param methodId
	 */
	public void request(final Object object, final int methodId) {
		// Each call starts a new thread and replaces mRequestThread without stopping earlier ones.
		// An unknown methodId runs nothing and posts no message.
		mRequestThread = new Thread() {
			@Override
			public void run() {
				switch (methodId) {
				case QUERY_PRIVATE_KEY:
					requestPrivateKey((OrderInfo) object);
					break;
				case QUERY_BIND:
					queryBind();
					break;
				default:
					break;
				}
			}
		};
		mRequestThread.start();
	}
	
	/**
	 * 请求秘钥
	 * @param orderInfo
	 */
	final void requestPrivateKey(OrderInfo orderInfo) {
		// Each branch posts one message: 1110 when offline, otherwise the OK or FAIL code.
		if (!CommonUtils.isNetAvailable(mActivity)) {
			// 网络不可用
			mHandler.sendEmptyMessage(1110);
		} else {
		UploadPubKeyService service = new UploadPubKeyService();
		UploadPubKeyRequest request = new UploadPubKeyRequest();
		request.setBizSignType("1");
		request.setOrderId(orderInfo.getOrderId());
		request.setAmt(orderInfo.getAmt());
		//商户显示名称(对应于订单信息中商户名)
		request.setMerchantDisplayName(orderInfo.getMerchantName());
		request.setProductName(orderInfo.getProductName());
		//商品单价
		request.setUnitPrice(orderInfo.getUnitPrice());
		//商品数量
		request.setTotal(orderInfo.getTotal());
		//订单时间
		request.setMerchantOrderTime(orderInfo.getMerchantOrderTime());
		//商户签名
		request.setOrderSign(orderInfo.getOrderSign());
		//查询交易签名
		request.setQuerySign(orderInfo.getQuerySign());
		// Fills the shared request fields under service code M056. Response code "00" means
		// success, and the returned cert number and private key go into the shared user info.
		CommonUtils.initCommonRequestData(mActivity, "M056", request);
		UploadPubKeyResponse response = service.getResponse(request, mUrl);
		Message message = new Message();
		if ("00".equals(response.getResponseCode())) {
			FusionField.mUserInfo.setCertNo(response.getCertNo());
			FusionField.mUserInfo.setUserPrivateKeyPrivateKey(response.getPrivateKey());
			message.what = RESULT_QUERY_PRIVATE_OK;
		} else {
			// The server's text travels in obj so the handler can show it.
			message.obj = response.getResponseMsg();
			message.what = RESULT_QUERY_PRIVATE_FAIL;
		}
		mHandler.sendMessage(message);
		}
	}
	
	/**
	 * 请求绑定信息
	 */
	final void queryBind() {
		if (!CommonUtils.isNetAvailable(mActivity)) {
			// 网络不可用
			mHandler.sendEmptyMessage(1110);
		} else {
		BankBindService service = new BankBindService();
		BankBindRequest request = new BankBindRequest();
		// Same common-field setup under service code M007; "00" again marks success.
		CommonUtils.initCommonRequestData(mActivity, "M007", request);
		BankBindResponse response = service.getResponse(request, mUrl);
		Message message = new Message();
		if ("00".equals(response.getResponseCode())) {
			// Passes the whole response so the handler thread can load bank info from it.
			message.obj = response;
			message.what = RESULT_QUERYBANK_OK;
		} else {
			message.obj = response.getResponseMsg();
			message.what = RESULT_QUERYBANK_FAIL;
		}
		mHandler.sendMessage(message);
		}
	}
	/**
	 * 信息存储
	 */
	final void storePrivateKey() {
		// Saves under the same partnerUserId + merchantId key that isNewUser reads, so a later run
		// finds the stored key.
		String key = FusionField.mUserInfo.getPartnerUserId() + FusionField.mUserInfo.getMerchantId();
		CommonUtils.saveUserInfo(mActivity, FusionField.mUserInfo, key);
	}
	
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RESULT_QUERY_PRIVATE_OK:
				// The card query thread starts first, then the key is stored on this thread while
				// that query runs.
				request(null, QUERY_BIND);
				storePrivateKey();
				break;
			case RESULT_QUERYBANK_FAIL:
				dismissWaitingDialog();
				// The server text in msg.obj is not used here; a fixed timeout message is shown.
				showErrorDialog("连接超时，请稍后重新尝试");
				break;
			case RESULT_QUERY_PRIVATE_FAIL:
				dismissWaitingDialog();
				showErrorDialog(msg.obj == null ? null : msg.obj.toString());
				break;
			case 1110:
				// 网络不可用
				dismissWaitingDialog();
				showErrorDialog("网络连接错误，请稍候重新尝试");
				break;
			case RESULT_QUERYBANKNAME_SUCESS:
				// Re-posts SHOW_QUERY_BIND_CARDS_RESULT so the list is built on a later turn of
				// the message loop.
				msg.getData();
				mHandler.sendEmptyMessage(SHOW_QUERY_BIND_CARDS_RESULT);
				break;
			case RESULT_QUERYBANK_OK:
				BankBindResponse reponse = (BankBindResponse) msg.obj;
				// Bank info is loaded from the response before the list message is queued; the
				// list is then built from FusionField data.
				CommonUtils.initBankInfo(reponse);				
				mHandler.sendEmptyMessage(SHOW_QUERY_BIND_CARDS_RESULT);
				break;
			case RESULT_QUERYBANKNAME_FAIL:
				dismissWaitingDialog();
				showErrorDialog("获取银行名称失败");
				break;
			case SHOW_QUERY_BIND_CARDS_RESULT:
				dismissWaitingDialog();
				showBindCardsList();
				break;
			default:
				break;
			}
		}
		
	};
	
	private void initCommonData(Context context) {
		CommonUtils.initCommonData((Activity) context);
	}

	/**
	 * Builds the dialog once and reuses it. A null or empty msg keeps the previous text, and a
	 * dialog already showing is not shown again.
	 */
	final void showErrorDialog(String msg) {
		if (mErrorDialog == null || mErrorDialogObj == null) {
			mErrorDialogObj = new MyErrorDialog(mActivity);
			mErrorDialog = mErrorDialogObj.create();
		}
		if (!TextUtils.isEmpty(msg)) {
			mErrorDialogObj.setMsg(msg);
		}
		if (!mErrorDialog.isShowing())
			mErrorDialog.show();
	}
	
	/**
	 * Created once with the first text; later calls reuse it and do not change its text.
	 */
	private void showWaitingDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = CommonUtils.getWaitingDialog(mActivity, msg);
		}
		if (!mProgressDialog.isShowing())
			mProgressDialog.show();
	}
	
	final void dismissWaitingDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
	
	/**
	 * Adds one entry per non-null card: the bank name looked up by cardBankId (credit map for type
	 * "1", debit map for type "2"), a type label, and the formatted short card number. With no
	 * cards, the message says none are bound.
	 */
	final void showBindCardsList() {
		String binkCards = "";
		
		if (FusionField.mBindCardInfo != null && FusionField.mBindCardInfo.size() > 0) {
			StringBuilder sb = new StringBuilder();
			String bankName = "";
			for (CardInfo info : FusionField.mBindCardInfo) {
				if (info == null)
					continue;
				sb.append("\n");
				if (info.getCardType() == "1" || info.getCardType().equals("1")) {
					bankName = FusionField.mBankNamesCredit.get(info.getCardBankId());
				}
				if (info.getCardType() == "2" || info.getCardType().equals("2")) {
					bankName = FusionField.mBankNamesDebit.get(info.getCardBankId());
				}
				// Any card type other than "1" is labelled as a debit card.
				sb.append("\n").append(bankName).append("  ")
				.append(info.getCardType().equals("1") ? "信用卡" : "借记卡")
				.append("  ").append(CommonUtils.getFormatedBankCardNum(info.getCardShortPan()))
				.append("\n");
			}
			
			binkCards = sb.toString();
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle("绑定的银行卡");
		if (TextUtils.isEmpty(binkCards)) {
			builder.setMessage("没有绑定银行卡");
		} else {
			builder.setMessage(binkCards);
		}
		// Not cancelable, so only the button closes the list.
		builder.setCancelable(false).setNegativeButton("确定", null);
		builder.show();
	}
}

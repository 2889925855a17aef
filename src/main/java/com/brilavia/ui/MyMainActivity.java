/*
 * Starts a payment from a host Activity. It copies a PayRequest into its own fields and into the
 * shared static FusionField state, checks and signs the order, then runs a chain of server calls
 * before opening one of the payment screens. Each call runs on a new background thread and reports
 * back by posting a Message to mHandler, whose what code picks the next call, an alert or a page
 * change. A partner user with no stored key first uploads a key, then the order is checked, then
 * bound cards are queried; a returning user skips the upload. jumpToNextPage then picks a screen
 * from the card details the request carried, querying the card BIN first when a full card number
 * was given.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brilavia.base.MemCardInfo;
import com.brilavia.bean.CardInfo;
import com.brilavia.bean.UserInfo;
import com.brilavia.interfaceVo.ordercheck.OrderCheckRequest;
import com.brilavia.interfaceVo.ordercheck.OrderCheckResponse;
import com.brilavia.interfaceVo.ordercheck.OrderCheckService;
import com.brilavia.interfaceVo.querybankbind.BankBindRequest;
import com.brilavia.interfaceVo.querybankbind.BankBindResponse;
import com.brilavia.interfaceVo.querybankbind.BankBindService;
import com.brilavia.interfaceVo.querybankname.BankNameRequest;
import com.brilavia.interfaceVo.querybankname.BankNameResponse;
import com.brilavia.interfaceVo.querybankname.BankNameService;
import com.brilavia.interfaceVo.querycardbin.CardBinRequest;
import com.brilavia.interfaceVo.querycardbin.CardBinResponse;
import com.brilavia.interfaceVo.querycardbin.CardBinService;
import com.brilavia.interfaceVo.uploadpubkey.UploadPubKeyRequest;
import com.brilavia.interfaceVo.uploadpubkey.UploadPubKeyResponse;
import com.brilavia.interfaceVo.uploadpubkey.UploadPubKeyService;
import com.brilavia.third.OrderInfo;
import com.brilavia.third.PayRequest;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.log.LogUtil;
import com.brilavia.tools.orgss.PCIKeyTool;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A plain object, not an Activity subclass, that works on the Activity handed in through the
 * PayRequest. mHandler is built with the no-argument Handler constructor, which ties it to the
 * Looper of the constructing thread, so construct this on the UI thread; the alerts and page
 * starts in the handler need that thread.
 */
public class MyMainActivity {
	private static final String TAG = ">>>>>MyMainActivity<<<<<";

	public static Integer TEST = 0;
	public static Integer PRODUCT = 1;

	/**
	 * Card details from the request; jumpToNextPage and original can replace it with a matching
	 * entry from FusionField.mBindCardInfo.
	 */
	private CardInfo mCardInfo = new CardInfo();
	/**
	 * The order being paid, validated and signed in init and attached as "orderInfo" to every page
	 * started here.
	 */
	OrderInfo mOrderInfo;
	private ProgressDialog mProgressDialog;
	protected static String mConsumerID; // 消费者ＩＤ
	// 程序回调包名
	public static String mCallbackPackageName;
	// 程序回调类名
	public static String mCallbackClassName;

	private MemCardInfo memCardInfo;
	private AlertDialog mErrorDialog;
	private MyErrorDialog mErrorDialogObj;
	private MyErrorDialog mDialog;

	private Thread mRequestThread;

	public static Class<?> mClass;

	/**
	 * Host Activity used for dialogs, network checks, local storage and startActivity.
	 */
	private Activity mActivity;

	/**
	 * Public id for request(); unlike the ids below it carries a String of bank ids rather than an
	 * OrderInfo.
	 */
	public static final byte QUERY_BANKNAME_HANDLER_ID = 11;

	/**
	 * Method ids for request(); they share values with the RESULT_ codes below but are read only
	 * by request's own switch, so the overlap does not matter.
	 */
	private static final int QUERY_PRIVATE_KEY = 0;
	private static final int QUERY_BIND = 1;
	private static final int ORDER_CHECK = 2;

	/**
	 * Message.what codes posted by the worker methods and handled in mHandler.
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

	// notice flag returned by the card BIN query
	String noticeFlag = "1";
	/**
	 * init must succeed before any request is sent. mHandler is a field initializer, so it already
	 * exists when request() runs here. The waiting dialog is shown right after the worker thread
	 * starts and stays up across the chained calls.
	 */
	public MyMainActivity(PayRequest request) {

		boolean result = init(request);
		if (result) {

			if (isNewUser()) {
				request(mOrderInfo, QUERY_PRIVATE_KEY);
				showWaitingDialog("订单初始化中，请稍候...");
			} else {
				request(mOrderInfo, ORDER_CHECK);
				showWaitingDialog("订单初始化中，请稍候...");
			}
		}
	}

	/**
	 * Returns false and shows an alert only when checkOrderInfo reports an error; every other path
	 * returns true.
	 */
	private boolean init(PayRequest request) {
		boolean result = true;
		String url;
		Activity activity;
		Class myclass;
		String packageName;
		String className;
		OrderInfo orderInfo;
		String mebId;
		String userId;
		String cardBankId;
		String cardType;
		String cardId;
		String merchantId;
		String memCardFullPan;
		activity = request.getActivity();
		myclass = request.getMyclass();
		packageName = request.getCallbackPackageName();
		className = request.getCallbackClassName();
		orderInfo = request.getOrderInfo();
		mebId = request.getMebCode();
		url = request.getUrl();
		userId = request.getPartnerUserId();
		cardBankId = request.getUserCardBankId();
		cardType = request.getUserCardType();
		cardId = request.getUserCardId();
		merchantId = request.getMerchantId();
		memCardFullPan = request.getMemCardFullPan();
		// The port value is thrown away; a malformed URL only prints a stack trace and init
		// carries on with the same string as the server URL.
		try {
			new URL(url).getPort();
		} catch (MalformedURLException e) {

			e.printStackTrace();
		}
		// These are static, so a later PayRequest overwrites the values of any earlier instance.
		mClass = myclass;
		FusionField.mUserInfo.setPartnerUserId(userId);
		FusionField.mUserInfo.setMerchantId(merchantId);
		FusionField.mMebCode = mebId;
		FusionField.mServerUrl = url;

		mOrderInfo = orderInfo;
		mActivity = activity;
		mCallbackPackageName = packageName;
		mCallbackClassName = className;

		mCardInfo.setCardBankId(cardBankId);
		mCardInfo.setCardType(cardType);
		mCardInfo.setCardId(cardId);
		mCardInfo.setCardFullNum(memCardFullPan);
		// checkOrderInfo reads FusionField.mMebCode and the user's merchant and partner ids to
		// build the query sign, so the assignments above must come first.
		String checkError = checkOrderInfo(orderInfo);
		if (!TextUtils.isEmpty(checkError)) {
			new AlertDialog.Builder(mActivity).setTitle("错误提示")
					.setMessage(checkError)
					.setNegativeButton("确定", null).show();
			result = false;
		} else {
			initCommonData(activity);
			// Resets the shared credit flag; matchBankAndJumpTwo sets it again once the card type
			// is known.
			FusionField.isCreditCardPay = false;
		}
		return result;
	}

	/**
	 * Looks up stored user data under partnerUserId + merchantId, e.g. "u1" and "m2" give the key
	 * "u1m2", the same key storePrivateKey writes. If data is found it loads the cert number and
	 * private key into FusionField.mUserInfo and reports a returning user.
	 */
	private boolean isNewUser() {
		boolean isNewPartnerUserId = true;

		String keyStr = FusionField.mUserInfo.getPartnerUserId()
				+ FusionField.mUserInfo.getMerchantId();
		UserInfo userInfo = CommonUtils.getUserInfoByKey(mActivity, keyStr);
		if (userInfo != null) {
			FusionField.mUserInfo.setCertNo(userInfo.getCertNo());
			FusionField.mUserInfo.setUserPrivateKeyPrivateKey(userInfo
					.getUserPrivateKeyPrivateKey());
			isNewPartnerUserId = false;
		}
		return isNewPartnerUserId;
	}

	/**
	 * Returns the message for the first empty required field, checked in the order merchant name,
	 * order time, product name, unit price, total, or null when all are set. The signs are filled
	 * in even when a field error is found.
	 */
	private String checkOrderInfo(OrderInfo orderInfo) {
		String errorMsg = null;
		if (orderInfo != null) {
			if (TextUtils.isEmpty(orderInfo.getMerchantName())) {
				errorMsg = "商户名为空!";
			} else if (TextUtils.isEmpty(orderInfo.getMerchantOrderTime())) {
				errorMsg = "订单日期为空!";
			} else if (TextUtils.isEmpty(orderInfo.getProductName())) {
				errorMsg = "商品名称为空!";
			} else if (TextUtils.isEmpty(orderInfo.getUnitPrice())) {
				errorMsg = "商品单价为空!";
			} else if (TextUtils.isEmpty(orderInfo.getTotal())) {
				errorMsg = "商品数量为空!";
			}
			// A missing order sign is computed locally and also kept in FusionField.mOrderSign.
			if (TextUtils.isEmpty(orderInfo.getOrderSign())) {
				String signSrc = PayService.generateOrderSignSrc(orderInfo);
				FusionField.mOrderSign = PCIKeyTool.sign(signSrc);
				orderInfo.setOrderSign(FusionField.mOrderSign);
			}
			// The query sign covers the meb code, merchant id and partner user id, not the order
			// fields.
			if (TextUtils.isEmpty(orderInfo.getQuerySign())) {
				String srcStr = PayService.generateCardQuerySignSrc(
						FusionField.mMebCode,
						FusionField.mUserInfo.getMerchantId(),
						FusionField.mUserInfo.getPartnerUserId());
				orderInfo.setQuerySign(PCIKeyTool.sign(srcStr));
			}
		} else {
			errorMsg = "订单为空!";
		}
		return errorMsg;
	}

	/**
	 * Runs on the thread that built this object and receives every result posted by the worker
	 * methods; it chains the next request or ends the flow.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The order check starts before the new key is saved, and the waiting dialog stays up
			// because the chain continues.
			case RESULT_QUERY_PRIVATE_OK:
				request(mOrderInfo, ORDER_CHECK);
				storePrivateKey();
				break;
			case RESULT_QUERY_PRIVATE_FAIL:
				dismissWaitingDialog();
				CommonUtils.getAlertDialog(mActivity, "", msg.obj.toString(),
						null).show();
				break;
			// Bank data from the bound-card response is loaded into shared state before
			// jumpToNextPage, which reads FusionField's bank lists and bound cards.
			case RESULT_QUERYBANK_OK:
				BankBindResponse response = (BankBindResponse) msg.obj;
				CommonUtils.initBankInfo(response);
				dismissWaitingDialog();
				jumpToNextPage();
				break;
			// The server's message in msg.obj is ignored here; a fixed timeout text is shown
			// instead.
			case RESULT_QUERYBANK_FAIL:
				dismissWaitingDialog();
				CommonUtils.getAlertDialog(mActivity, "", "连接超时，请稍后重新尝试",
						null).show();
				break;
			// queryBind takes no argument, so null is passed.
			case RESULT_ORDERCHECK_OK:
				request(null, QUERY_BIND);
				break;
			case RESULT_ORDERCHECK_FAIL:
				dismissWaitingDialog();
				CommonUtils.getAlertDialog(mActivity, "", msg.obj.toString(),
						null).show();
				break;
			case RESULT_ORDERCHECK_WRONG:
				dismissWaitingDialog();
				CommonUtils.getAlertDialog(mActivity, "", "验签失败",
						null).show();
				break;
			case RESULT_QUERYBANKNAME_SUCESS:
				dismissWaitingDialog();
				jumpToNextPage();
				break;
			case RESULT_QUERYBANKNAME_FAIL:
				dismissWaitingDialog();
				CommonUtils.getAlertDialog(mActivity, "", "获取银行名称失败",
						null).show();
				break;
			// Codes 10 and 11 come from queryCardBin and differ from the RESULT_ codes 1 to 9 and
			// the network code 1110.
			case QUERY_CARD_BIN_SUCCESS_ID:
				dismissWaitingDialog();
				String bankId = (String) msg.getData().get("bankId");
				String cardType = msg.getData().getString("cardType");

				// Stored in the field before the jump because matchBankAndJumpTwo reads noticeFlag
				// from it; a missing value becomes null.
				noticeFlag = msg.getData().getString("noticeFlag");
				
				matchBankAndJumpTwo(cardType,bankId);
				break;
			case QUERY_CARD_BIN_FAIL_ID:
				dismissWaitingDialog();
				String responseMsg = msg.getData().getString("responseMsg");
				CommonUtils.getAlertDialog(mActivity, "", responseMsg, null)
						.show();
				break;

			// Posted by any request method when CommonUtils.isNetAvailable reports no network.
			case 1110:
				dismissWaitingDialog();

				CommonUtils
						.getAlertDialog(mActivity, "", "网络连接错误，请稍候重新尝试",
								null).show();
				break;
			}
		}

	};

	/**
	 * Starts a new thread for each call and keeps only the latest in mRequestThread. object must
	 * be an OrderInfo for the key and order-check ids, a String for the bank-name id, and is
	 * ignored for QUERY_BIND; an unknown id makes the thread do nothing.
	 */
	public void request(final Object object, final int methodId) {
		mRequestThread = new Thread() {
			@Override
			public void run() {

				switch (methodId) {
				case QUERY_PRIVATE_KEY:
					final OrderInfo orderInfo = (OrderInfo) object;
					requestPrivateKey(orderInfo);
					break;
				case QUERY_BIND:
					queryBind();
					break;
				case ORDER_CHECK:
					OrderInfo info = (OrderInfo) object;
					verifyOrder(info);
					break;
				// The byte constant is widened to int, so it matches methodId 11.
				case QUERY_BANKNAME_HANDLER_ID:
					String bankIds = (String) object;
					requestBankNames(bankIds);
					break;
				}
			}
		};
		mRequestThread.start();

	}

	/**
	 * Runs on a worker thread; without network it posts only 1110 and makes no request.
	 */
	final void requestPrivateKey(OrderInfo orderInfo) {
		Message msg;
		if (!CommonUtils.isNetAvailable(mActivity)) {
			mHandler.sendEmptyMessage(1110);

		} else {
			UploadPubKeyService service = new UploadPubKeyService();
			UploadPubKeyRequest req = new UploadPubKeyRequest();
			req.setBizSignType("1");
			req.setOrderId(orderInfo.getOrderId());
			req.setAmt(orderInfo.getAmt());
			req.setMerchantDisplayName(orderInfo.getMerchantName());
			req.setProductName(orderInfo.getProductName());
			req.setUnitPrice(orderInfo.getUnitPrice());
			req.setTotal(orderInfo.getTotal());
			req.setMerchantOrderTime(orderInfo.getMerchantOrderTime());
			req.setOrderSign(orderInfo.getOrderSign());
			req.setQuerySign(orderInfo.getQuerySign());
			// Adds the shared request fields and the transaction code before sending.
			CommonUtils.initCommonRequestData(mActivity, "M056", req);
			UploadPubKeyResponse resp = service.getResponse(req,
					FusionField.mServerUrl);
			msg = new Message();
			// "00" marks success; the cert number and private key go into FusionField.mUserInfo,
			// where storePrivateKey later persists them.
			if ("00".equals(resp.getResponseCode())) {
				FusionField.mUserInfo.setCertNo(resp.getCertNo());
				FusionField.mUserInfo.setUserPrivateKeyPrivateKey(resp
						.getPrivateKey());
				msg.what = RESULT_QUERY_PRIVATE_OK;
			} else {
				msg.obj = resp.getResponseMsg();
				msg.what = RESULT_QUERY_PRIVATE_FAIL;
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * Sends the order fields and order sign (no query sign) and posts one of three results.
	 */
	final void verifyOrder(OrderInfo info) {
		Message msg;
		if (!CommonUtils.isNetAvailable(mActivity)) {
			mHandler.sendEmptyMessage(1110);

		} else {
			OrderCheckService service = new OrderCheckService();
			OrderCheckRequest request = new OrderCheckRequest();
			CommonUtils.initCommonRequestData(mActivity, "M058", request);
			request.setAmt(info.getAmt());
			request.setOrderId(info.getOrderId());
			request.setProductName(info.getProductName());
			request.setMerchantDisplayName(info.getMerchantName());
			request.setTotal(info.getTotal());
			request.setUnitPrice(info.getUnitPrice());
			request.setMerchantOrderTime(info.getMerchantOrderTime());
			request.setOrderSign(info.getOrderSign());
			OrderCheckResponse response = service.getResponse(request,
					FusionField.mServerUrl);
			msg = new Message();
			// Both codes decide the outcome: "00" with verify result "0" is OK, "00" with any
			// other result is WRONG, and any other response code is FAIL with the server's
			// message.
			if ("00".equals(response.getResponseCode())) {
				String result = response.getVerifyResult();
				if ("0".equals(result)) {
					msg.what = RESULT_ORDERCHECK_OK;
				} else {
					msg.what = RESULT_ORDERCHECK_WRONG;
				}

			} else {
				msg.obj = response.getResponseMsg();
				msg.what = RESULT_ORDERCHECK_FAIL;
			}
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The request carries only the common fields; on success the whole response is posted so the
	 * handler can load bank data from it.
	 */
	final void queryBind() {
		Message msg;
		if (!CommonUtils.isNetAvailable(mActivity)) {
			mHandler.sendEmptyMessage(1110);

		} else {
			BankBindService service = new BankBindService();
			BankBindRequest request = new BankBindRequest();
			CommonUtils.initCommonRequestData(mActivity, "M007", request);
			BankBindResponse response = service.getResponse(request,
					FusionField.mServerUrl);
			msg = new Message();
			if ("00".equals(response.getResponseCode())) {
				msg.obj = response;
				msg.what = RESULT_QUERYBANK_OK;
			} else {
				msg.obj = response.getResponseMsg();
				msg.what = RESULT_QUERYBANK_FAIL;
			}
			mHandler.sendMessage(msg);

		}
	}

	/**
	 * Chooses the next screen from the card details in mCardInfo. The branches below do not
	 * overlap: the first needs a full number, the second and third need an empty number with a
	 * bank id, differing only in whether a card type is set.
	 */
	final void jumpToNextPage() {

		// With neither a full card number nor a bank id, the choice rests on bound cards alone.
		if ((TextUtils.isEmpty(mCardInfo.getCardFullNum()) && TextUtils.isEmpty(mCardInfo
				.getCardBankId()))) {
			original();
		} else {

			// The BIN query runs on its own thread and the page choice continues in mHandler via
			// matchBankAndJumpTwo.
			if (!TextUtils.isEmpty(mCardInfo.getCardFullNum())) {
				final String cardFullNum = mCardInfo.getCardFullNum();
				new Thread() {
					@Override
					public void run() {
						queryCardBin(cardFullNum);
					}
				}.start();
			}
			// Bank id and card type given without a card number.
			if ((!TextUtils.isEmpty(mCardInfo.getCardBankId())
					&& !TextUtils.isEmpty(mCardInfo.getCardType()) && TextUtils
					.isEmpty(mCardInfo.getCardFullNum()))) {
				Intent intent;
				boolean succ = false;
				// The bank id must appear in the credit or the debit bank list, e.g. a bank id
				// found only in mDebitBankIds still passes.
				if (FusionField.mCreditBankIds != null) {
					for (int i = 0; i < FusionField.mCreditBankIds.length; i++) {
						if (mCardInfo.getCardBankId().equals(
								FusionField.mCreditBankIds[i])) {
							succ = true;
						}
					}
				}
				if (FusionField.mDebitBankIds != null) {
					for (int i = 0; i < FusionField.mDebitBankIds.length; i++) {
						if (mCardInfo.getCardBankId().equals(
								FusionField.mDebitBankIds[i])) {
							succ = true;
						}
					}
				}
				if (!succ) {
					CommonUtils.getAlertDialog(mActivity, "", "您填写的银行卡不在受理范围内", null)
							.show();
				} else {
					// A bound card with the same type and bank id replaces mCardInfo and opens the
					// bound-card page; with no match or no bound cards the order form opens with
					// the entered card.
					if (!FusionField.mBindCardInfo.isEmpty()) {
						succ = false;
						for (CardInfo info : FusionField.mBindCardInfo) {
							if ((mCardInfo.getCardType().equals(
									info.getCardType()) && (mCardInfo
									.getCardBankId().equals(
											info.getCardBankId())))) {

								mCardInfo = info;
								succ = true;
								break;
							} else if (mCardInfo.getCardType().equals(
									info.getCardType())
									&& mCardInfo.getCardBankId().equals(
											info.getCardBankId())) {

								mCardInfo = info;
								succ = true;
								break;

							}
						}
						if (succ) {
							intent = new Intent(mActivity,
									BrilaviaBindPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("cardInfo", mCardInfo);
							bundle.putSerializable("orderInfo", mOrderInfo);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						} else {
							// The order form gets the card under the key "mCardInfo", not
							// "cardInfo".
							intent = new Intent(mActivity,
									BrilaviaOrderFormActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderInfo", mOrderInfo);
							bundle.putSerializable("mCardInfo", mCardInfo);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					} else {
						intent = new Intent(mActivity,
								BrilaviaOrderFormActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderInfo", mOrderInfo);
						bundle.putSerializable("mCardInfo", mCardInfo);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					}
				}

			}

			// Bank id given without a card type or number, so bound cards are matched by bank id
			// only.
			if ((!TextUtils.isEmpty(mCardInfo.getCardBankId())
					&& TextUtils.isEmpty(mCardInfo.getCardType()) && TextUtils
					.isEmpty(mCardInfo.getCardFullNum()))) {
				Intent intent;
				boolean succ = false;
				if (FusionField.mCreditBankIds != null) {
					for (int i = 0; i < FusionField.mCreditBankIds.length; i++) {
						if (mCardInfo.getCardBankId().equals(
								FusionField.mCreditBankIds[i])) {
							succ = true;
						}
					}
				}
				if (FusionField.mDebitBankIds != null) {
					for (int i = 0; i < FusionField.mDebitBankIds.length; i++) {
						if (mCardInfo.getCardBankId().equals(
								FusionField.mDebitBankIds[i])) {
							succ = true;
						}
					}
				}
				if (!succ) {
					CommonUtils.getAlertDialog(mActivity, "", "您填写的银行卡不在受理范围内", null)
							.show();
				} else {
					// The first bound card with the same bank id is taken, whatever its type.
					if (!FusionField.mBindCardInfo.isEmpty()) {
						succ = false;
						for (CardInfo info : FusionField.mBindCardInfo) {
							if ((mCardInfo.getCardBankId().equals(
									info.getCardBankId()))) {
								mCardInfo = info;
								succ = true;
								break;
							}

						}
						if (succ) {
							intent = new Intent(mActivity,
									BrilaviaBindPayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("cardInfo", mCardInfo);
							bundle.putSerializable("orderInfo", mOrderInfo);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						} else {
							intent = new Intent(mActivity,
									BrilaviaOrderFormActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("orderInfo", mOrderInfo);
							bundle.putSerializable("mCardInfo", mCardInfo);
							intent.putExtras(bundle);
							mActivity.startActivity(intent);
						}
					} else {
						intent = new Intent(mActivity,
								BrilaviaOrderFormActivity.class);
						Bundle bundle = new Bundle();
						bundle.putSerializable("orderInfo", mOrderInfo);
						bundle.putSerializable("mCardInfo", mCardInfo);
						intent.putExtras(bundle);
						mActivity.startActivity(intent);
					}
				}

			}

		}
	}

	/**
	 * 跳转到原始支付页面
	 */
	private void original() {
		// With no bound cards the order form opens with only the order and no card.
		if (!FusionField.mBindCardInfo.isEmpty()) {
			if (!TextUtils.isEmpty(mCardInfo.getCardBankId())) {
				boolean success = false;
				for (CardInfo info : FusionField.mBindCardInfo) {
					if ((info != null)
							&& (mCardInfo.getCardBankId().equals(info
									.getCardBankId()))) {
						success = true;
						mCardInfo = info;
						break;
					}
				}
				if (success) {
					Intent intent = new Intent(mActivity,
							BrilaviaBindPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", mCardInfo);
					bundle.putSerializable("orderInfo", mOrderInfo);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				} else {
					getLastUsedCardAndJump();
				}
			} else {
				getLastUsedCardAndJump();
			}
		} else {
			Intent intent = new Intent(mActivity, BrilaviaOrderFormActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderInfo", mOrderInfo);
			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Opens the bound-card page with the first entry of mBindCardInfo; with an empty list no page
	 * is started.
	 */
	private void getLastUsedCardAndJump() {
		Intent intent = new Intent(mActivity, BrilaviaBindPayActivity.class);
		if (!FusionField.mBindCardInfo.isEmpty()) {
			CardInfo info = FusionField.mBindCardInfo.get(0);
			Bundle bundle = new Bundle();
			bundle.putSerializable("cardInfo", info);
			bundle.putSerializable("orderInfo", mOrderInfo);

			intent.putExtras(bundle);
			mActivity.startActivity(intent);
		}

	}

	/**
	 * Without network it posts only 1110; with empty bankIds nothing is sent and no message is
	 * posted.
	 */
	final void requestBankNames(String bankIds) {
		Message msg;
		if (!CommonUtils.isNetAvailable(mActivity)) {
			mHandler.sendEmptyMessage(1110);
		} else {
			if (!TextUtils.isEmpty(bankIds)) {
				BankNameService service = new BankNameService();
				BankNameRequest request = new BankNameRequest();
				request.setBankIds(bankIds);
				CommonUtils.initCommonRequestData(mActivity, "M060", request);
				BankNameResponse response = service.getResponse(request,
						FusionField.mServerUrl);
				msg = new Message();
				// The bank ids and names go into the message data under "bankIds" and
				// "bankNamesStr"; the success branch in mHandler does not read them and goes
				// straight to jumpToNextPage.
				if ("00".equals(response.getResponseCode())) {
					String bankNames = response.getBankNames();
					Bundle data = new Bundle();
					data.putString("bankIds", bankIds);
					data.putString("bankNamesStr", bankNames);
					msg.setData(data);
					msg.what = RESULT_QUERYBANKNAME_SUCESS;
				} else {
					msg.obj = response.getResponseMsg();
					msg.what = RESULT_QUERYBANKNAME_FAIL;
				}
				mHandler.sendMessage(msg);
			}

		}

	}

	/**
	 * 银行bankNames时间是否过期 一天毫秒值是86400000
	 */
	private boolean isBankNamesTimeOut(String time) {
		boolean expired = true;
		if (!TextUtils.isEmpty(time)) {
			long saveTime = Long.parseLong(time);
			long nowTime = System.currentTimeMillis();
			long days = ((nowTime - saveTime) / (86400000));
			if (days <= 30) {
				expired = false;
			}
			LogUtil.i(TAG, "days: " + days);
		}
		return expired;
	}

	/**
	 * Writes all of FusionField.mUserInfo under the same key isNewUser reads, so a later start for
	 * the same user and merchant skips the key upload.
	 */
	final void storePrivateKey() {
		String keyStr = null;

		keyStr = FusionField.mUserInfo.getPartnerUserId()
				+ FusionField.mUserInfo.getMerchantId();
		CommonUtils
				.saveUserInfo(mActivity, FusionField.mUserInfo, keyStr);
	}

	/**
	 * The cast needs an Activity; init passes the one from the PayRequest.
	 */
	private void initCommonData(Context context) {
		CommonUtils.initCommonData((Activity) context);
	}

	private void showErrorDialog1(String errorMsg) {
		if (mErrorDialog == null || mErrorDialogObj == null) {
			mErrorDialogObj = new MyErrorDialog(mActivity);
			mErrorDialog = mErrorDialogObj.create();
		}
		if (!TextUtils.isEmpty(errorMsg))
			mErrorDialogObj.setMsg(errorMsg);
		if (!mErrorDialog.isShowing()) {
			mErrorDialog.show();
		}
	}

	/**
	 * The dialog is created once with the first message; later calls reuse it, and their text is
	 * not applied.
	 */
	private void showWaitingDialog(String msg) {
		if (mProgressDialog == null) {
			mProgressDialog = CommonUtils.getWaitingDialog(mActivity, msg);
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}

	/**
	 * Does nothing when the dialog was never created or is already hidden.
	 */
	final void dismissWaitingDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Handler codes for the card BIN result.
	 */
	private static final int QUERY_CARD_BIN_SUCCESS_ID = 10;
	private static final int QUERY_CARD_BIN_FAIL_ID = 11;

	/**
	 * 查询卡BIN
	 */
	private void queryCardBin(String bankId) {
		// The argument is sent as the card PAN; jumpToNextPage passes the full card number. Unlike
		// the other request methods there is no network check here. Results travel in the message
		// data, not msg.obj.
		CardBinService service = new CardBinService();
		CardBinRequest request = new CardBinRequest();
		request.setPan(bankId);
		CommonUtils.initCommonRequestData(mActivity, "M057", request);
		CardBinResponse response = service.getResponse(request,
				FusionField.mServerUrl);
		Message msg = new Message();
		Bundle data = new Bundle();
		if ("00".equals(response.getResponseCode())) {
			data.putString("bankId", response.getBankId());
			data.putString("cardType", response.getCardType());

			data.putString("noticeFlag", response.getNoticeFlag());
			msg.setData(data);
			msg.what = QUERY_CARD_BIN_SUCCESS_ID;
		} else {
			data.putString("responseMsg", response.getResponseMsg());
			msg.setData(data);
			msg.what = QUERY_CARD_BIN_FAIL_ID;
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * 匹配银行卡，跳到指定页面
	 */
	private void matchBankAndJump(String cardType, String bankId) {
		if (!("".equals(cardType) || "".equals(bankId))) {
			if (cardType.equals("1")) {
				FusionField.isCreditCardPay = true;
			}
			if (cardType.equals("2")) {
				FusionField.isCreditCardPay = false;
			}

			if (!FusionField.mBindCardInfo.isEmpty()) {
				boolean success = false;
				for (CardInfo info : FusionField.mBindCardInfo) {
					if ((info != null)
							&& (info.getCardBankId().equals(bankId))) {
						success = true;
						mCardInfo = info;
						break;
					}
				}
				if (success) {
					Intent intent = new Intent(mActivity,
							BrilaviaBindPayActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("cardInfo", mCardInfo);
					bundle.putSerializable("orderInfo", mOrderInfo);
					intent.putExtras(bundle);
					mActivity.startActivity(intent);
				}
			} else {
				CardInfo cardInfo = new CardInfo();
				if (cardType.equals("1")) {
					cardInfo.setCardBankId(bankId);
					cardInfo.setCardBankName(FusionField.mBankNamesCredit
							.get(bankId));
					cardInfo.setCardFullNum(mCardInfo.getCardFullNum());
					cardInfo.setCardType(cardType);
				}
				if (cardType.equals("2")) {
					cardInfo.setCardBankId(bankId);
					cardInfo.setCardBankName(FusionField.mBankNamesDebit
							.get(bankId));
					cardInfo.setCardFullNum(mCardInfo.getCardFullNum());
					cardInfo.setCardType(cardType);
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardInfo", cardInfo);
				bundle.putSerializable("orderInfo", mOrderInfo);
				Intent intent = new Intent(mActivity,
						BrilaviaCreditCardPayActivity.class);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);

			}
		}
	}

	/**
	 * Builds a card from the BIN result and opens a page. Type "1" looks up the credit bank-name
	 * map and type "2" the debit map; a missing or empty name shows the out-of-range error and
	 * stops. Any other type skips both lookups and goes on with an empty CardInfo.
	 */
	final void matchBankAndJumpTwo(String cardType, String bankId) {
		CardInfo cardInfo = new CardInfo();

		// The credit flag is set only after the bank name is found.
		if (cardType.equals("1")) {
			String bankNameCredit = FusionField.mBankNamesCredit
					.get(bankId);
			if (!"".equals(bankNameCredit) && bankNameCredit != null) {
				cardInfo.setCardBankId(bankId);
				cardInfo.setCardBankName(FusionField.mBankNamesCredit
						.get(bankId));
				cardInfo.setCardFullNum(mCardInfo.getCardFullNum());
				cardInfo.setCardType(cardType);
				FusionField.isCreditCardPay = true;
			} else {
				showErrorDialog("您填写的银行卡不在受理范围内");
				return;
			}
		}
		// The debit path clears the credit flag.
		if (cardType.equals("2")) {
			String bankNameDebit = FusionField.mBankNamesDebit.get(bankId);
			if (!"".equals(bankNameDebit) && bankNameDebit != null) {
				cardInfo.setCardBankId(bankId);
				cardInfo.setCardBankName(FusionField.mBankNamesDebit
						.get(bankId));
				cardInfo.setCardFullNum(mCardInfo.getCardFullNum());
				cardInfo.setCardType(cardType);
				FusionField.isCreditCardPay = false;
			} else {
				showErrorDialog("您填写的银行卡不在受理范围内");
				return;
			}

		}
		Intent intent;
		// A bound card must match both bank id and type; if one does, it replaces the built card
		// and the bound-card page opens, otherwise the card payment page opens with the built
		// card.
		if (!FusionField.mBindCardInfo.isEmpty()) {
			boolean success = false;
			for (CardInfo info : FusionField.mBindCardInfo) {
				if ((info != null)
						&& (info.getCardBankId().equals(bankId))
						&& info.getCardType().equals(cardType)) {
					success = true;
					cardInfo = info;
					break;
				}
			}
			if (success) {
				intent = new Intent(mActivity, BrilaviaBindPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardInfo", cardInfo);
				bundle.putSerializable("orderInfo", mOrderInfo);
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			} else {
				intent = new Intent(mActivity,
						BrilaviaCreditCardPayActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("cardInfo", cardInfo);
				bundle.putSerializable("orderInfo", mOrderInfo);
				// ICBC debit cards with notice flag "0" or none get the ICBC FAQ
				if (bankId.equals("ICBC") && cardType.equals("2")
						&& ("0".equals(noticeFlag) || noticeFlag == null)) {
					bundle.putBoolean("gongshangFaq", true);
				}
				intent.putExtras(bundle);
				mActivity.startActivity(intent);
			}
		} else {
			intent = new Intent(mActivity, BrilaviaCreditCardPayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("orderInfo", mOrderInfo);
			bundle.putSerializable("cardInfo", cardInfo);
			// ICBC debit cards with notice flag "0" or none get the ICBC FAQ
			if (bankId.equals("ICBC") && cardType.equals("2")
					&& ("0".equals(noticeFlag) || noticeFlag == null)) {
				bundle.putBoolean("gongshangFaq", true);
			}
			intent.putExtras(bundle);
			mActivity.startActivity(intent);

		}
	}

	/**
	 * Creates the dialog on first use or when either field is null, then sets the message on every
	 * call and shows it only if hidden.
	 */
	private void showErrorDialog(String errorMsg) {
		if (mErrorDialog == null || mDialog == null) {
			mDialog = new MyErrorDialog(mActivity);
			mErrorDialog = mDialog.create();
		}
		mDialog.setMsg(errorMsg);
		if (!mErrorDialog.isShowing()) {
			mErrorDialog.show();
		}
	}

}

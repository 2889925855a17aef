/*
 * Fetches the banks accepted for payment and passes their names to an OnRequestListener. The
 * constructor stores the PayRequest data in static fields and FusionField, then validates and
 * signs the order, shows a waiting dialog and starts a worker thread. For a new user, order data
 * is first uploaded with "M056" to obtain a certificate number and private key, and the bank list
 * is then queried with "M007". Returning users go straight to that query. Worker threads report
 * back only through mHandler messages, whose handling dismisses dialogs, saves the key, loads the
 * bank data and calls chooseBank.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.brilavia.bean.CardInfo;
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

public class GetAcceptBankListActivity {

    /**
     * These codes travel as Message.what values from the worker threads to mHandler. The value
     * 1110 is used separately to signal that the network is unavailable.
     */
    public static final byte RESULT_QUERY_PRIVATE_OK = 0x01; // 取私钥成功
    public static final byte RESULT_QUERY_PRIVATE_FAIL = 0x02; // 取私钥失败
    public static final byte RESULT_QUERYBANK_OK = 0x03; // 取受理银行列表成功
    public static final byte RESULT_QUERYBANK_FAIL = 0x04; // 取受理银行列表失败
    public static final byte SHOW_QUERY_BIND_CARDS_RESULT = 0x0a;

    private static final int QUERY_PRIVATE_KEY = 0;
    private static final int QUERY_BIND = 1;

    /**
     * These static fields are overwritten by init in each new instance, so they hold the values
     * from the most recent PayRequest.
     */
    public static String mCallbackPackageName;
    public static String mCallbackClassName;
    private CardInfo mCardInfo = new CardInfo();
    private Activity mActivity;
    private String mUrl;
    public static int mServerPort;
    private OrderInfo mOrderInfo;
    private AlertDialog mErrorDialog;
    private ProgressDialog mProgressDialog;
    private Thread mRequestThread;
    private MyErrorDialog mErrorDialogObj;
    public static Class<?> mClass;
    OnRequestListener listener;

    public GetAcceptBankListActivity(PayRequest payRequest,
            OnRequestListener listener) {
        this.listener = listener;

        // 初始化参数
        init(payRequest);
        // init already ran checkOrderInfo and showed any error in a dialog. This second call only
        // decides whether the constructor stops without sending a request.
        if (!TextUtils.isEmpty(checkOrderInfo(mOrderInfo))) {
            return;
        }
        if (CommonUtils.isNewUser(mActivity)) {
            request(mOrderInfo, QUERY_PRIVATE_KEY);
            showWaitingDialog("正在获取快钱支持的银行列表，请稍后...");

        } else {
            // 重新获取绑定卡列表
            request(null, QUERY_BIND);
            showWaitingDialog("正在获取快钱支持的银行列表，请稍后...");

        }
    }

    /**
     * A field initializer runs before the constructor body, so the requests started there can
     * already post to this handler. The no-argument Handler binds to the looper of the thread that
     * constructs the object, and handleMessage runs on that thread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case RESULT_QUERY_PRIVATE_OK:
                // 取到了私钥请求绑定卡列表
                request(null, QUERY_BIND);
                storePrivateKey();
                break;

            case RESULT_QUERY_PRIVATE_FAIL:
                dismissWaitingDialog();
                // msg.obj holds the server's response message, set by requestPrivateKey.
                showErrorDialog(msg.obj.toString());
                break;

            case RESULT_QUERYBANK_OK:
                dismissWaitingDialog();
                CommonUtils.initBankInfo((BankBindResponse) msg.obj);
                // chooseBank is reached through a further message rather than a direct call, so it
                // runs on a later looper pass, after initBankInfo has filled FusionField.
                mHandler.sendEmptyMessage(SHOW_QUERY_BIND_CARDS_RESULT);
                break;

            case RESULT_QUERYBANK_FAIL:
                dismissWaitingDialog();
                // The server message in msg.obj is not shown; every bank-list failure displays
                // this fixed timeout text.
                showErrorDialog("连接超时，请稍后重新尝试");
                break;
            case 1110:
                dismissWaitingDialog();
                // 网络不可用
                CommonUtils.getAlertDialog(mActivity, "",
                        "网络连接错误，请稍候重新尝试", null).show();
                break;
            case SHOW_QUERY_BIND_CARDS_RESULT:
                chooseBank();
                break;
            default:
                break;
            }
        }
    };

    /**
     * 初始化数据
     * 
     * @param payRequest
     */
    private void init(PayRequest payRequest) {
        Activity activity = payRequest.getActivity();
        Class<?> myclass = payRequest.getMyclass();
        String callbackPackageName = payRequest.getCallbackPackageName();
        String callbackClassName = payRequest.getCallbackClassName();
        OrderInfo orderInfo = payRequest.getOrderInfo();
        String mebCode = payRequest.getMebCode();
        String url = payRequest.getUrl();
        String partnerUserId = payRequest.getPartnerUserId();
        String userCardBankId = payRequest.getUserCardBankId();
        String userCardType = payRequest.getUserCardType();
        String userCardId = payRequest.getUserCardId();
        String merchantId = payRequest.getMerchantId();

        URL mUrl;
        // Stays -1 when the URL is malformed, and also when the URL has no explicit port, because
        // URL.getPort returns -1 in that case.
        int serverPort = -1;
        try {
            mUrl = new URL(url);
            serverPort = mUrl.getPort();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // 保存参数信息
        GetAcceptBankListActivity.mClass = myclass;
        FusionField.mUserInfo.setPartnerUserId(partnerUserId);
        FusionField.mUserInfo.setMerchantId(merchantId);
        FusionField.mMebCode = mebCode;
        mServerPort = serverPort;
        this.mUrl = url;
        this.mOrderInfo = orderInfo;
        mActivity = activity;
        GetAcceptBankListActivity.mCallbackPackageName = callbackPackageName;
        GetAcceptBankListActivity.mCallbackClassName = callbackClassName;
        mCardInfo.setCardBankId(userCardBankId);
        mCardInfo.setCardType(userCardType);
        mCardInfo.setCardId(userCardId);

        // 验证输入参数是否为合法
        String errorInfo = checkOrderInfo(orderInfo);
        // On error, the dialog is shown here and the common data is not initialised.
        if (!TextUtils.isEmpty(errorInfo)) {
            new AlertDialog.Builder(mActivity).setMessage(errorInfo)
            .setNegativeButton("确定", null).show();
        } else {
            // 初始化公共的资源信息
            CommonUtils.initCommonData(activity);
        }
    }

    /**
     * 验证订单是否输入正确
     * 
     * @param orderInfo
     * @return 错误信息
     */
    private String checkOrderInfo(OrderInfo orderInfo) {
        // Fields are checked in a fixed order and only the first missing one is reported. For
        // example, an order missing both the merchant name and the amount reports "商户名为空!".
        String errorMsg = null;
        if (orderInfo == null) {
            errorMsg = "订单为空!";

        } else {
            if (TextUtils.isEmpty(orderInfo.getMerchantName())) {
                errorMsg = "商户名为空!";

            } else if (TextUtils.isEmpty(orderInfo.getMerchantOrderTime())) {
                errorMsg = "订单日期为空!";

            } else if (TextUtils.isEmpty(orderInfo.getAmt())) {
                errorMsg = "总价为空!";

            } else if (TextUtils.isEmpty(orderInfo.getOrderId())) {
                errorMsg = "订单号为空!";

            } else if (TextUtils.isEmpty(orderInfo.getProductName())) {
                errorMsg = "商品名称为空!";

            } else if (TextUtils.isEmpty(orderInfo.getUnitPrice())) {
                errorMsg = "商品单价为空!";

            } else if (TextUtils.isEmpty(orderInfo.getTotal())) {
                errorMsg = "商品数量为空!";
            }
            // Signing runs whenever the order exists, even if a field is missing, and it changes
            // the caller's OrderInfo. Each signature is generated only while it is blank, so
            // repeated calls keep the first value. FusionField.mOrderSign changes only when the
            // order signature is generated here.
            if (TextUtils.isEmpty(orderInfo.getOrderSign())) {
                FusionField.mOrderSign = PCIKeyTool
                        .sign(PayService.generateOrderSignSrc(orderInfo));
                orderInfo.setOrderSign(FusionField.mOrderSign);
            }
            if (TextUtils.isEmpty(orderInfo.getQuerySign())) {
                // This signature is built from the member code, merchant id and partner user id,
                // which init stores in FusionField before calling this method.
                orderInfo.setQuerySign(PCIKeyTool
                        .sign(PayService.generateCardQuerySignSrc(
                                FusionField.mMebCode,
                                FusionField.mUserInfo.getMerchantId(),
                                FusionField.mUserInfo.getPartnerUserId())));
            }
        }
        return errorMsg;
    }

    /**
     * 根据输入参数标识判断是获取私钥还是绑定卡列表
     * 
     * @param object
     * @param methodId
     */
    public void request(final Object object, final int methodId) {
        // Each call starts a new thread and replaces mRequestThread. An unknown methodId makes the
        // thread end without sending any request.
        mRequestThread = new Thread() {
            @Override
            public void run() {
                switch (methodId) {
                // 获取私钥
                case QUERY_PRIVATE_KEY:
                    requestPrivateKey((OrderInfo) object);
                    break;
                // 取绑定卡信息列表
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
     * 取得私钥
     * 
     * @param orderInfo
     *            订单信息
     * 
     */
    final void requestPrivateKey(OrderInfo orderInfo) {
        // 判断网络是否可用
        if (!CommonUtils.isNetAvailable(mActivity)) {
            // The network check comes before any request; message 1110 makes the handler show a
            // network error dialog.
            mHandler.sendEmptyMessage(1110);
            return;
        }
        Message msg;
        // 使用getResponse方法获取服务器返回信息
        UploadPubKeyService uploadPubKeyService = new UploadPubKeyService();
        UploadPubKeyRequest uploadPubKeyRequest = new UploadPubKeyRequest();

        uploadPubKeyRequest.setBizSignType("1");
        uploadPubKeyRequest.setOrderId(orderInfo.getOrderId()); // 订单号
        uploadPubKeyRequest.setAmt(orderInfo.getAmt()); // 总金额
        uploadPubKeyRequest.setMerchantDisplayName(orderInfo.getMerchantName());
        uploadPubKeyRequest.setProductName(orderInfo.getProductName());
        uploadPubKeyRequest.setUnitPrice(orderInfo.getUnitPrice());
        uploadPubKeyRequest.setTotal(orderInfo.getTotal());
        uploadPubKeyRequest.setMerchantOrderTime(orderInfo.getMerchantOrderTime());
        uploadPubKeyRequest.setOrderSign(orderInfo.getOrderSign());
        uploadPubKeyRequest.setQuerySign(orderInfo.getQuerySign());

        CommonUtils.initCommonRequestData(mActivity, "M056",
                uploadPubKeyRequest);
        // getResponse turns communication exceptions into a response with a code and message, so
        // this call does not throw CommException.
        UploadPubKeyResponse uploadPubKeyResponse = uploadPubKeyService
        .getResponse(uploadPubKeyRequest, mUrl);

        msg = new Message();

        if ("00".equals(uploadPubKeyResponse
                .getResponseCode())) {
            // These values are written on the worker thread before the message is sent;
            // storePrivateKey later saves them.
            FusionField.mUserInfo.setCertNo(uploadPubKeyResponse.getCertNo());
            FusionField.mUserInfo.setUserPrivateKeyPrivateKey(uploadPubKeyResponse
                    .getPrivateKey());
            msg.what = RESULT_QUERY_PRIVATE_OK;
        } else {
            msg.obj = uploadPubKeyResponse.getResponseMsg();
            msg.what = RESULT_QUERY_PRIVATE_FAIL;
        }

        mHandler.sendMessage(msg);

    }

    /**
     * 获取绑定卡列表
     */
    final void queryBind() {
        // 判断网络是否可用
        if (!CommonUtils.isNetAvailable(mActivity)) {
            mHandler.sendEmptyMessage(1110);
            return;
        }
        BankBindService bankBindService = new BankBindService();
        BankBindRequest bankBindRequest = new BankBindRequest();
        CommonUtils.initCommonRequestData(mActivity,
                "M007", bankBindRequest);

        BankBindResponse bankBindResponse = bankBindService.getResponse(
                bankBindRequest, mUrl);

        Message msg = new Message();
        if ("00".equals(bankBindResponse
                .getResponseCode())) {
            msg.obj = bankBindResponse;
            msg.what = RESULT_QUERYBANK_OK;
        } else {
            msg.obj = bankBindResponse.getResponseMsg();
            msg.what = RESULT_QUERYBANK_FAIL;
        }
        mHandler.sendMessage(msg);

    }

    /**
     * 保存用户信息
     */
    final void storePrivateKey() {
        // The key is the partner user id followed by the merchant id; for example, "u1" and "m2"
        // give "u1m2".
        String userInfoKey = FusionField.mUserInfo.getPartnerUserId()
        + FusionField.mUserInfo.getMerchantId();
        CommonUtils.saveUserInfo(mActivity, FusionField.mUserInfo, userInfoKey);
    }

    /**
     * 显示支持银行列表
     */
    final void chooseBank() {
        // The three branches exclude one another. Each calls the listener twice, first with the
        // mCreditBankNames/mDebitBankNames pair and then with the mBankNamesCredit/mBankNamesDebit
        // pair, passing null for the missing card type. When both name lists are null, the
        // listener is not called at all.
        if ((FusionField.mCreditBankNames != null)
                && (FusionField.mDebitBankNames == null)) {
            listener.onFinish(FusionField.mCreditBankNames, null);
            listener.onFinish(FusionField.mBankNamesCredit, null);
        }
        if (FusionField.mDebitBankNames != null
                && FusionField.mCreditBankNames == null) {
            listener.onFinish(null, FusionField.mDebitBankNames);
            listener.onFinish(null, FusionField.mBankNamesDebit);
        }
        if (FusionField.mCreditBankNames != null
                && FusionField.mDebitBankNames != null) {
            listener.onFinish(FusionField.mCreditBankNames,
                    FusionField.mDebitBankNames);
            listener.onFinish(FusionField.mBankNamesCredit,
                    FusionField.mBankNamesDebit);
        }

        // 当信用卡和借记卡银行id列表都为空时显示对话框
        if (FusionField.mCreditBankIds == null
                && FusionField.mDebitBankIds == null) {
            CommonUtils.getAlertDialog(mActivity, "", "受理能力为空,请稍后重试！",
                    null).show();
        }
    }

    /**
     * 显示加载等待框 参数：提示语
     */
    private void showWaitingDialog(String tipMessage) {
        // The dialog is created once with the first tip text. Later calls reuse it, so a different
        // tipMessage does not change the text that is shown.
        if (mProgressDialog == null) {
            mProgressDialog = CommonUtils.getWaitingDialog(mActivity,
                    tipMessage);

        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    /**
     * 关闭加载等待框
     */
    final void dismissWaitingDialog() {
        if ((mProgressDialog != null) && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }

    }

    /**
     * 显示错误弹出框
     */
    final void showErrorDialog(String msg) {
        // The dialog is created once and then reused; an empty msg keeps the text set previously.
        if (mErrorDialog == null || mErrorDialogObj == null) {
            mErrorDialogObj = new MyErrorDialog(mActivity);
            mErrorDialog = mErrorDialogObj.create();
        }
        if (!TextUtils.isEmpty(msg)) {
            mErrorDialogObj.setMsg(msg);
        }
        if (!mErrorDialog.isShowing()) {
            mErrorDialog.show();
        }
    }
}

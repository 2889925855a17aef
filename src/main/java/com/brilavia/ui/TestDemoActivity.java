/*
 * Drives a payment demo. Text fields give the amount, partner user ID, order ID, card number and
 * bank, and radio buttons set a card type. Three click handlers each build an OrderInfo and a
 * PayRequest and hand them to PayService. The order is stored in the static FusionField.orderInfo,
 * so each click replaces what an earlier click stored. bankId and cardType are shared fields: the
 * radio and clear buttons and the bank chooser's result write them, and only the pay button reads
 * them. A payment result comes back through onNewIntent, and a chosen bank comes back through
 * onActivityResult after requestListener opens MemChooseBankActivity.
 */
package com.brilavia.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.brilavia.base.MemCardInfo;
import com.brilavia.third.OrderInfo;
import com.brilavia.third.PayRequest;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.tools.log.PrintUtil;
import com.brilavia.tools.log.ShowMessage;
import com.brilavia.tools.orgss.PCIKeyTool;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TestDemoActivity extends Activity implements View.OnClickListener {

    Button mBrilaviaButton;
    EditText mEditText;
    EditText mPartnerEditText;
    EditText mOrderIdEditText;
    EditText bankNumEditText;//卡号

    EditText bankNameEditText;
    private Button clearButton;
    private RadioButton creditButton;//信用卡
    private RadioButton debitButton;//借记卡
    private RadioButton noButton;//不限卡类型

    private String mAmt = "100";
    String mOrderId = "12346";  //当前商户订单号
    private String mPartnerUserIdUI = "7";

    private Button mQueryBindBtn;

    String bankId = "";
    String cardType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_demo);
        // initView must come before initListener, which attaches listeners to the views it looked
        // up.
        initView();
        initData();
        initListener();
    }

    private void testOne() {
        // Logs the default display size and shows it in a toast as width x height.
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();

        PrintUtil.print(" 当前屏幕的高宽度 = " + getWindowManager().getDefaultDisplay().getWidth()
                + "x" + getWindowManager().getDefaultDisplay().getHeight());

        ShowMessage.show(TestDemoActivity.this, width + " x " + height);
    }

    private void initView() {

        mBrilaviaButton = (Button) findViewById(R.id.demo_query_query);
        mEditText = (EditText) findViewById(R.id.demo_query_edittext);
        mEditText.setText(mAmt);
        mPartnerEditText = (EditText) findViewById(R.id.demo_query_partner);
        mPartnerEditText.setText(mPartnerUserIdUI);
        mQueryBindBtn = (Button) findViewById(R.id.demo_query_binds);

        mOrderIdEditText = (EditText) findViewById(R.id.demo_order_id);
        mOrderIdEditText.setText(mOrderId);
        bankNumEditText = (EditText) findViewById(R.id.card_number);
        bankNameEditText = (EditText) findViewById(R.id.bank_list);
        // A non-focusable EditText does not open the keyboard, so a tap goes to its click
        // listener, which fetches the bank list.
        bankNameEditText.setFocusable(false);

        creditButton = (RadioButton) findViewById(R.id.credit);
        creditButton.setOnClickListener(this);
        debitButton = (RadioButton) findViewById(R.id.debit);
        debitButton.setOnClickListener(this);
        noButton = (RadioButton) findViewById(R.id.pay_method_no);
        noButton.setOnClickListener(this);
        clearButton = (Button) findViewById(R.id.clear_bank);
        clearButton.setOnClickListener(this);

    }

    private void initData() {
        initTestKey();
    }

    private void initTestKey() {
        try {
            // An IOException while opening the asset is only printed, and startup goes on.
            PCIKeyTool.init(getAssets().open("keys/PrivateKey_Produce.pem"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void initListener() {
        mBrilaviaButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Fields are read at click time, so edits made after onCreate are used, and
                // mOrderId is overwritten with the field's current text.
                String amt = mEditText.getText().toString();
                String partnerUserId = mPartnerEditText.getText().toString();
                mOrderId = mOrderIdEditText.getText().toString();

                // An empty partner user ID only shows a toast; no order or request is built.
                if (TextUtils.isEmpty(partnerUserId)) {
                    Toast.makeText(TestDemoActivity.this, "PartnerUserId is null!", Toast.LENGTH_SHORT).show();
                } else {
                    String df = "yyyyMMddHHmmss";
                    // The pattern yields a 14-digit timestamp in the default time zone, ordered
                    // from year down to seconds.
                    SimpleDateFormat sdf = new SimpleDateFormat(df);
                    String orderTime = sdf.format(new Date());

                    FusionField.orderInfo = new OrderInfo("雪之花手机专卖", "htc野火手机",
                            "1", "1", amt, orderTime, mOrderId, "", "", "");

                    String bankNum = bankNumEditText.getText().toString();
                    // Only the card name is set, taken from the bank field's text, and
                    // FusionField.memCardInfo is replaced on every pay click.
                    MemCardInfo memCardInfo = new MemCardInfo();
                    memCardInfo.setCardName(bankNameEditText.getText().toString());
                    FusionField.memCardInfo = memCardInfo;

                    //为了测试demo而用
                    PayRequest payRequest = new PayRequest(TestDemoActivity.this, TestDemoActivity.class
                            , mBrilaviaButton, "com.brilavia.ui", "com.brilavia.ui.TestDemoActivity",
                            "MERCHANT_ID_PLACEHOLDER", "TERMINAL_ID_PLACEHOLDER", partnerUserId, bankId, cardType, null, bankNum,
                            "https://mobile.99bill.com:443/payment",
                            FusionField.orderInfo);

                    // Of the three requests, only this one is built with bankId, cardType and
                    // bankNum; the bound-card and bank-list requests pass null in those positions.
                    PayService.pay(payRequest);
                }
            }
        });

        mQueryBindBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String amt = mEditText.getText().toString();
                String partnerUserId = mPartnerEditText.getText().toString();
                mOrderId = mOrderIdEditText.getText().toString();

                if (TextUtils.isEmpty(partnerUserId)) {
                    Toast.makeText(TestDemoActivity.this, "PartnerUserId is null!", Toast.LENGTH_SHORT).show();
                } else {
                    String df = "yyyyMMddHHmmss";
                    SimpleDateFormat sdf = new SimpleDateFormat(df);
                    String orderTime = sdf.format(new Date());

                    FusionField.orderInfo = new OrderInfo("雪之花手机专卖", "htc野火手机",
                            "1", "1", amt, orderTime, mOrderId, "", "", "");

                    //为了测试demo而用
                    PayRequest payRequest = new PayRequest(TestDemoActivity.this, TestDemoActivity.class
                            , mBrilaviaButton, "com.bill99mpp.demo", "com.bill99mpp.demo.MainActivity",
                            "MERCHANT_ID_PLACEHOLDER", "TERMINAL_ID_PLACEHOLDER", partnerUserId, null, null, null, null,
                            "https://mobile.99bill.com:443/payment",
                            FusionField.orderInfo);

                    // Uses the same partner check and order building as the pay click, but with a
                    // different package and class name pair and no card details.
                    PayService.getBindedCardsList(payRequest);
                }
            }
        });

        bankNameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amt = mEditText.getText().toString();
                String partnerUserId = mPartnerEditText.getText().toString();
                mOrderId = mOrderIdEditText.getText().toString();

                if (TextUtils.isEmpty(partnerUserId)) {
                    Toast.makeText(TestDemoActivity.this, "PartnerUserId is null!", Toast.LENGTH_SHORT).show();
                } else {
                    String df = "yyyyMMddHHmmss";
                    SimpleDateFormat sdf = new SimpleDateFormat(df);
                    String orderTime = sdf.format(new Date());

                    FusionField.orderInfo = new OrderInfo("雪之花手机专卖", "htc野火手机",
                            "1", "1", amt, orderTime, mOrderId, "", "", "");

                    //为了测试demo而用
                    PayRequest payRequest = new PayRequest(TestDemoActivity.this, TestDemoActivity.class
                            , mBrilaviaButton, "com.bill99mpp.demo", "com.bill99mpp.demo.MainActivity",
                            "MERCHANT_ID_PLACEHOLDER", "TERMINAL_ID_PLACEHOLDER", partnerUserId, null, null, null, null,
                            "https://mobile.99bill.com:443/payment",
                            FusionField.orderInfo);
                    // requestListener receives the result; its String[] callback is the one that
                    // opens the bank chooser.
                    PayService.getAcceptBankList(payRequest, requestListener);
                }
            }
        });
    }

    /**
     * 接收支付的返回结果
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // These are the same extra keys that BrilaviaPayResultActivity puts when it returns here.
        String orderId = intent.getStringExtra("orderId");
        String payResult = intent.getStringExtra("payResult");
        String msg = "";
        // Both extras must be non-empty, and payResult must then parse as a decimal int, or
        // parseInt throws NumberFormatException.
        if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(payResult)) {
            // 支付结果
            int payRe = Integer.parseInt(payResult);
            // Code 0 maps to cancelled, 1 to success and 2 to failure. Any other code leaves msg
            // empty, so the toast shows the order ID with a blank result.
            switch (payRe) {
                case 0:
                    msg = "交易取消";
                    break;
                case 1:
                    msg = "成功";
                    break;
                case 2:
                    msg = "失败";
                    break;
                default:
                    break;
            }

            Toast.makeText(TestDemoActivity.this, "订单号：" + orderId + "，支付结果：" + msg, Toast.LENGTH_SHORT).show();
        }

        // The superclass call runs after the result has been shown, and it runs whether or not the
        // extras were present.
        super.onNewIntent(intent);
    }


    private String getOrderId() {
        // Math.random() is in [0, 1), so the result is 0 to 9999. For example, 0.12345 becomes
        // 1234.5 and then "1234".
        double rand = Math.random();
        rand *= 10000;

        return "" + (int) rand;
    }

    // 查询我的快钱支持的银行列表回调类
    OnRequestListener requestListener = new OnRequestListener() {
        @Override
        public void onFinish(String[] bankID, String[] bankName) {
            // Either array being non-null is enough. The arrays are not put in the intent, and the
            // chooser's pick comes back in onActivityResult with request code 0.
            if (bankID != null || bankName != null) {
                Intent intent = new Intent(TestDemoActivity.this, MemChooseBankActivity.class);
                startActivityForResult(intent, 0);
            }
        }

        @Override
        public void onFinish(HashMap<String, String> bankID, HashMap<String, String> bankName) {
            if (bankID != null) {
                for (Map.Entry<String, String> entry : bankID.entrySet()) {
                }
            }
        }

    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // requestCode is not checked. Any result with code 0 and extras copies bankName into the
        // field and bankId into the shared field read by the next pay click, and a missing bankId
        // extra sets it to null.
        if (resultCode == 0 && intent != null && intent.getExtras() != null) {
            String s = intent.getExtras().getString("bankName");
            bankId = intent.getExtras().getString("bankId");
            bankNameEditText.setText(s);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // 选择卡类型；点击清除按钮，清除bankId和bankName
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.credit:
                // cardType is only stored here; it is sent with the next pay click and never with
                // the bound-card or bank-list requests.
                cardType = "1";
                break;
            case R.id.debit:
                cardType = "2";
                break;
            case R.id.pay_method_no:
                cardType = "";
                break;
            case R.id.clear_bank:
                // The next pay request then sends an empty bankId rather than null.
                bankId = "";
                bankNameEditText.setText("");
                break;
        }
    }

    @Override
    protected void onStop() {
        // closeDialog runs before the superclass call in each of onStart, onResume, onPause and
        // onStop.
        CommonUtils.closeDialog();
        super.onStop();
    }

    @Override
    protected void onPause() {
        CommonUtils.closeDialog();
        super.onPause();
    }

    @Override
    protected void onStart() {
        CommonUtils.closeDialog();
        super.onStart();
    }

    @Override
    protected void onResume() {
        CommonUtils.closeDialog();
        super.onResume();
    }
}

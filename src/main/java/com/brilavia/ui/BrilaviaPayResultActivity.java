/*
 * Shows a payment result screen and, on its single confirm button, returns to a calling activity.
 * onCreate fixes the order: initData picks a layout sized to the screen and reads the
 * payResultCode, cardInfo and orderInfo extras, then initView finds views in that layout by
 * numeric ID and fills in the amount text, and initListener wires the button. backToCallPage
 * resolves the caller class by name, pops every tracked activity but this one through
 * mActivityManager, starts the caller with CLEAR_TOP and finishes. The back key is swallowed, so
 * the button is the only way off this screen.
 */
package com.brilavia.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brilavia.BaseActivity;
import com.brilavia.bean.CardInfo;
import com.brilavia.third.OrderInfo;
import com.brilavia.tools.CommonUtils;
import com.brilavia.tools.FusionField;
import com.brilavia.ui.layout240_320.PayResultLayout;

/**
 * 支付结果界面
 */
public class BrilaviaPayResultActivity extends BaseActivity implements View.OnClickListener {

    private TextView mBackBtn;
    private TextView mCancelBtn;
    private TextView mSettingBtn;
    private TextView mTopTextView;
    private Button mSurePayBtn;

    private OrderInfo mOrderInfo;
    private CardInfo mCardInfo;
    private String mPayResultCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first: setContentView has to happen before initView's findViewById
        // calls, and mOrderInfo must be read before initView formats the amount.
        initData();
        initView();
        initListener();
    }

    private void initData() {
        mActivityManager.pushActivity(this);

        // Branches are tested top to bottom and the first one where both width and height fit
        // wins. For example, 480x854 fails the 480x800 test on height and takes the 480x854
        // layout, and a screen larger than 800x1280 falls to the else branch.
        if (FusionField.mScreenWidth <= 240 && FusionField.mScreenHeight <= 320) {
            setContentView(new PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 320 && FusionField.mScreenHeight <= 480) {
            setContentView(new com.brilavia.ui.layout320_480.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 800) {
            setContentView(new com.brilavia.ui.layout480_800.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 480 && FusionField.mScreenHeight <= 854) {
            setContentView(new com.brilavia.ui.layout480_854.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 540 && FusionField.mScreenHeight <= 960) {
            setContentView(new com.brilavia.ui.layout540_960.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 640 && FusionField.mScreenHeight <= 960) {
            setContentView(new com.brilavia.ui.layout640_960.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 600 && FusionField.mScreenHeight <= 1024) {
            setContentView(new com.brilavia.ui.layout600_1024.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 720 && FusionField.mScreenHeight <= 1280) {
            setContentView(new com.brilavia.ui.layout800_1280.PayResultLayout().getPayResultLayout(this));
        } else if (FusionField.mScreenWidth <= 800 && FusionField.mScreenHeight <= 1280) {
            setContentView(new com.brilavia.ui.layout800_1280.PayResultLayout().getPayResultLayout(this));
        } else {
            setContentView(new com.brilavia.ui.layout800_1280.PayResultLayout().getPayResultLayout(this));
        }

        Bundle bundle = getIntent().getExtras();
        // Without extras all three fields stay null, and backToCallPage then sends a null orderId
        // and payResult.
        if (bundle != null) {
            mPayResultCode = bundle.getString("payResultCode");
            mCardInfo = (CardInfo) bundle.getSerializable("cardInfo");
            mOrderInfo = (OrderInfo) bundle.getSerializable("orderInfo");
        }
    }

    private void initView() {
        mBackBtn = (TextView) findViewById(150000);
        mCancelBtn = (TextView) findViewById(150001);
        mSettingBtn = (TextView) findViewById(150002);
        // The three title-bar text views are hidden on this screen.
        mCancelBtn.setVisibility(View.GONE);
        mSettingBtn.setVisibility(View.GONE);
        mBackBtn.setVisibility(View.GONE);

        mTopTextView = (TextView) findViewById(170005);
        // The amount is spliced in with String.replace on the literal %1$s token, not
        // String.format. With no order, the layout's own text is kept.
        if (mOrderInfo != null) {
            mTopTextView.setText("您已经成功支付%1$s感谢您使用快钱支付".replace(
                    "%1$s", CommonUtils.formatAmt(mOrderInfo.getAmt())));
        }

        mSurePayBtn = (Button) findViewById(170006);
    }

    private void initListener() {
        mSurePayBtn.setOnClickListener(this);
    }

    @Override
    public void requestContent(Object param, int requestID) {


    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case 170006:
                //重新跳回原来的页面
                backToCallPage();
                break;
            default:
                break;
        }
    }

    /**
     * When the callback class name does not resolve, cls stays null and the else branch opens
     * MyMainActivity.mClass with no extras.
     */
    private void backToCallPage() {
        Class cls = null;
        try {
            cls = Class.forName(MyMainActivity.mCallbackClassName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        //重新跳转回原来页面
        mActivityManager.popAllActivityExceptOne(BrilaviaPayResultActivity.class);
        if (cls != null) {
            Intent i = new Intent(BrilaviaPayResultActivity.this, cls);
            // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing instance of the target
            // in the task.
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle bundle = new Bundle();
            // TestDemoActivity.onNewIntent reads these two keys back as the order ID and the
            // result code string.
            bundle.putString("orderId", mOrderInfo != null ? mOrderInfo.getOrderId() : null);
            bundle.putString("payResult", mPayResultCode);
            i.putExtras(bundle);

            startActivity(i);
            System.gc();//建议系统回收
            finish();
        } else {
            Intent i = new Intent(BrilaviaPayResultActivity.this, MyMainActivity.mClass);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            System.gc();//建议系统回收
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the user cannot leave the result screen
            // except through the button.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

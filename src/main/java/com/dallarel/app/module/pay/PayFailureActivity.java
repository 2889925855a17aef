/*
 * Shows a payment failure screen with three ways out. Each one starts another screen with
 * clear-top, single-top and new-task flags and then finishes this one. onCreate reads the order
 * id, price and slave flag from the launching intent into fields, which are then passed on. Retry
 * sends the order id and price back to the payment screen. The contact link sends the order id and
 * slave flag to the main screen, with from set to pay. Back sends only from, and the navbar's
 * right button sends no extras.
 */
package com.dallarel.app.module.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallarel.app.troadon.MainActivity;
import com.dallarel.app.troadon.R;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.dallarel.widget.LoadingView;
import com.tornerex.lib.util.text.StringUtil;

public class PayFailureActivity extends AndroidDallarelActivity implements View.OnClickListener
{
    private TextView contactText;
	private LoadingView loadingView;
    private View contentView;
    private TextView hintText;
    private ImageView iconView;
    private long orderId;
    private float price;
    private boolean isSlave;

    
	
	@Override
	protected int getRootIdForClean() {
		return R.id.root_container;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_failure);
        
        navbar = (TRoadonNavBar) findViewById(R.id.page_nav_bar);
		navbar.setRightButtonIcon(R.drawable.button_home_selecter, R.drawable.button_home_selecter);
        navbar.setTitle(StringUtil.getStringById(R.string.string_submit_payment_title));
        loadingView = (LoadingView) findViewById(R.id.loadingview);
        contentView = findViewById(R.id.retry_content);
        contactText = (TextView) findViewById(R.id.contact_text);
        hintText = (TextView) findViewById(R.id.hint_text);
        iconView = (ImageView) findViewById(R.id.pay_failure_icon);
        findViewById(R.id.retry_button).setOnClickListener(this);
        
        contentView.setVisibility(View.VISIBLE);
        contactText.setText(StringUtil.getStringById(R.string.string_contact_about_trip));
        showFailureHint();
        
        // The order id defaults to -1 when the extra is missing. Both retry and the contact link
        // forward it unchanged.
        orderId = getIntent().getLongExtra("orderId", -1);
        // Every sender (SubmitPaymentActvity.showResultPage, WXPayEntryActivity, TaoV23Handler)
        // puts price as a float, and retryPayment sends it back as one.
        price = getIntent().getFloatExtra("price", 0);
        // The slave flag is forwarded only by goToMainWithOrder, so the main screen does not
        // receive it on retry, back or home.
        isSlave = getIntent().getBooleanExtra("key_is_slave", false);
        // No request is made on this screen, so the loading view is switched off as soon as the
        // content is set.
        loadingView.ok();
        contactText.setOnClickListener(this);
	}
	
	@Override
	protected void onRightButtonClicked() {
		goHome();
	}
	
	private void showFailureHint() {
		hintText.setText(R.string.string_application_error);
		iconView.setImageResource(R.drawable.icon_failure);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.retry_button:
			retryPayment();
			break;
		case R.id.contact_text:
			goToMainWithOrder();
			break;
		default:
			break;
		}
	}
	
	/**
	 * No remain extra is sent, so a newly created payment screen shows its one-hour default. If a
	 * payment screen is still in the task, CLEAR_TOP with SINGLE_TOP reuses it and delivers this
	 * intent to onNewIntent instead of onCreate.
	 */
	private void retryPayment() {
		Intent intent = new Intent(PayFailureActivity.this, SubmitPaymentActvity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("price", price);
		intent.putExtra("orderId", orderId);
		startActivity(intent);
		finish();
	}
	
	private void goToMainWithOrder() {
		Intent intent = new Intent(PayFailureActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", "pay");
		intent.putExtra("orderId", orderId);
		intent.putExtra("key_is_slave", isSlave);
		startActivity(intent);
		finish();
	}
	
	private void goHome() {
		Intent intent = new Intent(PayFailureActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Unlike goToMainWithOrder, this marks the return as coming from pay but passes no order id or
	 * slave flag.
	 */
	protected void goBackToMain() {
		Intent intent = new Intent(PayFailureActivity.this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("from", "pay");
		startActivity(intent);
		finish();
	}
	
	/**
	 * Back goes to the main screen instead of the previous activity on the stack.
	 */
	@Override
	public void onBackPressed() {
		goBackToMain();
	}
}

/*
 * Shows a fixed agreement screen built from one of several prebuilt layouts chosen by the screen
 * size in FusionField. onCreate registers the activity with mActivityManager and installs the
 * layout, then looks up the title-bar buttons and wires only the back button. These steps must run
 * in this order, since initView searches the view tree that initData installs and initListener
 * uses the view that initView found. Tapping back hides the keyboard, removes the activity from
 * the manager and finishes it.
 */
package com.brilavia.ui;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.brilavia.BaseActivity;
import com.brilavia.tools.FusionField;

public class BrilaviaAgreementActivity extends BaseActivity implements
		OnClickListener {
	private TextView mBackBtn;
	private TextView mCancelBtn;
	private TextView mSettingBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		initView();
		initListener();
	}

	private void initData() {
		mActivityManager.pushActivity(this);
		// Branches are tried top to bottom and the first match wins. This first test uses OR, so a
		// 480x320 screen already lands here. Later tests need both bounds, so 600x960 reaches the
		// 640*960 branch before the 600*1024 one.
		if (FusionField.mScreenWidth <= 240 || FusionField.mScreenHeight <= 320) {
			setContentView(new com.brilavia.ui.layout240_320.AgreementLayout()
					.getArrgementLayout(this));// 240*320
		} else if (FusionField.mScreenWidth <= 320
				&& FusionField.mScreenHeight <= 480) {
			setContentView(new com.brilavia.ui.layout320_480.AgreementLayout()
					.getArrgementLayout(this));// 320*480
		} else if (FusionField.mScreenWidth <= 480
				&& FusionField.mScreenHeight <= 800) {
			setContentView(new com.brilavia.ui.layout480_800.AgreementLayout()
					.getArrgementLayout(this));// 480*800
		} else if (FusionField.mScreenWidth <= 480
				&& FusionField.mScreenHeight <= 854) {
			setContentView(new com.brilavia.ui.layout480_854.AgreementLayout()
					.getArrgementLayout(this));// 480*854
		} else if (FusionField.mScreenWidth <= 540
				&& FusionField.mScreenHeight <= 960) {
			setContentView(new com.brilavia.ui.layout540_960.AgreementLayout()
					.getArrgementLayout(this));// 540*960
		} else if (FusionField.mScreenWidth <= 640
				&& FusionField.mScreenHeight <= 960) {
			setContentView(new com.brilavia.ui.layout640_960.AgreementLayout()
					.getArrgementLayout(this));// 640*960
		} else if (FusionField.mScreenWidth <= 600
				&& FusionField.mScreenHeight <= 1024) {
			setContentView(new com.brilavia.ui.layout600_1024.AgreementLayout()
					.getArrgementLayout(this));// 600*1024
		} else if (FusionField.mScreenWidth <= 720
				&& FusionField.mScreenHeight <= 1280) {
			setContentView(new com.brilavia.ui.layout720_1280.AgreementLayout()
					.getArrgementLayout(this));// 720*1280
		} else if (FusionField.mScreenWidth <= 800
				&& FusionField.mScreenHeight <= 1280) {
			setContentView(new com.brilavia.ui.layout800_1280.AgreementLayout()
					.getArrgementLayout(this));// 800*1280
		} else{
			// larger screens fall back to the 800*1280 layout
			setContentView(new com.brilavia.ui.layout800_1280.AgreementLayout()
			.getArrgementLayout(this));
		}
	}

	private void initView() {
		// back, cancel and setting buttons of the title bar
		mBackBtn = (TextView) findViewById(150000);
		mCancelBtn = (TextView) findViewById(150001);
		mSettingBtn = (TextView) findViewById(150002);

		// Only back stays visible, so it is the only button that gets a listener.
		mCancelBtn.setVisibility(View.GONE);
		mSettingBtn.setVisibility(View.GONE);
		mBackBtn.setVisibility(View.VISIBLE);
	}

	private void initListener() {
		mBackBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Same id that initView used to look up mBackBtn; clicks on any other view are ignored.
		case 150000:
			finishAndBack();
			break;

		default:
			break;
		}

	}

	private void finishAndBack() {
		hideSysKeyboard();
		// Undoes the pushActivity made in initData before the activity finishes.
		mActivityManager.popActivity(this);
		System.gc();
		this.finish();
	}

	/**
	 * Empty override: this screen does nothing with handler messages.
	 */
	@Override
	public void handlerMessage(Message msg) {

	}

	/**
	 * Empty override: content requests are ignored here.
	 */
	@Override
	public void requestContent(Object object, int what) {

	}
}

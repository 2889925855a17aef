/*
 * A settings screen whose four rows share one click listener: about, feedback, clearing the image
 * loader's memory and disk caches, and logging out after a confirm dialog. The logout row shows
 * only while an account is logged in. This is checked again on every onResume, so a login made
 * elsewhere makes the row appear on return. Logging out clears the account, hides the row and
 * sends an app-wide broadcast.
 */
package com.dallarel.app.module.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.module.me.ContactUsActivity;
import com.dallarel.config.AccountConfig;
import com.dallarel.framework.activity.AndroidDallarelActivity;
import com.tornerex.lib.util.imageloader.TornerexImageLoader;

/**
 * 设置: 关于我们, 意见反馈(联系我们), 清除缓存, 以及登录时的退出登录.
 */
public class SettingMainActivity extends AndroidDallarelActivity implements View.OnClickListener {

	private View logoutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_main);
		// Kept so onResume and logout can show or hide the row.
		logoutButton = findViewById(R.id.setting_logout);
		// Every id must exist in activity_setting_main, since each lookup is used without a null
		// check.
		int[] rows = {R.id.setting_about, R.id.setting_feedback, R.id.clear_cache_ll, R.id.setting_logout};
		for (int id : rows) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		logoutButton.setVisibility(AccountConfig.isLoggedIn() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected String getModuleName() {
		return getString(R.string.setting_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_about:
			startActivity(new Intent(this, com.dallarel.app.module.setting.view.AboutActivity.class));
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(this, ContactUsActivity.class));
			break;
		case R.id.clear_cache_ll:
			TornerexImageLoader.getInstance().clearMemoryCache();
			TornerexImageLoader.getInstance().clearDiskCache();
			showCommonToast(R.string.setting_cache_cleared);
			break;
		case R.id.setting_logout:
			// The cancel button has no listener, so it only closes the dialog.
			new AlertDialog.Builder(this).setTitle(R.string.logout_question)
					.setPositiveButton(R.string.do_logout, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							logout();
						}
					}).setNegativeButton(R.string.cancel, null).show();
			break;
		default:
			break;
		}
	}

	final void logout() {
		AccountConfig.clearOnLogout();
		// Hidden directly, because onResume does not run again while this screen stays in front.
		logoutButton.setVisibility(View.GONE);
		sendBroadcast(new Intent("action_notification_received"));
	}

	@Override
	protected int getRootIdForClean() {
		return 0;
	}
}

/*
 * Answers the launcher's create-shortcut request. When the starting intent has the CREATE_SHORTCUT
 * action, it returns a result holding the app name, the logo icon and an intent that opens
 * SplashActivity; any other action gets RESULT_CANCELED.
 */
package com.dallarel.app.troadon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.dallarel.app.module.SplashActivity;

/**
 * 添加桌面快捷方式
 */
public class FireShortCutActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();

		if("android.intent.action.CREATE_SHORTCUT".equals(intent.getAction()))
		{
			Intent lIntent = new Intent();
			lIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources().getString(R.string.app_name));
			Parcelable lIconResouse = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_logo);
			lIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, lIconResouse);
			Intent lLauncherIntent = new Intent(this, SplashActivity.class);
			lIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, lLauncherIntent);
			setResult(Activity.RESULT_OK, lIntent);
		}
		else
		{
			setResult(Activity.RESULT_CANCELED);
		}
		// Finishes in both branches, so the caller gets the result at once and no screen is shown.
		finish();
	}

}

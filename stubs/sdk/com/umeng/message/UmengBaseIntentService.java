/*
 * Stand-in for Umeng's UmengBaseIntentService (not served by any registry): an IntentService that
 * hands each intent it is started with to onMessage, which the app overrides. No push server
 * starts it here.
 */
package com.umeng.message;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class UmengBaseIntentService extends IntentService {

	public UmengBaseIntentService() {
		super("UmengBaseIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent != null) {
			onMessage(this, intent);
		}
	}

	protected void onMessage(Context context, Intent intent) {
	}
}

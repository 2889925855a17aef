/*
 * Handles the app's notification broadcast by asking the activity to re-request notifications and
 * reload the profile tab; other actions are ignored.
 */
package com.dallarel.app.troadon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {

	final MainActivity activity;

	NotificationReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_notification_received".equals(action)) {
			activity.refreshNotificationState();
			activity.refreshProfileFragment();
		}
	}
}

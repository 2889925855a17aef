/*
 * Refreshes the activity's notification state when a connectivity broadcast does not report lost
 * connectivity, then unregisters itself, so it acts on only one broadcast.
 */
package com.dallarel.app.troadon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

public class NetworkChangeReceiver extends BroadcastReceiver {

	final MainActivity activity;

	public NetworkChangeReceiver(MainActivity pActivity) {
		activity = pActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		boolean noConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		if (!noConnectivity) {
			activity.refreshNotificationState();
		}
		activity.unregisterReceiver(this);
	}
}

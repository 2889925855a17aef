/*
 * Keeps one process-wide wrapper around the system NotificationManager and shows or cancels
 * notifications by integer id; showing with an id already in use replaces that notification.
 */
package com.dallarel.TornerexNotification;

import android.app.NotificationManager;
import android.content.Context;

public class TornerexNotificationManager {

	private static volatile TornerexNotificationManager instance = null;
	private static final Object synLock = new Object();
	private NotificationManager manager;

	/**
	 * Double-checked locking on a volatile field: only the first caller's Context is used to look
	 * up the service, and Contexts passed later are ignored.
	 */
	public static TornerexNotificationManager getInstance(Context context) {
		if (instance == null) {
			synchronized (synLock) {
				if (instance == null) {
					instance = new TornerexNotificationManager(context);
				}
			}
		}
		return instance;
	}

	private TornerexNotificationManager(Context context) {
		if (manager == null) {
			manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	public void show(int notifyId, TornerexNotification notification) {
		manager.notify(notifyId, notification.build());
	}
	
	public void clearNotify(int notifyId) {
		if (manager != null) {
			manager.cancel(notifyId);
		}
	}

	public void clearAllNotify() {
		manager.cancelAll();
	}
}

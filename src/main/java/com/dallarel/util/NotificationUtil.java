/*
 * Cancels app notifications through the system NotificationManager, either one id or each id in a
 * fixed list; any exception from the service lookup or cancel is printed and swallowed, so callers
 * never see a failure.
 */
package com.dallarel.util;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtil {

	public static void cancelNotification(Context context, int notificationId) {
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(notificationId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The 20 ids cancelAllNotifications walks through.
	 */
	public static final int[] notificationIds = new int[] { 12, 13,
			14, 11,
			10, 15, 9,
			8, 7, 16,
			17, 18, 19,
			20, 21, 22,
			23, 24, 101,
			102 };
	
	public static void cancelAllNotifications(Context context) {
		try {
			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			for (int i = 0; i < notificationIds.length; i++) {
				notificationManager.cancel(notificationIds[i]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

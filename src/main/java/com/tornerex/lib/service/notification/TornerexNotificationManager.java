/*
 * Creates one shared instance on first use that holds the system NotificationManager, and posts
 * wrapped notifications by id through it.
 */
package com.tornerex.lib.service.notification;

import android.app.NotificationManager;
import android.content.Context;

public class TornerexNotificationManager {

    private static TornerexNotificationManager instance = null;
    private static final Object lock = new Object();
    private NotificationManager notificationManager;

    /**
     * Only the Context passed on the first successful call is used to look up the service. Every
     * later call returns the same instance and ignores its argument.
     */
    public static TornerexNotificationManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TornerexNotificationManager(context);
                }
            }
        }
        return instance;
    }

    private TornerexNotificationManager(Context context) {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    /**
     * The notification is built at call time. Posting again with an id already showing replaces
     * that notification instead of adding a second one.
     */
    public void show(int notificationId, TornerexNotification notification) {
        notificationManager.notify(notificationId, notification.build());
    }
}

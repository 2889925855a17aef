package com.tornerex.lib.service.notification;

import android.app.PendingIntent;

/**
 * Bundles the tap and dismiss PendingIntents for a notification. actions stays null unless it is
 * assigned after construction.
 */
public class NotificationActionData {

    public NotificationActionData(PendingIntent contentIntent, PendingIntent deleteIntent) {
        this.contentIntent = contentIntent;
        this.deleteIntent = deleteIntent;
    }

    public TornerexNotificationAction[] actions;
    public PendingIntent contentIntent;
    public PendingIntent deleteIntent;

}

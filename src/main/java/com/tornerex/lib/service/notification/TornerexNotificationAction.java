package com.tornerex.lib.service.notification;

import android.app.PendingIntent;

public class TornerexNotificationAction {

    private int icon;
    private String title;
    private PendingIntent intent;

    public PendingIntent getIntent() {
        return intent;
    }

    public String getTitle() {
        return title;
    }

    /**
     * create passes icon, title and intent unchanged to addAction.
     */
    public int getIcon() {
        return icon;
    }
}

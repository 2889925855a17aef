package com.tornerex.lib.service.notification;

import android.app.PendingIntent;

/**
 * Mutable holder for one notification action button: an icon resource id, a title and the
 * PendingIntent fired on tap. TornerexNotificationUtil.create reads all three getters and passes
 * them to addAction.
 */
public class TornerexNotificationAction {

    private int icon;
    private String title;
    private PendingIntent intent;

    public PendingIntent getIntent() {
        return intent;
    }

    public void setIntent(PendingIntent intent) {
        this.intent = intent;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }
}

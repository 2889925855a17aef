/*
 * Adds a big-text expanded layout to the base notification wrapper. The constructor creates one
 * BigTextStyle, the setters fill it and return this subclass for chaining, and build attaches the
 * style to the shared builder before building.
 */
package com.tornerex.lib.service.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class BigTextNotification extends TornerexNotification {

    protected NotificationCompat.BigTextStyle style;

    public BigTextNotification(Context context) {
        super(context);
        style = new NotificationCompat.BigTextStyle();
    }

    public BigTextNotification setBigContentTitle(String title) {
        style.setBigContentTitle(title);
        return this;
    }

    public BigTextNotification setSummaryText(String summaryText) {
        style.setSummaryText(summaryText);
        return this;
    }

    public BigTextNotification setBigText(String text) {
        style.bigText(text);
        return this;
    }

    @Override
    public Notification build() {
        // Attaching the style here means it reflects whatever the style setters stored before
        // build was called.
        builder.setStyle(style);
        return builder.build();
    }
}

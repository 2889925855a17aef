/*
 * Adds a big-picture expanded layout to the base notification wrapper. The constructor creates one
 * BigPictureStyle, and the setters fill it in and return this subclass so calls can be chained.
 * build then attaches the style to the shared builder before producing the Notification.
 */
package com.tornerex.lib.service.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class BigPictureNotification extends TornerexNotification {

    protected NotificationCompat.BigPictureStyle style;

    public BigPictureNotification(Context context) {
        super(context);
        style = new NotificationCompat.BigPictureStyle();
    }

    public BigPictureNotification setBigContentTitle(String title) {
        style.setBigContentTitle(title);
        return this;
    }

    public BigPictureNotification setSummaryText(String summaryText) {
        style.setSummaryText(summaryText);
        return this;
    }

    public BigPictureNotification setBigPicture(Bitmap picture) {
        style.bigPicture(picture);
        return this;
    }

    @Override
    public Notification build() {
        // The style is handed to the builder only here, so every style setter must run before
        // build for its value to appear in the result.
        builder.setStyle(style);
        return builder.build();
    }
}

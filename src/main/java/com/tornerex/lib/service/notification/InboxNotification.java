/*
 * Adds an inbox-style expanded layout to the base notification wrapper. The setters fill one
 * InboxStyle and return this subclass for chaining, and build attaches that style to the shared
 * builder.
 */
package com.tornerex.lib.service.notification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class InboxNotification extends TornerexNotification {

    protected NotificationCompat.InboxStyle style;

    public InboxNotification(Context context) {
        super(context);
        style = new NotificationCompat.InboxStyle();
    }

    public InboxNotification setBigContentTitle(CharSequence title) {
        style.setBigContentTitle(title);
        return this;
    }

    /**
     * Lines are appended in array order, and each call adds to lines from earlier calls rather
     * than replacing them. A null array throws in the loop, and an empty array adds nothing.
     */
    public InboxNotification addLines(CharSequence[] lines) {
        for (CharSequence line : lines) {
            style.addLine(line);
        }
        return this;
    }

    public InboxNotification setSummaryText(CharSequence summaryText) {
        style.setSummaryText(summaryText);
        return this;
    }

    @Override
    public Notification build() {
        builder.setStyle(style);
        return builder.build();
    }
}

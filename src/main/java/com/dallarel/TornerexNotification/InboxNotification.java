/*
 * Builds a notification whose expanded view lists several lines: the setters fill an InboxStyle,
 * and build attaches it to the inherited builder.
 */
package com.dallarel.TornerexNotification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class InboxNotification extends TornerexNotification {
	protected NotificationCompat.InboxStyle inboxStyle;

	public InboxNotification(Context context) {
		super(context);
		inboxStyle = new NotificationCompat.InboxStyle();
	}

	public InboxNotification setBigContentTitle(String title) {
		inboxStyle.setBigContentTitle(title);
		return this;
	}

	/**
	 * Appends each string as one line in array order; a second call adds to the earlier lines
	 * instead of replacing them.
	 */
	public InboxNotification setEvents(String[] events) {
		for (String s : events) {
			inboxStyle.addLine(s);
		}
		return this;
	}

	@Override
	public Notification build() {
		builder.setStyle(inboxStyle);
		return builder.build();
	}
}

/*
 * Builds a notification whose expanded view shows long text: the setters fill a BigTextStyle kept
 * here, and build attaches it to the inherited builder and returns the result.
 */
package com.dallarel.TornerexNotification;

import android.app.Notification;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class BigTextNotification extends TornerexNotification {
	protected NotificationCompat.BigTextStyle bigTextStyle;

	public BigTextNotification(Context context) {
		super(context);
		bigTextStyle = new NotificationCompat.BigTextStyle();
	}

	public BigTextNotification setBigContentTitle(String title) {
		bigTextStyle.setBigContentTitle(title);
		return this;
	}

	public BigTextNotification setSummaryText(String text) {
		bigTextStyle.setSummaryText(text);
		return this;
	}

	/**
	 * Sets the text shown when expanded; the collapsed line still comes from setContentText.
	 */
	public BigTextNotification setBigContentText(String text) {
		bigTextStyle.bigText(text);
		return this;
	}

	@Override
	public Notification build() {
		builder.setStyle(bigTextStyle);
		return builder.build();
	}
}

/*
 * Builds a notification whose expanded view shows a large picture. The setters fill a
 * BigPictureStyle held here, and build attaches that style to the inherited builder before
 * returning the Notification, so the style values can be set in any order before build.
 */
package com.dallarel.TornerexNotification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

public class BigPictureNotification extends TornerexNotification {
	protected NotificationCompat.BigPictureStyle bigPictureStyle;

	public BigPictureNotification(Context context) {
		super(context);
		bigPictureStyle = new NotificationCompat.BigPictureStyle();
	}

	public BigPictureNotification setBigContentTitle(String title) {
		bigPictureStyle.setBigContentTitle(title);
		return this;
	}

	public BigPictureNotification setSummaryText(String text) {
		bigPictureStyle.setSummaryText(text);
		return this;
	}

	/**
	 * Changes the large icon only in the expanded view; the collapsed view keeps the icon given to
	 * setLargeIcon.
	 */
	public BigPictureNotification bigLargeIcon(Bitmap icon) {
		bigPictureStyle.bigLargeIcon(icon);
		return this;
	}
	
	public BigPictureNotification setBigPicture(Bitmap pics) {
		bigPictureStyle.bigPicture(pics);
		return this;
	}

	@Override
	public Notification build() {
		builder.setStyle(bigPictureStyle);
		return builder.build();
	}
}

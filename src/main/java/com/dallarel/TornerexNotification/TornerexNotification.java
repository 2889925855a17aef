/*
 * Wraps a NotificationCompat.Builder behind fluent setters that each pass one value to the builder
 * and return this, so calls can be chained. The builder is created in the constructor and shared
 * with subclasses, which add an expanded style and override build to attach it. Because the
 * setters return the base type, a chain that starts with them loses access to subclass setters, so
 * those must be called first or in a separate statement. Instances are handed to
 * TornerexNotificationManager, which calls build when showing them.
 */
package com.dallarel.TornerexNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

/**
 * Travo统一封装的消息类，代码风格参考Android原生Notification
 */
public class TornerexNotification {

	/**
	 * Mirror the platform flag bits so callers can OR them together for setDefaults without
	 * importing Notification.
	 */
	public static final int DEFAULT_SOUND = Notification.DEFAULT_SOUND;
	public static final int DEFAULT_VIBRATE = Notification.DEFAULT_VIBRATE;
	public static final int DEFAULT_LIGHTS = Notification.DEFAULT_LIGHTS;
	public static final int DEFAULT_ALL = Notification.DEFAULT_ALL;

	protected NotificationCompat.Builder builder;

	public TornerexNotification(Context context) {
		builder = new NotificationCompat.Builder(context);
		// Starts as a dismissible notification that closes itself when tapped; setOngoing and
		// setAutoCancel can change either later.
		builder.setOngoing(false).setAutoCancel(true);
	}

	public TornerexNotification setContentText(CharSequence text) {
		builder.setContentText(text);
		return this;
	}

	public TornerexNotification setContentTitle(CharSequence title) {
		builder.setContentTitle(title);
		return this;
	}

	public TornerexNotification setSmallIcon(int icon) {
		builder.setSmallIcon(icon);
		return this;
	}

	/**
	 * Protected, but still reachable from the manager in the same package; subclasses override it
	 * to attach their style before building.
	 */
	protected Notification build() {
		return builder.build();
	}

	public TornerexNotification setTicker(CharSequence tickerText) {
		builder.setTicker(tickerText);
		return this;
	}

	public TornerexNotification setAutoCancel(boolean autoCancel) {
		builder.setAutoCancel(autoCancel);
		return this;
	}

	public TornerexNotification addAction(int icon, CharSequence title,
			PendingIntent intent) {
		builder.addAction(icon, title, intent);
		return this;
	}

	public TornerexNotification setContentIntent(PendingIntent intent) {
		builder.setContentIntent(intent);
		return this;
	}

	public TornerexNotification setLights(int argb, int onMs, int offMs) {
		builder.setLights(argb, onMs, offMs);
		return this;
	}

	public TornerexNotification setVibrate(long[] pattern) {
		builder.setVibrate(pattern);
		return this;
	}

	public TornerexNotification setSound(Uri sound) {
		builder.setSound(sound);
		return this;
	}

	public TornerexNotification setSound(Uri sound, int streamType) {
		builder.setSound(sound, streamType);
		return this;
	}

	public TornerexNotification setDefaults(int defaults) {
		builder.setDefaults(defaults);
		return this;
	}

	public TornerexNotification setProgress(int max, int progress,
			boolean indeterminate) {
		builder.setProgress(max, progress, indeterminate);
		return this;
	}

	public TornerexNotification setLargeIcon(Bitmap icon) {
		builder.setLargeIcon(icon);
		return this;
	}

	public TornerexNotification setOngoing(boolean ongoing) {
		builder.setOngoing(ongoing);
		return this;
	}
}

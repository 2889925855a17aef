/*
 * Wraps a NotificationCompat.Builder so notification fields can be set through chained calls, each
 * forwarding one value to the builder and returning this object. The constructor fixes two
 * defaults, not ongoing and auto-cancel, which later setters may change. Subclasses keep their own
 * style object and override build to attach it to the shared builder. build is protected, so
 * within this package TornerexNotificationManager.show turns a configured object into a
 * Notification.
 */
package com.tornerex.lib.service.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;

/**
 * <pre>
 * android.support.v4.app.NotificationCompat.Builder을 wrapping한 class
 * Builder pattern을 사용하여 생성한다.
 * </pre>
 */
public class TornerexNotification {

    /**
     * Subclasses add their style in build. Base setters return TornerexNotification, so chain
     * subclass-specific setters before these.
     */
    protected NotificationCompat.Builder builder;

    public TornerexNotification(Context context) {
        builder = new NotificationCompat.Builder(context);
        // Starting with auto-cancel on makes a tapped notification dismiss itself unless
        // setAutoCancel(false) is called later.
        builder.setOngoing(false).setAutoCancel(true);
    }

    public TornerexNotification setContentText(CharSequence text) {
        builder.setContentText(text);
        return this;
    }

    public TornerexNotification setContentTitle(CharSequence text) {
        builder.setContentTitle(text);
        return this;
    }

    public TornerexNotification setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public TornerexNotification setColor(int color) {
        builder.setColor(color);
        return this;
    }

    public TornerexNotification setNumber(int number) {
        builder.setNumber(number);
        return this;
    }

    /**
     * Protected so callers outside the package go through TornerexNotificationManager.show. The
     * style subclasses widen it to public when they override it.
     */
    protected Notification build() {
        return builder.build();
    }

    public TornerexNotification setTicker(CharSequence text) {
        builder.setTicker(text);
        return this;
    }

    /**
     * Overrides the auto-cancel default set in the constructor. The last call before build wins.
     */
    public TornerexNotification setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    /**
     * Each call adds another action button, and buttons appear in the order they were added.
     */
    public TornerexNotification addAction(int icon, CharSequence title, PendingIntent intent) {
        builder.addAction(icon, title, intent);
        return this;
    }

    public TornerexNotification setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public TornerexNotification setDeleteIntent(PendingIntent intent) {
        builder.setDeleteIntent(intent);
        return this;
    }

    public TornerexNotification setLights(int argb, int onMs, int offMs) {
        builder.setLights(argb, onMs, offMs);
        return this;
    }

    /**
     * flag is a bitmask of Notification.DEFAULT_* values. For example, DEFAULT_SOUND |
     * DEFAULT_VIBRATE enables both, and 0 enables neither.
     */
    public TornerexNotification setDefaults(int flag) {
        builder.setDefaults(flag);
        return this;
    }

    public TornerexNotification setLargeIcon(Bitmap image) {
        builder.setLargeIcon(image);
        return this;
    }
}

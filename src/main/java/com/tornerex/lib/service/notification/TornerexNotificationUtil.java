/*
 * Builds a ready-to-post notification from view and action data. create picks a style subclass
 * from which rich fields are present, applies the common fields and actions, and then applies
 * sound, vibration and light settings. Those settings come from static state shared across all
 * calls, which configure can change at any time.
 */
package com.tornerex.lib.service.notification;

import android.app.Notification;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

public class TornerexNotificationUtil {

    private static boolean sound = false;
    private static boolean vibrate = false;
    /**
     * Holds the ARGB colour, the milliseconds on and the milliseconds off passed to setLights. The
     * default is blue, lit for 3000 ms and dark for 1000 ms.
     */
    private static int[] lights = new int[] { Color.BLUE, 3000, 1000 };
    private static int delay = 1000;

    public static void configure(boolean sound, boolean vibrate, int[] lights) {
        TornerexNotificationUtil.sound = sound;
        TornerexNotificationUtil.vibrate = vibrate;
        // Only an array of exactly three values is copied, element by element, into the existing
        // array. Any other length leaves the previous lights unchanged, while sound and vibrate
        // are still updated.
        if (lights.length == 3) {
            for (int i = 0; i < lights.length; ++i) {
                TornerexNotificationUtil.lights[i] = lights[i];
            }
        }
    }

    /**
     * Checks the style fields in a fixed order: lines, then bigPicture, then bigText, then none.
     * For example, data with both lines and bigText produces an inbox notification, and bigText is
     * ignored.
     */
    public static TornerexNotification create(Context context, NotificationViewData viewData, NotificationActionData actionData) {
        TornerexNotification notification;

        if (viewData.lines != null) {
            InboxNotification inboxNotification = new InboxNotification(context).setBigContentTitle(viewData.bigContentTitle).addLines(viewData.lines);
            if (!TextUtils.isEmpty(viewData.summaryText)) {
                inboxNotification.setSummaryText(viewData.summaryText);
            }
            notification = inboxNotification;
        } else if (viewData.bigPicture != null) {
            // The big-picture summary is filled from contentText, not summaryText.
            notification = new BigPictureNotification(context).setBigContentTitle(viewData.bigContentTitle).setBigPicture(viewData.bigPicture).setSummaryText(viewData.contentText);
        } else if (viewData.bigText != null) {
            BigTextNotification bigTextNotification = new BigTextNotification(context).setBigContentTitle(viewData.bigContentTitle).setBigText(viewData.bigText);
            // With a large icon present, the summary is set even when summaryText is empty or
            // null.
            if (viewData.largeIcon != null || !TextUtils.isEmpty(viewData.summaryText)) {
                bigTextNotification.setSummaryText(viewData.summaryText);
            }
            notification = bigTextNotification;
        } else {
            notification = new TornerexNotification(context);
        }

        // Style setters run first because these base setters return TornerexNotification.
        notification
            .setContentTitle(viewData.contentTitle)
            .setContentText(viewData.contentText)
            .setSmallIcon(viewData.smallIcon)
            .setColor(viewData.color)
            .setTicker(viewData.ticker)
            .setLargeIcon(viewData.largeIcon)
            .setDeleteIntent(actionData.deleteIntent)
            .setContentIntent(actionData.contentIntent);

        // Zero or a negative count leaves the builder's number unset.
        if (viewData.number > 0) {
            notification.setNumber(viewData.number);
        }

        if (actionData.actions != null) {
            for (TornerexNotificationAction action : actionData.actions) {
                notification.addAction(action.getIcon(), action.getTitle(), action.getIntent());
            }
        }

        // Example: sound true and vibrate false gives DEFAULT_SOUND alone, and both false gives 0,
        // so no default sound or vibration.
        int flag = (sound ? Notification.DEFAULT_SOUND : 0) | (vibrate ? Notification.DEFAULT_VIBRATE : 0);
        notification
            .setDefaults(flag)
            .setLights(lights[0], lights[1], lights[2]);

        // Applied last, so auto-cancel is always on for notifications from create.
        notification.setAutoCancel(true);

        return notification;
    }
}

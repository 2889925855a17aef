/*
 * Handles notification clicks by clearing the unread count of chat notifications and then passing
 * the notification's action URL to the app's URL action handler.
 */
package com.dallarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dallarel.app.module.webview.TUrlActionHandler;
import com.dallarel.app.notification.handler.IMNotificationHandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Notification click handler.
 *
 */
public class NotificationClickReceiver extends BroadcastReceiver
        implements INotificationConstants {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("notification.click".equals(intent.getAction())) {
            onNotificationClick(context, intent);
        }
    }

    /**
     * Handles when notification is clicked.
     */
    public void onNotificationClick(Context context, Intent intent) {

        // Reset the unread count
        String actionUrl = intent.getStringExtra("actionUrl");
        // Runs before the URL is handled; an empty or missing URL skips the reset but is still
        // passed on.
        handleActionUrl(actionUrl);
    	TUrlActionHandler.handleUrl(context, actionUrl, null, null, 0);
    }

    private void handleActionUrl(String actionUrl) {
        if (!TextUtils.isEmpty(actionUrl)) {
            Uri url = Uri.parse(actionUrl);

            // Same exact-path match as in the statistics receiver: only a path of exactly /im/chat
            // resets the count for its relatedId query value.
            Pattern p = Pattern.compile("^/im/chat$");
            Matcher m = p.matcher(url.getPath());
            if (m.find()) {
                IMNotificationHandler.resetUnreadCount(url
                        .getQueryParameter("relatedId"));
            }
        }
    }
}

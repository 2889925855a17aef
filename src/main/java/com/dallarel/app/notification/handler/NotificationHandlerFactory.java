/*
 * Picks the handler for a notification by the path of its action URL: a path of exactly /im/chat
 * gets an IMNotificationHandler, and any other path gets the base NotificationHandler.
 */
package com.dallarel.app.notification.handler;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.dallarel.app.bean.notification.NotificationProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NotificationHandlerFactory {
    private static final Pattern chatPathPattern = Pattern.compile("^/im/chat$");

    public static NotificationHandler create(@NonNull NotificationProxy proxy) {
        NotificationHandler result;

        Uri uri = Uri.parse(proxy.getActionUrl() == null ? "" : proxy.getActionUrl());
        Matcher matcher = chatPathPattern.matcher(uri.getPath());
        if (matcher.find()) {
            result = new IMNotificationHandler(proxy);
        } else {
            result = new NotificationHandler(proxy);
        }

        return result;
    }
}

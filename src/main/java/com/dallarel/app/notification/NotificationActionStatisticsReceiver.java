/*
 * Reports push notification clicks and dismissals to the Umeng tracker, using a message rebuilt
 * from the intent's "extra" JSON. A dismissal also clears the unread count of a chat notification
 * whose action URL points at the chat path. Intents with any other action are ignored.
 */
package com.dallarel.app.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dallarel.app.notification.handler.IMNotificationHandler;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;
import com.umeng.message.UTrack;
import com.umeng.message.entity.UMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Notification action statistics handler.
 */
public class NotificationActionStatisticsReceiver extends BroadcastReceiver
        implements INotificationConstants {

    public final static String TAG = NotificationActionStatisticsReceiver.class
            .getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if ("notification.click".equals(intent.getAction())) {
            onNotificationClick(context, intent);
        } else if ("notification.delete".equals(intent.getAction())) {
            onNotificationDismissed(context, intent);
        }
    }

    /**
     * Handles when notification is dismissed.
     */
    public void onNotificationDismissed(Context context, Intent intent) {
        // Tracking is skipped when the extra cannot be parsed, but the unread reset below still
        // runs.
        UMessage msg = parseMessage(intent);
        if (msg != null) {
            UTrack.getInstance(context).trackMsgDismissed(msg);
        }

        // Reset the unread count
        String actionUrl = intent.getStringExtra("actionUrl");
        handleActionUrl(actionUrl);
    }

    /**
     * Handles when notification is clicked.
     */
    public void onNotificationClick(Context context, Intent intent) {
        UMessage msg = parseMessage(intent);
        if (msg != null) {
            UTrack.getInstance(context).trackMsgClick(msg);
        }
    }

    /**
     * Any exception raised while parsing, such as malformed JSON, is logged, and null is returned.
     */
    private UMessage parseMessage(Intent intent) {
        UMessage msg = null;
        try {
            msg = new UMessage(new JSONObject(intent.getStringExtra("extra")));
        } catch (Exception e) {
            Logger.log(Logger.SCOPE.EXCEPTION, TAG, e.getMessage());
        }

        return msg;
    }

    private void handleActionUrl(String actionUrl) {
        if (!TextUtils.isEmpty(actionUrl)) {
            Uri url = Uri.parse(actionUrl);

            // The pattern is anchored at both ends, so find() only accepts a path equal to
            // /im/chat: for a URL with that path and relatedId=42 the handler receives "42", while
            // a path of /im/chat/list does not match.
            Pattern p = Pattern.compile("^/im/chat$");
            Matcher m = p.matcher(url.getPath());
            if (m.find()) {
                IMNotificationHandler.resetUnreadCount(url
                        .getQueryParameter("relatedId"));
            }
        }
    }
}

package com.dallarel.app.notification.handler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dallarel.app.R;
import com.dallarel.app.bean.notification.NotificationProxy;
import com.tornerex.lib.service.notification.NotificationViewData;
import com.tornerex.lib.util.ApplicationUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handler for IM chat notifications. Notifications with the same relatedId share one notification
 * id, and its number counts the messages received since the last reset.
 */
public class IMNotificationHandler extends NotificationHandler {
    private static final String appName = ApplicationUtil.getContext().getString
            (R.string.app_name);
    /**
     * IM消息数量列表<relatedId, count>
     */
    private static HashMap<String, Integer> relatedIdCounts = new HashMap<>();
    /**
     * Set in createViewData. show() evaluates createViewData before createActionData and
     * postNotification, so the id is known when the pending intents and the notification are
     * built.
     */
    private String relatedId;

    public IMNotificationHandler(NotificationProxy proxy) {
        super(proxy);
    }

    /**
     * 重置未读数
     * @param relatedId
     */
    public static void resetUnreadCount(String relatedId) {
        // Only an id that is already tracked is cleared, so an unknown id never adds an entry.
        if (relatedIdCounts.get(relatedId) != null) {
            relatedIdCounts.put(relatedId, 0);
        }
    }

    @Override
    protected int getNotificationId() {
        // The same relatedId always gives the same id, so a new message replaces the earlier
        // notification. With no relatedId the id is 0.
        return relatedId == null ? 0 : relatedId.hashCode();
    }

    @Override
    protected NotificationViewData createViewData(Context context) {
        NotificationViewData viewData = super.createViewData(context);

        Uri tree = Uri.parse(actionUrl);
        // This is null when the url has no relatedId. HashMap accepts the null key, so such
        // messages share one counter.
        String relatedId = tree.getQueryParameter("relatedId");

        // The first message for an id shows 1 and each further one adds 1. After resetUnreadCount
        // the count starts again at 1.
        int count = 1;
        if (relatedIdCounts.get(relatedId) != null) {
            count = relatedIdCounts.get(relatedId) + 1;
            relatedIdCounts.put(relatedId, count);
        }
        else {
            relatedIdCounts.put(relatedId, 1);
        }

        this.relatedId = relatedId;

        viewData.number = count;
        viewData.contentTitle = appName;
        return viewData;
    }

    @Override
    protected void onAfterShow(Context context) {
        super.onAfterShow(context);

        //注册IM通知至通知中心
        sendChatBroadcast(context);
    }

    private void sendChatBroadcast(Context context) {
        // An empty or null url returns before any broadcast is sent.
        if (TextUtils.isEmpty(actionUrl)) return;

        Uri tree = Uri.parse(actionUrl);
        Pattern pattern = Pattern.compile("^/im/chat$");
        Matcher matcher = pattern.matcher(tree.getPath());
        if (matcher.find()) {
            Intent i = new Intent();
            i.setAction("chat_action_notification_received");
            i.putExtra("url", actionUrl);
            i.putExtra("notification_id", getNotificationId());
            i.putExtra("arg_relatedId", relatedId);
            context.sendBroadcast(i);

            i = new Intent();
            i.setAction("action_notification_received");
            context.sendBroadcast(i);

            // the action is set on the previous intent, this one is sent without an action
            Intent chatIntent = new Intent();
            i.setAction("chat_action_notification_received");
            context.sendBroadcast(chatIntent);
        }
    }
}

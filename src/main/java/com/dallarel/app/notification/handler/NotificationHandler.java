/*
 * Builds and posts one system notification from a NotificationProxy. The constructor copies title,
 * text and actionUrl out of the proxy, and show later runs a fixed sequence: preShow, view data,
 * action data, posting, then onAfterShow. The click and delete PendingIntents are broadcasts that
 * carry the action URL, so whoever receives those actions decides what happens next. Subclasses
 * change the behaviour by overriding the protected steps, for example getNotificationId or
 * createBaseIntent.
 */
package com.dallarel.app.notification.handler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dallarel.app.R;
import com.dallarel.app.bean.notification.NotificationProxy;
import com.dallarel.app.notification.INotificationConstants;
import com.tornerex.lib.service.notification.NotificationActionData;
import com.tornerex.lib.service.notification.NotificationViewData;
import com.tornerex.lib.service.notification.TornerexNotificationManager;
import com.tornerex.lib.service.notification.TornerexNotificationUtil;

import java.security.InvalidParameterException;

public class NotificationHandler implements INotificationConstants {

    protected String title;
    protected String text;
    protected String actionUrl;
    protected NotificationProxy proxy;
    protected String extra;

    /**
     * bindProxy is called from here, so an override in a subclass runs before that subclass's
     * constructor body and field initializers. A null proxy fails with NullPointerException, and a
     * proxy whose title and text are both empty throws InvalidParameterException.
     */
    public NotificationHandler(NotificationProxy proxy) {
        this.proxy = proxy;
        bindProxy(proxy);
    }

    public void show(Context context) {
        preShow(context);
        postNotification(context, createViewData(context), createActionData(context));
        onAfterShow(context);
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    protected void preShow(Context context) {
        onPrepare();
        TornerexNotificationUtil.configure(false, false, new int[0]);
    }

    protected NotificationViewData createViewData(Context context) {

        return new NotificationViewData(title, text, R.drawable.icon_small, context.getResources().getColor(R.color.bottom_bg));
    }

    protected NotificationActionData createActionData(Context context) {

        PendingIntent intentPerformClick;
        PendingIntent intentPerformDelete;

        Intent i = createBaseIntent(context);

        if (!TextUtils.isEmpty(extra)) {
            i.putExtra("extra", extra);
        }

        // Both PendingIntents use getNotificationId as their request code with
        // FLAG_UPDATE_CURRENT. The different actions keep the two apart, while a later
        // notification with the same id and action updates the extras of the earlier one.
        i.setAction("notification.click");
        intentPerformClick = PendingIntent.getBroadcast(context, getNotificationId(), i, PendingIntent.FLAG_UPDATE_CURRENT);

        // Built from the click intent, so the delete intent carries the same from, actionUrl and
        // extra values and differs only by action.
        i = new Intent(i);
        i.setAction("notification.delete");
        intentPerformDelete = PendingIntent.getBroadcast(context, getNotificationId(), i, PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationActionData(intentPerformClick, intentPerformDelete);
    }

    protected Intent createBaseIntent(Context context) {

        Intent i = new Intent();
        i.putExtra("from", 0);
        i.putExtra("actionUrl", actionUrl);
        return i;
    }

    protected void postNotification(Context context, NotificationViewData viewData, NotificationActionData actionData) {
        TornerexNotificationManager.getInstance(context).show(getNotificationId(), TornerexNotificationUtil.create(context, viewData, actionData));
    }

    protected void onAfterShow(Context context) {
    }

    protected void bindProxy(NotificationProxy proxy) {
        this.title = proxy.getTitle();
        this.text = proxy.getText();
        // Either field alone is enough; only the case where both are empty (null or "") is
        // rejected, and that check happens before actionUrl is read.
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(text)) {
            throw new InvalidParameterException("Invalid notification, since both TITLE and TEXT fields are empty!");
        }
        this.actionUrl = proxy.getActionUrl();
    }

    protected void onPrepare() {

    }

    /**
     * Serves both as the notification id and as the PendingIntent request code; the base class
     * returns 100 for every notification.
     */
    protected int getNotificationId(){
        return 100;
    }

}

/*
 * Receives Umeng push messages, parses the "body" extra into a UMessage, deserializes its custom
 * field into a NotificationProxy and lets the handler built from that proxy show the notification.
 * A failure at any step is logged and the message is dropped.
 */
package com.dallarel.app.notification;

import android.content.Context;
import android.content.Intent;

import com.dallarel.app.bean.notification.NotificationProxy;
import com.dallarel.app.notification.handler.NotificationHandler;
import com.dallarel.app.notification.handler.NotificationHandlerFactory;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.debug.Logger;
import com.tornerex.lib.util.debug.Logger.SCOPE;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * Umeng push message {@link Intent} service. Turns received push messages
 * into notifications shown by their associated handler.
 */
public class UmengPushIntentService extends UmengBaseIntentService {
    /**
     * key for the TAG.
     */
    private static final String TAG = UmengPushIntentService.class
            .getSimpleName();

    @Override
    protected void onMessage(Context context, Intent intent) {
        // The base service's own handling runs before the app's parsing.
        super.onMessage(context, intent);

        try {
            // Parsing Umeng message if message is valid, then handle the
            // notification with its associated handler.
            String messageString = intent.getStringExtra("body");
            UMessage msg = new UMessage(new JSONObject(messageString));
            Logger.log(Logger.SCOPE.NETWORK, TAG, msg.custom);

            // Only the custom payload decides which handler gets built; the full body string is
            // kept separately for the handler.
            NotificationProxy proxy = GsonUtil.fromJson(msg.custom,
                    NotificationProxy.class);
            handleProxy(proxy, messageString);
        } catch (Exception e) {
            Logger.log(Logger.SCOPE.EXCEPTION, TAG, e.getMessage());
        }
    }

    private void handleProxy(NotificationProxy proxy, String messageBody) {
        // A null proxy is skipped without logging.
        if (null != proxy) {
            try {
                NotificationHandler handler = NotificationHandlerFactory
                        .create(proxy);
                // The whole message body, not just its custom part, is given to the handler before
                // show is called with this service as the context.
                handler.setExtra(messageBody);
                handler.show(this);
            } catch (Exception e) {
                Logger.log(Logger.SCOPE.EXCEPTION, TAG, e.getMessage());
            }
        }
    }

}

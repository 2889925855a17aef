/*
 * Hosts the chat screen for one consult session: it reads session id, relatedId, source and a push
 * flag from its intent, adds or restores a ChatFragment tagged CHAT, and forwards the fragment's
 * callbacks to a ChatHolderPresenter or back to the fragment. Two broadcast receivers, registered
 * in onCreate and unregistered in onDestroy, refresh messages when a notification for this session
 * arrives and tell the fragment when the network comes back. The nav bar's right button opens an
 * FAQ page whose URL is taken from the fragment and cached.
 */
package com.dallarel.app.module.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dallarel.app.R;
import com.dallarel.app.DallarelApplication;
import com.dallarel.app.bean.im.ConsultData;
import com.dallarel.app.module.im.presenter.ChatHolderPresenter;
import com.dallarel.app.module.webview.TaoWebViewActivity;
import com.dallarel.app.widget.NavbarClickAdapter;
import com.dallarel.app.widget.TRoadonNavBar;
import com.dallarel.util.NotificationUtil;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.UmengUtil;
import com.tornerex.lib.framework.mvp.view.TornerexMvpActivity;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.net.NetUtil;

/**
 * 会话页，含ChatFragment
 *
 */
public class ChatActivity extends TornerexMvpActivity<ChatHolderPresenter> {

    /**
     * Compared with each notification broadcast's relatedId to decide whether it belongs to this
     * chat.
     */
    String relatedId; // related id of the consult session
    private String consultId; // consult session id
    private int source; // "source" from deeplink, default 1
    private String faq; // cached faq url
    private boolean fromPush; // started from a push notification
    private NotificationReceiver notificationReceiver;
    private NetworkStateChangeReceiver networkReceiver;

    /**
     *
     * @param context Context to start this intent
     * @param intent Deeplink uri carrying source and relatedId
     * @return The intent for starting this activity
     */

    public static Intent newIntent(Context context, String intent, boolean fromPush) {
        Intent it = new Intent(context, ChatActivity.class);
        it.putExtra("arg_from_push", fromPush);
        // Tracks the consultation click only for opens that do not come from a push notification.
        if (!fromPush) {
            UmengUtil.trackEvent(context, "ConsultationButtonClicked");
        }
        ChatActivity.parseParams(it, intent);
        return it;
    }

    /**
     * Sets no source or push flag, so onCreate falls back to source 1 and fromPush false.
     */
    public static Intent newIntentFromConsult(ConsultData msg) {
        Intent it = new Intent(DallarelApplication.getInstance(), ChatActivity.class);
        it.putExtra("arg_consult_id", msg.getSessionId());
        it.putExtra("arg_relatedId", msg.getRelatedId());
        return it;
    }

    /**
     *
     * @param intent An intent to store the following data
     * @param uri An uri string including the following patterns:
     *      ?source=xx&relatedId=yyy
     */
    public static void parseParams(Intent intent, String uri) {
        // With an empty uri the intent gets no source or relatedId, so onCreate reads null and 1.
        if (TextUtils.isEmpty(uri)) {
            ToastUtil.showToast(ApplicationUtil.getContext(), "参数错误");
            return;
        }
        Uri u = Uri.parse(uri);
        if (u != null) {

            try {
                String source = u.getQueryParameter("source");
                String relatedId = u.getQueryParameter("relatedId");

                // Integer.valueOf throws on a missing or non-numeric source, which also skips the
                // relatedId line; for "?relatedId=7" the user sees the error toast and neither
                // extra is set.
                intent.putExtra("arg_source", Integer.valueOf(source));
                intent.putExtra("arg_relatedId", relatedId);

            } catch (Exception e) {
                ToastUtil.showToast(ApplicationUtil.getContext(), "参数错误");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat_activity_layout);
        initNavBar();

        consultId = getIntent().getStringExtra("arg_consult_id");
        relatedId = getIntent().getStringExtra("arg_relatedId");
        source = getIntent().getIntExtra("arg_source", 1);
        fromPush = getIntent().getBooleanExtra("arg_from_push", false);

        // Registered before the fragment exists, which is why both receivers check chatFragment
        // for null.
        registerReceivers();

        // After a restore the fragment manager has already re-added the fragment, so it is looked
        // up by tag instead of being added twice.
        if (savedInstanceState == null) {
            chatFragment = ChatFragment.newInstance(consultId, relatedId, source);

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content, chatFragment, "CHAT").commitAllowingStateLoss();
        } else {
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("CHAT");
        }
    }

    @Override
    protected ChatHolderPresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Kept apart from createPresenter so a subclass can return another presenter.
     */
    protected ChatHolderPresenter newPresenter() {
        return new ChatHolderPresenter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the base class has handled them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers were registered in onCreate, so each is unregistered once here.
        if (notificationReceiver != null) {
            unregisterReceiver(notificationReceiver);
        }

        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }

    // here sub-fragment callbacks
    public void reload() {
        // Only delegates to the presenter's openGallery; startChat below likewise only calls
        // takePhoto.
        presenter.openGallery();
    }

    public void startChat() {
        presenter.takePhoto();
    }

    public void appendMessage(String tag) {
        if (chatFragment != null) {
            chatFragment.appendMessage(tag);
        }
    }

    public void showToast(String text) {
        ToastUtil.showToast(this, text);
    }

    public void openFaq(String url) {
        Intent intent = new Intent(this, TaoWebViewActivity.class);
        intent.putExtra("title", "常见问题");
        // An empty argument falls back to the cached or fragment-provided FAQ URL; if that is
        // empty too, only a toast is shown.
        if (TextUtils.isEmpty(url)) {
            url = getFaqUrl();
        }

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showToast(this, "还没有常见问题哟");
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    /**
     * Set in onCreate, but it stays null if the tag lookup finds nothing, so every user checks it
     * first.
     */
    ChatFragment chatFragment;

    final String getFaqUrl() {
        // The fragment's URL is cached only once non-empty; an empty answer is asked for again on
        // the next call.
        if (TextUtils.isEmpty(faq) && chatFragment != null) {
            faq = chatFragment.getFaqUrl();
        }
        return faq;
    }

    private void initNavBar() {
        TRoadonNavBar bar = (TRoadonNavBar) findViewById(R.id.navbar);
        bar.setRightButtonIcon(R.drawable.notice_icon_selector, R.drawable.notice_icon_selector);
        bar.setRightButtonVisible(true);
        bar.setTitle(getResources().getString(R.string.consult_title));
        bar.setNavBarClickListener(new NavbarClickAdapter() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }

            @Override
            public void onRightButtonClick(View v) {
                UmengUtil.trackEvent(ChatActivity.this, "FaqButtonClicked");
                // Passing getFaqUrl here means openFaq repeats the lookup only when it came back
                // empty.
                openFaq(getFaqUrl());
            }
        });
    }

    private void registerReceivers() {
        notificationReceiver = new NotificationReceiver(this);
        networkReceiver = new NetworkStateChangeReceiver(this);

        // Separate filters: the app's own notification action and the system connectivity change.
        IntentFilter filter = new IntentFilter();
        filter.addAction("chat_action_notification_received");
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(notificationReceiver, filter);
        registerReceiver(networkReceiver, networkFilter);
    }

    /**
     * Cleared by the first broadcast, which arrives right after registering, whatever the network
     * state.
     */
    boolean firstNetworkChange = true;

    static class NetworkStateChangeReceiver extends BroadcastReceiver {
        final ChatActivity activity;

        NetworkStateChangeReceiver(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // the first broadcast arrives right after registering and is skipped
            if (activity.firstNetworkChange) {
                activity.firstNetworkChange = false;
            } else if (NetUtil.isNetworkAvailable(context) && activity.chatFragment != null) {
                activity.chatFragment.onNetworkReconnected();
            }
        }
    }

    static class NotificationReceiver extends BroadcastReceiver {
        final ChatActivity activity;

        NotificationReceiver(ChatActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("chat_action_notification_received".equals(intent.getAction())) {
                // Defaults to 0 when the broadcast carries no id.
                int id = intent.getIntExtra("notification_id", 0);
                // A match means this chat shows that session, so its system notification is
                // cancelled and the message list reloaded.
                if (intent.getStringExtra("arg_relatedId").equals(activity.relatedId)) {
                    NotificationUtil.cancelNotification(activity, id);

                    if (activity.chatFragment != null) {
                        activity.chatFragment.refreshMessages();
                    }
                }
            }
        }
    }
}

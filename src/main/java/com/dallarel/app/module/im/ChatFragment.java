/*
 * Shows one chat session and sends the user's messages through ChatPresenter, which calls back
 * into the public methods here as history, new messages and questions arrive. The adapter's list
 * is newest first and the RecyclerView lays it out reversed, so inserting at 0 puts a row at the
 * bottom and appending puts it at the top. Sending and resending share one callback, which clears
 * the message's sending flag and redraws its row. Resend and image-tap events arrive through
 * EventBus between onViewCreated and onDestroyView.
 */
package com.dallarel.app.module.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dallarel.app.R;
import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.MessageData;
import com.dallarel.app.bean.im.QuestionData;
import com.dallarel.app.bean.im.display.ChatContentBean;
import com.dallarel.app.bean.im.display.ChatHintBean;
import com.dallarel.app.bean.im.display.ChatTitleBean;
import com.dallarel.app.bean.im.display.DisplayBean;
import com.dallarel.app.bean.im.display.FaqBean;
import com.dallarel.app.module.im.adapter.CommonDisplayAdapter;
import com.dallarel.app.module.im.core.callback.ErrorResponse;
import com.dallarel.app.module.im.core.callback.Response;
import com.dallarel.app.module.im.core.callback.SendMessageCallback;
import com.dallarel.app.module.im.presenter.ChatPresenter;
import com.dallarel.app.module.im.util.DataHelper;
import com.dallarel.app.module.product.ViewImageActivity;
import com.dallarel.config.AccountConfig;
import com.dallarel.util.ToastUtil;
import com.dallarel.util.annotation.NotProguard;
import com.tornerex.lib.framework.mvp.view.TornerexMvpFragment;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * <pre>
 * 会话内容: 消息列表(最新的在底部), 常见问题, 输入框与发送.
 * 列表按时间倒序存放, RecyclerView倒序布局, 所以位置0是最底下一行,
 * 每条消息的标题行(名字和时间)排在它之后, 显示在它上方.
 * </pre>
 */
public class ChatFragment extends TornerexMvpFragment<ChatPresenter> {

    private String consultId;
    private String relatedId;
    private int source;

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private EditText inputEdit;
    private View sendButton;
    /**
     * Holds every row of the chat (content, title, hint and question rows mixed), with the newest
     * at index 0.
     */
    CommonDisplayAdapter adapter;

    /** 历史记录加载完后开始轮询新消息, 只开始一次 */
    private boolean loopStarted;

    public static ChatFragment newInstance(String consultId, String relatedId, int source) {
        ChatFragment fragment = new ChatFragment();
        Bundle args = new Bundle();
        args.putString("arg_consult_id", consultId);
        args.putString("arg_relatedId", relatedId);
        args.putInt("arg_source", source);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ChatPresenter createPresenter() {
        return new ChatPresenter();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // The arguments are read unconditionally, so the fragment must be made through
        // newInstance; source falls back to 1 when absent.
        consultId = args.getString("arg_consult_id");
        relatedId = args.getString("arg_relatedId");
        source = args.getInt("arg_source", 1);

        View root = inflater.inflate(R.layout.im_chat_fragment, container, false);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.chat_refresh);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_chat);
        inputEdit = (EditText) root.findViewById(R.id.input_edit);
        sendButton = root.findViewById(R.id.chat_send);

        // The third argument reverses the layout, which is what makes index 0 the bottom row.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, true));
        adapter = new CommonDisplayAdapter();
        recyclerView.setAdapter(adapter);

        // 倒序布局下, 下拉即到了最早的消息, 加载更早的一页
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadEarlierMessages();
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });
        root.findViewById(R.id.pic_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatActivity) getActivity()).reload();
            }
        });
        root.findViewById(R.id.camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChatActivity) getActivity()).startChat();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registered here and unregistered in onDestroyView, so the event handlers run only while
        // the view exists.
        EventBus.getDefault().register(this);
        // relatedId is the question key and source the connect type of the session
        presenter.startSession(consultId, relatedId, source);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        presenter.release();
        super.onDestroyView();
    }

    // region sent by the holder activity

    /**
     * 发送一张图片, path为相册或相机给的本地文件
     */
    public void appendMessage(String path) {
        if (!TextUtils.isEmpty(path)) {
            send(MessageData.newImageMsg(AccountConfig.getAccountId(), path));
        }
    }

    public String getFaqUrl() {
        // Returns an empty string rather than null before the presenter exists.
        return presenter == null ? "" : presenter.getExpandData();
    }

    /**
     * Asks the presenter to connect the session again once the network is back.
     */
    public void onNetworkReconnected() {
        presenter.connect();
    }

    public void refreshMessages() {
        // stopLoop schedules the next query at once
        presenter.stopLoop();
    }

    // endregion

    // region called by the presenter and the message bridge

    public void onConnected() {
        // After a connect, the polling loop starts over.
        presenter.restartLoop();
    }

    public void onSessionClosed() {
        stopRefreshing();
        closeInput();
    }

    public void onNoSession() {
        stopRefreshing();
    }

    public void showError(String error) {
        stopRefreshing();
        // The activity is null once the fragment is detached, which a late answer can find; the
        // toast is then skipped.
        if (!TextUtils.isEmpty(error) && getActivity() != null) {
            ToastUtil.showToast(getActivity(), error);
        }
    }

    public void onHistoryLoadFinished() {
        stopRefreshing();
        // This can be called again; the flag makes only the first call start polling.
        if (!loopStarted) {
            loopStarted = true;
            presenter.startLoop();
        }
    }

    /**
     * 服务器的最新一页(从旧到新)加上本地正在发送或发送失败的消息
     */
    public void showHistory(List<IMData> messages, List<IMData> localMessages, boolean closed) {
        // The list is rebuilt from the server page plus the local unsent messages, then scrolled
        // to index 0 so the newest shows at the bottom.
        adapter.replaceItems(DataHelper.buildDisplayList(messages, localMessages));
        // 最新的一条参与无回复计时, 也是下一条消息判断标题的前一条
        presenter.addMessage(messages.get(messages.size() - 1));
        if (closed) {
            closeInput();
        }
        recyclerView.scrollToPosition(0);
    }

    public void showLocalMessages(List<DisplayBean> displays, List<IMData> localMessages) {
        adapter.replaceItems(displays);
    }

    public void onLatestLoaded() {
        stopRefreshing();
    }

    public void onLatestLoadFailed() {
        stopRefreshing();
        showError(getString(R.string.chat_load_failed));
    }

    /**
     * 更早的一页, 从新到旧, 接在列表最上方
     */
    public void showLatestMessages(List<DisplayBean> displays, List<IMData> messages) {
        // Appending after the last index puts these rows at the top, above the oldest one shown.
        adapter.insertItems(adapter.getItemCount(), displays);
    }

    /**
     * 常见问题放在最底下, 已有问题卡片时换成新的问题
     */
    public void showQuestions(List<QuestionData> questions) {
        if (questions == null || questions.size() == 0) {
            return;
        }
        List<DisplayBean> items = adapter.getItems();
        // Only the first question row found is updated in place; otherwise a new one goes at index
        // 0, the bottom.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof FaqBean) {
                ((FaqBean) items.get(i)).setQuestions(questions);
                adapter.notifyItemChanged(i);
                return;
            }
        }
        adapter.insertItem(0, new FaqBean(questions));
        recyclerView.scrollToPosition(0);
    }

    /**
     * 新消息放在最底下, 需要时标题行在它上方
     */
    public void addMessage(IMData message, boolean isTimeline) {
        // The title goes in first, then the content, both at 0: from [A] this gives [content,
        // title, A], so the title shows just above its message.
        if (isTimeline) {
            adapter.insertItem(0, new ChatTitleBean(message));
        }
        adapter.insertItem(0, new ChatContentBean(message));
        recyclerView.scrollToPosition(0);
    }

    public void onNoAnswer() {
        // Adds a hint row at the bottom saying that no answer has come.
        adapter.insertItem(0, new ChatHintBean(getString(R.string.chat_no_answer)));
        recyclerView.scrollToPosition(0);
    }

    // endregion

    /**
     * 重发: 消息对话框里确认后由EventBus送来
     */
    @NotProguard
    public void onEventMainThread(ResendEvent event) {
        // The row is redrawn as sending before the resend starts; the same callback as a first
        // send then updates it.
        IMData message = event.getMessage();
        message.setSending(true);
        message.setSendSuccess(true);
        refreshMessage(message);
        presenter.sendMessageInternal(message, sendCallback, true);
    }

    /**
     * 点开消息里的图片: 地址是UploadImgModel拼成的 图片域名 + "upload/" + 图片路径,
     * ViewImageActivity按屏幕大小取同一路径的图片
     */
    @NotProguard
    public void onEventMainThread(ImageEvent event) {
        String url = event.getUrl();
        // Example: for host/upload/a/b.jpg the domain passed on is host/ and the path is a/b.jpg;
        // a URL without /upload/ opens nothing.
        int folder = url.indexOf("/upload/");
        if (folder >= 0) {
            Intent intent = new Intent(getActivity(), ViewImageActivity.class);
            intent.putExtra(ViewImageActivity.URL_TYPE_EXTRA, 1);
            intent.putExtra(ViewImageActivity.PIC_DOMAIN_EXTRA, url.substring(0, folder + 1));
            intent.putExtra(ViewImageActivity.PIC_URL_EXTRA, url.substring(folder + "/upload/".length()));
            startActivity(intent);
        }
    }

    void sendText() {
        String text = inputEdit.getText().toString().trim();
        // Input of only spaces sends nothing and stays in the box; otherwise the box is cleared
        // before the send starts.
        if (text.length() > 0) {
            inputEdit.setText("");
            send(MessageData.newWordMsg(AccountConfig.getAccountId(), text));
        }
    }

    private void send(MessageData data) {
        // the presenter gives it the session id; it shows as sending until the server answers
        presenter.sendMessage(IMData.newIMData(data, null, true), sendCallback);
    }

    /**
     * Both outcomes clear the sending flag and redraw the row, and a failure also shows the error
     * as a toast. The row stays in place either way.
     */
    private final SendMessageCallback<MessageAware> sendCallback = new SendMessageCallback<MessageAware>() {
        @Override
        public void onSuccess(Response<MessageAware> response) {
            IMData message = (IMData) response.getData();
            message.setSending(false);
            refreshMessage(message);
        }

        @Override
        public void onFailure(ErrorResponse<MessageAware> error) {
            IMData message = (IMData) error.getData();
            message.setSending(false);
            refreshMessage(message);
            showError(error.getError().getMessage());
        }
    };

    void refreshMessage(MessageAware message) {
        // A message no longer in the list is skipped rather than redrawn.
        int position = DataHelper.indexOfMessage(adapter.getItems(), message);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
    }

    private void loadEarlierMessages() {
        // The last message found in the list is the oldest, shown at the top, and its message id
        // anchors the page before it. If it is not an IMData there is no anchor, and the spinner
        // just stops.
        MessageAware earliest = DataHelper.findLastMessage(adapter.getItems());
        if (earliest instanceof IMData) {
            presenter.loadMoreHistory(((IMData) earliest).getMessageId());
        } else {
            stopRefreshing();
        }
    }

    private void closeInput() {
        // Disables both the box and the send button, so nothing more can be typed or sent in a
        // closed session.
        inputEdit.setEnabled(false);
        inputEdit.setHint(R.string.chat_session_closed);
        sendButton.setEnabled(false);
    }

    private void stopRefreshing() {
        // Guards against a call before createView has set refreshLayout.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }
}

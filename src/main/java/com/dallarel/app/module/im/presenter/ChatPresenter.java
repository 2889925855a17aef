/*
 * Drives a chat screen by getting a session from the server on a background task, loading cached
 * records and then server history, polling for answers on a timer, and sending text or image
 * messages. ConnectTask calls requestSession, which sets sessionId, sessionState and connected;
 * onConnectFinished then reports a failure or a closed session (state 3), or it starts
 * loadSessionHistory, which runs LoadHistoryTask and then loadHistory. Network results return to
 * dataReceiver, UploadDataReceiver or SendDataReceiver, each switching on the proxy id value, and
 * poll results return through loopHandler. saveChatRecords merges localMessages, latestMessages
 * and the bridge's messages and writes them to the cache; release calls it after cancelling
 * requests.
 */
package com.dallarel.app.module.im.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.MessageData;
import com.dallarel.app.bean.im.QuestionData;
import com.dallarel.app.bean.im.response.ConnectResponseData;
import com.dallarel.app.bean.im.response.ReceiveResponseData;
import com.dallarel.app.bean.im.response.SendResponseData;
import com.dallarel.app.model.im.ConnectModel;
import com.dallarel.app.model.im.GetHistoryMsgModel;
import com.dallarel.app.model.im.GetQuestionModel;
import com.dallarel.app.model.im.MessageProxyId;
import com.dallarel.app.model.im.SendMsgModel;
import com.dallarel.app.model.im.UploadImgModel;
import com.dallarel.app.module.im.ChatFragment;
import com.dallarel.app.module.im.HistoryManager;
import com.dallarel.app.module.im.MessageBridge;
import com.dallarel.app.module.im.cache.ChatCacheManager;
import com.dallarel.app.module.im.chain.ChainTimerExecutor;
import com.dallarel.app.module.im.core.callback.ErrorResponse;
import com.dallarel.app.module.im.core.callback.IMError;
import com.dallarel.app.module.im.core.callback.Response;
import com.dallarel.app.module.im.core.callback.SendMessageCallback;
import com.dallarel.app.module.im.util.DataHelper;
import com.tornerex.lib.framework.mvp.presenter.MvpBasePresenter;
import com.tornerex.lib.service.network.http.AbstractProxyId;
import com.tornerex.lib.service.network.http.IDataReceiver;
import com.tornerex.lib.service.network.http.RequestHandler;
import com.tornerex.lib.util.GsonUtil;
import com.tornerex.lib.util.TornerexAsyncTask;
import com.tornerex.lib.util.debug.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * messageBridge is only created in attachView, so sendMessage, addMessage, getMessages and
 * saveChatRecords all dereference it and need a view to have been attached first.
 */
public class ChatPresenter extends MvpBasePresenter<ChatFragment> {

    /**
     * Created in startLoop with loopCallback, so poll results are handled on the looper of the
     * thread that called startLoop.
     */
    private Handler loopHandler;

    MessageBridge messageBridge;
    private HistoryManager historyManager;

    /**
     * A new executor is made on every startLoop call; release stops it and stopLoop only
     * reschedules it.
     */
    ChainTimerExecutor loopExecutor;
    /**
     * Replaced by the interval from each poll response and used as the delay before the next
     * query.
     */
    long loopInterval;
    /**
     * Passed to LoopQueryTask.createIfReady when restartLoop resumes the executor.
     */
    private long lastQueryTime = 0;
    GetHistoryMsgModel historyModel;
    GetQuestionModel questionModel;
    private ConnectModel connectModel;
    private UploadImgModel uploadModel;
    SendMsgModel sendModel;

    //the newly-loaded messages from net
    List<IMData> latestMessages = new ArrayList<IMData>();
    //the whole local session-associated records in the current session
    List<IMData> localMessages = new ArrayList<IMData>();

    /**
     * Both receivers are created lazily, together with their models, on the first send.
     */
    private UploadDataReceiver uploadReceiver;
    private SendDataReceiver sendReceiver;

    //load-more status from net
    boolean historyLoaded = false;

    /**
     * Taken from the connect response; getExpandData hands it out only while connected is true.
     */
    private String expandData;
    /**
     * Sent with every text message and with the follow-up send of an uploaded image.
     */
    String bizType = "23";

    /**
     * Set to true only when a connect response carries a non-empty session id; while it is true,
     * connect() reports onConnected without a new request.
     */
    boolean connected = false;
    /**
     * Stays -1 until a connect response arrives; 3 is treated as closed, which blocks startLoop
     * and makes onConnectFinished call onSessionClosed.
     */
    int sessionState = -1;

    /**
     * May be set by startSession and then replaced by the session id in requestSession's response.
     */
    String sessionId;
    /**
     * Used by the connect request and by queryQuestions.
     */
    String questionKey;
    int connectType;

    /**
     * The history and question models share dataReceiver, so its callbacks tell their results
     * apart by proxy id; the send and upload models are built later, on the first send.
     */
    public ChatPresenter() {
        historyModel = new GetHistoryMsgModel(new RequestHandler(dataReceiver));
        questionModel = new GetQuestionModel(new RequestHandler(dataReceiver));
        connectModel = new ConnectModel();
    }

    @Override
    public void attachView(ChatFragment view) {
        super.attachView(view);
        // Each attach replaces the bridge with a new one built from the given view.
        messageBridge = new MessageBridge(view);
    }

    /**
     * Any non-null message is reported as handled, even one whose obj is not a
     * ReceiveResponseData.
     */
    private Handler.Callback loopCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            boolean handled = false;
            if (msg != null) {
                if (msg.obj != null && (msg.obj instanceof ReceiveResponseData)) {
                    ReceiveResponseData data = (ReceiveResponseData) msg.obj;
                    // The response is tagged with the current sessionId before its answers are
                    // passed to the bridge.
                    data.setSessionId(sessionId);
                    handleReceivedData(data);
                    loopInterval = data.getNextLoopInterval();
                    // Rescheduling only happens while the executor is running, so a result that
                    // arrives after it stops does not start polling again.
                    if (loopExecutor != null && loopExecutor.isRunning()) {
                        loopExecutor.reschedule(LoopQueryTask.createIfReady(0), loopInterval);
                    }
                }

                handled = true;
            }

            return handled;
        }
    };

    /**
     * Shared by historyModel and questionModel; each case checks isViewAttached again before
     * touching the view.
     */
    private IDataReceiver dataReceiver = new IDataReceiver() {
        @Override
        public void onPreHandleData(AbstractProxyId id, int resultValue, String resultContent) {

        }

        @Override
        public void onHandleData(AbstractProxyId id) {
            ChatFragment view = getView();
            if (view != null) {
                switch (id.getValue()) {
                    // The question list is read back from questionModel, which holds the result of
                    // queryQuestions.
                    case 25009:
                        List<QuestionData> qs = questionModel.getQuestionList();
                        if (isViewAttached()) {
                            view.showQuestions(qs);
                        }
                        break;

                    // Shows the newest messages and then decides whether to ask for questions; a
                    // null response or an empty message list asks for questions at once.
                    case 25001:
                        if(isViewAttached()) {
                            view.onLatestLoaded();
                            ReceiveResponseData responseVo = historyModel.getResponseWithSession(sessionId);
                            // Assumes getMessageList returns a non-null list; a size of 0 counts
                            // as no records.
                            if (responseVo != null && responseVo.getMessageList().size() > 0) {

                                view.showLatestMessages(responseVo.getDisplayMessage(true), responseVo.getMessages());
                                handleLoopResponse(responseVo);
                            } else {
                                //no records from net, will query questions
                                handleFirstMessage(null);
                            }

                        }
                        break;
                    case 25002:

                        // Set before the view check, so any later loadHistory call only reports
                        // that loading is finished instead of requesting again.
                        historyLoaded = true;
                        if (isViewAttached()) {
                            view.onHistoryLoadFinished();
                            ReceiveResponseData responseData = historyModel.getResponseWithSession(sessionId);
                            IMData first = null;
                            if (responseData != null) {
                                List<IMData> messages = responseData.getMessages();
                                // A null message list is treated as zero records.
                                int count = messages == null ? 0 : messages.size();
                                if (count > 0) {
                                    //record the latest messages

                                    latestMessages.clear();
                                    latestMessages.addAll(messages);
                                    //the first one is latest
                                    first = messages.get(0);
                                    // Called only when count > 0, which keeps updateSendState's
                                    // element 0 read in range.
                                    updateSendState(messages, count);

                                    //new records from net; state 3 means the session is closed
                                    view.showHistory(messages, localMessages, sessionState == 3);
                                }

                                //valid response
                                handleFirstMessage(first == null ? null : first.getMessageData());
                            }
                        }

                        break;
                }
            }
        }

        /**
         * update message send result based on new records from server
         */
        private void updateSendState(List<IMData> messages, int size) {
            // This uses element 0, which the caller treats as the latest. The caller only calls
            // it with count > 0, so the list is never empty.
            IMData theLast = messages.get(0);
            // A latest record not marked as sent cancels the bridge's timeout; a sent one
            // schedules the no-answer timer instead.
            if (!theLast.isSended()) {
                messageBridge.cancelTimeout();
            } else {
                messageBridge.scheduleNoAnswer();
            }
        }

        /**
         * if the first is the last answer in the session,request the questions
         */
        private void handleFirstMessage(MessageData latest) {

            //query questions if the latest message is last answer (type 3)
            boolean queryQuestion = latest == null || latest.getMessageType() == 3;

            // For example, a null latest message or a type 3 message queries questions, and a
            // message of any other type does nothing.
            if (queryQuestion) {
                queryQuestions();
            }
        }

        // The list's element 0 is taken as the latest; the 25001 path only calls this with a
        // non-empty list, and an empty one is still handled as null.
        private void handleLoopResponse(ReceiveResponseData responseVo) {
            List<MessageData> messageList = responseVo.getMessageList();

            if (messageList.size() > 0) {
                MessageData latest = messageList.get(0);
                handleFirstMessage(latest);
            } else {
                handleFirstMessage(null);
            }
        }

        // Failures are matched by the same proxy ids as successes; with no view attached they are
        // dropped.
        @Override
        public void onHandleErr(AbstractProxyId id, int errorCode, String error) {
            ChatFragment view = getView();
            if (view != null) {
                switch (id.getValue()) {
                    case 25009:

                        if (isViewAttached()) {
                            view.showError(error);
                        }
                        break;
                    case 25001:
                        if (isViewAttached()) {
                            view.onLatestLoadFailed();
                        }
                        break;
                    case 25002:
                        // When server history fails, the cached localMessages are converted by
                        // DataHelper and shown, so the screen still has records. historyLoaded
                        // stays false, so loadHistory can request again.
                        if(isViewAttached()) {
                            //update failed message with flag
                            view.showError(error);
                            view.onHistoryLoadFinished();
                            view.showLocalMessages(DataHelper.toDisplayBeans(localMessages), localMessages);
                        }
                        break;
                }
            }
        }
    };

    /**
     * load history of the session
     */
    public void loadSessionHistory() {
        // With an empty session id nothing happens here, whereas loadLocalHistory would call
        // onNoSession.
        if (!TextUtils.isEmpty(sessionId)) {
            loadLocalHistory(sessionId);
        }
    }

    /**
     * connect the server
     */
    public void connect() {
        // The task is told whether a session id existed before connecting, which decides whether
        // onConnectFinished loads history.
        if (!connected) {
            ConnectTask task = new ConnectTask(this);
            boolean hasSession = !TextUtils.isEmpty(sessionId);
            task.execute(hasSession);
        } else {
            ChatFragment view = getView();
            if (view != null) {
                view.onConnected();
            }
        }
    }

    /**
     * Inner (non-static), so onPostExecute fills this presenter's localMessages; every finished
     * local load is followed by loadHistory(20).
     */
    private class LoadHistoryTask extends TornerexAsyncTask<String, Integer, List<IMData>> {

        final ChatPresenter presenter;

        private ChatCacheManager cacheManager = new ChatCacheManager();

        public LoadHistoryTask(ChatPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        protected List<IMData> doInBackground(String... params) {
            return loadLocal(params);
        }


        @Override
        protected void onPostExecute(List<IMData> messages) {
            showLocalHistory(messages);
        }

        @SuppressWarnings("unchecked")
        protected List<IMData> loadLocal(String ... params) {
            String chatId = params[0];
            // The cache is keyed by session id, and whatever load returns is cast to a list of
            // IMData without checking.
            return (List<IMData>) cacheManager.getCache().load(chatId);
        }

        protected void showLocalHistory(List<IMData> local) {
            // An empty cache leaves localMessages as they were; otherwise they are replaced. Both
            // branches then request server history.
            if (local.size() == 0) {
                Logger.log(Logger.SCOPE.FRAMEWORK, "no local records");
            } else {
                localMessages.clear();
                localMessages.addAll(local);
                Logger.log(Logger.SCOPE.FRAMEWORK, "[ChatPresenter]::local chat:" + local);

            }
            loadHistory(20);
        }
    }

    /**
     * Static and given the session id when built, so the save uses the id current at construction
     * even if the presenter's id changes later.
     */
    private static class SaveChatTask extends TornerexAsyncTask<List<IMData>, Integer, Boolean> {

        private String sessionId;
        private ChatCacheManager cacheManager = new ChatCacheManager();

        public SaveChatTask(String sessionId) {
            this.sessionId = sessionId;
        }

        @Override
        protected Boolean doInBackground(List<IMData>... lists) {
            return saveInBackground(lists);
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            onSaved(saved);
        }

        protected Boolean saveInBackground(List<IMData> ... lists) {
            Logger.log(Logger.SCOPE.FRAMEWORK, "[ChatPresenter]:saving chat records...");
            List<IMData> records = lists[0];
            // The whole list becomes one JSON array string stored under sessionId; the cache's
            // boolean result is passed to onSaved.
            Object[] messages = records.toArray();
            String val = GsonUtil.toJson(messages);

            return cacheManager.getCache().save(sessionId, val);
        }

        protected void onSaved(Boolean saved) {
            // A failed save is only logged; the records are not kept for another attempt.
            if (!saved) {
                Logger.log(Logger.SCOPE.EXCEPTION, "[ChatPresenter]:save records failed");
            }
        }
    }

    /**
     * connect task for background
     */
    private class ConnectTask extends TornerexAsyncTask<Boolean, Integer, Void> {

        /**
         * True when a session id existed before connecting; onConnectFinished only loads history
         * when it is false, that is, when the session id came from the server.
         */
        boolean loadAfterConnect;
        final ChatPresenter presenter;

        public ConnectTask(ChatPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        protected Void doInBackground(Boolean... params) {
            return connectInBackground(params);
        }

        protected Void connectInBackground(Boolean... params) {
            // requestSession runs synchronously on the background thread and writes presenter
            // fields that onConnectFinished reads after the task completes.
            loadAfterConnect = params[0];
            presenter.requestSession(presenter.questionKey, presenter.connectType);
            return super.doInBackground(params);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            onConnectFinished(aVoid);
        }

        protected void onConnectFinished(Void aVoid) {
            super.onPostExecute(aVoid);
            ChatFragment view = presenter.getView();
            if (view != null) {
                // Not connected covers both a null response and one with an empty session id;
                // either shows a fixed error text.
                if (!presenter.connected) {
                    view.showError("连接服务器失败");
                } else {
                    //state 3 means the session is closed
                    if (presenter.sessionState == 3) {
                        view.onSessionClosed();
                    } else if (!loadAfterConnect) {
                        //load saved messages
                        presenter.loadSessionHistory();
                    }

                }
            }
        }
    }


    /**
     * get session from server
     * @param questionKey
     */
    private void requestSession(String questionKey, int connectType) {
        // Starting at 1, the loop body runs once; a null response leaves sessionId, sessionState
        // and expandData unchanged.
        int retryCount = 1;

        ConnectResponseData responseData = null;
        while (responseData == null && retryCount > 0) {
            //request for session
            connectModel.requestConnect(connectType, questionKey);
            responseData = connectModel.getConnectResponse();
            retryCount--;
        }

        if (responseData != null) {
            // These fields are overwritten even when the new id is empty. For example, a response
            // with an empty id still updates sessionState, but connected stays false and
            // onConnectFinished shows the error.
            sessionId = responseData.getSessionId();
            sessionState = responseData.getSessionState();
            expandData = responseData.getExpand();
            if (!TextUtils.isEmpty(sessionId)) {
                connected = true;
            }

        }

    }

    /**
     * Key, type and id are stored before the task starts because the background connect reads
     * them. With an existing session, the local history load runs alongside the connect.
     */
    public void startSession(String sessionId, String questionKey, int connectType) {
        boolean hasSession = !TextUtils.isEmpty(sessionId);
        this.questionKey = questionKey;
        this.connectType = connectType;
        this.sessionId = sessionId;
        if (hasSession) {
            loadLocalHistory(sessionId);
        }
        ConnectTask task = new ConnectTask(this);
        task.execute(hasSession);
    }

    /**
     * load saved records firstly
     * @param sessionId
     */
    private void loadLocalHistory(String sessionId) {
        // An empty session id makes the view show its no-session state instead of loading.
        if (!TextUtils.isEmpty(sessionId)) {
            new LoadHistoryTask(this).execute(sessionId);
        } else {
            ChatFragment view = getView();
            if (view != null) {
                view.onNoSession();
            }
        }
    }


    /**
     * start to continuously query new messages
     */
    public void startLoop() {
        //if session is closed (state 3), no loop
        if (sessionState != 3) {
            // The state check passes before any connect too, since -1 is not 3; the first query is
            // scheduled with no delay.
            loopExecutor = new ChainTimerExecutor();
            loopHandler = new Handler(loopCallback);
            loopExecutor.start(LoopQueryTask.create(loopHandler, sessionId, bizType, 0), 0);
        }
    }

    public void queryQuestions() {
        // The result arrives in dataReceiver's 25009 case, which reads questionModel.
        questionModel.requestQuestionsFirstPage(questionKey, 1);
    }


    public String getExpandData() {
        // Returns an empty string whenever not connected, even if a response with an empty session
        // id set expandData.
        return connected ? expandData : "";
    }

    public void loadMoreHistory(long sessionId) {
        // Requests 10 records; the long argument is passed as the third value, next to the
        // presenter's own sessionId.
        historyModel.requestHistoryMsgs(this.sessionId, 10, sessionId);
    }

    public void loadHistory(int pageSize) {
        if (!historyLoaded) {
            // pageSize is 20 when called from LoadHistoryTask; -1 is passed as the third value.
            historyModel.requestHistoryMsgsReverse(sessionId, pageSize, -1);
        } else  {
            ChatFragment view = getView();
            if (view != null) {
                view.onHistoryLoadFinished();
            }
        }
    }

    /**
     * stop the connection, means stop the looper
     */
    public void stopLoop() {

        // Reschedules the executor at once with a task from createIfReady(0) rather than stopping
        // it; only release calls loopExecutor.stop().
        if (loopExecutor != null) {
            loopExecutor.reschedule(LoopQueryTask.createIfReady(0), 0);
        }

    }

    /**
     * send message to server
     */
    public void sendMessage(MessageAware message, final SendMessageCallback<MessageAware> callback) {
        //track the message firstly
        messageBridge.receiveMessage(message);
        // The first send tracks the message through receiveMessage; a retry skips tracking and
        // restarts the timeout instead.
        sendMessageInternal(message, callback, false);
    }

    public void sendMessageInternal(MessageAware message, final SendMessageCallback<MessageAware> callback, boolean isRetry) {
        if (isRetry) {
            messageBridge.restartTimeout();
        }
        //send message to server
        if (TextUtils.isEmpty(message.getSessionId()) && message instanceof IMData) {
            ((IMData) message).setSessionId(sessionId);
        }
        // The send model is created even for image messages, because UploadDataReceiver sends
        // through presenter.sendModel once the upload succeeds.
        if (sendModel == null) {
            sendReceiver = new SendDataReceiver();
            sendModel = new SendMsgModel(new RequestHandler(sendReceiver));
        }
        if (message.isImageMessage()) {
            //upload
            if (uploadModel == null) {
                uploadReceiver = new UploadDataReceiver(this);
                uploadModel = new UploadImgModel(new RequestHandler(uploadReceiver));
            }
            // Only the upload happens here; the message itself is sent from UploadDataReceiver
            // when the upload succeeds.
            uploadModel.uploadImage(callback, message);

        } else {
            //send message
            sendModel.sendMessage(callback, message, bizType);
        }
    }

    public void saveChatRecords() {

        List<IMData> merged = mergeMessages();
        // No task starts when the merge is empty or there is no session id; that case is only
        // logged.
        if (merged.size() != 0 && !TextUtils.isEmpty(sessionId)) {
            SaveChatTask task = new SaveChatTask(sessionId);
            task.execute(merged);
        } else {
            Logger.log(Logger.SCOPE.FRAMEWORK, "[ChatPresenter]no session or no records to save");

        }
    }

    public void addMessage(MessageAware message) {
        // Tracks the message without the send path's receiveMessage step.
        messageBridge.trackMessage(message);
    }

    public List<IMData> getMessages() {
        return messageBridge.getMessages();
    }

    public void release() {
        // Requests are cancelled first and records saved next; then the loop and the bridge timer
        // stop, and LoopQueryTask's shared state is cleared last.
        cancelRequests();
        saveChatRecords();
        if (loopExecutor != null) {
            loopExecutor.stop();
        }
        if (messageBridge != null) {
            messageBridge.stopTimer();
        }
        LoopQueryTask.clearShared();

    }

    /**
     * cancel all the requests
     */
    private void cancelRequests() {
        historyModel.release();
        questionModel.release();
        connectModel.release();
        if (uploadModel != null) {
            uploadModel.release();
        }
        if (sendModel != null) {
            sendModel.release();
        }
    }

    public void restartLoop() {
        if (loopExecutor != null) {
            // Does nothing unless startLoop has run at least once.
            loopExecutor.resume(LoopQueryTask.createIfReady(lastQueryTime));
        }
    }

    /**
     * contains only receive answers
     */
    private void handleReceivedData(ReceiveResponseData data) {
        // Answers that arrive while no view is attached are not passed to the bridge.
        if (isViewAttached() && data != null) {
            List<IMData> messages = data.getMessages();
            for (IMData msg : messages) {
                if (messageBridge != null) {
                    messageBridge.receiveAnswer(msg);
                }
            }

        }
    }

    /**
     * merge all the messages for store
     */
    private List<IMData> mergeMessages() {
        if (historyManager == null) {
            historyManager = new HistoryManager();
        }
        // Combines the cached records, the newest server records and the bridge's tracked
        // messages; how duplicates are resolved depends on the strategy HistoryManager returns.
        return historyManager.getStrategy().merge(localMessages, latestMessages, messageBridge.getMessages());
    }

    /**
     * Holds the presenter through a WeakReference, so a pending upload does not keep it reachable;
     * get() returns null once it is collected.
     */
    private static class UploadDataReceiver implements IDataReceiver {

        private WeakReference<ChatPresenter> presenterRef;

        public UploadDataReceiver(ChatPresenter presenter) {
            presenterRef = new WeakReference<ChatPresenter>(presenter);
        }

        @Override
        public void onHandleData(AbstractProxyId id) {
            MessageProxyId mid = null;
            if (id instanceof MessageProxyId) {
                mid = (MessageProxyId) id;
            }

            if (mid != null) {
                switch (id.getValue()) {

                    case 25010:
                        // The payload is taken as the uploaded image's source string; a null or
                        // empty value counts as a failed upload.
                        String src = (String) mid.getPayload();
                        MessageAware message = mid.getMessage();
                        SendMessageCallback<MessageAware> callback = mid.getCallback();
                        if (TextUtils.isEmpty(src)) {
                            //fail
                            if (message instanceof IMData) {
                                ((IMData) message).setSendSuccess(false);
                            }
                            Logger.log(Logger.SCOPE.FRAMEWORK, "[ChatPresenter]upload image ok:" + src);

                            if (callback != null) {
                                callback.onFailure(new ErrorResponse(new IMError(null, "图片上传失败"), message));
                            }
                        } else {
                            // On success the message text becomes the uploaded source, and then it
                            // is sent with the presenter's bizType; that result arrives in
                            // SendDataReceiver.
                            if (message instanceof IMData) {
                                ((IMData) message).setMessage(src);
                            }
                            ChatPresenter presenter = presenterRef.get();
                            // If the presenter has been collected or there is no callback, the
                            // message is neither sent nor reported.
                            if (presenter != null && callback != null) {
                                presenter.sendModel.sendMessage(callback, message, presenter.bizType);
                            }
                        }

                        break;
                }
            }
        }

        @Override
        public void onHandleErr(AbstractProxyId id, int errorCode, String error) {
            MessageProxyId mid = null;
            if (id instanceof MessageProxyId) {
                mid = (MessageProxyId) id;
            }

            if (mid != null) {
                switch (id.getValue()) {

                    case 25010:
                        MessageAware message = mid.getMessage();
                        SendMessageCallback<MessageAware> callback = mid.getCallback();
                        // Any upload error marks an IMData message as failed and, when a callback
                        // exists, reports a fixed upload-failure error.
                        if (message instanceof IMData) {
                            ((IMData) message).setSendSuccess(false);
                        }
                        if (callback != null) {
                            callback.onFailure(new ErrorResponse(new IMError(null, "图片上传失败"), message));
                        }
                        break;
                }
            }
        }

        @Override
        public void onPreHandleData(AbstractProxyId id, int resultValue, String resultContent) {
        }
    }

    /**
     * Static and keeps no presenter reference; it only updates the message and its callback.
     */
    private static class SendDataReceiver implements IDataReceiver {

        @Override
        public void onHandleData(AbstractProxyId id) {
            MessageProxyId mid = null;
            if (id instanceof MessageProxyId) {
                mid = (MessageProxyId) id;
            }

            if (mid != null) {
                switch (id.getValue()) {
                    case 25003:
                        // A null SendResponseData is treated as a failed send.
                        SendResponseData result = (SendResponseData) mid.getPayload();
                        MessageAware message = mid.getMessage();
                        SendMessageCallback<MessageAware> callback = mid.getCallback();
                        if (result != null) {
                            // The server's message id is stored on the IMData along with the
                            // success flag before the callback is told.
                            long msgId = result.getMessageId();
                            if (message instanceof IMData) {
                                ((IMData) message).setMessageId(msgId);
                                ((IMData) message).setSendSuccess(true);
                            }
                            Logger.log(Logger.SCOPE.FRAMEWORK, "[ChatPresenter]send msg ok:" + message);
                            if (callback != null) {
                                callback.onSuccess(new Response(message));
                            }
                        } else {
                            //fail
                            if (message instanceof IMData) {
                                ((IMData) message).setSendSuccess(false);
                                // Failure is only reported to the callback for IMData messages.
                                if (callback != null) {
                                    callback.onFailure(new ErrorResponse(new IMError(null, "消息发送失败"), message));
                                }
                            }
                        }
                        break;
                }
            }
        }

        @Override
        public void onPreHandleData(AbstractProxyId id, int resultValue, String resultContent) {
        }

        @Override
        public void onHandleErr(AbstractProxyId id, int errorCode, String error) {
            MessageProxyId mid = null;
            if (id instanceof MessageProxyId) {
                mid = (MessageProxyId) id;
            }

            if (mid != null) {
                switch (id.getValue()) {
                    case 25003:
                        MessageAware message = mid.getMessage();
                        SendMessageCallback<MessageAware> callback = mid.getCallback();
                        if (message instanceof IMData) {
                            ((IMData) message).setSendSuccess(false);
                            if (callback != null) {
                                // Unlike the null-payload path, this passes the server's error
                                // string into IMError.
                                callback.onFailure(new ErrorResponse(new IMError(error, "消息发送失败"), message));
                            }
                        }
                        break;
                }
            }
        }
    }
}

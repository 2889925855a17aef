/*
 * Feeds chat messages to a ChatFragment and runs a three-minute no-answer timer. receiveMessage
 * and receiveAnswer pass each message through update, which stores it, asks the fragment to show
 * it with or without a time title, and starts or pauses the ChainTimerExecutor by whether the
 * message was sent. Only afterwards does it become currentMessage, so the time-title check
 * compares against the previous one. When a NoAnswerTask fires it posts what 100 to the handler,
 * which stamps lastReplyTime and calls the fragment's onNoAnswer. The fragment and the bridge are
 * held weakly, so either may be collected, and calls then do nothing.
 */
package com.dallarel.app.module.im;

import android.os.Handler;
import android.os.Message;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.module.im.chain.ChainTimerExecutor;
import com.dallarel.app.module.im.util.MessageUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * <pre>
 * 将消息对象(IMData)转交给ChatFragment以更新消息列表,
 * 并在消息发出后计时, 超时无回复时通知ChatFragment
 * </pre>
 */
public class MessageBridge extends Observable implements IMService<MessageAware>, Observer {

    private List<IMData> messages;
    private MessageAware currentMessage;
    private MessageBridge.NoAnswerTask noAnswerTask;
    private WeakReference<ChatFragment> fragmentRef;
    private ChainTimerExecutor timerExecutor;

    long lastReplyTime;

    Handler handler;

    public MessageBridge(ChatFragment fragment) {
        messages = new ArrayList<>();
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // the bridge must be created on a thread that has one; tasks post here so onNoAnswer runs
        // on that thread.
        handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 无回复超时
                    case 100:
                        lastReplyTime = new Date().getTime();
                        onNoAnswer();
                        break;
                }
            }
        };

        fragmentRef = new WeakReference<ChatFragment>(fragment);
        timerExecutor = new ChainTimerExecutor();
    }

    /**
     * 记录当前消息, 已发送的消息开始3分钟计时, 已超过3分钟则直接触发无回复
     *
     * @param message
     */
    public void trackMessage(MessageAware message) {
        currentMessage = message;
        // 当且仅当 message.isSended == true 才会开始计时,否则不计时
        long sendDate = message.getSendDate().getTime();
        // getSendDate is read before the isSended check, so even unsent messages need a send date.
        // For a sent message 1 minute old the timer gets 2 minutes (120000 ms); past 3 minutes
        // onNoAnswer runs at once without touching lastReplyTime. Passing 0 as the scheduled time
        // makes the task fire without the one-hour check.
        if (message.isSended()) {
            long elapsed = new Date().getTime() - sendDate;
            if (elapsed > 3 * TimeUnit.MINUTES.toMillis(1)) {
                onNoAnswer();
            } else {
                // 计时剩余时间
                startTimer(3 * TimeUnit.MINUTES.toMillis(1) - elapsed, 0);
            }
        }
    }

    /**
     * 记录消息并交给ChatFragment显示, 已发送的消息需要显示时间时重新计时
     *
     * @param o
     * @param arg
     */
    @Override
    public void update(Observable o, Object arg) {
        // The arg must also be an IMData, or the cast throws.
        if (arg instanceof MessageAware) {
            IMData message = (IMData) arg;
            messages.add(message);
            long sendDate = message.getSendDate().getTime();
            if (message.isSended()) {
                if (!MessageUtil.needsTimeTitle(currentMessage,message)) {
                    showMessage(message, false);
                } else {
                    // Restarts the full 3 minutes with the send date as scheduledTime, so firing
                    // also depends on isExpired.
                    startTimer(3 * TimeUnit.MINUTES.toMillis(1), sendDate);
                    showMessage(message, true);
                }
            } else if (!message.isSended()) {
                // 停止倒计时
                if (!timerExecutor.isPaused()) {
                    timerExecutor.pause();
                }
                showMessage(message, MessageUtil.needsTimeTitle(currentMessage, message));
            }

        }
    }

    /**
     * 收到消息, 分发后作为当前消息
     *
     * @param message 可能是Question, 也可能是通知消息
     */
    public void receiveMessage(MessageAware message) {
        if (message != null) {
            dispatchMessage(message);
        }

    }

    /**
     * 收到回复消息, 提问消息不处理
     *
     * @param message
     */
    public void receiveAnswer(MessageAware message) {
        if (message != null && !message.isQuestionMessage()) {
            dispatchAnswer(message);
        }

    }

    /**
     * 取消倒计时
     */
    public void cancelTimeout() {
        if (timerExecutor != null && timerExecutor.isRunning()) {
            timerExecutor.pause();
        }
    }

    public List<IMData> getMessages() {
        return messages;
    }

    public void stopTimer() {
        if (timerExecutor != null) {
            timerExecutor.stop();
        }
    }

    /**
     * 从现在起重新开始3分钟的计时
     *
     */
    public void restartTimeout() {
        // Does nothing until some timer has been started, since noAnswerTask is only set by
        // startTimer.
        if (timerExecutor == null || noAnswerTask == null) {
            return;
        }
        startTimer(3 * TimeUnit.MINUTES.toMillis(1), new Date().getTime());
    }

    public void scheduleNoAnswer() {
        if (timerExecutor == null || noAnswerTask == null) {
            return;
        }
        // Hands the executor a new task carrying the last task's scheduledTime, so the expiry
        // check still measures from the same point.
        timerExecutor.resume(new NoAnswerTask(noAnswerTask.scheduledTime, this));
    }

    private void dispatchMessage(MessageAware message) {
        update(this, message);
        currentMessage = message;
    }

    private void dispatchAnswer(MessageAware message) {
        update(this, message);
        currentMessage = message;
    }

    private boolean isExpired(long from) {
        // True only when from is more than one hour (3600000 ms) after the last no-answer; with
        // lastReplyTime still 0 any real timestamp passes, and after a timeout at T a message sent
        // at T+30 min stays silent while one at T+61 min notifies.
        return (from - lastReplyTime) > 3600000;
    }

    private void startTimer(long delay, long sendDate) {
        // Replaces noAnswerTask each time; reschedule is used while the executor is running, start
        // otherwise.
        noAnswerTask = new NoAnswerTask(sendDate, this);
        if (timerExecutor != null) {
            if (timerExecutor.isRunning()) {
                timerExecutor.reschedule(noAnswerTask, delay);
            } else {
                timerExecutor.start(noAnswerTask, delay);
            }
        }

    }

    private void showMessage(IMData message, boolean isTimeline) {
        ChatFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.addMessage(message, isTimeline);
        }
    }

    final void onNoAnswer() {
        ChatFragment fragment = fragmentRef.get();
        if (fragment != null) {
            fragment.onNoAnswer();
        }
    }

    private static class NoAnswerTask extends TimerTask {

        private WeakReference<MessageBridge> bridgeRef;
        long scheduledTime;

        public NoAnswerTask(long scheduledTime, MessageBridge bridge) {
            this.scheduledTime = scheduledTime;
            bridgeRef = new WeakReference<>(bridge);
        }


        @Override
        public void run() {
            MessageBridge messageBridge = bridgeRef.get();
            if (messageBridge != null) {
                // Zero comes from trackMessage, or a copy of its task, and always notifies; other
                // times must pass isExpired.
                if (scheduledTime == 0) {
                    messageBridge.handler.sendEmptyMessage(100);
                    return;
                }

                if (messageBridge.isExpired(scheduledTime)) {
                    messageBridge.handler.sendEmptyMessage(100);
                }
            }
        }
    }
}

/*
 * Holds one poll result: timing and next-ID hints, user details, the session ID and the raw
 * messages. getDisplayMessage and getMessages convert each MessageData through createMessage,
 * stamping this batch's SessionId, into display items or plain IMData.
 */
package com.dallarel.app.bean.im.response;

import com.dallarel.app.bean.im.IMData;
import com.dallarel.app.bean.im.MessageAware;
import com.dallarel.app.bean.im.MessageData;
import com.dallarel.app.bean.im.display.ChatContentBean;
import com.dallarel.app.bean.im.display.ChatTitleBean;
import com.dallarel.app.bean.im.display.DisplayBean;
import com.dallarel.app.module.im.util.DataHelper;
import com.dallarel.app.module.im.util.MessageUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReceiveResponseData {

    /**
     * 下一次轮询的间隔时间
     */
    private long NextLoopInterval;

    /**
     * 下一个应该取消息的合法id
     */
    private long NextMessageId;

    /**
     * uid
     */
    private String Uid;

    /**
     * 用户昵称
     */
    private String NickName;

    private int Source;

    private String RelatedId;

    /**
     * 消息列表
     */
    private List<MessageData> MessageList;

    /**
     * Stamped onto every message createMessage builds, so set it before either conversion method
     * runs or messages receive null.
     */
    private String SessionId;

    public long getNextLoopInterval() {
        return NextLoopInterval;
    }

    public void setNextLoopInterval(long nextLoopInterval) {
        NextLoopInterval = nextLoopInterval;
    }

    public long getNextMessageId() {
        return NextMessageId;
    }

    public void setNextMessageId(long nextMessageId) {
        NextMessageId = nextMessageId;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    public String getRelatedId() {
        return RelatedId;
    }

    public void setRelatedId(String relatedId) {
        RelatedId = relatedId;
    }

    public List<MessageData> getMessageList() {
        return MessageList;
    }

    public void setMessageList(List<MessageData> messageList) {
        MessageList = messageList;
    }

    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

    /**
     * Returns a LinkedList that is never null. With ordinal true it walks from the last element to
     * the first, adding each content bean before its title; with ordinal false it walks forward
     * and lets DataHelper.addDisplayItems choose the items from each message and its predecessor.
     */
    public List<DisplayBean> getDisplayMessage(boolean ordinal) {
        LinkedList<DisplayBean> displayMessages = new LinkedList<>();

        if (MessageList == null || MessageList.size() == 0) {
            return displayMessages;
        }
        int size = MessageList.size();

        if (ordinal) {
            // 从最后一条消息向前遍历，问题消息不作为前一条消息参与标题判断
            for (int i = size - 1; i >= 0; i--) {
                MessageAware curr = createMessage(MessageList.get(i));
                MessageAware next;
                // Index 0 has no earlier neighbour, so next is null; a question message there is
                // dropped with no content or title, while question messages at other indices still
                // get a content item.
                if (i == 0) {
                    if (curr.isQuestionMessage()) {
                        break;
                    }
                    next = null;
                } else {
                    next = createMessage(MessageList.get(i - 1));
                    // A question neighbour counts as no neighbour, so the title check for curr
                    // runs against null.
                    if (next.isQuestionMessage()) {
                        next = null;
                    }
                }

                // Because the walk is backwards, read back to front each title precedes its
                // content. Example with [A, B] and titles needed: i=1 adds Content(B), Title(B);
                // i=0 adds Content(A), Title(A); reversed this gives Title(A), Content(A),
                // Title(B), Content(B).
                displayMessages.add(new ChatContentBean(curr));
                if (MessageUtil.needsTimeTitle(next, curr)) {
                    displayMessages.add(new ChatTitleBean(curr));
                }
            }
        } else {
            // Holds the previous converted message for DataHelper; it is null for the first.
            MessageAware lastData = null;
            for (int i = 0; i < size; i++) {
                MessageAware curr = createMessage(MessageList.get(i));
                DataHelper.addDisplayItems(displayMessages, lastData, curr);
                lastData = curr;
            }
        }

        return displayMessages;
    }

    /**
     * Converts every raw message in order; a null MessageList gives an empty list.
     */
    public List<IMData> getMessages() {
        List<IMData> messages = new ArrayList<>();
        if (MessageList != null) {
            for (MessageData msd : MessageList) {
                messages.add((IMData) createMessage(msd));
            }
        }
        return messages;
    }

    /**
     * Each message from one response gets the same SessionId and the flag false.
     */
    private MessageAware createMessage(MessageData data) {
        return IMData.newIMData(data, SessionId, false);
    }

    @Override
    public String toString() {
        return "ReceiveResponseData{" +
                "NextLoopInterval=" + NextLoopInterval +
                ", NextMessageId=" + NextMessageId +
                ", Uid='" + Uid + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Source=" + Source +
                ", RelatedId='" + RelatedId + '\'' +
                ", MessageList=" + MessageList +
                '}';
    }
}

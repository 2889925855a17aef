/*
 * Holds the ID the server assigns a message once it is accepted.
 */
package com.dallarel.app.bean.im.response;

public class SendResponseData {
    /**
     * 成功接受消息后的唯一消息ID
     */
    private long MessageId;

    /**
     * Being a long, it reads 0 when never set.
     */
    public long getMessageId() {
        return MessageId;
    }

    public void setMessageId(long messageId) {
        MessageId = messageId;
    }

    @Override
    public String toString() {
        return "SendResponseData{" +
                "MessageId=" + MessageId +
                '}';
    }
}

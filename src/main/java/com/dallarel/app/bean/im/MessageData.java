/*
 * Chat message model with factory methods for text, image and typed messages. The send time
 * arrives as the SendTime string, and getDate parses it lazily into the cached sendTime Date,
 * which equals also relies on. Whether this account sent the message is found by comparing the
 * sender uid with the current account id. The message kind is found by comparing MessageType with
 * the three TYPE constants.
 */
package com.dallarel.app.bean.im;

import android.text.TextUtils;

import com.dallarel.config.AccountConfig;
import com.tornerex.lib.util.date.DateUtil;

import java.util.Date;

public class MessageData {

	
    public static final int TYPE_WORD = 1;  

    public static final int TYPE_IMAGE = 2;

    public static final int TYPE_QUESTION = 3;
    
    protected String Uid;
    
    protected long MessageId;
    
    protected int MessageType;  
    
    protected String Message="";  
    
    protected String SendTime;
    
    protected String NickName;
    
    protected boolean sendSuccess = true;//默认已经发送成功
    
    protected Date sendTime;
    
    protected String localUrl;

    
    public static MessageData newWordMsg(String uid, String msg) {
    	MessageData message = new MessageData();
    	message.setUid(uid);
    	message.setMessage(msg);
    	message.setMessageType(MessageData.TYPE_WORD);
    	return message;
    }
    
    /**
     * Stores the url in localUrl and leaves Message at its empty default, so getLocalUrl returns
     * the url.
     */
    public static MessageData newImageMsg(String uid, String url) {
    	MessageData message = new MessageData();
    	message.setUid(uid);
    	message.setLocalUrl(url);
    	message.setMessageType(MessageData.TYPE_IMAGE);
    	return message;
    }
    
    public static MessageData newMsg(String uid, String msg, int type) {
    	MessageData message = new MessageData();
    	message.setUid(uid);
    	message.setMessage(msg);
    	message.setMessageType(type);
    	return message;
    }
    
    /**
     * Copies only the uid, the processed text (through getMessage, so unescaped and trimmed), the
     * type and the id. The date, nickname, local url and send state start fresh.
     */
    public static MessageData newMsg(MessageData m) {
    	MessageData message = new MessageData();
    	message.setUid(m.getUid());
    	message.setMessage(m.getMessage());
    	message.setMessageType(m.getMessageType());
    	message.setMessageId(m.getMessageId());
    	return message;
    }
    
    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public long getMessageId() {
        return MessageId;
    }

    public void setMessageId(long messageId) {
        MessageId = messageId;
    }

    

    public int getMessageType() {
        return MessageType;
    }


    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    /**
     * The first call fixes the cached value. It is parsed from SendTime with each "T" turned into
     * a space, or it is the current time if SendTime is empty, and later changes to SendTime no
     * longer affect it. If DateUtil.parseDate returns null, null is cached and the next call
     * parses again.
     */
    public Date getDate() {
    	if (sendTime != null) {
    		return sendTime;
    	}
    	sendTime = new Date();
    	if (!TextUtils.isEmpty(SendTime)) {
    		sendTime = DateUtil.parseDate(SendTime.replace("T", " "));
    	}
         return sendTime;
    }
    
    public void setDate(Date date) {
    	this.sendTime = date;
    }
    
    public String getMessage() {
         // Turns each two-character backslash-n into a real newline and then trims. For example, a
         // stored "hi" followed by backslash and n returns "hi". A null field reads as empty.
         return (Message == null) ? "" : Message.replace("\\n", "\n").trim();
    }

    public void setMessage(String message) {
        Message = message;
    }

    public boolean isSendSuccess() {
		return sendSuccess;
	}

	public void setSendSuccess(boolean sendSuccess) {
		this.sendSuccess = sendSuccess;
	}
	
	public String getLocalUrl() {
		// A null or empty localUrl falls back to the raw Message field, without the processing
		// that getMessage applies.
		return TextUtils.isEmpty(localUrl) ? Message : localUrl;
	}

	public void setLocalUrl(String localUrl) {
		this.localUrl = localUrl;
	}

	public boolean isWordMessage() {
        return MessageType == TYPE_WORD;
    }

    public boolean isImgMessage() {
        return MessageType == TYPE_IMAGE;
    }
    
    public boolean isQuestionMessage() {
        return MessageType == TYPE_QUESTION;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }
    
    public boolean isSended() {
        // A null Uid counts as not sent by this account.
        String myUid = AccountConfig.getAccountId();
        return Uid != null ? Uid.equals(myUid) 
              : 
              false;
   }
    
    @Override
   public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("MessageData{");
            builder.append("Uid='").append(Uid).append('\'');
            builder.append(", MessageId=").append(MessageId);
            builder.append(", MessageType=").append(MessageType);
            builder.append(", SendTime=").append(SendTime);
            builder.append(", Message='").append(Message).append('\'');
            builder.append('}');
            return builder.toString();
    }
    
    @Override
    public boolean equals(Object o) {
    	   boolean e = false; 
             if ((o instanceof MessageData)) {
            	  MessageData m = (MessageData)o;
            	  // Equal when the dates match to the millisecond, or when both share the same
            	  // non-zero id. For example, ids 7 and 7 match, while two messages with id 0
            	  // match only on time. Calling getDate here may cache a date on either object.
            	  e = (m.getDate().getTime() == getDate().getTime() || ( m.getMessageId() == getMessageId() && m.getMessageId() != 0));
            	}
       return e;
    }
    
}

/*
 * Read-only view of one chat message: its time, direction, kind, text or url, session, sender and
 * sending state.
 */
package com.dallarel.app.bean.im;

import java.util.Date;

public interface MessageAware {

    public abstract Date    getSendDate();

    public abstract boolean isSended();

    public abstract boolean isWordMessage();
    
    public abstract boolean isImageMessage();
    
    public abstract String  getMessage();

    public abstract String getSessionId();

    public abstract ChatUser getSendUser();

    public abstract int getType();

    public abstract String getUrl();
    
    public abstract String getUserId();
    
    /**
     * Declared as Object so that an implementation can expose any backing type. IMData narrows it
     * to MessageData.
     */
    public abstract Object getMessageData();

    public abstract boolean isSendSuccess();

    public abstract boolean isSending(); 
    
    public abstract boolean isQuestionMessage();
}

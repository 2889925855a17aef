/*
 * Adapts a MessageData to the MessageAware view and adds a session id and a sending flag that
 * starts true. Nearly every read is passed to the wrapped message. The setters for id, text, local
 * url and send success write through to it, so anything else holding the same MessageData sees
 * those changes.
 */
package com.dallarel.app.bean.im;

import java.util.Date;

public class IMData implements MessageAware {

    private MessageData content;

    private String sessionId;
    
    private boolean isSending = true;
    
    /**
     * The wrapped message must not be null, because every delegating method dereferences it.
     */
    public IMData(MessageData data) {
        content = data;
    }

  /**
   * Factory that wraps msg and sets both extra fields in one call.
   */
  public static IMData newIMData(MessageData msg, String sessionId, boolean isSending) {
	     IMData msgAdapter = new IMData(msg);
	     msgAdapter.setSending(isSending);
	     msgAdapter.setSessionId(sessionId);
	     return msgAdapter;
  }
  
  @Override
  public Date getSendDate() {
            // Falls back to the current time if the wrapped message reports no date.
            return (content.getDate() == null ? new Date() : content.getDate());
  }


  @Override
  public boolean isSended() {
            return content.isSended();
  }


  @Override
  public boolean isWordMessage() {
            return content.isWordMessage();
  }
 


  @Override
  public boolean isImageMessage() {
            return content.isImgMessage();
  }
 
  

  @Override
  public String getMessage() {
            return (content.getMessage() == null) ? 
                        "" : 
                     content.getMessage();
  }


  @Override
  public String getSessionId() {
            return sessionId;
  }



  @Override
   public ChatUser getSendUser() {
        // A null uid gives a placeholder user with id "0". Otherwise the name is a fixed self
        // label when the current account sent the message, else the message's nickname, or a fixed
        // fallback label when that nickname is null.
        return ( ( content.getUid() == null) ? 
                        new ChatUser("0", "unknown") : 
                         ( new ChatUser(content.getUid(), 
                                                              content.isSended() ? "我" : (content.getNickName() == null ? "商户" : content.getNickName())) )  );
   }


   @Override
   public int getType() {
		return content.getMessageType();
	}

	
	 public void setSending(boolean isSending) {
		this.isSending = isSending;
	 }

    @Override
    public String getUserId() {
        return content.getUid();
    }


    @Override
    public MessageData getMessageData() {
        return content;
    }
   
  public long getMessageId() {
         return content.getMessageId();
  }
 
  
  public void setSendSuccess(boolean isSendSuccess) {
	   content.setSendSuccess(isSendSuccess);
  }
  
  @Override
  public boolean isSendSuccess() {
	    return content.isSendSuccess();
   }

 
  
  public void setSessionId(String sessionId) {
	 this.sessionId = sessionId;
  }

	
  public void setMessageId(long messageId) {
		content.setMessageId(messageId);
  }
	
  public void setMessage(String msg) {
		content.setMessage(msg);
  }

  

  @Override
  public   boolean isSending() {
		return isSending;
	}
	

	@Override
	public String getUrl() {
		return content.getLocalUrl();
	}

	@Override
	public boolean isQuestionMessage() {
		return content.isQuestionMessage();
	}
	
	public void setLocalUrl(String url) {
		content.setLocalUrl(url);
	}
	
	 @Override
	public boolean equals(Object o) {
	    // Two wrappers are equal when their messages are equal under MessageData.equals, meaning
	    // the same timestamp or the same non-zero message id. The session id and the sending flag
	    // are ignored.
	    return ( ( o == null || !(o instanceof IMData) ) ? false :
	    	          (content.equals(((IMData) o).content))
	    	);
	}
   
}

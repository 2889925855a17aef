/*
 * Describes one consultation session in a chat list: its session id, latest message, read and
 * new-message flags, the other party's uid and nickname, source, related item and device, plus an
 * attached order and business user. Identity rests on SessionId alone, since equals and hashCode
 * both use it, so two entries for the same session act as one in hash-based collections. Helper
 * methods turn the latest message into a one-line preview, give a non-null related name and format
 * a timestamp.
 */
package com.dallarel.app.bean.im;

import android.text.TextUtils;

import com.dallarel.app.bean.order.Order;
import com.tornerex.lib.util.date.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConsultData  
 {  
  
 	
 	private Order order;
 	
 	
 	private ChatUser business;
 	
     private String SessionId;  
     
     private MessageData NewMessage;  
  
     private boolean HasRead;  
  
     private boolean HaveNewMsg;  
  
     private long Uid;  
  
     private String NickName;  
  
     private int Source;
     
     private String RelatedId;
     
     private String RelatedName;
    
     private String AppDevice; 
     
     public ChatUser getBusiness() {
 		return business;
 	}

 	public void setBusiness(ChatUser business) {
 		this.business = business;
 	}

 	public Order getOrder() {
 		return order;
 	}

 	public void setOrder(Order order) {
 		this.order = order;
 	}

 	public String getSessionId() {
         return SessionId;  
     }  
  
     public void setSessionId(String sessionId) {  
         SessionId = sessionId;  
     }  
  
     public MessageData getNewMessage() {  
         return NewMessage;  
     }  
  
     public void setNewMessage(MessageData newMessage) {  
         NewMessage = newMessage;  
     }  
  
     public boolean isHasRead() {  
         return HasRead;  
     }  
  
     public void setHasRead(boolean hasRead) {  
         HasRead = hasRead;  
     }  
  
     public boolean hasNewMsg() {  
         return HaveNewMsg;  
     }  
  
     public void setHasNewMsg(boolean hasNewMsg) {  
         HaveNewMsg = hasNewMsg;  
     }  
  
     public long getUid() {  
         return Uid;  
     }  
  
     public void setUid(long uid) {  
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
      
     public String getRelatedName() {  
         return RelatedName;  
     }  
  
     public void setRelatedName(String relatedName) {  
         RelatedName = relatedName;  
     }  
      
     public String getAppDevice() {  
         return AppDevice;  
     }  
  
     public void setAppDevice(String appDevice) {  
         AppDevice = appDevice;  
     }  

	  /**
	   * Text messages return their text, already unescaped and trimmed by MessageData.getMessage,
	   * with each newline removed, so "hi" newline "there" becomes "hithere". Any other type, or
	   * no message at all, returns an empty string.
	   */
	  public String getShotMessage() {
		  return (NewMessage == null) ? "" : 
		   (
					NewMessage.isWordMessage() ? NewMessage.getMessage().replace("\n", "") :
				    (
				      NewMessage.isImgMessage()  ? "" : ""
					)
		  );
	  }

	  /**
	   * Turns a null or empty RelatedName into an empty string, so callers never get null.
	   */
	  public String getShotRelatedName() {
			return !TextUtils.isEmpty(RelatedName) ? RelatedName : "";
	  }
	  
	 
	  
	  private static final int MAX_WORD_LENGTH = 20;  
	  
	  private static final int MAX_RELATED_NAME_LENGTH = 18;
	  
	  /**
	   * Uses the latest message's time, or the current time when there is no message. The format
	   * is two-digit year, month and day, then two spaces, then 24-hour time. A new
	   * SimpleDateFormat is built on each call, so no formatter state is shared between calls.
	   */
	  public String getFormatedDate() {
		  Calendar calendar = Calendar.getInstance();
		  calendar.setTime((NewMessage != null ? NewMessage.getDate() : new Date()));
		  SimpleDateFormat format = new SimpleDateFormat("yy-MM-dd  HH:mm:ss");
		  return DateUtil.formatCalendar(calendar, format);
	  }

		@Override
		public int hashCode() {
			// A null SessionId hashes to 0, which agrees with equals, where two null ids count as
			// equal through TextUtils.equals.
			return SessionId != null ? SessionId.hashCode() : 0;
		}

		@Override
		public boolean equals(Object o) {
			// Equal when it is the same object, or when both session ids are equal, including both
			// null. All other fields are ignored.
			boolean e = false;
			if (o == this) {
				e = true;
			} else if (o instanceof ConsultData) {
				e = TextUtils.equals(((ConsultData)o).getSessionId(), this.getSessionId());
			}
			return e;
		}
		
	  
		
 	  
}

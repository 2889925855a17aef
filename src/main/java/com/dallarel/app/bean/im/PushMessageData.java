/*
 * Parcelable variant of MessageData that adds a session id, source, related id and loop interval.
 * Its only constructor reads a Parcel, and CREATOR calls it. Only the nine fields written by
 * writeToParcel survive a round trip; SendTime, localUrl and send state are not carried.
 */
package com.dallarel.app.bean.im;

import android.os.Parcel;
import android.os.Parcelable;

public class PushMessageData extends MessageData implements Parcelable{

    
    private String  SessionId; 
    
    /**
     * Declares its own NickName, which hides the inherited one. The overrides below use this
     * field, so code that reads the MessageData field directly sees a different value.
     */
    private String NickName;
    
    private int Source;
     
    private String RelatedId;
     
    private long NextLoopInterval; 
    
    // 读取顺序与 writeToParcel 的写入顺序一致
    PushMessageData(Parcel parcel) {
    	SessionId = parcel.readString();
    	NickName = parcel.readString();
    	MessageId = parcel.readLong();
    	MessageType = parcel.readInt();
    	Uid = parcel.readString();
    	Message = parcel.readString();
    	NextLoopInterval =  parcel.readLong();
    	Source = parcel.readInt();
    	RelatedId = parcel.readString();
    }
    
    public String getSessionId() {
        return SessionId;
    }

    public void setSessionId(String sessionId) {
        SessionId = sessionId;
    }

 
  @Override
  public String getNickName() {
        return NickName;
    }

  @Override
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

    public long getNextLoopInterval() {
        return NextLoopInterval;
    }

    public void setNextLoopInterval(long nextLoopInterval) {
        NextLoopInterval = nextLoopInterval;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	   dest.writeString(SessionId);
	   dest.writeString(NickName);
	   // The inherited fields are written directly rather than through getMessage, so the raw,
	   // still-escaped text crosses the parcel.
	   dest.writeLong(MessageId);
	   dest.writeInt(MessageType);
	   dest.writeString(Uid); 
	   dest.writeString(Message);
	   dest.writeLong(NextLoopInterval);
	   dest.writeInt(Source);
	   dest.writeString(RelatedId);
	}
	
	
    /**
     * Required by Parcelable so that Android can rebuild instances and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<PushMessageData> CREATOR = new Parcelable.Creator<PushMessageData>() {
	    	    @Override
	    	    public PushMessageData createFromParcel(Parcel parcel) {
		            return new PushMessageData(parcel);
		      }
		
		    @Override
		    public PushMessageData[] newArray(int size) {
		            return new PushMessageData[size];
		     }
    };
	 
}

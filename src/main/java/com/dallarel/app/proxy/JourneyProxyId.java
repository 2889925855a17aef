/*
 * Parcelable id pairing a request id with a journey id, written and read as an int followed by a
 * long.
 */
package com.dallarel.app.proxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Journey proxy ID object
 */
public class JourneyProxyId extends TornerexProxyId {

    public static final Parcelable.Creator<JourneyProxyId> CREATOR
    = new Parcelable.Creator<JourneyProxyId>() {
        public JourneyProxyId createFromParcel(Parcel in) {
            return new JourneyProxyId(in);
        }

        // Allocates an empty array of the given length for the Parcelable framework.
        public JourneyProxyId[] newArray(int index) {
            return new JourneyProxyId[index];
        }
    };
    
    private long journeyId;
    
    /**
     * The empty constructor leaves journeyId at 0.
     */
    public JourneyProxyId() {}

    public JourneyProxyId(int requestId,long journeyId) {
        this.requestId = requestId;
        this.journeyId = journeyId;
    }

    public long getJourneyId() {
        return journeyId;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(requestId);
        out.writeLong(journeyId);
    }

    /**
     * Reads must follow writeToParcel's order; swapping them would misread the parcel.
     */
    JourneyProxyId(Parcel in) {
        requestId = in.readInt();
        journeyId = in.readLong();
    }
}

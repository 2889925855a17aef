/*
 * Parcelable proxy id that carries a journey id alongside the request id, so it can pass through a
 * Parcel and be rebuilt on the other side. writeToParcel and the package-private Parcel
 * constructor must handle the same fields in the same order, and CREATOR ties the two together.
 */
package com.dallarel.app.proxy;

import android.os.Parcel;
import android.os.Parcelable;

public class AddProductForJourneyProxyId extends TornerexProxyId {
    private long journeyId;

    /**
     * Leaves requestId and journeyId at their defaults.
     */
    public AddProductForJourneyProxyId() {
    }

    public AddProductForJourneyProxyId(int proxyId, long journeyId) {
        this.requestId = proxyId;
        this.journeyId = journeyId;
    }

    public long getJourneyId() {
        return journeyId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: requestId as an int, then journeyId as
        // a long.
        dest.writeInt(requestId);
        dest.writeLong(journeyId);
    }

    /**
     * Reached through CREATOR.createFromParcel. Reading a long where an int was written would
     * shift every field that follows.
     */
    AddProductForJourneyProxyId(Parcel in) {
        this.requestId = in.readInt();
        this.journeyId = in.readLong();
    }

    public static final Parcelable.Creator<AddProductForJourneyProxyId> CREATOR = new Creator<AddProductForJourneyProxyId>() {
        @Override
        public AddProductForJourneyProxyId createFromParcel(Parcel in) {
            return new AddProductForJourneyProxyId(in);
        }

        @Override
        public AddProductForJourneyProxyId[] newArray(int size) {
            return new AddProductForJourneyProxyId[size];
        }
    };

}

/*
 * Wraps one int request number as an AbstractProxyId. getId, getValue and toString all report that
 * number, and it is the only value written to or read from a Parcel.
 */
package com.dallarel.app.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.tornerex.lib.service.network.http.AbstractProxyId;

/**
 * 请求id: 命令号即CommandUtil中的接口号, 回复时models按它分支
 */
public class TornerexProxyId extends AbstractProxyId {

    /**
     * Rebuilds an id from the single int that writeToParcel wrote, so the read here and the write
     * below must stay in the same order.
     */
    public static final Parcelable.Creator<TornerexProxyId> CREATOR
    = new Parcelable.Creator<TornerexProxyId>() {
        public TornerexProxyId createFromParcel(Parcel in) {
            return new TornerexProxyId(in.readInt());
        }

        public TornerexProxyId[] newArray(int size) {
            return new TornerexProxyId[size];
        }
    };

    protected int requestId;

    /**
     * Leaves requestId at 0.
     */
    public TornerexProxyId() {}

    public TornerexProxyId(int requestId) {
        this.requestId = requestId;
    }

    public int getId() {
        return requestId;
    }

    @Override
    public int getValue() {
        return requestId;
    }

    @Override
    public String toString() {
        return String.valueOf(requestId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(requestId);
    }
}

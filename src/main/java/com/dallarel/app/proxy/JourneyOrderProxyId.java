/*
 * Parcelable id that carries a request id together with a diary order, turning the order into a
 * JSON string on write and back into an object on read.
 */
package com.dallarel.app.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallarel.app.bean.journeyplan.JourneyDiaryOrder;
import com.tornerex.lib.util.GsonUtil;

/**
 * Journey proxy ID object
 */
public class JourneyOrderProxyId extends TornerexProxyId {

    /**
     * Android uses this creator to rebuild instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<JourneyOrderProxyId> CREATOR
    = new Parcelable.Creator<JourneyOrderProxyId>() {
        public JourneyOrderProxyId createFromParcel(Parcel in) {
            return new JourneyOrderProxyId(in);
        }

        public JourneyOrderProxyId[] newArray(int index) {
            return new JourneyOrderProxyId[index];
        }
    };
    
    private JourneyDiaryOrder diaryOrder;
    
    public JourneyOrderProxyId() {}

    public JourneyOrderProxyId(int requestId,JourneyDiaryOrder order) {
        this.requestId = requestId;
        this.diaryOrder = order;
    }

    public JourneyDiaryOrder getOrder() {
        return diaryOrder;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(requestId);
        // Fields are written int first, then string; the Parcel constructor must read them in that
        // same order.
        out.writeString(GsonUtil.toJson(diaryOrder));
    }

    JourneyOrderProxyId(Parcel in) {
        requestId = in.readInt();
        diaryOrder = GsonUtil.fromJson(in.readString(), JourneyDiaryOrder.class);
    }
}

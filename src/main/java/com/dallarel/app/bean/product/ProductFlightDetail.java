/*
 * Holds one flight leg's departure, arrival, stop and connection details and converts them to and
 * from an Android Parcel. writeToParcel and the package-private Parcel constructor must handle the
 * same fields in the same order, and CREATOR routes unparcelling to that constructor. The parcel
 * order differs from the declaration order: days comes before flightDuration, and
 * departIsConnecting with connectingStr come last.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductFlightDetail implements Parcelable {
	
	public String flightNo;//航班号
	public String airline;//航班航司
	//起飞
	public String departCity;//起飞机场城市
	public String departAirport;//起飞机场机场
	public String departTerminal;//起飞机场航站楼
	public String departTime;//起飞机场时间
	public boolean departIsConnecting;
	public String connectingStr;
	public boolean departIsTransfer;//是否有过站
	public boolean departIsStop;//是否有经停
	//降落
	public String arriveCity;//降落机场城市
	public String arriveAirport;//降落机场机场
	public String arriveTerminal;//降落机场航站楼
	public String arriveTime;//降落机场时间
	public int flightDuration;//飞行时长，分钟
	public int days;//天数
	//停留
	public int stopDuration;//停留时长，分钟
	public String stopStr;//停留地文案
	public int stopSequence;//停留顺序
	

    @Override
    public int describeContents() {
        // No field is a file descriptor, so no special-content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeString(flightNo);
    	out.writeString(airline);
    	out.writeString(departCity);
    	out.writeString(departAirport);
    	out.writeString(departTerminal);
    	out.writeString(departTime);
    	// Each boolean is stored as one byte, 1 for true and 0 for false, and any nonzero byte
    	// reads back as true.
    	out.writeByte((byte) (departIsTransfer ? 1 : 0));
    	out.writeByte((byte) (departIsStop ? 1 : 0));
    	out.writeString(arriveCity);
    	out.writeString(arriveAirport);
    	out.writeString(arriveTerminal);
    	out.writeString(arriveTime);
    	// days is written before flightDuration, and the constructor reads them in that order.
    	// Swapping only one side would silently exchange the two int values.
    	out.writeInt(days);
    	out.writeInt(flightDuration);
    	out.writeInt(stopDuration);
    	out.writeString(stopStr);
    	out.writeInt(stopSequence);
    	// These two fields are written last, after stopSequence, and read last as well. A new
    	// field must go at the same position in both methods.
    	out.writeByte((byte) (departIsConnecting ? 1 : 0));
    	out.writeString(connectingStr);
    }
    
    public static final Creator<ProductFlightDetail> CREATOR = new Creator<ProductFlightDetail>() {

		@Override
		public ProductFlightDetail createFromParcel(Parcel source) {
			return new ProductFlightDetail(source);
		}

		@Override
		public ProductFlightDetail[] newArray(int size) {
			return new ProductFlightDetail[size];
		}
		
	};
    
    public ProductFlightDetail() {
    	
    }
    
    /**
     * Reached through CREATOR.createFromParcel. It reads each value in exactly the sequence
     * writeToParcel wrote it.
     */
    ProductFlightDetail(Parcel in) {
    	flightNo = in.readString();
    	airline = in.readString();
    	departCity = in.readString();
    	departAirport = in.readString();
    	departTerminal = in.readString();
    	departTime = in.readString();
    	departIsTransfer = in.readByte() != 0;
    	departIsStop = in.readByte() != 0;
    	arriveCity = in.readString();
    	arriveAirport = in.readString();
    	arriveTerminal = in.readString();
    	arriveTime = in.readString();
    	days = in.readInt();
    	flightDuration = in.readInt();
    	stopDuration = in.readInt();
    	stopStr = in.readString();
    	stopSequence = in.readInt();
    	departIsConnecting = in.readByte() != 0;
    	connectingStr = in.readString();
    }
}

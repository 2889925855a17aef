/*
 * Holds one hotel description entry, an int type plus a text value and picture title, domain and
 * URL, and converts it to and from a Parcel. CREATOR builds instances through the Parcel
 * constructor.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductHotelDescription implements Parcelable {
	public int type;
	public String value;
	public String picTitle;
	public String picDomain;
	public String picUrl;

	public static final Creator<ProductHotelDescription> CREATOR = new Creator<ProductHotelDescription>() {
		@Override
		public ProductHotelDescription createFromParcel(Parcel source) {
			return new ProductHotelDescription(source);
		}
		@Override
		public ProductHotelDescription[] newArray(int size) {
			return new ProductHotelDescription[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The int comes first and the four strings follow. The constructor must read them in this
		// exact order.
		out.writeInt(type);
		out.writeString(value);
		out.writeString(picTitle);
		out.writeString(picDomain);
		out.writeString(picUrl);
	}
	
	public ProductHotelDescription() { }
	
	ProductHotelDescription(Parcel in) {
		type = in.readInt();
		value = in.readString();
		picTitle = in.readString();
		picDomain = in.readString();
		picUrl = in.readString();
	}
}

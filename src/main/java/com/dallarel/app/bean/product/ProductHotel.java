/*
 * Holds a hotel's name, address, phone, coordinates and description entries, and parcels them in
 * declaration order. The Parcel constructor reads each field back in that order, with the
 * description entries coming last as a parcelable array.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ProductHotel implements Parcelable {
	public String hotelName;
	public String hotelAddress;
	public String hotelPhone;
	public double lat;
	public double lng;
	public ProductHotelDescription[] descriptionList;

	public static final Creator<ProductHotel> CREATOR = new Creator<ProductHotel>() {
		@Override
		public ProductHotel createFromParcel(Parcel source) {
			return new ProductHotel(source);
		}
		@Override
		public ProductHotel[] newArray(int size) {
			return new ProductHotel[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}
	
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(hotelName);
		out.writeString(hotelAddress);
		out.writeString(hotelPhone);
		// The coordinates are doubles placed between the phone string and the description array.
		// Reading must match that position.
		out.writeDouble(lat);
		out.writeDouble(lng);
		out.writeParcelableArray(descriptionList, flags);
	}
	
	public ProductHotel() { }
	
	@SuppressWarnings("unchecked")
	ProductHotel(Parcel in) {
		hotelName = in.readString();
		hotelAddress = in.readString();
		hotelPhone = in.readString();
		lat = in.readDouble();
		lng = in.readDouble();
		Parcelable[] parcelableArray = in.readParcelableArray(ProductHotelDescription.class.getClassLoader());
		// When a null array was written, descriptionList keeps its default null. Otherwise the
		// elements are copied into a ProductHotelDescription[] because the returned array's type
		// is Parcelable[].
		if (parcelableArray != null) {
			descriptionList = Arrays.asList(parcelableArray).toArray(new ProductHotelDescription[parcelableArray.length]);
		}
	}
}

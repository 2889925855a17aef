/*
 * Holds the outbound and return flight-leg arrays and parcels them as two consecutive parcelable
 * arrays. The Parcel constructor reads them back in the same order, goList first and then
 * backList.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class ProductFlightList implements Parcelable {

	
	public ProductFlightDetail[] goList;
	public ProductFlightDetail[] backList;
    
    @Override
    public int describeContents() {
    	return 0;
    }
    
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	out.writeParcelableArray(goList, flags);
    	out.writeParcelableArray(backList, flags);
    }
    
    public static final Creator<ProductFlightList> CREATOR = new Creator<ProductFlightList>() {
    	
    	@Override
    	public ProductFlightList createFromParcel(Parcel source) {
    		return new ProductFlightList(source);
    	}
    	
    	@Override
    	public ProductFlightList[] newArray(int size) {
    		return new ProductFlightList[size];
    	}
    	
    };
    
    public ProductFlightList() {
    	
    }
    
    @SuppressWarnings("unchecked")
	ProductFlightList(Parcel in) {
    	// ProductFlightDetail's class loader lets the parcel locate that class's CREATOR for each
    	// element.
    	Parcelable[] parcelableArray = in.readParcelableArray(ProductFlightDetail.class.getClassLoader());
    	// readParcelableArray yields a Parcelable[], which cannot be cast to
    	// ProductFlightDetail[]. Copying through Arrays.asList().toArray into a typed array of the
    	// same length gives the right array type, and a null array stays null.
    	goList = parcelableArray == null ? null : Arrays.asList(parcelableArray).toArray(new ProductFlightDetail[parcelableArray.length]);
    	parcelableArray = in.readParcelableArray(ProductFlightDetail.class.getClassLoader());
    	backList = parcelableArray == null ? null : Arrays.asList(parcelableArray).toArray(new ProductFlightDetail[parcelableArray.length]);
    }
}

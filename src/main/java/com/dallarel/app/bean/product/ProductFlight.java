/*
 * Groups a departure city name and id with an array of ProductFlightList entries and parcels them
 * between Android components. writeToParcel and the Parcel constructor exchange the two strings
 * first, then the array.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import java.util.List;

public class ProductFlight implements Parcelable
{
    public String       departCityName;
    public String       departCityid;
    public ProductFlightList[] flightList;
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(departCityName);
        dest.writeString(departCityid);
        // Each element is written with its class name so it can be rebuilt on read; flags are
        // passed on to the elements.
        dest.writeParcelableArray(flightList, flags);
    }
    
    public static final Parcelable.Creator<ProductFlight> CREATOR = new Parcelable.Creator<ProductFlight>() {
        public ProductFlight createFromParcel(Parcel in) {
            return new ProductFlight(in);
        }
        public ProductFlight[] newArray(int size) {
            return new ProductFlight[size];
        }
    };
    
    /**
     * Public no-argument constructor for building an instance field by field; the Parcel
     * constructor is package-private.
     */
    public ProductFlight(){}
    ProductFlight(Parcel in) {
        departCityName = in.readString();
        departCityid = in.readString();
        // The element class loader is needed to resolve the class name stored for each element.
        Parcelable[] parcels = in.readParcelableArray(ProductFlightList.class.getClassLoader());
        // a null array is written when flightList was never set
        if (parcels != null) {
            // The returned array's runtime type is Parcelable[], so it is copied into a
            // ProductFlightList[]; casting it directly would throw ClassCastException.
            List<Parcelable> list = Arrays.asList(parcels);
            flightList = list.toArray(new ProductFlightList[parcels.length]);
        }
    }
}

package com.dallarel.app.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dallarel.app.bean.product.DepartInfo;
import com.dallarel.app.bean.product.ProductPair;

import java.util.Arrays;

/**
 * Product detail text and lists that can be passed through a Parcel.
 */
public class ProductDetailResponse implements Parcelable {

    /*
     * 产品详情数据项
     */
    private String usage, bookNotice, cancelRule;
    private ProductPair[] priceDespList, expandInfoList;
    private DepartInfo[] departCarList;

    public String getUsage() {
        return usage;
    }

    public void setUsage(String usage) {
        this.usage = usage;
    }

    public ProductPair[] getPriceDespList() {
        return priceDespList;
    }

    public void setPriceDespList(ProductPair[] priceDespList) {
        this.priceDespList = priceDespList;
    }

    public String getBookNotice() {
        return bookNotice;
    }

    public void setBookNotice(String bookNotice) {
        this.bookNotice = bookNotice;
    }

    public String getCancelRule() {
        return cancelRule;
    }

    public void setCancelRule(String cancelRule) {
        this.cancelRule = cancelRule;
    }

    /** 
     * @return the departCarList
     */
    public DepartInfo[] getDepartCarList() {
        return departCarList;
    }

    /** 
     * @param departCarList the departCarList to set
     */
    public void setDepartCarList(DepartInfo[] departCarList) {
        this.departCarList = departCarList;
    }

    /** 
     * @return the expandInfoList
     */
    public ProductPair[] getExpandInfoList() {
        return expandInfoList;
    }

    /** 
     * @param expandInfoList the expandInfoList to set
     */
    public void setExpandInfoList( ProductPair[] expandInfoList )
    {
    	this.expandInfoList = expandInfoList;
    }

	/**
	 * 0 because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Android looks up this public static field by the name CREATOR to rebuild instances from a
	 * Parcel.
	 */
	public static final Creator<ProductDetailResponse> CREATOR = new ProductDetailResponseCreator();

	/**
	 * Write order must match the read order in the Parcel constructor: three strings, then three
	 * arrays. Changing one side without the other shifts every later field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.usage);
		dest.writeString(this.bookNotice);
		dest.writeString(this.cancelRule);
		// Each element goes through Parcel.writeValue, so element types must be ones Parcel can
		// write. A null array is written as a marker that readArray turns back into null.
		dest.writeArray(priceDespList);
		dest.writeArray(departCarList);
		dest.writeArray(expandInfoList);
	}

	/**
	 * Package-private; built from a Parcel by ProductDetailResponseCreator in the same package.
	 */
	ProductDetailResponse(Parcel in) {
		usage = in.readString();
		bookNotice = in.readString();
		cancelRule = in.readString();
		// readArray returns Object[], so the elements are copied into typed arrays
		Object[] prices = in.readArray(getClass().getClassLoader());
		// An element that is not a ProductPair makes copyOf throw ArrayStoreException.
		priceDespList = prices == null ? null : Arrays.copyOf(prices, prices.length, ProductPair[].class);
		Object[] departs = in.readArray(getClass().getClassLoader());
		departCarList = departs == null ? null : Arrays.copyOf(departs, departs.length, DepartInfo[].class);
		Object[] expands = in.readArray(getClass().getClassLoader());
		expandInfoList = expands == null ? null : Arrays.copyOf(expands, expands.length, ProductPair[].class);
	}
	
	
}

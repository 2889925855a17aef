/*
 * Parcelable creator that rebuilds ProductDetailResponse through its package-private Parcel
 * constructor and allocates typed arrays of the requested size.
 */
package com.dallarel.app.response;

import android.os.Parcel;
import android.os.Parcelable;

final class ProductDetailResponseCreator implements Parcelable.Creator<ProductDetailResponse> {

	@Override
	public ProductDetailResponse createFromParcel(Parcel source) {
		return new ProductDetailResponse(source);
	}

	@Override
	public ProductDetailResponse[] newArray(int size) {
		return new ProductDetailResponse[size];
	}

}

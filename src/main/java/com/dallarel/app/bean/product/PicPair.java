/*
 * Parcelable domain-and-path pair for one image. writeToParcel and CREATOR must handle the two
 * strings in the same order, domain then path, or the values swap after a round trip.
 */
package com.dallarel.app.bean.product;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一张图片的域名和路径
 */
public class PicPair implements Parcelable {

	public static final Parcelable.Creator<PicPair> CREATOR = new Parcelable.Creator<PicPair>() {
		public PicPair createFromParcel(Parcel in) {
			// Built through the implicit no-argument constructor, since the class declares none.
			PicPair p = new PicPair();
			p.picDomain = in.readString();
			p.picUrl = in.readString();
			return p;
		}

		public PicPair[] newArray(int size) {
			return new PicPair[size];
		}
	};

	private String picDomain;
	private String picUrl;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(picDomain);
		dest.writeString(picUrl);
	}
}

/*
 * Parcelable country dialing-code entry made of four strings, so it can travel in intents and
 * bundles between screens.
 */
package com.dallarel.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 国家或地区的手机区号: 名称, 国家代码, 区号(如"86")和拼音检索码
 */
public class CountryBean implements Parcelable {

	public static final Parcelable.Creator<CountryBean> CREATOR = new Parcelable.Creator<CountryBean>() {
		public CountryBean createFromParcel(Parcel in) {
			// Java evaluates arguments left to right, so these four reads match the writes in
			// writeToParcel: country, countryCode, phoneCode, searchCode; reordering either side
			// alone swaps the values.
			return new CountryBean(in.readString(), in.readString(), in.readString(), in.readString());
		}

		public CountryBean[] newArray(int size) {
			return new CountryBean[size];
		}
	};

	private String country;
	private String countryCode;
	private String phoneCode;
	private String searchCode;

	public CountryBean(String country, String countryCode, String phoneCode, String searchCode) {
		this.country = country;
		this.countryCode = countryCode;
		this.phoneCode = phoneCode;
		this.searchCode = searchCode;
	}

	public String getCountry() {
		return country;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public String getSearchCode() {
		return searchCode;
	}

	@Override
	public int describeContents() {
		// Zero because the parcel holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(country);
		out.writeString(countryCode);
		out.writeString(phoneCode);
		out.writeString(searchCode);
	}
}

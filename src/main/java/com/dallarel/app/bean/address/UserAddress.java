/*
 * Editable shipping address, Serializable so it can be passed whole between screens; a new
 * instance defaults to dialing code 86 and country CN until the setters change them.
 */
package com.dallarel.app.bean.address;

import java.io.Serializable;

/**
 * 收货地址: 收件人, 手机(带国家区号), 邮编, 省市区和详细地址. 编辑页经intent的"address"收到它.
 */
public class UserAddress implements Serializable {

	/**
	 * Fixed at 1 so stored or passed instances stay readable after fields change; changing it
	 * breaks deserialization of older forms.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * There is no setter, so an address created locally keeps id 0.
	 */
	private long id;
	private String name;
	private String mobile;
	private String zipcode;
	private String province;
	private String city;
	private String district;
	private String address;
	/**
	 * The dialing code has no plus sign and pairs with countryCode; setCountryCode does not update
	 * it, so change both together.
	 */
	private String phoneCode = "86";
	private String countryCode = "CN";

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getZipcode() {
		return zipcode;
	}

	public void setZipcode(String zipcode) {
		this.zipcode = zipcode;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public void setPhoneCode(String phoneCode) {
		this.phoneCode = phoneCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}
}

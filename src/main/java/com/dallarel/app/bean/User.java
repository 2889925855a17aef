/*
 * Logged-in user's profile: read-only except for the mobile number, and turned into JSON for local
 * storage.
 */
package com.dallarel.app.bean;

import com.tornerex.lib.util.GsonUtil;

/**
 * 登录用户的资料, 随登录回复下发并存于本地
 */
public class User {

	private long userid;
	private String username;
	private String nickname;
	private String mobile;
	private String phoneCode;
	private String infoEmail;
	private String avatar;
	private String picDomain;
	/** "m" 男, "f" 女 */
	private String gender;
	private String birthday;
	private String province;
	private String city;
	/**
	 * Region ids for province and city sit beside their display names; nothing here keeps the ids
	 * and names in step.
	 */
	private long provinceGisId;
	private long cityGisId;
	private long homeCityDestId;
	private int grade;
	private boolean starUser;

	public long getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getNickname() {
		return nickname;
	}

	public String getMobile() {
		return mobile;
	}

	/**
	 * This is the only setter, so a changed mobile number is the only edit that toJsonString can
	 * carry beyond the data received.
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPhoneCode() {
		return phoneCode;
	}

	public String getInfoEmail() {
		return infoEmail;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getPicDomain() {
		return picDomain;
	}

	public String getGender() {
		return gender;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public long getProvinceGisId() {
		return provinceGisId;
	}

	public long getCityGisId() {
		return cityGisId;
	}

	public long getHomeCityDestId() {
		return homeCityDestId;
	}

	public int getGrade() {
		return grade;
	}

	public boolean isStarUser() {
		return starUser;
	}

	/** The JSON that preferences keep the user in (read back with SvnApi.fromJson). */
	public String toJsonString() {
		// GsonUtil serializes fields, so every field above, including an updated mobile, goes into
		// the string, and any new field is stored automatically.
		return GsonUtil.toJson(this);
	}
}

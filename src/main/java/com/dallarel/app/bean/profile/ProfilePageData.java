/*
 * Holds the data for a profile page as a plain mutable bean: an id and a token string, a User, a
 * new-registration flag, a list of ProfileBlockData entries, three int counters, and point and
 * grade objects. It has no logic. Each getter returns the field as last set, and unset fields keep
 * Java defaults of null, false or 0.
 */
package com.dallarel.app.bean.profile;

import com.dallarel.app.bean.User;

import java.util.List;

public class ProfilePageData {
	/**
	 * userid is stored apart from user, and nothing here ties the two together, so setting one
	 * does not change the other.
	 */
	private long userid;
	private String token;
	private User user;
	private boolean newReg;
	/**
	 * The list reference is stored and returned as given, so changes made through it by any holder
	 * are seen by all.
	 */
	private List<ProfileBlockData> navList;
	/**
	 * The three counters are 0 until set, and no range is enforced, so negative values pass
	 * through unchanged.
	 */
	private int couponNum;
	private int favoriteNum;
	private int msgNum;
	private UserPointBean userPoint;
	private UserGradeConfig userGradeConfig;
	
	
	
	public long getUserid() {
		return userid;
	}
	public void setUserid(long userid) {
		this.userid = userid;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public boolean isNewReg() {
		return newReg;
	}
	public void setNewReg(boolean newReg) {
		this.newReg = newReg;
	}
	public List<ProfileBlockData> getNavList() {
		return navList;
	}
	public void setNavList(List<ProfileBlockData> navList) {
		this.navList = navList;
	}
	public UserPointBean getUserPoint() {
		return userPoint;
	}
	public void setUserPoint(UserPointBean userPoint) {
		this.userPoint = userPoint;
	}
	public UserGradeConfig getUserGradeConfig() {
		return userGradeConfig;
	}
	public void setUserGradeConfig(UserGradeConfig userGradeConfig) {
		this.userGradeConfig = userGradeConfig;
	}
	public int getFavoriteNum() {
		return favoriteNum;
	}
	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}
	public int getMsgNum() {
		return msgNum;
	}
	public void setMsgNum(int msgNum) {
		this.msgNum = msgNum;
	}
	public int getCouponNum() {
		return couponNum;
	}
	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}
	
	
}

package com.dallarel.app.response;

/** 
 * 获取用户新消息
 */
public class GetUserNotificationResponse {
	/**
	 * All counters default to 0 when not set.
	 */
	private int newMsgCnt, toPay, toUse, toComment, couponNum, favoriteNum,point,point_blocked,grade;
	/**
	 * False unless set.
	 */
	private boolean couponLottery;
	private String gradeName;	
	public int getNewMsgCnt() {
		return newMsgCnt;
	}
	public void setNewMsgCnt(int newMsgCnt) {
		this.newMsgCnt = newMsgCnt;
	}
	public int getToPay() {
		return toPay;
	}
	public void setToPay(int toPay) {
		this.toPay = toPay;
	}
	public int getToUse() {
		return toUse;
	}
	public void setToUse(int toUse) {
		this.toUse = toUse;
	}
	public int getToComment() {
		return toComment;
	}
	public void setToComment(int toComment) {
		this.toComment = toComment;
	}
	
	/** get是否可抽奖
	 * @return the couponLottery
	 */
	public boolean isCouponLottery() {
		return couponLottery;
	}
	/** set是否可抽奖
	 * @param couponLottery the couponLottery to set
	 */
	public void setCouponLottery(boolean couponLottery) {
		this.couponLottery = couponLottery;
	}
	/** get优惠券数量
	 * @return the couponNum
	 */
	public int getCouponNum() {
		return couponNum;
	}
	/** set优惠券数量
	 * @param couponNum the couponNum to set
	 */
	public void setCouponNum(int couponNum) {
		this.couponNum = couponNum;
	}
	/** get收藏数量
	 * @return the favoriteNum
	 */
	public int getFavoriteNum() {
		return favoriteNum;
	}
	/** set收藏数量
	 * @param favoriteNum the favoriteNum to set
	 */
	public void setFavoriteNum(int favoriteNum) {
		this.favoriteNum = favoriteNum;
	}
	/** getPoint
	 * @return the point
	 */
	public int getPoint() {
		return point;
	}
	/** setPoint
	 * @param point the point to set
	 */
	public void setPoint(int point) {
		this.point = point;
	}
	/** getPoint_blocked
	 * @return the point_blocked
	 */
	public long getPoint_blocked() {
		// The int field is widened on return, so callers get a long while the setter still takes
		// an int.
		return point_blocked;
	}
	/** setPoint_blocked
	 * @param point_blocked the point_blocked to set
	 */
	public void setPoint_blocked( int point_blocked) {
		this.point_blocked = point_blocked;
	}
	
	
	public int getGrade() {
		return grade;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
}

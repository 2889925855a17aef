/*
 * Holds a user's point total and a second long value. The accessors name the second value
 * point_locked while the field is point_blocked.
 */
package com.dallarel.app.bean.profile;

/**
 * 用户积分
 */
public class UserPointBean {
	private long point;
	private long point_blocked;
	public long getPoint() {
		return point;
	}
	public void setPoint(long point) {
		this.point = point;
	}
	public long getPoint_locked() {
		return point_blocked;
	}
	public void setPoint_locked(long point_locked) {
		this.point_blocked = point_locked;
	}
	
}

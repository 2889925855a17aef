/*
 * Describes one social platform binding: name, id and icon strings, plus int flags for bind state
 * and whether binding or unbinding is allowed. The only logic, getBindStatusStr, turns bindStatus
 * into display text. The public int constants give the values that the flags and platform codes
 * are compared with.
 */
package com.dallarel.app.bean.profile;

public class SnsItem {
	private String platformName;
	private String platformId;
	private String platformIconDomain;
	private String platformIcon;
	private int bindStatus;
	private int canBind;
	private int canUnbind;

	public static final int PLAT_FORM_WEIBO = 1;
	public static final int PLAT_FORM_QQ = 4;
	public static final int PLAT_FORM_WX = 7;
	public static final int BIND_STATUS_BIND = 1;//已绑定  
	/**
	 * BIND_CAN_BIND and BIND_CAN_UNBIND share the value 1, and they apply to canBind and canUnbind
	 * respectively.
	 */
	public static final int BIND_CAN_BIND = 1;
	public static final int BIND_CAN_UNBIND = 1;
	
	public String getPlatformName() {
		return platformName;
	}
	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}
	public String getPlatformId() {
		return platformId;
	}
	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}
	public String getPlatformIconDomain() {
		return platformIconDomain;
	}
	public void setPlatformIconDomain(String platformIconDomain) {
		this.platformIconDomain = platformIconDomain;
	}
	public String getPlatformIcon() {
		return platformIcon;
	}
	public void setPlatformIcon(String platformIcon) {
		this.platformIcon = platformIcon;
	}
	public void setBindStatus(int bindStatus) {
		this.bindStatus = bindStatus;
	} 
	public int getBindStatus() {
		return bindStatus;
	}
	
	/**
	 * Uses the literal 1, the same value as BIND_STATUS_BIND, to return the "linked" text. Every
	 * other value, including the default 0, gets the "not linked" text, so the result is never
	 * empty.
	 */
	public String getBindStatusStr() {
		String status = "";
		switch(this.bindStatus){
		case 1:
			status = "已关联";
			break;
		default:
			status = "未关联";
			break;
		}
		
		return status;		
	}
	
	public int getCanBind() {
		return canBind;
	}
	public void setCanBind(int canBind) {
		this.canBind = canBind;
	}
	public int getCanUnbind() {
		return canUnbind;
	}
	public void setCanUnbind(int canUnbind) {
		this.canUnbind = canUnbind;
	}
	
}

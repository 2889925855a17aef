/*
 * Carries a logged-in user's union id, nickname and avatar URL from platform login code to its
 * listener.
 */
package com.dallarel.util.platform;

import com.dallarel.app.bean.platform.WxUnionId;

public class LogInUserIdBean {
	private String unionId;
	private String nickname;
	private String headImageUrl;
	
	public String getUnionId() {
		return unionId;
	}
	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}
	public String getNickname() {
		return nickname;
	}
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	public String getHeadImageUrl() {
		return headImageUrl;
	}
	public void setHeadImageUrl(String headImageUrl) {
		this.headImageUrl = headImageUrl;
	}
	
	/**
	 * Copies the three fields of the given object one to one; passing null throws
	 * NullPointerException.
	 */
	public static LogInUserIdBean fromWxUnionId(WxUnionId unionId) {
		LogInUserIdBean bean = new LogInUserIdBean();
		bean.setUnionId(unionId.getUnionid());
		bean.setNickname(unionId.getNickname());
		bean.setHeadImageUrl(unionId.getHeadimgurl());
		return bean;
	}
}

/*
 * Read-only contact-page data: four optional contact channels that share one ContactInfo shape,
 * plus a disclaimer title and its lines.
 */
package com.dallarel.app.bean;

/**
 * 联系我们: 微信, 邮箱, 电话和关于四种联系方式(没有的为 null), 以及声明的标题和条目.
 */
public class ContactUsDatas {

	private ContactInfo wechat;
	private ContactInfo email;
	private ContactInfo tel;
	private ContactInfo about;
	private String declareTitle;
	private String[] declares;

	public ContactInfo getWechat() {
		return wechat;
	}

	public ContactInfo getEmail() {
		return email;
	}

	public ContactInfo getTel() {
		return tel;
	}

	public ContactInfo getAbout() {
		return about;
	}

	public String getDeclareTitle() {
		return declareTitle;
	}

	/** 没有声明时为空数组 */
	public String[] getDeclares() {
		// When the list is absent, each call returns a fresh empty array, so callers can loop
		// without a null check; when present, the array itself is returned, not a copy.
		return declares == null ? new String[0] : declares;
	}

	/** 一种联系方式: 标题, 账号(号码/地址) 和服务时间 */
	public static class ContactInfo {
		private String title;
		private String account;
		private String serviceTime;

		public String getTitle() {
			return title;
		}

		public String getAccount() {
			return account;
		}

		public String getServiceTime() {
			return serviceTime;
		}
	}
}

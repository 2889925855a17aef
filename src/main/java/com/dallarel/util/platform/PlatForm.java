/*
 * Lists three login platforms, each with a string key and a numeric code that getPlatFormType maps
 * back.
 */
package com.dallarel.util.platform;

public enum PlatForm {

	PLAT_FROM_WX("wx",1), PLAT_FROM_QQ("qq", 2), PLAT_FROM_WEIBO("weibo", 3);

	private String key;
	private int value;
	public int getValue(){return value;}
	
	private PlatForm(String key, int value) {
		this.key = key;
		this.value = value;
	}
	
	/**
	 * Maps 1, 2 and 3 to their constants; any other value, such as 0, falls back to PLAT_FROM_WX.
	 */
	public static PlatForm getPlatFormType(int value){
		PlatForm formType = PlatForm.PLAT_FROM_WX;
		switch (value) {
		case 1:
			formType =  PLAT_FROM_WX;
			break;
		case 2:
			formType =  PLAT_FROM_QQ;
			break;
		case 3:
			formType =  PLAT_FROM_WEIBO;
			break;
		default:
			break;
		}
		return formType;
	}
}

/*
 * Maps each payment channel id from the server to a display name and a left-side icon. Callers
 * look up a channel by id in two steps: contains tests whether the id is known, then get returns
 * the matching constant.
 */
package com.dallarel.app.module.pay;

import com.dallarel.app.troadon.R;
import com.tornerex.lib.util.text.StringUtil;

public enum BankNumber {
	/**
	 * 微信支付
	 */
	WEIXIN("WXAppTornerex",StringUtil.getStringById(R.string.string_bank_1),R.drawable.btn_weixin),
	/**
	 * 银联支付
	 */
	YINLIAN("Union",StringUtil.getStringById(R.string.string_bank_2),R.drawable.btn_unionpay),
	/**
	 * 支付宝
	 */
	ALIPAY("AliPayLego",StringUtil.getStringById(R.string.string_bank_3),R.drawable.btn_alipay),
	
	QUICKPAY("99bill",StringUtil.getStringById(R.string.string_bank_4),R.drawable.icon_bank_quickpay),
	/**
	 * 建设银行支付
	 */
	JIANSHE("CCB",StringUtil.getStringById(R.string.string_bank_5),R.drawable.icon_bank_ccb);
	
	
	private String name;
	
	private int icon;
	
	private String id;
	
	private BankNumber(String id,String name,int icon){
		this.name = name;
		this.id = id;
		this.icon = icon;
	}
	
	public String getId(){
		return id;
	}
	
	/**
	 * Compares the id with equals against each constant's id in declaration order and stops at the
	 * first match, so a null or unknown id gives false.
	 */
	public static boolean contains(String id){
		boolean flag = false;
		for (BankNumber channel : values()) {
			if(channel.getId().equals(id)){
				flag = true;
				break;
			}
		}
		return flag;
	}
	
	/**
	 * Returns null when no id matches. buildChannels calls contains first, so it only ever
	 * receives a constant here.
	 */
	public static BankNumber get(String channel){
		BankNumber bankNumber = null;
		for (BankNumber bankNum : values()) {
			if(bankNum.getId().equals(channel)){
				bankNumber = bankNum;
				break;
			}
		}
		return bankNumber;
	}

	public String getName(){
		return name;
	}
	
	public int getIcon() {
		return icon;
	}
}

/*
 * Keeps one pending share as JSON under the preference key share_data: image URL, target URL,
 * text, title and optionally a zlsShare value. Each save overwrites the previous one, load parses
 * it back and clear removes it.
 */
package com.dallarel.app;

import com.dallarel.app.bean.ShareData;
import com.dallarel.util.SharedPreferenceUtil;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.GsonUtil;

public class ShareDataPool {
	private static ShareDataPool instance = new ShareDataPool();

	private ShareDataPool(){

	}

	public static ShareDataPool getInstance(){
		return instance;
	}

	public void save( String imageUrl, String targetUrl, String txt,String title) {
		String strValue = "";
		ShareData shareData = new ShareData();
		shareData.setImageUrl(imageUrl);
		shareData.setTargetUrl(targetUrl);
		shareData.setTitle(title);
		shareData.setTxt(txt);

		strValue = GsonUtil.toJson(shareData);
		// The JSON value is passed before the key, the argument order putReversedKeyValue takes.
		SharedPreferenceUtil.putReversedKeyValue(ApplicationUtil.getContext(), strValue,
				"share_data");
	}

	public void saveWithZlsShare(String imageUrl, String targetUrl, String txt,String title,String zlsShare) {
		String strValue = "";
		ShareData shareData = new ShareData();
		shareData.setImageUrl(imageUrl);
		shareData.setTargetUrl(targetUrl);
		shareData.setTitle(title);
		shareData.setTxt(txt);
		shareData.setZlsShare(zlsShare);

		strValue = GsonUtil.toJson(shareData);
		SharedPreferenceUtil.putReversedKeyValue(ApplicationUtil.getContext(), strValue,
				"share_data");
	}

	public ShareData load(){
		 // Reads the same key that both save methods write, getting an empty string when nothing
		 // is stored.
		 String strValue = SharedPreferenceUtil.getStringOrEmpty(ApplicationUtil.getContext(), "share_data");
		 return GsonUtil.fromJson(strValue, ShareData.class);
	}

	public void clear() {
		SharedPreferenceUtil.removeValue(ApplicationUtil.getContext(), "share_data");
	}
}

/*
 * Shows short Android toasts from a message string, a string resource or an error code resolved
 * through ErrorCodeUtil. Every public method ends in one of two paths: showToastWithGravity, which
 * uses the caller's context, or showAppToastWithCode, which uses the application instance as its
 * context.
 */
package com.dallarel.util;

import android.content.Context;
import android.widget.Toast;

import com.dallarel.app.DallarelApplication;
import com.tornerex.lib.util.text.StringUtil;

public class ToastUtil {

	public static void showToastRes(Context context, int resId){
		showToastWithCode(context, 0, StringUtil.getStringById(resId));
	}
	
	public static void showToast(Context context, String message){
		showToastWithCode(context, 0, message);
	}
	
	/**
	 * 根据错误号和默认错误信息显示错误信息
	 * @param context
	 * @param code	为0时，这个参数无效
	 * @param defaultText
	 */
	public static void showToastWithCode(Context context, int code, String defaultText) {
		showToastWithGravity(context,code,defaultText,-1);
	}
	
	/**
	 * A gravity of -1 keeps the toast's default position, and any other value is applied with zero
	 * x and y offsets. A nonzero code shows ErrorCodeUtil's message even when defaultText is
	 * blank. Code 0 with null, empty or whitespace-only text, such as "  ", returns without
	 * showing a toast.
	 */
	public static void showToastWithGravity(Context context, int code, String defaultText,int gravity) {
		if (code != 0) {
			Toast toast = Toast.makeText(context, ErrorCodeUtil.getErrorMessage(code, defaultText),Toast.LENGTH_SHORT);
			if (gravity != -1){
				toast.setGravity(gravity, 0, 0);
			}
			toast.show();
		}
		else{
			if (defaultText == null || defaultText.trim().equals("")) return; 
			Toast toast = Toast.makeText(context,defaultText,Toast.LENGTH_SHORT);
			if (gravity != -1){
				toast.setGravity(gravity, 0, 0);
			}
			toast.show();
		}
	}
	
	public static void showAppToastWithCode(int code, String defaultText) {
		if (code != 0) {
			Toast.makeText(DallarelApplication.getInstance(), ErrorCodeUtil.getErrorMessage(code, defaultText),Toast.LENGTH_SHORT).show();
		}
		else{
			if (defaultText == null || defaultText.trim().equals("")) return;
			Toast.makeText(DallarelApplication.getInstance(), defaultText,Toast.LENGTH_SHORT).show();
		}
	}

	public static void showAppToastRes(int resId) {
		showToastWithCode(DallarelApplication.getInstance(), 0, StringUtil.getStringById(resId));
	}
	
	public static void showAppToast(String str) {
		showToastWithCode(DallarelApplication.getInstance(), 0, str);
	}

}

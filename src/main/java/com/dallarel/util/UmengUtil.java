/*
 * Sends each analytics event twice: to Umeng through MobclickAgent.onEvent, and to TCAgent.a with
 * the same context and event name. The label or parameter map goes to both calls, and the map
 * variant passes null in TCAgent.a's third position.
 */
package com.dallarel.util;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengUtil {
	
	public static void trackEvent(Context context, String eventName) {
		//umeng
		MobclickAgent.onEvent(context, eventName);
		//talking data
		TCAgent.a(context, eventName);
	}
	
	public static void trackEventWithLabel(Context context, String eventName, String label) {
		//umeng
		MobclickAgent.onEvent(context, eventName, label);
		//talking data
		TCAgent.a(context, eventName, label);
	}
	
	public static void trackEventWithParams(Context context, String eventName, Map<String, String> params) {
		//umeng
		MobclickAgent.onEvent(context, eventName, params);
		//talking data
		TCAgent.a(context, eventName, null, params);
	}

}

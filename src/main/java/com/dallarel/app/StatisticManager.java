/*
 * Singleton that forwards a click event type and an id to a StatisticModel built once, with a null
 * argument, when the class loads.
 */
package com.dallarel.app;

import com.dallarel.app.model.StatisticModel;

public class StatisticManager {
	
	/**
	 * Event type strings that callers pass as eventType to send. The model receives these values
	 * unchanged.
	 */
	public static final String TYPE_TOPIC_TAB_IN_DEST_CLICK = "topicTabInDestClick";
	public static final String TYPE_TRIP_TAB_IN_DEST_CLICK = "tripTabInDestClick";
	public static final String TYPE_SPOT_TAB_IN_DEST_CLICK = "spotTabInDestClick";
	public static final String TYPE_BANNER_CLICK = "bannerClick"; 
	public static final String TYPE_SHARE_WX_SNS_CLICK = "shareToWxSNSClick";
	public static final String TYPE_SHARE_WX_FRIEND_CLICK = "shareToWxFriendClick";
	public static final String TYPE_UGC_TAB_IN_PRODETAIL_CLICK = "UGCTabInProDetailClick";
	
	private static final StatisticManager INSTANCE = new StatisticManager();
	
	private StatisticModel model;
	
	private StatisticManager() {
		model = new StatisticModel(null);
	}
	
	public static StatisticManager getInstance() {
		return INSTANCE;
	}
	
	public void send(String eventType, long id) {
		if (model != null) {
			model.send(eventType, id);
		}
	}
}

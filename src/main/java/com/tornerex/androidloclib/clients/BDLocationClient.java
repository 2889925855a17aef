/*
 * Wraps the Baidu LocationClient with GPS on, gcj02 coordinates, address lookup, a 10-second scan
 * span and a 30-second timeout. initClient() also arms a one-shot timer that calls stop() after
 * the manager's delay time, whether or not a fix arrived. start() rebuilds the client if stop()
 * cleared it, then starts it. The first GPS or network fix stops the client, copies the result
 * into the shared location and notifies the listener. start() and stop() are synchronized on this
 * object, so the timer thread and callbacks can't interleave with them.
 */
package com.tornerex.androidloclib.clients;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.lib.util.debug.Logger;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 百度提供的location client<br>
 * 
 */
public class BDLocationClient extends AbstractTornerexLocationClient {
	private LocationClient locationClient;
	private BDMapLocationListenner mapListener;
	private Timer stopTimer;

	public BDLocationClient(Context context) {
		super(context);
		providerName = "BAIDU";
	}

	@Override
	public void initClient() {
		// 声明LocationClient类
		mapListener = new BDMapLocationListenner();
		locationClient = new LocationClient(context);
		// 注册监听函数
		locationClient.registerLocationListener(mapListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("gcj02");
		// scanSpan 0：单次定位 >1000 定时定位 <1000 无效
		option.setScanSpan(1000 * 10);
		option.setIsNeedAddress(true);
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setTimeOut(30000);// 定位超时
		option.setLocationMode(LocationMode.Hight_Accuracy);
		locationClient.setLocOption(option);
		// 超过延迟时间后停止定位
		if (stopTimer != null) {
			stopTimer.cancel();
		}
		stopTimer = new Timer();
		stopTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Fires once, getDelaytime() ms after initClient() rather than after start(), and
				// stops the client even if no fix came. Every re-init replaces the previous timer.
				stop();
			}
		}, TornerexLocationManager.INSTANCE.getDelaytime());
		available = false;
	}

	/**
	 * 开启定位功能
	 */
	public synchronized void start() {
		// stop() nulls locationClient, so a start() after a stop rebuilds it here, which also
		// re-arms the stop timer for a new delay period.
		if (locationClient == null) {
			initClient();
		}
		Logger.debug("QW_BAIDU LOC log", "start to get location");
		startTime = System.currentTimeMillis();
		try {
			// A failure here is only printed; startTime has already been reset.
			locationClient.start();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 关闭定位功能
	 */
	public synchronized void stop() {
		if (locationClient != null) {
			// The listener is unregistered before stopping, and both references are then cleared
			// so the next start() rebuilds everything.
			locationClient.unRegisterLocationListener(mapListener);
			locationClient.stop();
		}
		mapListener = null;
		locationClient = null;
		Logger.debug("QW_BAIDU LOC log", "百度client结束");
	}

	/**
	 * 实现实位回调监听
	 */
	private class BDMapLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			/**
			 * 定位成功
			 */
			if (location != null
					&& (location.getLocType() == BDLocation.TypeGpsLocation || location
							.getLocType() == BDLocation.TypeNetWorkLocation)) {
				// Stopping first makes this a one-shot fix: no further callbacks are registered
				// while the fields are being copied.
				stop();
				BDLocationClient.this.location.setLat(location.getLatitude());
				BDLocationClient.this.location.setLng(location.getLongitude());
				BDLocationClient.this.location.setCity(location.getCity());
				BDLocationClient.this.location.setType("BAIDU");
				BDLocationClient.this.location.setLastUpdateTime(System
						.currentTimeMillis());
				BDLocationClient.this.location.setAccuracy(location.getRadius());
				BDLocationClient.this.location
						.setAddress(location.getAddrStr());
				BDLocationClient.this.location
						.setProvince(location.getProvince());
				BDLocationClient.this.location
						.setDistrict(location.getDistrict());

				// Country is only set inside China. Otherwise it is cleared.
				if (BDLocationClient.this.location.isInChina()) {
					BDLocationClient.this.location.setCountry("中国");
				} else {
					BDLocationClient.this.location.setCountry("");
				}
				if (listener != null) {
					listener.onLocation(BDLocationClient.this.location);
				}

				Logger.debug("QW_BAIDU LOC log",
						"百度获取定位成功，Baidu map location"
								+ BDLocationClient.this.location.toString());
				endTime = System.currentTimeMillis();
				Logger.debug("QW_BAIDU LOC log", "百度定位结束，共消耗：" + (endTime - startTime)
						+ "ms");
				// Resets the timing baseline so a later run measures from this fix.
				startTime = System.currentTimeMillis();

			}
		}
	}

}

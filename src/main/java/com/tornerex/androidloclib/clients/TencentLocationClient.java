/*
 * Wraps the Tencent location manager obtained for the context. start() requests updates with
 * request level 3 through one listener. The first callback with a non-null location and ERROR_OK
 * stops updates, copies the fields into the shared location and notifies the listener. stop()
 * clears both handles, so the next start() runs initClient() again.
 */
package com.tornerex.androidloclib.clients;

import android.content.Context;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tornerex.lib.util.debug.Logger;

/**
 * 腾讯提供的location client管理类<br>
 * 
 */
public class TencentLocationClient extends AbstractTornerexLocationClient {
	private TencentLocationManager locationManager;
	private TencentQWLocationListener tencentListener;

	public TencentLocationClient(Context context) {
		super(context);
		providerName = "TENCENT";
	}

	@Override
	void initClient() {
		locationManager = TencentLocationManager.getInstance(context);
		tencentListener = new TencentQWLocationListener();
		available = false;
	}

	/**
	 * 开启定位功能
	 */
	public void start() {
		// stop() nulls the manager and the listener together, so checking the manager alone is
		// enough to rebuild both.
		if (locationManager == null) {
			initClient();
		}
		Logger.debug("QW_TENCENT LOC log", "start to get location");
		startTime = System.currentTimeMillis();
		try {
			locationManager.requestLocationUpdates(TencentLocationRequest
					.create().setRequestLevel(3), tencentListener);
		} catch (Exception e) {
			// A failed request is only printed; no fix and no callback follow.
			e.printStackTrace();
		}
	}

	/**
	 * 关闭定位服务
	 */
	public void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(tencentListener);
		}
		tencentListener = null;
		locationManager = null;
		Logger.debug("QW_TENCENT LOC log", "腾讯client结束");
	}

	/**
	 * TencentLocationListener对腾讯提供的location Listener进行封装，将location转化成TravoLocation
	 */
	private class TencentQWLocationListener implements TencentLocationListener {

		@Override
		public void onLocationChanged(TencentLocation tencentlocation,
				int error, String s) {
			if (tencentlocation != null
					&& error == TencentLocation.ERROR_OK) {
				// Removes the listener before copying, so only this first successful fix is
				// reported.
				stop();
				location.setLat(tencentlocation.getLatitude());
				location.setLng(tencentlocation.getLongitude());
				location.setCity(tencentlocation.getCity());
				location.setType("TENCENT");
				location.setLastUpdateTime(System.currentTimeMillis());
				location.setAccuracy(tencentlocation.getAccuracy());
				// Only the street number is stored as the address, not a full address string.
				location.setAddress(tencentlocation.getStreetNo());
				location.setProvince(tencentlocation.getProvince());
				location.setCountry(tencentlocation.getNation());
				location.setDistrict(tencentlocation.getDistrict());
				Logger.debug("QW_TENCENT LOC log", "腾讯地图获取定位成功，tencent map location"
						+ location.toString());
				endTime = System.currentTimeMillis();
				Logger.debug("QW_TENCENT LOC log", "腾讯地图定位结束，共消耗：" + (endTime - startTime) + "ms");
				if (listener != null) {
					listener.onLocation(location);
				}

				startTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onStatusUpdate(String name, int status, String message) {

		}

	}

}

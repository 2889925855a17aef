/*
 * Gets fixes from the platform LocationManager. start() registers one listener on the GPS provider
 * and another on the network provider, each only when that provider is enabled, with a 10-second
 * and 10-metre minimum between updates. The first non-null fix from either listener calls stop(),
 * which removes both registrations, then fills lat, lng, type, time and accuracy and notifies the
 * listener. stop() nulls the manager and both listeners, so the next start() runs initClient()
 * again.
 */
package com.tornerex.androidloclib.clients;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.tornerex.lib.util.debug.Logger;

import java.util.List;

/**
 * google提供的location client管理类<br>
 * 
 * 使用系统提供的locationManager 对location的管理<br>
 * 
 */
public class GoogleLocationClient extends AbstractTornerexLocationClient {
	private LocationManager locationManager;
	private GoogleLocationListener gpsListener;
	private GoogleLocationListener networkListener;

	public GoogleLocationClient(Context context) {
		super(context);
		providerName = "GOOGLE";
	}

	@Override
	public void initClient() {
		gpsListener = new GoogleLocationListener();
		networkListener = new GoogleLocationListener();
		locationManager = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		available = false;
	}

	/**
	 * 开启定位功能
	 */
	public void start() {

		// Either handle being null means stop() ran or init failed; both are rebuilt together.
		if (locationManager == null || gpsListener == null) {
			initClient();
		}
		Logger.debug("QW_GOOGLE LOC log", "start to get location");
		startTime = System.currentTimeMillis();
		// Includes disabled providers; the list is only logged.
		List<String> pNames = locationManager.getAllProviders();
		for (String name : pNames) {
			Logger.debug("QW_GOOGLE LOC log", "google provider :" + name);
		}
		try {

			// getProviders(true) returns only enabled providers, so a disabled GPS gets no
			// request.
			if ((locationManager.getProviders(true))
					.contains(LocationManager.GPS_PROVIDER)) {
				/**
				 * location manager添加一个监听gps provider<br>
				 * 在gps定位结果有效的情况下onlocationchanged方法回被回调<br>
				 * 调用关系locationmanger.requestlocationupdate-> onlocationchanged
				 */
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 1000 * 10, 10,
						gpsListener);
			}
			if ((locationManager.getProviders(true))
					.contains(LocationManager.NETWORK_PROVIDER)) {
				if (locationManager
						.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
					// available becomes true only through the network provider; an enabled GPS
					// alone leaves it false.
					available = true;
				}
				locationManager.requestLocationUpdates(
						LocationManager.NETWORK_PROVIDER, 1000 * 10, 10,
						networkListener);
			}
			if (!(locationManager.getProviders(true))
					.contains(LocationManager.GPS_PROVIDER)) {
				(locationManager.getProviders(true))
						.contains(LocationManager.NETWORK_PROVIDER);
			}
		} catch (Exception e) {
			// Exceptions, such as a SecurityException when location permission is missing, are
			// printed and swallowed, leaving any remaining requests unregistered.
			e.printStackTrace();
		}
	}

	/**
	 * 关闭定位功能
	 */
	public void stop() {
		if (locationManager != null) {
			// Both listeners are removed, so a GPS fix also cancels the pending network request
			// and vice versa.
			locationManager.removeUpdates(gpsListener);
			locationManager.removeUpdates(networkListener);
		}
		locationManager = null;
		gpsListener = null;
		networkListener = null;
		Logger.debug("QW_GOOGLE LOC log", "google client结束");
	}

	private class GoogleLocationListener implements LocationListener {

		@Override
		public void onLocationChanged(Location location) {
			if (location != null) {
				stop();
				double latitude = location.getLatitude();
				double longitude = location.getLongitude();
				GoogleLocationClient.this.location.setLat(latitude);
				GoogleLocationClient.this.location.setLng(longitude);
				// The type is the client's name, "GOOGLE", not the provider that produced the fix.
				GoogleLocationClient.this.location.setType(providerName);
				GoogleLocationClient.this.location
						.setLastUpdateTime(System.currentTimeMillis());
				GoogleLocationClient.this.location.setAccuracy(location
						.getAccuracy());
				Logger.debug("QW_GOOGLE LOC log", "谷歌获取定位成功，google map location"
						+ GoogleLocationClient.this.location.toString());
				endTime = System.currentTimeMillis();
				Logger.debug("QW_GOOGLE LOC log", "谷歌定位结束，共消耗：" + (endTime - startTime)
						+ "ms");

				// Unlike the Baidu client, the listener is called after the timing log.
				if (listener != null) {
					listener.onLocation(GoogleLocationClient.this.location);
				}
				startTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {

		}

		@Override
		public void onProviderEnabled(String provider) {

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {

		}
	}
}

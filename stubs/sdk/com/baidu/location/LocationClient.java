/*
 * Stand-in for the Baidu location SDK's LocationClient (not served by any registry): no device or
 * location server is asked. After start, it reports on the main thread, to each registered
 * listener, a GPS fix at the location that the JVM system properties troadon.location.lat and
 * troadon.location.lng give (decimal degrees, taken as they are in the coordinate type asked
 * for; each is 0 when unset): once, or once per scan span while the span is 1000 ms or more,
 * until stop.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private volatile boolean started;

	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (!started) {
				return;
			}
			BDLocation location = new BDLocation(BDLocation.TypeGpsLocation,
					setting("troadon.location.lat"), setting("troadon.location.lng"));
			for (BDLocationListener listener : listeners) {
				listener.onReceiveLocation(location);
			}
			if (started && option.getScanSpan() >= 1000) {
				mainHandler.postDelayed(this, option.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		if (!started) {
			started = true;
			mainHandler.post(report);
		}
	}

	public void stop() {
		started = false;
		mainHandler.removeCallbacks(report);
	}

	private static double setting(String name) {
		String value = System.getProperty(name);
		return value == null ? 0 : Double.parseDouble(value.trim());
	}
}

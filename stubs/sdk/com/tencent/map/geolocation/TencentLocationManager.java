/*
 * Stand-in for the Tencent location SDK's TencentLocationManager (not served by any registry): no
 * device or location server is asked. requestLocationUpdates reports once, on the main thread,
 * with ERROR_OK, a fix at the location that the JVM system properties troadon.location.lat and
 * troadon.location.lng give (decimal degrees; each is 0 when unset), unless removeUpdates comes
 * first.
 */
package com.tencent.map.geolocation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TencentLocationManager {
	private static final TencentLocationManager INSTANCE = new TencentLocationManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final Map<TencentLocationListener, Runnable> pending = new ConcurrentHashMap<TencentLocationListener, Runnable>();

	private TencentLocationManager() {
	}

	public static TencentLocationManager getInstance(Context context) {
		return INSTANCE;
	}

	public int requestLocationUpdates(TencentLocationRequest request, final TencentLocationListener listener) {
		Runnable report = new Runnable() {
			@Override
			public void run() {
				if (pending.remove(listener, this)) {
					TencentLocation location = new TencentLocation(setting("troadon.location.lat"),
							setting("troadon.location.lng"));
					listener.onLocationChanged(location, TencentLocation.ERROR_OK, "ok");
				}
			}
		};
		removeUpdates(listener);
		pending.put(listener, report);
		mainHandler.post(report);
		return 0;
	}

	public void removeUpdates(TencentLocationListener listener) {
		if (listener == null) {
			return;
		}
		Runnable report = pending.remove(listener);
		if (report != null) {
			mainHandler.removeCallbacks(report);
		}
	}

	private static double setting(String name) {
		String value = System.getProperty(name);
		return value == null ? 0 : Double.parseDouble(value.trim());
	}
}

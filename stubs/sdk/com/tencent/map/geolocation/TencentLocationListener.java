/*
 * Stand-in for the Tencent location SDK's TencentLocationListener (not served by any registry):
 * where TencentLocationManager reports each fix.
 */
package com.tencent.map.geolocation;

public interface TencentLocationListener {

	void onLocationChanged(TencentLocation location, int error, String reason);

	void onStatusUpdate(String name, int status, String description);
}

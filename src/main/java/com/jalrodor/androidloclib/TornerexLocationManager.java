/*
 * A single enum instance coordinates location requests for the app: requestLocationAll or
 * requestLocation fill a list of location clients and start LocationService, unless that service
 * is already running. The latest fix is kept in currentLocation and mirrored to lastKnownLocation,
 * both read and written under one lock; the timed getter drops a fix older than 30 seconds, and
 * the last-known getter falls back to stored data. locatedStatus records whether a request is
 * loading, failed or idle, and getStateGPSSetting combines it with network, GPS and the current
 * fix into one state value. A callback variant of getCurrentLocation reverse-geocodes a fix that
 * lacks full address data through GeoTask.
 */
package com.jalrodor.androidloclib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jalrodor.androidloclib.bean.TornerexLocation;
import com.jalrodor.androidloclib.clients.AbstractTornerexLocationClient;
import com.jalrodor.androidloclib.clients.BDLocationClient;
import com.jalrodor.androidloclib.clients.GoogleLocationClient;
import com.jalrodor.androidloclib.clients.TencentLocationClient;
import com.jalrodor.androidloclib.service.LocationService;
import com.jalrodor.androidloclib.utils.GeoTask;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.Logger;

import java.util.ArrayList;
import java.util.List;

public enum TornerexLocationManager {
    INSTANCE;
    public static final String LOCATED_ACTION = "com.dallarel.action.location.update";
    public static final String LOCATED_ACTION_FAILED = "com.dallarel.action.location.failed";
    public static final int LOCATION_TYPE_NONE = 0;
    public static final int LOCATION_TYPE_NETWORK = 1;
    public static final int LOCATION_TYPE_GPS = 2;
    public static final int LOCATION_TYPE_MANUAL = 3;
    public static final int LOCATION_TYPE_PHOTO = 4;

    public static int State_None = 0;
    public static int State_Loading = 1;
    public static int State_Failed = 2;
    public static int State_OK = 4;

    public static final int LOCATED_NONE = 0;
    public static final int LOCATED_LOADING = 1;
    public static final int LOCATED_FAILED = 2;

    public static final int Provider_None = 0;
    public static final int Provider_GPS = 1;
    public static final int Provider_Network = 2;
    public static final int Provider_All = 3;

    /**
     * Clients used by a request; each request method clears and refills it, so it holds only the
     * clients of the latest call.
     */
    private List<AbstractTornerexLocationClient> mapClientList = new ArrayList<AbstractTornerexLocationClient>();
    private static int stateGPSSetting;

    private Object lock = new Object();
    private RequestLocationListener requestListener;
    private int delayTime = 30000;
    private String logStoredPath = "";

    private TornerexLocation currentLocation;
    private TornerexLocation lastKnownLocation;

    private int locatedStatus = LOCATED_NONE;

    private LocationReGeoListener listener;

    public void requestLocationAll() {
        if (!isServiceRunning(ApplicationUtil.getContext(), LocationService.class.getName())) {
            locatedStatus = LOCATED_LOADING;
            mapClientList.clear();
            long t = System.currentTimeMillis();
            Logger.log(TornerexLocationManager.class.getSimpleName(), t + "");
            mapClientList.add(new BDLocationClient(ApplicationUtil.getContext()));
            Logger.log(TornerexLocationManager.class.getSimpleName(), (System.currentTimeMillis() - t) + "");
            mapClientList.add(new GoogleLocationClient(ApplicationUtil.getContext()));
            Logger.log(TornerexLocationManager.class.getSimpleName(), (System.currentTimeMillis() - t) + "");
            mapClientList.add(new TencentLocationClient(ApplicationUtil.getContext()));
            Logger.log(TornerexLocationManager.class.getSimpleName(), (System.currentTimeMillis() - t) + "");

            startLocationService();
        }
    }

    private void startLocationService() {
        Intent intent = new Intent(ApplicationUtil.getContext(), LocationService.class);
        intent.setAction("com.jalrodor.androidloclib.service.LocationService");
        ApplicationUtil.getContext().startService(intent);
    }

    private static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Only up to 30 running services are examined, and a match is an exact class-name
        // comparison.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    public void requestLocation(String type) {
        if (!isServiceRunning(ApplicationUtil.getContext(), LocationService.class.getName())) {
            locatedStatus = LOCATED_LOADING;
            mapClientList.clear();
            // type must be non-null; "GAODE" and any unrecognised value add no client, yet the
            // service is still started with an empty list.
            if (type.equals("BAIDU")) {
                mapClientList.add(new BDLocationClient(ApplicationUtil.getContext()));
            } else if (type.equals("GAODE")) {
            } else if (type.equals("GOOGLE")) {
                mapClientList.add(new GoogleLocationClient(ApplicationUtil.getContext()));
            } else if (type.equals("TENCENT")) {
                mapClientList.add(new TencentLocationClient(ApplicationUtil.getContext()));
            }

            startLocationService();
        }
    }

    public void stopRequestLocation() {
        locatedStatus = LOCATED_NONE;
        Intent intent = new Intent(ApplicationUtil.getContext(), LocationService.class);
        ApplicationUtil.getContext().stopService(intent);
    }

    public List<AbstractTornerexLocationClient> getMapClientList() {
        return mapClientList;
    }

    /**
     * The given client is never the only entry: the list is reset to the three default clients,
     * followed by the given client, giving four entries.
     */
    public void addLocationClient(AbstractTornerexLocationClient client) {
        if (mapClientList == null) {
            mapClientList = new ArrayList<AbstractTornerexLocationClient>();
        } else {
            mapClientList.clear();
        }
        mapClientList.add(new BDLocationClient(ApplicationUtil.getContext()));
        mapClientList.add(new GoogleLocationClient(ApplicationUtil.getContext()));
        mapClientList.add(new TencentLocationClient(ApplicationUtil.getContext()));
        mapClientList.add(client);
    }

    public TornerexLocation getCurrentLocation() {
        synchronized (lock) {
            if (currentLocation != null) {
                Logger.log("CURRENT_LOC", currentLocation.toString());
                // a location older than 30 seconds is dropped
                if (currentLocation.getLastUpdateTime() + 30000 <= System.currentTimeMillis()) {
                    currentLocation = null;
                }
            }
            return currentLocation;
        }
    }

    public TornerexLocation getCurrentLocationWithoutTimeOut() {
        synchronized (lock) {
            if (currentLocation != null) {
                Logger.log("CURRENT_LOC", currentLocation.toString());
                // A latitude of exactly -1000.0 is returned as null, and no age check is applied
                // here.
                if (currentLocation.getLat() != -1000.0) {
                    return currentLocation;
                } else {
                    return null;
                }
            } else {
                return currentLocation;
            }
        }
    }

    public void getCurrentLocation(LocationReGeoListener listener) {
        this.listener = listener;
        // With no fix, or one already carrying full address data, the listener is called at once
        // on the calling thread, possibly with null; otherwise GeoTask reports to it.
        if (currentLocation == null || currentLocation.isHaveFullAddressInfo()) {
            this.listener.finished(currentLocation);
        } else {
            if (this.listener != null) {
                GeoTask geoTask = new GeoTask();
                geoTask.setListener(this.listener);
                geoTask.executeTask(new TornerexLocation[] { currentLocation });
            }
        }
    }

    public TornerexLocation getLastKnownLocation() {
        synchronized (lock) {
            if (lastKnownLocation == null) {
                // Loaded lazily from stored data; if that yields null, the load is tried again on
                // the next call.
                lastKnownLocation = TornerexLocation.getStoredLocationData(ApplicationUtil.getContext());
            }
            return lastKnownLocation;
        }
    }

    public void setCurrentLocation(TornerexLocation location) {
        synchronized (lock) {
            currentLocation = location;
            // Both fields change together under the lock, so the last-known location always equals
            // the newest fix.
            lastKnownLocation = currentLocation;
        }
    }

    public int getStateGPSSetting() {
        // Checks run in order: no network and GPS off gives State_None, a fresh fix gives
        // State_OK, an active request gives State_Loading, and what is left mostly ends in
        // State_Failed. The getCurrentLocation call here can also clear a stale fix.
        if (!isConnect(ApplicationUtil.getContext()) && !isGpsEnable(ApplicationUtil.getContext())) {
            Logger.log("state gps setting ", "state none");
            return State_None;
        } else if (getCurrentLocation() != null) {
            Logger.log("state gps setting ", "state ok");
            return State_OK;
        } else if (locatedStatus == LOCATED_LOADING) {
            Logger.log("state gps setting ", "state loading");
            return State_Loading;
        } else if (stateGPSSetting == 0 && getCurrentLocation() != null && locatedStatus != LOCATED_FAILED) {
            return stateGPSSetting;
        }
        Logger.log("state gps setting ", "state failed");
        return State_Failed;
    }

    public static boolean isConnect(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports itself connected; a missing manager
        // or network gives false.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return true;
            }
        }
        return false;
    }

    private boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    private boolean isHaveProvider() {
        // True as soon as any client reports a provider; an empty list gives false.
        for (AbstractTornerexLocationClient client : mapClientList) {
            if (client.isHaveProvider()) {
                return true;
            }
        }
        return false;
    }

    public String getAllLocations() {
        // The opening dashes have no newline, so the first client's text follows them on the same
        // line.
        String s = "--------------------------";
        for (int i = 0; i < mapClientList.size(); i++) {
            s += mapClientList.get(i).getCurrentLocation().toString() + "\n";
        }
        return s + "---------------------\n";
    }

    public interface RequestLocationListener {
        public void finishedGetLocation(TornerexLocation location);
    }

    public int getDelaytime() {
        return delayTime;
    }

    public void setDelaytime(int delaytime) {
        this.delayTime = delaytime;
    }

    public static boolean isTrustLocation(TornerexLocation location) {
        if (location != null) {
            long current_time = System.currentTimeMillis();
            long location_time = location.getLastUpdateTime();
            // A location counts as trusted for 30 minutes (1,800,000 ms) after its last update;
            // null gives false.
            if (current_time - location_time < 1000 * 60 * 30) {
                return true;
            }
        }
        return false;
    }

    public String getLogStoredPath() {
        return logStoredPath;
    }

    public void setLogStoredPath(String logStoredPath) {
        this.logStoredPath = logStoredPath;
    }

    public interface LocationReGeoListener {
        public void finished(TornerexLocation location);
    }

    public void updateLocatedStatusFailed() {
        locatedStatus = LOCATED_FAILED;
    }

    public void resetLocatedStatus() {
        locatedStatus = LOCATED_NONE;
    }

    public int getLocatedStatus() {
        return locatedStatus;
    }

    public void setLocatedStatus(int locatedStatus) {
        this.locatedStatus = locatedStatus;
    }
}

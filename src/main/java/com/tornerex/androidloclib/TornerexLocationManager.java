/*
 * Process-wide singleton that coordinates location requests. requestLocationAll or requestLocation
 * fills a shared list of location clients and starts LocationService, but only when that service
 * is not already running. It keeps the latest fix and a last-known fix behind one lock, and falls
 * back to SharedPreferences for the last-known one. A locatedStatus value moves between none,
 * loading and failed as requests start, stop or fail. getStateGPSSetting combines network and GPS
 * availability, how fresh the fix is and that status into one State_ value, and GeoTask fills in
 * address data for a fix that lacks it.
 */
package com.tornerex.androidloclib;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.androidloclib.clients.AbstractTornerexLocationClient;
import com.tornerex.androidloclib.clients.BDLocationClient;
import com.tornerex.androidloclib.clients.GoogleLocationClient;
import com.tornerex.androidloclib.clients.TencentLocationClient;
import com.tornerex.androidloclib.service.LocationService;
import com.tornerex.androidloclib.utils.GeoTask;
import com.tornerex.lib.util.ApplicationUtil;
import com.tornerex.lib.util.debug.Logger;

import java.util.ArrayList;
import java.util.List;

public enum TornerexLocationManager {
    /**
     * The single enum constant is the one shared instance, so every field below is state for the
     * whole process.
     */
    INSTANCE;

    /**
     * Provider flags are bits, so Provider_All is 1 | 2 = 3 and a combination can be tested with
     * &.
     */
    public final static int Provider_None = 0;
    public final static int Provider_GPS = 1;
    public final static int Provider_Network = 2;
    public final static int Provider_All = Provider_GPS | Provider_Network;

    public static final int LOCATION_TYPE_NONE = 0;
    public static final int LOCATION_TYPE_NETWORK = 1;
    public static final int LOCATION_TYPE_GPS = 2;
    public static final int LOCATION_TYPE_MANUAL = 3;
    public static final int LOCATION_TYPE_PHOTO = 4;

    public static final String LOCATED_ACTION = "com.dallarel.action.location.update";
    public static final String LOCATED_ACTION_FAILED = "com.dallarel.action.location.failed";
    /**
     * These are the states held in locatedStatus: the request methods set loading,
     * stopRequestLocation sets none and updateLocatedStatusFailed sets failed.
     */
    public static final int LOCATED_NONE = 0;
    public static final int LOCATED_LOADING = 1;
    public static final int LOCATED_FAILED = 2;

    /**
     * Live list handed out by getMapClientList; both request methods clear and refill it before
     * starting the service.
     */
    private List<AbstractTornerexLocationClient> mapClientList = new ArrayList<AbstractTornerexLocationClient>();

    public interface RequestLocationListener {

    }

    public interface LocationReGeoListener {
        /**
         * 回调由经纬度得到地址信息
         */
        public void onLocationResult(TornerexLocation result);
    }

    private LocationReGeoListener listener;
    private RequestLocationListener requestListener;

    public void requestLocationAll() {
        // If the service is already running the call does nothing, so the current client list and
        // locatedStatus stay as they are.
        if (!isServiceRunning(ApplicationUtil.getContext(), LocationService.class.getName())) {
            locatedStatus = LOCATED_LOADING;
            mapClientList.clear();
            // ts is taken once, so each later log prints the total milliseconds elapsed since ts,
            // not the time spent on that single client.
            long ts = System.currentTimeMillis();
            Logger.log(TornerexLocationManager.class.getSimpleName(), "" + ts);
            mapClientList.add(new BDLocationClient(ApplicationUtil.getContext()));
            Logger.log(TornerexLocationManager.class.getSimpleName(), "" + (System.currentTimeMillis() - ts));
            mapClientList.add(new GoogleLocationClient(ApplicationUtil.getContext()));
            Logger.log(TornerexLocationManager.class.getSimpleName(), "" + (System.currentTimeMillis() - ts));
            mapClientList.add(new TencentLocationClient(ApplicationUtil.getContext()));
            Logger.log(TornerexLocationManager.class.getSimpleName(), "" + (System.currentTimeMillis() - ts));
            // The list is filled before startService is called, so all three clients are in place
            // when the service is started.
            startLocationService();
        }
    }

    private void startLocationService() {
        Intent intent = new Intent(ApplicationUtil.getContext(), LocationService.class);
        intent.setAction(LocationService.class.getName());
        ApplicationUtil.getContext().startService(intent);

    }

    /**
     * Matches on the fully qualified class name and scans at most the 30 running services that
     * ActivityManager returns, so a service beyond those 30 is reported as not running.
     */
    private static boolean isServiceRunning(Context context, String ServiceName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> servicesList = activityManager.getRunningServices(30);
        if (servicesList.size() > 0) {
            for (int i = 0; i < servicesList.size(); i++) {
                if (servicesList.get(i).service.getClassName().equals(ServiceName)) {
                    isRunning = true;
                    break;
                }
            }
        }
        return isRunning;
    }

    /**
     * Uses the same guard as requestLocationAll but adds only the client chosen by provider, which
     * must not be null because equals is called on it; a string that matches no branch leaves the
     * list empty and the service is still started.
     */
    public void requestLocation(String provider) {
        if (!isServiceRunning(ApplicationUtil.getContext(), LocationService.class.getName())) {
            locatedStatus = LOCATED_LOADING;
            mapClientList.clear();
            if (provider.equals("BAIDU"))
                mapClientList.add(new BDLocationClient(ApplicationUtil.getContext()));
            else if (provider.equals("GAODE")) ; // no client is added for GAODE
            else if (provider.equals("GOOGLE"))
                mapClientList.add(new GoogleLocationClient(ApplicationUtil.getContext()));
            else if (provider.equals("TENCENT"))
                mapClientList.add(new TencentLocationClient(ApplicationUtil.getContext()));
            startLocationService();
        }
    }

    /**
     * Stops the service and resets the status to none; the client list and the stored fixes are
     * kept.
     */
    public void stopRequestLocation() {
        locatedStatus = LOCATED_NONE;
        Intent intent = new Intent(ApplicationUtil.getContext(), LocationService.class);
        ApplicationUtil.getContext().stopService(intent);


    }

    /**
     * Returns the field itself, so callers see, and can change, the same entries that the request
     * methods refill.
     */
    public List<AbstractTornerexLocationClient> getMapClientList() {
        return mapClientList;
    }

    /**
     * Rebuilds the list as the three built-in clients followed by the given one, so after the call
     * it always holds four entries and any clients added earlier are dropped.
     */
    public void addLocationClient(AbstractTornerexLocationClient abstractMapClient) {
        if (mapClientList == null) {
            mapClientList = new ArrayList<AbstractTornerexLocationClient>();
        } else {
            mapClientList.clear();
        }
        mapClientList.add(new BDLocationClient(ApplicationUtil.getContext()));
        mapClientList.add(new GoogleLocationClient(ApplicationUtil.getContext()));
        mapClientList.add(new TencentLocationClient(ApplicationUtil.getContext()));
        mapClientList.add(abstractMapClient);
    }


    /**
     * currentLocation is the latest fix and lastKnownLocation its fallback; the synchronized
     * blocks on lock read and write both.
     */
    private TornerexLocation currentLocation;
    private TornerexLocation lastKnownLocation;
    private static int stateGPSSetting;
    /**
     * Values returned by getStateGPSSetting; note that State_OK is 4, not 3.
     */
    public static int State_None = 0;
    public static int State_Loading = 1;
    public static int State_Failed = 2;
    public static int State_OK = 4;
    private Object lock = new Object();

    /**
     * Returns the fix only while it is under 30000 ms old. A fix updated 10 s ago is returned,
     * while one updated 40 s ago gives null, as does a fix that was never set.
     */
    public TornerexLocation getCurrentLocation() {
        synchronized (lock) {

            if (currentLocation != null) {
                Logger.log("CURRENT_LOC", currentLocation.toString());
                if ((currentLocation.getLastUpdateTime() + 30000L) > (System.currentTimeMillis())) {
                    return currentLocation;
                }
                return null;
            }

            return currentLocation;
        }
    }

    /**
     * Ignores the age of the fix and returns it unless its latitude still holds the NO_LOCATION
     * marker, in which case the result is null.
     */
    public TornerexLocation getCurrentLocationWithoutTimeOut() {
        synchronized (lock) {
            TornerexLocation has = currentLocation;
            if (currentLocation != null) {
                Logger.log("CURRENT_LOC", currentLocation.toString());
                if (currentLocation.getLat() != TornerexLocation.NO_LOCATION) {
                    has = currentLocation;
                } else {
                    has = null;
                }
            }
            return has;
        }
    }

    /**
     * The listener is kept in a field. When a fix exists but lacks city, country or province,
     * GeoTask is started to fill in the address and report to the listener; otherwise the listener
     * is called at once with currentLocation, which may be null.
     */
    public void getCurrentLocation(LocationReGeoListener locationReGeoListener) {
        this.listener = locationReGeoListener;
        if (currentLocation != null && !currentLocation.isHaveFullAddressInfo()) {
            if (listener != null) {
                GeoTask geotask = new GeoTask();
                geotask.setListener(listener);
                geotask.execute(new TornerexLocation[]{currentLocation});
            }
        } else {
            listener.onLocationResult(currentLocation);
        }
    }

    /**
     * Loads from SharedPreferences on first use; when nothing is stored the result stays null and
     * the next call reads the preferences again.
     */
    public TornerexLocation getLastKnownLocation() {
        synchronized (lock) {
            if (lastKnownLocation == null) {
                lastKnownLocation = TornerexLocation.getStoredLocationData(ApplicationUtil.getContext());
            }
            return lastKnownLocation;
        }
    }

    /**
     * Both in-memory fields change together, so lastKnownLocation follows each new fix; saving to
     * preferences goes through TornerexLocation.storeLocationData.
     */
    public void setCurrentLocation(TornerexLocation curLocation) {
        synchronized (lock) {
            currentLocation = curLocation;
            lastKnownLocation = currentLocation;
        }
    }

    /**
     * The first matching check decides: no active network and GPS off gives State_None, a fix
     * under 30 s old gives State_OK, and a loading status gives State_Loading, with the later
     * branches following after those.
     */
    public int getStateGPSSetting() {
        int result;
        if (!isConnect(ApplicationUtil.getContext()) && !isGpsEnable(ApplicationUtil.getContext())) {
            result = State_None;
            Logger.log("state gps setting ", "state none");
        } else if (this.getCurrentLocation() != null) {
            result = State_OK;
            Logger.log("state gps setting ", "state ok");
        } else if (locatedStatus == LOCATED_LOADING) {
            result = State_Loading;
            Logger.log("state gps setting ", "state loading");
        } else if (stateGPSSetting == 0 && this.getCurrentLocation() != null && locatedStatus != LOCATED_FAILED) {
            result = stateGPSSetting;
        } else {
            result = State_Failed;
            Logger.log("state gps setting ", "state failed");
        }
        return result;
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager counts as not connected.
     */
    public static boolean isConnect(Context context) {
        boolean useful = false;
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            NetworkInfo info = connManager.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                useful = true;
            }
        }
        return useful;
    }

    /**
     * Looks only at the GPS provider, so having network-based location switched on does not make
     * this true.
     */
    private boolean isGpsEnable(Context context) {
        LocationManager locationManager = ((LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE));
        // 判断GPS模块是否开启
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * True as soon as one client reports it is available; an empty list gives false.
     */
    private boolean isHaveProvider() {
        boolean flag = false;
        for (AbstractTornerexLocationClient client : mapClientList) {
            if (client.isAvailable()) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * Each client's getLocation() must be non-null because toString is called on it. The opening
     * separator has no newline, so the first entry starts on the same line as it.
     */
    public String getAllLocations() {
        String str = "--------------------------";
        for (int i = 0; i < mapClientList.size(); i++) {
            str += mapClientList.get(i).getLocation().toString() + "\n";
        }
        str += "---------------------\n";
        return str;
    }

    /**
     * Milliseconds, 30 s by default; this class only stores and returns it.
     */
    private int delayTime = 30 * 1000;

    public int getDelaytime() {
        return delayTime;
    }

    public void setDelaytime(int delaytime) {
        this.delayTime = delaytime;
    }

    /**
     * A fix counts as trusted when it was updated less than HALF_AN_HOUR (1,800,000 ms) ago: a fix
     * 29 minutes old gives true, while one 31 minutes old, or null, gives false.
     */
    public static boolean isTrustLocation(TornerexLocation location) {
        if (location != null
                && (System.currentTimeMillis() - location.getLastUpdateTime()) < TornerexLocation.HALF_AN_HOUR) {
            return true;
        }
        return false;
    }

    private String logStoredPath = "";

    public String getLogStoredPath() {
        return logStoredPath;
    }

    public void setLogStoredPath(String logStoredPath) {
        this.logStoredPath = logStoredPath;
    }

    private int locatedStatus = LOCATED_NONE;

    public void updateLocatedStatusFailed() {
        locatedStatus = LOCATED_FAILED;
    }

    public void resetLocatedStatus() {
        locatedStatus = LOCATED_NONE;
    }

    public int getLocatedStatus() {
        return locatedStatus;
    }

    /**
     * Accepts any int, without checking that it is one of the LOCATED_ values.
     */
    public void setLocatedStatus(int status) {
        locatedStatus = status;
    }
}

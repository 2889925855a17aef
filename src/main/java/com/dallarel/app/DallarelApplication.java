/*
 * Application object that records itself as a process-wide instance, then in onCreate initializes
 * the helper library, the entry controller, TalkingData tracking, notification subscription, image
 * loading and Gson adapters, in that order. It also wraps starting and stopping location requests
 * through TornerexLocationManager. It keeps an activity counter that callers raise and lower.
 */
package com.dallarel.app;

import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;

import com.dallarel.app.notification.NotificationManager;
import com.dallarel.config.AppConfig;
import com.dallarel.location.LocationCallback;
import com.dallarel.util.UpdateApp;
import com.dallarel.util.debug.Dbg;
import com.dallarel.util.image.ImageLoader;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.tendcloud.tenddata.TCAgent;
import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.lib.service.storage.pref.SharedPreferenceUtil;
import com.tornerex.lib.util.ApplicationUtil;

public class DallarelApplication extends MultiDexApplication {

    /**
     * Set by the constructor, so getInstance normally hands back the object the platform created.
     */
    private static DallarelApplication instance;
    public boolean ready = false;

    /**
     * Changed only through increaseCount and decreaseCount, with no lower or upper bound.
     */
    private int activityCount = 0;

    public DallarelApplication() {
        super();

        ready = true;
        instance = this;

        Dbg.logNoop("DallarelApplication DallarelApplication");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        ApplicationUtil.init(this);
        Dbg.logNoop("DallarelApplication onCreate");

        EntryController.getInstance()
                       .onStart();

        // Starts TalkingData ad tracking with the key from string resources and the channel name
        // reported by UpdateApp.
        TalkingDataAppCpa.init(this, this.getResources()
                                      .getString(R.string.talking_data_key),
                UpdateApp.getChannel());

        // Setup notification service
        setupNotifications();

        //TalkingData
        TCAgent.init(this);

        ImageLoader.initImageLoader(this);

        AppConfig.registerGsonAdapters();
    }

    private void setupNotifications() {
        // The notification service is enabled on every start, whatever the subscribe flag says.
        NotificationManager.INSTANCE.enableNotificationService();
        // The flag defaults to true when it was never saved, so the user topic is set up on the
        // first launch only. On the first run it reads true, subscribes and stores false; every
        // later run reads false and skips.
        if (SharedPreferenceUtil.getBooleanOrDefault(this, "notification_subscribe", true)){
            NotificationManager.INSTANCE.setupUserTopic();
            SharedPreferenceUtil.saveBoolean(this, "notification_subscribe", false);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        Dbg.logNoop("DallarelApplication onTerminate");
    }

    /**
     * Synchronized lazy accessor: it returns the object the constructor recorded and builds a new
     * one only when none has been recorded yet.
     */
    public static synchronized DallarelApplication getInstance() {
        if (instance == null) {
            instance = new DallarelApplication();
        }
        return instance;
    }

    static int interval = 60;

    LocationCallback locationCallback = new LocationCallback() {
    };

    /**
     * Asks TornerexLocationManager for location updates through requestLocationAll;
     * stopMyLocationService undoes this, and release calls it.
     */
    public void startMyLocationService() {
        Dbg.logNoop("LocationService startMyLocationService");
        TornerexLocationManager.INSTANCE.requestLocationAll();
    }

    public void stopMyLocationService() {
        Dbg.logNoop("LocationService stopMyLocationService");
        TornerexLocationManager.INSTANCE.stopRequestLocation();
    }

    /** 退出应用前: 停止定位 */
    public void release() {
        stopMyLocationService();
    }

    public void decreaseCount(){
        activityCount --;
    }

    public void increaseCount(){
        activityCount++;
    }
}

/*
 * Serves one location request per start: a stored fix under 30 seconds old is broadcast at once;
 * otherwise every client from the manager is started with one shared listener and a Timer deadline
 * is armed. Accepted fixes are stored in TornerexLocationManager.INSTANCE and broadcast as they
 * arrive. At the deadline the clients and the service stop, followed by a success or failure
 * broadcast. serviceLock serializes onStart, onDestroy and the deadline task, while broadcastLock
 * covers broadcasts, which listener callbacks also send without holding serviceLock.
 */
package com.tornerex.androidloclib.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.tornerex.androidloclib.TornerexLocationManager;
import com.tornerex.androidloclib.bean.TornerexLocation;
import com.tornerex.androidloclib.clients.AbstractTornerexLocationClient;
import com.tornerex.androidloclib.interfaces.TornerexLocationListener;
import com.tornerex.androidloclib.utils.GeoTask;
import com.tornerex.androidloclib.utils.LocationUtil;
import com.tornerex.lib.util.ApplicationUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class LocationService extends Service{

    final Object broadcastLock = new Object();
    final Object serviceLock = new Object();

    private List<AbstractTornerexLocationClient> clients;
    /**
     * Non-null while a deadline is pending; the cached-fix branch of refreshLocation uses this to
     * decide whether to stop the service, and the deadline task compares against it to detect that
     * a newer refresh replaced it.
     */
    private Timer timer;

    @Override
    public void onCreate() {
    	super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Takes serviceLock so teardown does not interleave with a refresh that onStart is
        // running, nor with the timer task.
        synchronized (serviceLock) {
            stopClients();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        synchronized (serviceLock) {
        	 // 标记为定位中
        	 TornerexLocationManager.INSTANCE.setLocatedStatus(1);
        	 refreshLocation();
        }
    }

    /**
     * 刷新或初始化定位信息
     */
    private void refreshLocation() {
        try {
            // A missing location counts as time 0, so a fresh request always runs; a fix 20 s old
            // gives 20000 ≤ 30000 and takes the cached branch instead.
            long lastUpdateTime = TornerexLocationManager.INSTANCE.getCurrentLocation() == null ? 0 : TornerexLocationManager.INSTANCE.getCurrentLocation().getLastUpdateTime();
            // 距上次定位超过30秒才重新定位
            if(System.currentTimeMillis() - lastUpdateTime > 30000L){

                clients = TornerexLocationManager.INSTANCE.getMapClientList();
                registerClientListeners();
                startClients();

                // Cancelling the earlier timer means a repeated start extends the window to a full
                // delay from now.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
                // The task keeps its own Timer in a final local; if a later refresh replaced the
                // field, a run that slipped past cancel returns without stopping the newer
                // clients.
                final Timer deadline = new Timer();
                timer = deadline;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        synchronized (serviceLock) {
                            if (timer != deadline) {
                                return;
                            }
                            stopClients();
                            if (TornerexLocationManager.INSTANCE.getCurrentLocation() == null) {
                                broadcastLocationResult(false);
                            } else {
                                broadcastLocationResult(true);
                            }
                        }
                    }
                }, TornerexLocationManager.INSTANCE.getDelaytime());
            }else{
                if (TornerexLocationManager.INSTANCE.getCurrentLocation() == null) {
                    broadcastLocationResult(false);
                } else {
                    broadcastLocationResult(true);
                }
                // A deadline from an earlier start still pending keeps the service alive so that
                // task can stop the clients; otherwise the service stops now.
                if (timer == null) {
                    stopSelf();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启定位服务客户端
     */
    private void startClients() {
        if (clients == null) {
            clients = TornerexLocationManager.INSTANCE.getMapClientList();
        }
        if (clients == null) {
            this.stopSelf();
        } else {
            for (AbstractTornerexLocationClient c : clients) {
                // Each start has its own try, so one failing client does not keep the rest from
                // starting.
                try {
                    c.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 停止定位服务客户端
     */
    final void stopClients() {
        if (clients != null) {
            for (AbstractTornerexLocationClient c : clients) {
                c.stop();
            }
        }
        // With nothing stored the status is set to failed; otherwise it is left as it is.
        if (TornerexLocationManager.INSTANCE.getCurrentLocation() == null) {
            TornerexLocationManager.INSTANCE.updateLocatedStatusFailed();
        }
        if(timer != null){
            timer.cancel();
            timer = null;
        }
        LocationService.this.stopSelf();
    }

    /**
     * 广播定位结果（无论是否成功，都会给出定位数据）
     */
    final void broadcastLocationResult(boolean succ) {
        synchronized (broadcastLock) {
            // Status follows whether a location is stored, not the succ flag.
            if (TornerexLocationManager.INSTANCE.getCurrentLocation() == null) {
                TornerexLocationManager.INSTANCE.updateLocatedStatusFailed();
            } else {
                TornerexLocationManager.INSTANCE.resetLocatedStatus();
            }
            
            Intent intent = null;
            if(succ) {
            	intent = new Intent("com.dallarel.action.location.update");
            }else {
            	intent = new Intent("com.dallarel.action.location.failed");
            }
   
            // The extra "addr" always carries the stored location, which is null on a failure with
            // nothing stored.
            Bundle bundle = new Bundle();
            bundle.putSerializable("addr", TornerexLocationManager.INSTANCE.getCurrentLocation());
            intent.putExtras(bundle);
            ApplicationUtil.getContext().sendBroadcast(intent);
        }
    }

    private void registerClientListeners() {
        if (clients != null) {
            for (AbstractTornerexLocationClient c : clients) {
                c.setListener(locationListener);
            }
        }
    }

    private TornerexLocationListener locationListener = new TornerexLocationListener() {
        @Override
        public void onLocation(TornerexLocation location) {
            // A report is stored and broadcast only when it beats the current fix; each accepted
            // report sends another update broadcast.
            if (LocationUtil.shouldReplaceLocation(location,
                    TornerexLocationManager.INSTANCE.getCurrentLocation())) {
                location.storeLocationData(getApplicationContext());
                TornerexLocationManager.INSTANCE.setCurrentLocation(location);
                // Reverse geocoding runs in a GeoTask with no listener when the location is not
                // flagged as in China or its type check matches; the task writes address fields
                // into this same stored object.
                if(!location.isInChina() || location.getType() == "GOOGLE"){
                    GeoTask task = new GeoTask();
                    task.setListener(null);
                    // Creating the array as TornerexLocation[] lets the cast in
                    // GeoTask.doInBackground succeed.
                    task.execute(new TornerexLocation[]{location});
                }
                broadcastLocationResult(true);
            }
        }
    };
}

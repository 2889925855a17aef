/*
 * On each broadcast, looks up the ConnectivityManager from the given Context and reads the mobile,
 * Wi-Fi and active NetworkInfo into locals; getActiveNetworkInfo returns null when no network is
 * active.
 */
package com.dallarel.app.module.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络连接变化的接收器, 只读取当前网络状态
 */

public class NetworkConnectReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo gprs = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo active = connectivityManager.getActiveNetworkInfo();
    }
}

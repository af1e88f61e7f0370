package com.peltazo.teamspace;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peltazo.teamspace.util.Log2;

/**
 * 网络状态变化广播接收器。
 *
 * Caches the resolved network type in MainActivity.networkType
 * (0: wifi/cmnet, 1: cmwap); wifi always counts as 0.
 */
class NetworkChangeReceiver extends BroadcastReceiver {

    final MainActivity activity;

    NetworkChangeReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log2.log(activity, "cmwap 网络状态改变");
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo.State wifiState = wifiNetworkInfo.getState();
        // Wifi takes priority. When it is connected the type is 0 whatever the mobile state is.
        if (NetworkInfo.State.CONNECTED == wifiState) {
            MainActivity.networkType = 0;
        } else {
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo.State mobileState = mobileNetworkInfo == null ? null : mobileNetworkInfo.getState();
            // When neither wifi nor mobile is connected, networkType keeps its last value.
            if (NetworkInfo.State.CONNECTED == mobileState) {
                Log2.log(activity, "cmwap网络状态改变****" + activity.detectNetworkType() + "****0:wifi/cmnet,1:cmwap");
                // detectNetworkType() is called twice: once for the log line and once for the stored
                // value.
                MainActivity.networkType = activity.detectNetworkType();
            }
        }
    }
}

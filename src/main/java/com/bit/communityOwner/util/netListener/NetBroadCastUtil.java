/*
 * Bridges system connectivity broadcasts to EventBus: each CONNECTIVITY_ACTION broadcast posts an
 * EventUpMainDate whose event string is "netChangeListener". One receiver at most is held in a
 * static field and registered on the application context, so it is not tied to any single
 * activity. Registering again first unregisters the previous receiver. getNetWorkState is a
 * separate synchronous query of the active network.
 */
package com.bit.communityOwner.util.netListener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bit.communityOwner.model.EventUpMainDate;

import org.greenrobot.eventbus.EventBus;

/**
 * 网络变化监听：网络变化时发出 EventBus 事件 "netChangeListener"
 */
public class NetBroadCastUtil {

    /**
     * Shared by every caller; null means nothing is registered.
     */
    private static BroadcastReceiver receiver;

    public static void onBroadcastReceiver(Context context) {
        // Unregistering first keeps a single receiver, so each broadcast is posted once rather
        // than once per call.
        onDestry(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                // The event carries no network details. The current state has to be read with
                // getNetWorkState.
                EventUpMainDate event = new EventUpMainDate();
                event.setEvent("netChangeListener");
                EventBus.getDefault().post(event);
            }
        };
        context.getApplicationContext().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 注销监听；未注册时不做任何事
     */
    public static void onDestry(Context context) {
        if (receiver != null) {
            try {
                // Unregisters through the application context, the same context used for
                // registering.
                context.getApplicationContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // 已注销
            }
            // Cleared even when unregistering threw, so a later call does not try the stale
            // receiver again.
            receiver = null;
        }
    }

    /**
     * 当前网络类型：ConnectivityManager.TYPE_WIFI / TYPE_MOBILE 等，无网络时为 -1
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // Returns the ConnectivityManager type constant of a connected network, such as TYPE_WIFI.
        // A network that exists but is not yet connected also gives -1.
        return info.getType();
    }
}

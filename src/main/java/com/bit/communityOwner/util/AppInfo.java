/*
 * Static helpers for device identity, app version and connectivity, each read from an Android
 * system service or the package manager.
 */
package com.bit.communityOwner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.bit.lib.util.ActivityUtils;

public class AppInfo {

    /**
     * 设备号：有电话权限时取IMEI，否则取ANDROID_ID，都没有时为空串
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        // Uses the app context from ActivityUtils, so it can be called without a Context argument.
        Context context = ActivityUtils.getApp();
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm == null ? null : tm.getDeviceId();
        } catch (Exception e) {
            // 未授予电话权限
        }
        if (id == null || id.isEmpty()) {
            // An empty IMEI is treated like a missing one and replaced by ANDROID_ID.
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }

    public static String getLocalVersionName(Context context) {
        return CommonUtils.getVersionName(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // False when there is no connectivity service, no active network, or the active one isn't
        // connected.
        return info != null && info.isConnected();
    }
}

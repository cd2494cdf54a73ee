// Stand-in for the QST door-phone SDK's com.sipphone.sdk.SipService (not served): the Android service that keeps the
// SIP core alive and opens the chosen activity when a call comes in.
package com.sipphone.sdk;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

public class SipService extends Service {
    private static SipService instance;
    private Class<? extends Activity> incomingReceivedActivity;
    private int notificationIcon;
    private final LinphoneCoreListenerBase listener = new LinphoneCoreListenerBase() {
        @Override
        public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
            if (state == LinphoneCall.State.IncomingReceived && incomingReceivedActivity != null) {
                startActivity(new Intent(SipService.this, incomingReceivedActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    };

    public static boolean isReady() {
        return instance != null;
    }

    public static SipService instance() {
        if (instance == null) {
            throw new RuntimeException("SipService not instantiated yet");
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SipCoreManager.createAndStart(this);
        SipCoreManager.getLc().addListener(listener);
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        instance = null;
        SipCoreManager.getLc().removeListener(listener);
        SipCoreManager.destroy();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * In this stub the icon is only stored; nothing here posts a notification with it.
     */
    public void setNotificationIcon(int drawableRes) {
        notificationIcon = drawableRes;
    }

    public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
        incomingReceivedActivity = activity;
    }
}

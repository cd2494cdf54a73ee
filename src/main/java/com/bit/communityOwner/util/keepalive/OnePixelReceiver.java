/*
 * Acts only on the screen-off broadcast, starting KeepLiveService; any other action is ignored.
 */
package com.bit.communityOwner.util.keepalive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 锁屏广播：锁屏时确保保活服务在运行
 */
public class OnePixelReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            try {
                // startService can throw IllegalStateException when the app may not start
                // background services. The exception is swallowed so the receiver itself does not
                // fail.
                context.startService(new Intent(context, KeepLiveService.class));
            } catch (IllegalStateException e) {
                // 后台不允许启动服务时忽略
            }
        }
    }
}

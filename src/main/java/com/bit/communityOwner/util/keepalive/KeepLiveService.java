/*
 * Started service with no binding: onBind returns null. Returning START_STICKY asks the system to
 * recreate the service after killing it.
 */
package com.bit.communityOwner.util.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 保活服务：被系统回收后要求重新启动
 */
public class KeepLiveService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }
}

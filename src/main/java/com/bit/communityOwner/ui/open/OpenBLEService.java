/*
 * Foreground service that runs the Bluetooth broadcasters for bound clients. onCreate creates the
 * "fore_service" notification channel on API 26 and up, then goes foreground with notification
 * 123, whose tap opens MainActivity. Clients bind, receive LocalBinder from onBind, and call
 * OpenAdvertiser to start the broadcasters that the selected community's broadcast schema calls
 * for, or ColseAdvertiser to stop them. onUnbind closes both broadcasters, and onDestroy removes
 * the notification.
 */
package com.bit.communityOwner.ui.open;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.bit.communityOwner.Bluetooth.ble.FakeBleBoardCase;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;

import java.util.List;

/**
 * @ProjectName: fuxingwuye
 * @Desc: 长期广播
 */
public class OpenBLEService extends Service {

    private NotificationManager notificationManager;
    private BluetoothManager blemanager;
    private LocalBinder mBinder = new LocalBinder();

    private static final String TAG = "OpenBLEService";//当前类名


    /**
     * Gives clients direct access to this service instance and to the start and stop calls for the
     * two broadcaster singletons.
     */
    public class LocalBinder extends Binder {
        public OpenBLEService getService() {
            return OpenBLEService.this;
        }

        /**
         * ElevatorList feeds the simulated broadcaster, while DoorList is only tested for
         * emptiness before the ordinary broadcaster is initialised. For example, schema "mix" with
         * two elevators and an empty door string starts only the simulated broadcaster.
         */
        public void OpenAdvertiser(List<BleDeviceBean> ElevatorList, String DoorList) {

            if (BaseApplication.getSelectCommunityInfo().getBroadcastSchema() != null) {

                BitLogUtil.d(TAG, "广播模式---->(混合，模拟，普通)" + BaseApplication.getSelectCommunityInfo().getBroadcastSchema().getType());
                // Schema "mix" starts both broadcasters, "analog" only the simulated one, and any
                // other value only the ordinary one; the ordinary broadcaster also requires
                // Lollipop or later.
                switch (BaseApplication.getSelectCommunityInfo().getBroadcastSchema().getType()) {
                    case "mix":
                        if (!ElevatorList.isEmpty()) {
                            //Kt模拟广播
                            FakeBleBoardCase.getInstance().openBroadCaster(ElevatorList, OpenBLEService.this);
                        }
                        if (!DoorList.isEmpty()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                //普通蓝牙广播；
                                ProBleBoardCase.getInstance().initOpenBroadcaster();
                            }
                        }
                        break;
                    case "analog":
                        if (!ElevatorList.isEmpty()) {
                            //Kt模拟广播
                            FakeBleBoardCase.getInstance().openBroadCaster(ElevatorList, OpenBLEService.this);
                        }
                        break;
                    default:
                        BitLogUtil.e("wfb","6");
                        if (!DoorList.isEmpty()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                //普通蓝牙广播；
                                ProBleBoardCase.getInstance().initOpenBroadcaster();
                            }
                        }
                        break;
                }

            } else {//默认普通
                // Without a schema the ordinary broadcaster is initialised regardless of the door
                // string or API level; those two checks only gate the log line.
                if (!DoorList.isEmpty()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        BitLogUtil.d(TAG, "广播模式---->默认KT，蓝牙");
                    }
                }
                //普通蓝牙广播；
                ProBleBoardCase.getInstance().initOpenBroadcaster();
            }

        }

        /*
         *@description 主动关闭所有广播
         */
        public void ColseAdvertiser() {
            // Closes both broadcasters unconditionally, whichever of them was started.
            BitLogUtil.d(TAG, "LocalBinder-主动关闭所有广播: ");
            FakeBleBoardCase.getInstance().closeBroadCaster();
            ProBleBoardCase.getInstance().closeBroadCaster();
        }

    }

    @Override
    public void onCreate() {
        super.onCreate();
        BitLogUtil.d(TAG, "onCreate: ");
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; the channel id must match the one passed
        // to the builder below, or the notification cannot be posted on those versions.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationChannel notificationChannel = new NotificationChannel("fore_service", "前台服务", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        Intent intent = new Intent(this, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Marks the service as foreground with a visible notification; id 123 is reused in
        // onDestroy to cancel it on versions before API 26.
        startForeground(123, new NotificationCompat.Builder(this, "fore_service")
                .setContentTitle("自动感应服务已开启")
                .setContentText("点按即可打开APP")
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build());


        blemanager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        BitLogUtil.d(TAG, "onStartCommand()");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BitLogUtil.d(TAG, "onDestroy: 停止前台服务,移除之前的通知");
        // On API 26 and up, deleting the channel removes its notifications; older versions cancel
        // notification 123 by id, and stopForeground(true) removes it as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.deleteNotificationChannel("fore_service");
        } else {
            notificationManager.cancel(123);
        }
        stopForeground(true);
    }


    @Override
    public IBinder onBind(Intent intent) {
        BitLogUtil.d(TAG, "onBind: ");
        //绑定到service的activity
        return mBinder;
    }

    @Override
    public void onRebind(Intent intent) {
        BitLogUtil.i(TAG, "onRebind: ");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        BitLogUtil.i(TAG, "onUnbind: 被动关闭所有广播");
        // Service实例+广播=清理，杜绝外泄
        FakeBleBoardCase.getInstance().closeBroadCaster();
        ProBleBoardCase.getInstance().closeBroadCaster();
        // The base Service returns false, so a client that binds again gets onBind rather than
        // onRebind.
        return super.onUnbind(intent);
    }

}

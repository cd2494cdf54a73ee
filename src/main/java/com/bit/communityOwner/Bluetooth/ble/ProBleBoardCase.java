/*
 * Cycles a BLE advertisement through a list of door-open messages built from the selected
 * community's broadcast schema. initOpenBroadcaster fills messageLoopData and schedules
 * roundOpenAndClose, which hands each message to a single worker thread and waits MILLIS between
 * them. The worker stops the current advertisement, renames the adapter and starts a new one
 * through the static innerBroadcast helper. Advertising starts only when the stored per-user
 * broadcast flag or isDanDianBroadcaset is set. Offline messages are followed by a separate
 * 1.5-second time-flush advertisement, and closeBroadCaster stops everything.
 */
package com.bit.communityOwner.Bluetooth.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresApi;

import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.util.HexUtil;
import com.bit.lib.OwerApp;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//专业蓝牙广播
public class ProBleBoardCase {
    private static ProBleBoardCase instance;
    private static final String TAG = "ProBleBoardCase";
    private ScheduledExecutorService scheduledThreadPool;
    private ExecutorService singleThreadExecutor;
    /**
     * Messages advertised in order; the list is rebuilt on each initOpenBroadcaster call and read
     * by the scheduler thread.
     */
    private List<BroadcastMessageBean> messageLoopData = new ArrayList<>();
    /**
     * Milliseconds the scheduler waits after queueing each message, so each message stays
     * advertised about this long before the next replaces it.
     */
    public static final int MILLIS = 5000;

    /**
     * When true, advertising goes ahead even if the stored per-user broadcast flag is false; it is
     * checked both before the main advertisement and before the time-flush.
     */
    public static boolean isDanDianBroadcaset = false;

    private Context mContext;
    /**
     * Fetched once from the application context; every adapter and advertiser lookup goes through
     * it.
     */
    private final BluetoothManager blemanager;

    public ProBleBoardCase() {
        mContext = BaseApplication.getInstance();
        blemanager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
    }


    public static ProBleBoardCase getInstance() {
        if (instance == null) {
            synchronized (ProBleBoardCase.class) {
                if (instance == null) {
                    instance = new ProBleBoardCase();
                }
            }
        }
        return instance;
    }

    /**
     * Needs a selected community, because getSelectCommunityInfo is used without a null check.
     * Each device protocol adds one entry: offline when its type is "0", online for any other
     * value including null. With no schema, a single online entry is used. An empty protocol list
     * leaves nothing to advertise, and each scheduled run then returns at once.
     */
    public void initOpenBroadcaster() {
        messageLoopData.clear();
        if (BaseApplication.getSelectCommunityInfo().getBroadcastSchema() != null)
            for (Community.BroadcastSchema.DeviceProtocolsBean bean :
                    BaseApplication.getSelectCommunityInfo().getBroadcastSchema().getDeviceProtocols()) {
                if (bean.getProtocolType() != null && bean.getProtocolType().equals("0"))//0-离线,1-在线
                    messageLoopData.add(new BroadcastMessageBean(0, KTMessegeUtil.getOutlineBroadMessage()));
                else
                    messageLoopData.add(new BroadcastMessageBean(1, KTMessegeUtil.getOnlineBroadMessage()));
            }
        else {
            messageLoopData.add(new BroadcastMessageBean(1, KTMessegeUtil.getOnlineBroadMessage()));
        }
        // Old executors are shut down before new ones start, so a repeated call replaces the cycle
        // rather than running two.
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdownNow();
        }
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // The fixed delay counts from the end of each run, and a run blocks for MILLIS per entry.
        // With two entries, one pass takes about 10 seconds and the next starts a second later, so
        // the list repeats about every 11 seconds.
        scheduledThreadPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                roundOpenAndClose();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    private void roundOpenAndClose() {
        for (final BroadcastMessageBean entry : messageLoopData) {
            // After closeBroadCaster, shutdownNow interrupts the sleep below and the exception is
            // only logged. This check then ends the pass before another message is queued.
            if (scheduledThreadPool.isShutdown()) return;
            // The close-rename-open runs on the worker, so the one-second wait in mFunOpen does
            // not shift the scheduler's timing.
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    reSetMessageToBroadCaster(entry);
                }
            });
            try {
                Thread.sleep(MILLIS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    private void reSetMessageToBroadCaster(final BroadcastMessageBean bean) {
        BitLogUtil.d(TAG, "关闭广播: ");
        // Stopping first frees the shared static callback; starting again with a callback already
        // in use fails with the already-started error.
        mFunClose();
        BitLogUtil.d(TAG, "打开广播: -----" + bean);
        mFunOpen(bean);
        // An interrupt during mFunOpen's wait means the executor is shutting down, so the
        // time-flush is skipped.
        if (Thread.currentThread().isInterrupted()) return;
        // Only offline messages trigger the time-flush, and only under the same flag rule that
        // gates the main advertisement.
        if (bean.getType() == 0 && BaseApplication.getSelectCommunityInfo() != null && BaseApplication.getUserLoginInfo() != null) {
            String community_user_ID = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
            boolean isBroadCast = SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(community_user_ID);
            if (isBroadCast || isDanDianBroadcaset) {
                ToastAdevertiseDelay(KTMessegeUtil.getOutlineFlushTimeMessage());
            }
        }

    }

    private void mFunOpen(BroadcastMessageBean bean) {
        // BLE advertising needs API 21, so devices below it return here and never advertise.
        if (android.os.Build.VERSION.SDK_INT <= 20) return;
        // setIncludeDeviceName puts the adapter name into the packet. Online messages travel as
        // the name itself; offline ones use a fixed name and carry their payload as manufacturer
        // data.
        BluetoothAdapter bluetoothAdapter = blemanager.getAdapter();
        //在线设置门和电梯写死，离线是动态数据
        bluetoothAdapter.setName(bean.getType() == 0 ? "OUT" : bean.getMessage());
        System.out.println("Current Time = " + new Date());
        BitLogUtil.e("wfb", "打开广播=6");
        // Waits one second between renaming and advertising. An interrupt restores the flag and
        // returns without advertising, which the caller then detects.
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
            return;
        }
        innerBroadcast.mStartAdvertiser(bluetoothAdapter, bean);
    }

    private void mFunClose() {
        innerBroadcast.closeBroadcast();
    }


    /**
     * Advertising is stopped before the executors. shutdownNow then interrupts a worker waiting in
     * mFunOpen, so it returns without restarting the advertisement.
     */
    public void closeBroadCaster() {
        mFunClose();
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdownNow();
        }
    }

    /**
     * Holds the current advertiser and one callback in static fields, so only one main
     * advertisement is tracked at a time; closeBroadcast must run before the next
     * mStartAdvertiser.
     */
    static class innerBroadcast {
        static BluetoothLeAdvertiser mBluetoothLeAdvertiser;
        /**
         * Only logs outcomes; a failed start is not retried, so that message is missed until its
         * next turn in the cycle.
         */
        static AdvertiseCallback mAdvertiseCallback = new AdvertiseCallback() {
            @Override
            public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                super.onStartSuccess(settingsInEffect);
                BitLogUtil.d(TAG, "createAdvertiseData onStartSuccess settingsInEffect" + settingsInEffect);
                BitLogUtil.d("wfb", "蓝牙广播(开启/关闭)发送成功");
            }

            @Override
            public void onStartFailure(int errorCode) {
                super.onStartFailure(errorCode);
                BitLogUtil.d(TAG, "onStartFailure errorCode" + errorCode);
                String log = null;
                switch (errorCode) {
                    case ADVERTISE_FAILED_ALREADY_STARTED:
                        log = "Failed to start advertising as the advertising is already started";
                        break;
                    case ADVERTISE_FAILED_DATA_TOO_LARGE:
                        log = "Failed to start advertising as the advertise data to be broadcasted is larger than 31 bytes.";
                        break;
                    case ADVERTISE_FAILED_FEATURE_UNSUPPORTED:
                        log = "This feature is not supported on this platform";
                        break;
                    case ADVERTISE_FAILED_INTERNAL_ERROR:
                        log = "Operation failed due to an internal error";
                        break;
                    case ADVERTISE_FAILED_TOO_MANY_ADVERTISERS:
                        log = "Failed to start advertising because no advertising instance is available.";
                        break;
                }
                if (log != null) {
                    BitLogUtil.d(TAG, log);
                }
            }
        };

        @TargetApi(21)
        static public void mStartAdvertiser(BluetoothAdapter adapter, BroadcastMessageBean bean) {
            mBluetoothLeAdvertiser = adapter.getBluetoothLeAdvertiser();
            AdvertiseSettings settings = createAdvertiseSettings();
            AdvertiseData data = createAdvertiseData(bean);
            // Starting needs an advertiser, which is null when Bluetooth is off, plus login and
            // community info. It also needs the flag keyed by community id, user id and the suffix
            // "broadcast", or isDanDianBroadcaset.
            if (mBluetoothLeAdvertiser != null && mAdvertiseCallback != null && BaseApplication.getSelectCommunityInfo() != null && BaseApplication.getUserLoginInfo() != null) {
                if (mAdvertiseCallback != null) {
                    String community_user_ID = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
                    boolean isBroadCast = SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(community_user_ID);
                    if (isBroadCast || isDanDianBroadcaset) {
                        mBluetoothLeAdvertiser.startAdvertising(settings, data, mAdvertiseCallback);
                        BitLogUtil.e("wfb", "广播操作=66");
                    }
                }
            }
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        static AdvertiseSettings createAdvertiseSettings() {
            AdvertiseSettings.Builder out = new AdvertiseSettings.Builder();
            out.setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED);//发送BLE广播的频率
            out.setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM);//BLE广播数据包的传输功率
            out.setConnectable(true);
            return out.build();
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        static AdvertiseData createAdvertiseData(BroadcastMessageBean bean) {
            BitLogUtil.d(TAG, "createAdvertiseData: " + bean.getMessage() + "----" + (bean.getType() == 0 ? "离线" : "在线"));
            AdvertiseData out;
            // Offline entries add the hex-decoded message as manufacturer data under id 6, next to
            // the name and TX power. Online entries send only the name and TX power, with the name
            // carrying the message.
            if (bean.getType() == 0) {//0-离线
                out = new AdvertiseData.Builder().      //1.广播包数据
                        setIncludeDeviceName(true).       //设置广播设备名称是否在广播包中
                        setIncludeTxPowerLevel(true).    //设置发射功率级别是否包含在广播包中
                        addManufacturerData(6, HexUtil.hexToBytes(bean.getMessage())).
                        build();
            } else
                out = new AdvertiseData.Builder().      //1.广播包数据
                        setIncludeDeviceName(true).       //设置广播设备名称是否在广播包中
                        setIncludeTxPowerLevel(true).    //设置发射功率级别是否包含在广播包中
                        build();

            return out;
        }

        /**
         * Nulling the advertiser after stopping makes a repeated close do nothing until
         * mStartAdvertiser sets it again.
         */
        static void closeBroadcast() {
            BitLogUtil.d("wfb", "关闭蓝牙广播");
            if (android.os.Build.VERSION.SDK_INT <= 20) return;
            if (mBluetoothLeAdvertiser != null) {
                if (mAdvertiseCallback != null)
                    mBluetoothLeAdvertiser.stopAdvertising(mAdvertiseCallback);
                mBluetoothLeAdvertiser = null;
            }
        }


    }

    /**
     * 发送刷时间广播，1500ms后停止
     */
    public void ToastAdevertiseDelay(final byte[] ktMessege) {
        // Uses its own callback field rather than innerBroadcast's, so this short advertisement
        // can run alongside the main one. It carries the payload under manufacturer id 1 and
        // leaves out the device name.
        if (android.os.Build.VERSION.SDK_INT <= 20) return;
        BluetoothAdapter bluetoothAdapter = blemanager.getAdapter();
        final BluetoothLeAdvertiser leAdvertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        AdvertiseSettings settings = new AdvertiseSettings.Builder()
                .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_BALANCED)
                .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_MEDIUM)
                .build();
        AdvertiseData data = new AdvertiseData.Builder()
                .setIncludeTxPowerLevel(true)
                .addManufacturerData(1, ktMessege)
                .build();
        if (leAdvertiser != null && callback != null) {
            leAdvertiser.startAdvertising(settings, data, callback);
            BitLogUtil.d(TAG, "ToastAdevertiseDelay: 刷时间");
        }

        // A separate thread with its own Looper stops this advertisement 1500 ms later, then quits
        // the Looper so the thread ends. The timer starts even when the start call above was
        // skipped.
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                new Handler().postDelayed(new Runnable() {
                    @RequiresApi(api = 21)
                    @Override
                    public void run() {
                        if (callback != null && leAdvertiser != null)
                            leAdvertiser.stopAdvertising(callback);
                        Looper.myLooper().quit();
                    }
                }, 1500);
                Looper.loop();
            }
        }.start();

    }

    /**
     * Shared by every ToastAdevertiseDelay call; success is logged and failure is ignored.
     */
    AdvertiseCallback callback = new AdvertiseCallback() {
        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            BitLogUtil.d(TAG, "ToastAdevertiseDelay onStartSuccess settingsInEffect" + settingsInEffect);
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
        }
    };


}

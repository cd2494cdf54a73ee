/*
 * Periodically scans for BLE devices, matches them against a list the caller supplies, and opens
 * each matched door in turn. openBroadCaster stores the list and context, replaces both executors
 * and schedules ScanBle. Each scan fills filterQSTdeviceBeansMap through BleFilterDeviceBean. When
 * the scan stops or is cancelled, roundOpenDevice queues one open task per match on the
 * single-thread executor. Each task tries a remote network open and falls back to the SDK
 * Bluetooth unlock. closeBroadCaster clears both collections and stops both executors.
 */
package com.bit.communityOwner.Bluetooth.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.QSTKey;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.example.administrator.bluetest.fvblue.Listener.FVListener;
import com.example.administrator.bluetest.fvblue.OffalSDK;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

//仿蓝牙广播
public class FakeBleBoardCase {
    private static FakeBleBoardCase instance;
    private static final String TAG = "FakeBleBoardCase";
    /**
     * Runs ScanBle at a fixed 30-second rate; it is replaced on every openBroadCaster call and
     * stopped by closeBroadCaster.
     */
    private ScheduledExecutorService scheduledThreadPool;
    /**
     * Serialises door-open tasks so only one device is opened at a time; each task sleeps five
     * seconds after its attempt, which spaces consecutive opens.
     */
    private ExecutorService singleThreadExecutor;

    private OffalSDK offalSDK;
    /**
     * Candidates from the caller; only entries of type 5 with a non-null MAC can match a scan
     * result.
     */
    private List<BleDeviceBean> QSTdeviceBeans = new ArrayList<>();
    /**
     * Matches from the current scan, keyed by device name; two candidates sharing a name leave
     * only the last one matched.
     */
    private Map<String, BleDeviceBean> filterQSTdeviceBeansMap = new HashMap<>();
    private Context mContext;
    /**
     * Keeps the unlock-result listener registered on the SDK at most once across repeated
     * openBroadCaster calls.
     */
    private boolean fvListenerAdded;


    private FakeBleBoardCase() {
    }

    //开启全视通设备循环
    public void openBroadCaster(List<BleDeviceBean> deviceBeans, Context context) {
        // Must run before ScanBle or any open: it supplies mContext for reading preferences and
        // creates the executor that roundOpenDevice uses. The bean references are copied into our
        // own list, so later changes to the caller's list are not seen.
        BitLogUtil.d(TAG, "openBroadCaster: ");
        this.mContext = context;
        QSTdeviceBeans.clear();
        QSTdeviceBeans.addAll(deviceBeans);
        // Shutting down the previous executors first means a repeated call restarts the cycle
        // instead of running two scan schedules side by side.
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null) {
            singleThreadExecutor.shutdownNow();
        }
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        singleThreadExecutor = Executors.newSingleThreadExecutor();
        // The first scan fires one second after the call, then every 30 seconds. This does not
        // wait for the previous round's queued open tasks to finish.
        scheduledThreadPool.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                ScanBle();
            }
        }, 1, 30, TimeUnit.SECONDS);
        if (offalSDK == null)
            offalSDK = OffalSDK.getInstance();
        if (!fvListenerAdded) {
            fvListenerAdded = true;
            // The listener only logs the result; it is the only place the outcome of an SDK
            // Bluetooth unlock is observed.
            offalSDK.addFvListener(new FVListener() {
                @Override
                public void onDeviceUnLock(boolean isSuccess) {
                    if (isSuccess) {
                        BitLogUtil.d(TAG, "onDeviceUnLock: success");
                    } else
                        BitLogUtil.d(TAG, "onDeviceUnLock: failed");
                }
            });
        }
    }

    /**
     * Clearing both collections means a scan already in flight matches nothing, and
     * roundOpenDevice then loops over an empty map. shutdownNow also interrupts a task sleeping
     * between opens.
     */
    public void closeBroadCaster() {
        QSTdeviceBeans.clear();
        filterQSTdeviceBeansMap.clear();
        if (scheduledThreadPool != null && !scheduledThreadPool.isShutdown()) {
            scheduledThreadPool.shutdownNow();
        }
        if (singleThreadExecutor != null && !singleThreadExecutor.isShutdown()) {
            singleThreadExecutor.shutdownNow();
        }
    }


    //循环开门
    private void roundOpenDevice() {
        BitLogUtil.d(TAG, "循环开启全视通设别:" +
                "size（）--> " + filterQSTdeviceBeansMap.size());
        // Each entry becomes its own task. With three matches the queue takes roughly 15 seconds,
        // because every task sleeps 5 seconds after its attempt. The isShutdown check stops
        // queueing after closeBroadCaster, since execute on a shut-down executor is rejected.
        for (Map.Entry<String, BleDeviceBean> deviceBeanEntry : filterQSTdeviceBeansMap.entrySet()) {
            if (singleThreadExecutor.isShutdown()) return;
            singleThreadExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        BitLogUtil.d(TAG, "run() called" + deviceBeanEntry.getKey());
                        // Network availability picks the path when the task runs. Online uses the
                        // remote request, which itself falls back to Bluetooth on failure; offline
                        // goes straight to the SDK unlock.
                        if (NetUtils.isNetworkAvailable(BaseApplication.getInstance()))
                            openRemoteDoor(deviceBeanEntry.getValue());
                        else
                            openQSTBle(deviceBeanEntry.getValue());
                        if (Thread.currentThread().isAlive()) {
                            // Keeps the single worker busy so the next queued device waits five
                            // seconds; an interrupt from shutdownNow ends the wait and is only
                            // logged.
                            Thread.sleep(5 * 1000);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }

    //远程开门
    private void openRemoteDoor(final BleDeviceBean remoteItemBean) {
        BaseMap map = new BaseMap();
        map.put("id", remoteItemBean.getId());
        map.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/remoteOpenDoor", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int Status, String content) {
                super.onSuccess(Status, content);
                // Status 2 is only logged. Status 5 and any transport failure fall back to the
                // Bluetooth unlock; any other status does nothing further.
                switch (Status) {
                    case 2:
                        BitLogUtil.d(TAG, "网络成功: -------" + remoteItemBean.getName() + "-----" + Status);
                        break;
                    case 5:
                        BitLogUtil.d(TAG, "网络失败: -------" + remoteItemBean.getName() + "-----" + Status);
                        openQSTBle(remoteItemBean);
                        break;
                }

            }

            @Override
            public void onFailure(int Status, ServiceException ex) {
                super.onFailure(Status, ex);
                openQSTBle(remoteItemBean);
            }

        });
    }

    //全视通蓝牙开门
    private void openQSTBle(BleDeviceBean deviceBean) {
        // Builds the unlock key from the device's digests and code, plus the tenant code and user
        // name stored in default preferences. Missing preference values come back as empty
        // strings.
        if (offalSDK == null)
            offalSDK = OffalSDK.getInstance();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
        String UserName = sp.getString("UserName", "");
        sp.getString("UUID", "");
        String TenantCode = sp.getString("TenantCode", "");
        String access_token = sp.getString("pref_access_token_key", "");
        QSTKey key = new QSTKey();
        key.setAppDigest(deviceBean.getAppDigest());
        key.setDevDigest(deviceBean.getDevDigest());
        key.setLocalDirectory(deviceBean.getDeviceCode());
        key.setTenantCode(TenantCode);
        key.setDeviceName(deviceBean.getName());
        key.setPersonnelName(UserName);
        if (offalSDK != null) {
            // Token and tenant are pushed to the SDK before every unlock, so updated preference
            // values take effect on the next attempt.
            offalSDK.setAccessTokenAndUrlAndTenantCode(access_token, "https://unlock-server.example:21664", TenantCode);
            offalSDK.DoorUnLock(key);
        }
        BitLogUtil.d(TAG, "openQSTBle() called with: deviceBean = [" + deviceBean.getName() + "]");
    }

    //扫描蓝牙
    public void ScanBle() {
        BitLogUtil.d(TAG, "ScanBle: ");
        // A single BLE search lasting 1500 ms; the callbacks below first filter the results, then
        // start the open round.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(1500, 1).build();
        ClientManager.getClient().search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // A round opens the doors of its own scan: one no longer heard is dropped.
                filterQSTdeviceBeansMap.clear();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BitLogUtil.d(TAG, "onDeviceFounded()---[" + device.getName() +
                        "]---[" + device.getAddress() + "]---[" + device.rssi + "]");
                BleFilterDeviceBean(device);
            }

            @Override
            public void onSearchStopped() {
                BitLogUtil.d(TAG, "onSearchStopped: ");
                // A round starts whether the search stops or is cancelled, so a cancelled scan
                // still opens whatever matched before cancellation.
                roundOpenDevice();
            }

            @Override
            public void onSearchCanceled() {
                BitLogUtil.d(TAG, "onSearchCanceled: ");
                roundOpenDevice();
            }
        });
    }

    //筛选蓝牙设备
    private void BleFilterDeviceBean(SearchResult device) {
        // Compares the candidate MAC with the found address by exact, case-sensitive string
        // equality. A match stores the latest RSSI on the shared bean and keys the bean by name.
        for (BleDeviceBean deviceBean : QSTdeviceBeans) {
            if (deviceBean.getType() == 5) {
                if (deviceBean.getMac() != null)
                    if (deviceBean.getMac().equals(device.getAddress())) {
                        deviceBean.setRssi(device.rssi);
                        filterQSTdeviceBeansMap.put(deviceBean.getName(), deviceBean);
                        BitLogUtil.d(TAG, "BleFilterDeviceBean: ADD" + deviceBean.getName());
                    }
            }
        }
    }


    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static FakeBleBoardCase getInstance() {
        if (instance == null) {
            synchronized (FakeBleBoardCase.class) {
                if (instance == null) {
                    instance = new FakeBleBoardCase();
                }
            }
        }
        return instance;
    }

}

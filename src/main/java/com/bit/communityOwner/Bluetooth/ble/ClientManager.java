/*
 * Hands out one BluetoothClient shared by every caller, built on the first call from
 * BaseApplication.getInstance(), so that first call should come after the application's onCreate
 * has set that instance.
 */
package com.bit.communityOwner.Bluetooth.ble;

import com.bit.communityOwner.base.BaseApplication;
import com.inuker.bluetooth.library.BluetoothClient;

/**
 * 蓝牙客户端，全局共用一个
 */
public class ClientManager {

    /**
     * Stays null until the first getClient call; later calls return this same object.
     */
    private static BluetoothClient mClient;

    public static BluetoothClient getClient() {
        if (mClient == null) {
            synchronized (ClientManager.class) {
                // Checked a second time inside the lock, so two threads that both saw null before
                // locking still build only one client.
                if (mClient == null) {
                    mClient = new BluetoothClient(BaseApplication.getInstance());
                }
            }
        }
        return mClient;
    }
}

package com.inuker.bluetooth.library.connect.listener;

/** Stand-in for BluetoothKit's listener of the phone's Bluetooth being switched on or off. */
public abstract class BluetoothStateListener {
    public abstract void onBluetoothStateChanged(boolean openOrClosed);
}

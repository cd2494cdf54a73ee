package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's unnotify response: onResponse once notifications are off. */
public interface BleUnnotifyResponse extends BleResponse {
}

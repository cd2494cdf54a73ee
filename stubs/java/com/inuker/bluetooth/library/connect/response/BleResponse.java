package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's response of a request without data (0 = success, negative = failure). */
public interface BleResponse {
    void onResponse(int code);
}

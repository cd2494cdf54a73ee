package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's response of a request with data (0 = success, negative = failure). */
public interface BleTResponse<T> {
    void onResponse(int code, T data);
}

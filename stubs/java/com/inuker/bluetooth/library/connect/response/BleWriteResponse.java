package com.inuker.bluetooth.library.connect.response;

/** Stand-in for BluetoothKit's write response. */
public interface BleWriteResponse extends BleResponse {
}

package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

/** Stand-in for BluetoothKit's connect response: the device's GATT profile once connected. */
public interface BleConnectResponse extends BleTResponse<BleGattProfile> {
}

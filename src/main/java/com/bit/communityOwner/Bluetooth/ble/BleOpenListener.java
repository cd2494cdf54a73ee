/*
 * Callbacks that report a door-open attempt's stages: scanning, connecting, then success with the
 * device, or failure with a message.
 */
package com.bit.communityOwner.Bluetooth.ble;

import com.bit.communityOwner.model.bean.BleDeviceBean;

public interface BleOpenListener {

    void onOpenScan();

    void onOpenConnection();


    void onOpenSucess(BleDeviceBean bleDeviceBean);

    void onOpenFaild(String errorMessage);
}

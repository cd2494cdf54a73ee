/*
 * Read-only view of a Bluetooth device's identity, location, firmware and protocol details, with
 * the device and encryption types given as integers.
 */
package com.example.administrator.blejni;

/**
 * 蓝牙设备的信息接口
 */
public interface BleDeviceInfo {
    String getTenantCode();

    String getDeviceLoacation();

    String getCustomeridentity();

    String getSerialNumber();

    String getMacAddress();

    String getFirmwareVersion();

    int getDeviceType();

    int getEncryptType();

    String getProtocolVersion();
}

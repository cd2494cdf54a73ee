package com.bit.communityOwner.Bluetooth.bean;

/**
 * A Bluetooth device found by a scan.
 */
public class SearchBlueDeviceBean {
}

package com.bit.communityOwner.Bluetooth.interfcace;

import com.bit.communityOwner.Bluetooth.bean.SearchBlueDeviceBean;

import java.util.ArrayList;

/**
 * 搜索蓝牙设备接口回调
 */

public interface OnSearchBlueDeviceListener {

    // 搜索到单个设备回调
    void OnSearchBludeDeviceCallBack(SearchBlueDeviceBean bean);

    // 搜索到所有设备回调
    void OnSearchAllDeviceCallBack(ArrayList<SearchBlueDeviceBean> bluetoothDeviceList);
}

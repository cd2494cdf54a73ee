/*
 * Scans for nearby BLE devices with the BluetoothClient taken from ClientManager and keeps those
 * whose name contains "KT" or "BIT_". Tapping a device opens EngineeringSetingActivity with that
 * device's MAC address. A scan starts on creation, from the title-bar search button, and each time
 * the Bluetooth state listener reports Bluetooth switched on; a switch-off stops the search.
 * Results collect in blueDeviceList and reach the adapter only when the search stops, so click
 * positions index that same list. The listener registered in initDate is unregistered in
 * onDestroy.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.ui.main.adapter.BtAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.listener.BluetoothStateListener;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;

public class EngineerBlueScanActivity extends BaseActivity {
    private static final String TAG = "EngineerBlueScanActivity";
    private RecyclerView recyclerView;
    private BluetoothClient client;
    private BtAdapter mAdapter;

    /**
     * Filtered results of the latest scan, cleared at the start of each search.
     */
    private ArrayList<SearchResult> blueDeviceList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_seting);
        setStatusBar();
        initView();
        initDate();
        initListener();
        scanBle();
    }

    /**
     * 初始化标题
     */
    private void initView() {
        setCusTitleBar("工程设置", 2, "搜索", R.mipmap.nav_ss_2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                scanBle();// 点击之后搜索
            }
        });

    }

    private void initDate() {
        client = ClientManager.getClient();
        recyclerView = findViewById(com.example.lib.R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setFocusable(false);
        mAdapter = new BtAdapter();
        recyclerView.setAdapter(mAdapter);
        // Paired with the unregister call in onDestroy.
        client.registerBluetoothStateListener(mBluetoothStateListener); // 注册蓝牙状态监听
    }

    private void initListener() {
        // recyclerview点击监听
        mAdapter.setOnItemClickListener(new BtAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Intent intent = new Intent(EngineerBlueScanActivity.this, EngineeringSetingActivity.class);
                // Only the MAC address is passed on; the device name is not sent.
                intent.putExtra("macAddress", blueDeviceList.get(pos).getAddress());
                startActivity(intent);
            }
        });
    }

    public void scanBle() {
        // 判断手机是否支持BLE功能
        if (!client.isBleSupported()) {
            ToastUtils.showShort("您的手机不支持蓝牙");
            return;
        }
        // 检查蓝牙是否处于打开状态
        if (client.isBluetoothOpened()) {
            search();
            return;
        }
        // 如果没打开，强制打开蓝牙
        if (client.openBluetooth()) {
            search();
            return;
        }
        // Reached only when BLE is supported, Bluetooth is off and openBluetooth() returned false.
        ToastUtils.showShort("请打开手机蓝牙");
    }

    /**
     * * 搜索蓝牙
     */
    private void search() {
        // A single BLE scan pass lasting 3000 ms.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(3000, 1).build();
        client.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                // Clearing and notifying here empties the previous results before the progress
                // dialog appears.
                blueDeviceList.clear();
                mAdapter.notifyDataSetChanged();
                showProgressDilog();
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BitLogUtil.d(TAG, "搜索到的蓝牙：" + "mac:" + device.getAddress() + "name:" + device.getName() + "\n");
                // A device is skipped when it is already listed, has no name, or has a name with
                // neither "KT" nor "BIT_". For example, "BIT_Door01" is kept while an unnamed
                // device is dropped.
                if (!blueDeviceList.contains(device) && device != null && !TextUtils.isEmpty(device.getName()))
                    if (device.getName().contains("KT") | device.getName().contains("BIT_"))
                        blueDeviceList.add(device);
            }

            @Override
            public void onSearchStopped() {
                // The adapter gets the whole filtered list only after the scan ends, and the
                // dialog opened in onSearchStarted closes here.
                mAdapter.setDate(blueDeviceList);
                dismissDialog();
            }

            @Override
            public void onSearchCanceled() {
                // A cancelled search closes the dialog without handing the list to the adapter.
                dismissDialog();
            }
        });
    }

    /**
     * Rescans each time Bluetooth is turned on and stops any running search when it is turned off.
     */
    private final BluetoothStateListener mBluetoothStateListener = new BluetoothStateListener() {
        @Override
        public void onBluetoothStateChanged(boolean openOrClosed) {
            if (openOrClosed) {
                scanBle();
            } else {
                client.stopSearch();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stopped before teardown so that no search callback reaches the dialog or adapter of a
        // finishing activity.
        client.stopSearch();
        super.onDestroy();
        client.unregisterBluetoothStateListener(mBluetoothStateListener);
    }
}

/*
 * Refreshes the property phone and the door and elevator authorization data for the selected
 * community and user, and drives OpenBLEService, which advertises the door device list.
 * RefreshAppData runs getPhone and getDoorAndFiltData; the latter sets the broadcast flag key and
 * then posts the door and elevator requests. A door response refills bleDeviceBeanListDoor. If the
 * stored flag and the caller's isOpenBroadCast are both true, openBroadCaster starts and binds the
 * service, and once it is connected the list and the stored "UserKeyNO" are handed to the binder.
 * closeBroadCaster stops advertising, unbinds and stops the service.
 */
package com.bit.communityOwner.util.openUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.ElevatorListBean;
import com.bit.communityOwner.model.bean.WuyeBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.open.OpenBLEService;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 刷新工具类
 */

public class RefreshUtils {

    private static final String TAG = "RefreshUtils";

    /**
     * The same list object is passed to OpenAdvertiser when the service connects; it is cleared
     * and refilled only on door state 2.
     */
    private List<BleDeviceBean> bleDeviceBeanListDoor = new ArrayList<>();
    /**
     * Records whether bindService succeeded, so unbinding runs only for a live binding; Android
     * throws when unbinding a connection that is not bound.
     */
    private boolean isBind = false;
    /**
     * Key into the "DOOR_BROAD_CAST" SPUtils store, reset on each getDoorAndFiltData before the
     * request callbacks read it.
     */
    private String DOOR_BROAD_CAST;//门禁广播节点
    private BleManager bleManager;
    private final Context mContext;

    public RefreshUtils(MainActivity activity) {
        this.mContext = activity;
        bleManager = BleManager.getInstance(activity);
    }

    //刷新数据，取对应的电话，门禁数据，电梯数据
    public void RefreshAppData() {
        //刷新电话数据
        getPhone();
        //刷新门禁数据
        getDoorAndFiltData(true);
    }

    //刷新门禁数据
    public void getDoorAndFiltData(boolean isOpenBroadCast) {

        if (BaseApplication.getSelectCommunityInfo() == null) {
            return;
        }
        if (BaseApplication.getUserLoginInfo() == null) {
            return;
        }
        // For example, community "c1" and user "u1" give "c1u1broadcast", so the flag is kept per
        // community and user.
        DOOR_BROAD_CAST = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
        BitLogUtil.e("wfb","DOOR_BROAD_CAST="+DOOR_BROAD_CAST);
        initDoorData(isOpenBroadCast);//获取门禁数据
        initElevatorData(isOpenBroadCast);//获取电梯数据


    }

    //获取门禁数据
    private void initDoorData(boolean isOpenBroadCast) {
        BitLogUtil.e(TAG, " initDoorData openBroadCaster");
        String cashKey = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("door");

        BaseMap baseMap = new BaseMap<List<DoorOpenBean>>(cashKey, 1000L * 6 * 100, 1L * 30 * 24 * 60 * 60 * 1000);
        Community.RecordsBean communityDate = BaseApplication.getSelectCommunityInfo();

        if (communityDate != null) {
            baseMap.put("communityId", communityDate.getId());
        } else {
            ToastUtils.showShort("您还未选择小区");
            return;
        }
        baseMap.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/auth/list", baseMap, new DateCallBack<List<DoorOpenBean>>() {
            @Override
            public void onSuccess(int state, List<DoorOpenBean> doorOpenBeans) {
                super.onSuccess(state, doorOpenBeans);
                switch (state) {
                    case 2://(有状态码 有数据)



                        // State 2 with a null or empty list leaves the list empty; other states
                        // keep the previous contents.
                        bleDeviceBeanListDoor.clear();
                        if (doorOpenBeans != null && doorOpenBeans.size() > 0) {
                            for (DoorOpenBean doorOpenBean : doorOpenBeans) {
                                bleDeviceBeanListDoor.add(doorOpenBean.getBleDevice());
                            }
                        }
                        break;

                }
                // Checked after every success state, not only state 2, so the broadcaster can
                // start with the list from an earlier load.
                if (SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(DOOR_BROAD_CAST)&&isOpenBroadCast) {
                    BitLogUtil.e(TAG, " initDoorData onSuccess openBroadCaster");
                    openBroadCaster();
                }

            }

            @Override
            public void onFailure(int statusCode, ServiceException errorMsg) {
                BitLogUtil.e(TAG, " initDoorData onFailure openBroadCaster");
                // On failure the broadcaster opens with whatever the list held from the last
                // successful load, if the stored flag is set and the caller asked for it.
                if (SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(DOOR_BROAD_CAST)&&isOpenBroadCast) {
                    openBroadCaster();
                }
                super.onFailure(statusCode, errorMsg);
            }
        });


    }

    //获取电梯数据
    private void initElevatorData(boolean isOpenBroadCast) {
        String cashKey = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("flit");
        BaseMap baseMap = new BaseMap<List<ElevatorListBean>>(cashKey, 1000L * 6 * 100, 1L * 30 * 24 * 60 * 60 * 1000);
        // userId is added only when login info and an id exist; otherwise the request is sent
        // without it.
        if (BaseApplication.getUserLoginInfo() != null && OwerApp.getUsetId() != null) {
            baseMap.put("userId", OwerApp.getUsetId());
        }
        baseMap.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/communityIoT/elevator/get/auth/list", baseMap, new DateCallBack<List<ElevatorListBean>>() {
            @Override
            public void onSuccess(int state, List<ElevatorListBean> elevatorListBeans) {
                super.onSuccess(state, elevatorListBeans);

            }

            @Override
            public void onFailure(int statusCode, ServiceException errorMsg) {
                super.onFailure(statusCode, errorMsg);
            }
        });


    }

    /**
     * 打开门禁广播
     *
     */

    public void openBroadCaster() {
        BitLogUtil.d("wfb", "RefreshUtil openBroadCaster: 打开广播");
        // BLE advertising needs API 21 or higher, so on older versions nothing happens.
        if (Build.VERSION.SDK_INT > 20) {
            if (bleManager.isBleOpen()) {
                startServiceForeground();
                bindServiceForeground();
            } else {
                boolean b = bleManager.openBluetooth();
                // When the adapter turns on through openBluetooth, the service is started and
                // bound 1000 ms later through a Handler, not immediately.
                if (b) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startServiceForeground();
                            bindServiceForeground();
                        }
                    }, 1000);
                } else {
                    ToastUtils.showShort("请打开蓝牙");
                }
            }

        }
    }

    /**
     * 关闭门禁广播
     */
    public void closeBroadCaster() {
        BitLogUtil.d("wfb","RefreshUtil closeBroadCaster: 关闭广播");
        // binder stays null until the first connection and is not cleared afterwards, so later
        // calls reach the last connected binder.
        if (binder != null) {
            binder.ColseAdvertiser();
        }
        // A service that was both started and bound ends only once it is unbound and stopped, so
        // both calls are needed.
        unbindServiceForeground();
        stopServiceForeground();
    }

    //启动服务
    private void startServiceForeground() {
        BitLogUtil.d(TAG, "startServiceForeground: ");
        Intent intent = new Intent(mContext, OpenBLEService.class);
        // From Android O the service is started with startForegroundService, which requires it to
        // call startForeground promptly or the system stops it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(intent);
        } else {
            mContext.startService(intent);
        }
    }

    //停止服务
    private void stopServiceForeground() {
        BitLogUtil.d(TAG, "stopServiceForeground: ");
        Intent intent = new Intent(mContext, OpenBLEService.class);
        mContext.stopService(intent);
    }

    //绑定服务
    private void bindServiceForeground() {
        BitLogUtil.d(TAG, "bindServiceForeground: ");
        Intent intent = new Intent(mContext, OpenBLEService.class);
        // BIND_AUTO_CREATE creates the service if it is not running; onServiceConnected then fires
        // asynchronously.
        isBind = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    //解除绑定
    private void unbindServiceForeground() {
        if (isBind) {
            BitLogUtil.d(TAG, "unbindServiceForeground: ");
            mContext.unbindService(mConnection);
            isBind = false;
        }
    }

    //后台绑定服务成功后回调的对象
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (OpenBLEService.LocalBinder) service;
            BitLogUtil.d(TAG, "onServiceConnected() called with: className = [" + name + "], service = [" +
                    service + "]");
            // Advertising starts on every connection, using the door list as it stands at that
            // moment.
            binder.OpenAdvertiser(bleDeviceBeanListDoor, SPUtils.getInstance().getString("UserKeyNO"));

        }

        //当客户端与服务端Service断开连接时回调
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

    };
    private OpenBLEService.LocalBinder binder;


    /**
     * 获取物业电话
     */

    public void getPhone() {

        if (BaseApplication.getSelectCommunityInfo() == null) {
            return;
        }

        // The request path fills %s with the community id, while the cache key keeps the literal
        // "%s" and appends the id. For community "c1" the request goes to
        // "/v1/property/c1/detail-by-community" and the key is
        // "/v1/property/%s/detail-by-community" followed by "c1".
        String postKey = "/v1/property/%s/detail-by-community";
        String cashKey = "/v1/property/%s/detail-by-community" + OwerApp.getCommunityId();
        String requlKey = String.format(postKey, OwerApp.getCommunityId());
        BaseMap<WuyeBean> be = new BaseMap<WuyeBean>(cashKey, 1000L * 60 * 60, 1L * 360 * 24 * 60 * 60 * 1000 * 100);

        be.setShowProgress(false);
        BaseNetUtis.getInstance().get(requlKey, be, new DateCallBack<WuyeBean>() {
            @Override
            public void onSuccess(int state, WuyeBean data) {
                super.onSuccess(state, data);
                switch (state) {
                    case 2://(有状态码 有数据)
                        if (data != null) {
                            if (data.getTelphone() != null) {
                                BitLogUtil.e("sdsdsdsd", data.getTelphone());
                                // Only state 2 with a non-null telephone overwrites "wuyephone";
                                // otherwise the stored number stays as it was.
                                SPUtils.getInstance().put("wuyephone", data.getTelphone());
                            }
                        }
                        break;

                }

            }

            @Override
            public void onFailure(int statusCode, ServiceException errorMsg) {
                super.onFailure(statusCode, errorMsg);
            }
        });

    }

}

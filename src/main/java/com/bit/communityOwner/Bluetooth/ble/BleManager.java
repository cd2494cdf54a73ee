/*
 * Opens a door for a chosen device by one of three routes, picked in OpenUnKnownBleDevice from the
 * device type and whether a network is available: a server remote-open request, a direct BLE
 * connect-and-write through the shared BluetoothClient, or an OffalSDK unlock call. A device of
 * type -1 is first resolved by a short BLE scan. Scan results are matched by MAC against the
 * server device list, or, when the advertised name starts with "KT", turned into made-up type 2
 * devices, and the strongest signal is tried first. Results reach the one registered
 * BleOpenListener either straight from Bluetooth callbacks or through msg_handler. initHandler
 * must create msg_handler before a remote or OffalSDK path posts to it.
 */
package com.bit.communityOwner.Bluetooth.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.QSTKey;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.util.HexUtil;
import com.bit.communityOwner.util.openUtils.GetRoomUtils;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.example.administrator.bluetest.fvblue.Listener.FVListener;
import com.example.administrator.bluetest.fvblue.OffalSDK;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Reached through getInstance, and the open paths call onward through the static bleManager, so
 * that instance's listener, handler and current device are the ones the callbacks use.
 */
public class BleManager {
    private static final String TAG = "BleManager---";
    /**
     * The KT path writes its commands to characterUUID1 and enables notifications on
     * characterUUID2, both under servicebleUUID.
     */
    public static final UUID characterUUID1 = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    public static final UUID characterUUID2 = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");
    public static final UUID servicebleUUID = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    public static final UUID mService = UUID.fromString("69400001-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID mCharacter = UUID.fromString("69400002-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID mNotify = UUID.fromString("69400003-b5a3-f393-e0a9-e50e24dcca99");

    private Context mContext;
    private BluetoothClient mClient;
    private static BleManager bleManager;
    /**
     * Device list from the server, filled by setBleDeviceList; a scan only accepts a device whose
     * MAC appears here.
     */
    private List<BleDeviceBean> initDeviceBeanList = new ArrayList<>();
    /**
     * Server devices seen in the current scan, each stamped with its scan RSSI and sorted
     * strongest first before use.
     */
    private List<BleDeviceBean> screenDeviceBeanList = new ArrayList<>();
    /**
     * Devices built from scanned "KT"-named adverts, used only when no server device was matched.
     */
    private List<BleDeviceBean> namedDeviceBeanList = new ArrayList<>();
    private boolean openNotiying = false;
    /**
     * Card number read once at construction and copied into every synthesized KT device.
     */
    public String keyNo;

    private Handler msg_handler;
    /**
     * Message codes posted to msg_handler; the handler maps them to onOpenFaild and onOpenSucess
     * on the main thread.
     */
    private static final int MSG_BLUETOOTH_FAILURE = 0x2345;
    private static final int MSG_BLUETOOTH_SUCCESS = 0x2346;

    private BleOpenListener onOpenListener;
    /**
     * Device being opened; set at dispatch or by the scan fallback, and passed to every success
     * callback.
     */
    private  BleDeviceBean mCurrentDevice;
    public  BleDeviceBean getmCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * Lazily builds one shared instance; later calls ignore their Context and return the first
     * instance.
     */
    public static BleManager getInstance(Context mContext) {
        if (bleManager == null) {
            bleManager = new BleManager(mContext);
        }
        return bleManager;
    }

    private BaseNetUtis baseNetUtis;
    private OffalSDK offalSDK;

    /**
     * The Context is cast to MainActivity for the OffalSDK init, so the first instance must be
     * built from a MainActivity or the cast throws.
     */
    public BleManager(Context context) {
        mContext = context;
        keyNo = SPUtils.getInstance().getString("UserKeyNO", "000000000000");
        mClient = ClientManager.getClient();
        //全视通
        offalSDK = OffalSDK.getInstance();
        offalSDK.init((MainActivity)mContext);
    }

    /**
     * 设置网络请求返回的设备列表
     */
    public void setBleDeviceList(List<BleDeviceBean> bleDeviceBeans) {
        // Appends rather than replaces, so a refreshed list repeats its entries unless
        // clearBleDeviceList runs first.
        initDeviceBeanList.addAll(bleDeviceBeans);
        BitLogUtil.e("wfb","网络请求回来的设备列表initDeviceBeanList.size()="+initDeviceBeanList.size());
    }

    public void clearBleDeviceList(){
        BitLogUtil.d(TAG, "clearBleDeviceList() called");
        this.initDeviceBeanList.clear();
    }

    /**
     * 带有MAC的知道设备
     */
    private void OpenKTDevice(BleDeviceBean bleDeviceBean) {
        BitLogUtil.d(TAG, "OpenKTDevice() called with: bleDeviceBean = [" + bleDeviceBean.getName() + "]");
        // Fails at once with an empty message only when the device is not offline (status not 0)
        // and has no key number; an offline device connects even without a key.
        if (bleDeviceBean.getOnLineStatues() != 0 && StringUtils.isBlank(bleDeviceBean.getKeyNo())) {
            if (onOpenListener != null) {
                onOpenListener.onOpenFaild("");
            }
        } else {
            ConnectKTBle(bleDeviceBean, bleDeviceBean.getOnLineStatues());
        }

    }

    /**
     * 全视通开门
     */
    private void OpenQSTDevice(BleDeviceBean bleDeviceBean){
        BitLogUtil.e(TAG,"全视通："+bleDeviceBean.getMac());
        // The unlock outcome arrives asynchronously and is posted to msg_handler, so initHandler
        // must have run; both dispatch paths that reach here call it first.
        offalSDK.addFvListener(new FVListener() {
            @Override
            public void onDeviceUnLock(boolean b) {
                if(b){
                    Message msg = new Message();
                    msg.what = MSG_BLUETOOTH_SUCCESS;
                    msg.obj = "成功";
                    msg_handler.sendMessage(msg);
                    BitLogUtil.e("wfb","全视通设备开启成功");
                } else {
                    Message msg = new Message();
                    msg.what = MSG_BLUETOOTH_FAILURE;
                    msg.obj = "失败";
                    msg_handler.sendMessage(msg);
                    BitLogUtil.e("wfb","全视通设备开启失败");
                }

            }
        });
        // The SDK request is built from values the app stored in default SharedPreferences: user
        // name, tenant code and access token.
        SharedPreferences mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        String name = mSharedPreferences.getString("UserName", "");
        mSharedPreferences.getString("UUID", "");
        String code = mSharedPreferences.getString("TenantCode", "");
        String key = mSharedPreferences.getString("pref_access_token_key", "");
        offalSDK.setAccessTokenAndUrlAndTenantCode(key, "https://service.example:21664", code);
        QSTKey qstKey = new QSTKey();
        qstKey.setAppDigest(bleDeviceBean.getAppDigest());
        qstKey.setDevDigest(bleDeviceBean.getDevDigest());
        // The device code is passed to the SDK as the local directory, and the digests come from
        // the server device record.
        qstKey.setLocalDirectory(bleDeviceBean.getDeviceCode());
        qstKey.setTenantCode(code);
        qstKey.setDeviceName(bleDeviceBean.getName());
        qstKey.setPersonnelName(name);
        offalSDK.DoorUnLock(qstKey);
    }

    public void OpenUnKnownBleDevice(BleDeviceBean bleDeviceBean) {
        mCurrentDevice=bleDeviceBean;
        // Type 2 and 5 have dedicated routes, -1 means the device is still unknown and triggers a
        // scan, and any other type fails with a not-found message.
        switch (bleDeviceBean.getType()) {
            case 2:
                initHandler();
                // A type 2 device goes remote only when the network is up and its device type is
                // 0; otherwise it uses the direct BLE path.
                if (NetUtils.isNetworkAvailable(mContext)&&mCurrentDevice.getDeviceType()==0){
                    bleManager.openRemoteDoor(mCurrentDevice);
                    BitLogUtil.e("wfb","远程开门有网络并且是门禁=1");
                }else{
                    BitLogUtil.e("wfb","康途设备，并且是没网络或者是电梯,设备状态="+bleDeviceBean.getOnLineStatues()+"  等于0是离线，等于1是在线");
                    bleManager.OpenKTDevice(bleDeviceBean);
                }
                break;
            case 5:
                //全视通设备   1.判断是否有网络
                initHandler();
                // For type 5 the network alone decides. For example, with the network down the
                // door opens through OffalSDK with no server round trip.
                if (NetUtils.isNetworkAvailable(mContext)) {
                    bleManager.openRemoteDoor(mCurrentDevice);
                    BitLogUtil.e("wfb","有网络全视通设备=1");
                }else{
                    //直接开门
                    BitLogUtil.e("wfb","没网络全视通设备");
                    bleManager.OpenQSTDevice(bleDeviceBean);
                }
                break;
            case -1:
                //未知设备
                BitLogUtil.d(TAG, "Open  未知的  Device() called with: bleDeviceBean = [" + mCurrentDevice + "]");
                BitLogUtil.e("wfb","扫描未知设备");
                // The scan re-enters this method with a matched server device, or opens a
                // synthesized KT device directly, once the search ends.
                bleManager.ScanBle();
                break;
            default:
                if (onOpenListener != null) {
                    onOpenListener.onOpenFaild("找不到设备");
                    BitLogUtil.e("wfb","没有该设备");
                }
                break;
        }
    }

    /**
     * 远程开门
     */
    private void openRemoteDoor(BleDeviceBean remoteItemBean){
        //请求远程开门
        BaseMap params = new BaseMap<>();
        // The server identifies the door by the device id alone; the MAC is not sent.
        params.put("id", remoteItemBean.getId());//门禁id
        params.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/remoteOpenDoor", params, new DateCallBack<String>() {
            @Override
            public void onSuccess(int requestCode, String message) {
                super.onSuccess(requestCode, message);
                // requestCode 5 tells the client to open locally, and 2 means the server opened
                // the door; any other code notifies no listener.
                switch (requestCode){
                    case 5:
                        // The local fallback follows the device type, so a type 5 door that the
                        // server hands back is opened through OffalSDK.
                        if (remoteItemBean.getType() == 5){
                            bleManager.OpenQSTDevice(remoteItemBean);
                            BitLogUtil.e("wfb","远程开门有网络并且是门禁但请求不成功，因为是全视通的门禁,所以打开全视通设备=OpenQSTDevice");
                            BitLogUtil.e("wfb","远程开门有网络并且是门禁但请求不成功，设备状态="+remoteItemBean.getOnLineStatues()+"  等于0是离线，等于1是在线");
                        }else if(remoteItemBean.getType() == 2){
                            bleManager.OpenKTDevice(remoteItemBean);
                            BitLogUtil.e("wfb","远程开门有网络并且是门禁但请求不成功，设备状态="+remoteItemBean.getOnLineStatues()+"  等于0是离线，等于1是在线");
                            BitLogUtil.e("wfb","远程开门有网络并且是门禁但请求不成功，因为是康途的门禁,所以打开康途设备=OpenKTDevice");
                        }
                        break;
                    case 2://远程开门请求成功
                        BitLogUtil.e("wfb","远程开门有网络并且是门禁，网络请求成功=远程开门成功");
                        // Sent through msg_handler so the success callback runs on the main
                        // thread, as the OffalSDK path does.
                        Message msg = new Message();
                        msg.what = MSG_BLUETOOTH_SUCCESS;
                        msg.obj = "成功";
                        msg_handler.sendMessage(msg);
                        break;
                }
            }
            @Override
            public void onFailure(int code, ServiceException exception) {
                super.onFailure(code, exception);
                // A failed request falls back to the local route by type; any type other than 2
                // goes to OffalSDK.
                if (remoteItemBean.getType() == 2) {
                    bleManager.OpenKTDevice(remoteItemBean);
                } else {
                    bleManager.OpenQSTDevice(remoteItemBean);
                }
            }
        });
    }

    private void initHandler() {
        // A fresh main-looper handler is built on each dispatch and replaces the previous one;
        // callbacks therefore always run on the UI thread.
        msg_handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    case MSG_BLUETOOTH_FAILURE://开门失败，需要将错误蓝牙返回，门禁蓝牙
                        BitLogUtil.d(TAG, "handleMessage: 失败");
                        if (onOpenListener != null) {
                            // Every failure message is reported as device-not-found, whatever the
                            // SDK or request said.
                            onOpenListener.onOpenFaild("未找到设备");
                        }
                        break;
                    case MSG_BLUETOOTH_SUCCESS://开门成功
                        BitLogUtil.d(TAG, "handleMessage: 成功");
                        if (onOpenListener != null) {
                            onOpenListener.onOpenSucess(mCurrentDevice);

                        }
                        break;
                }
            }
        };
    }

    // summary 康途的开门
    private void ConnectKTBle(final BleDeviceBean bleDeviceBean, int onLineStatues) {
        BitLogUtil.e("wfb","准备连接KT设备=7");

        // Up to 3 connect retries of 2 s each and 1 service-discovery retry of 3 s bound how long
        // a user waits before the flow gives up.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)   // 连接如果失败重试3次
                .setConnectTimeout(2000)   // 连接超时2s
                .setServiceDiscoverRetry(1)  // 发现服务如果失败重试1次
                .setServiceDiscoverTimeout(3000)  // 发现服务超时3s
                .build();
        mClient.connect(bleDeviceBean.getMac(), options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                BitLogUtil.d(TAG, "ConnectBle onResponse() called with: code = [" + code + "]");
                // Only a successful connect with a GATT profile continues; the service and
                // characteristic logging below is informational.
                if (code == 0 && data != null && !data.equals("")) {
                    BitLogUtil.d(TAG, "notify called");
                    List<BleGattCharacter> characterList = data.getService(servicebleUUID).getCharacters();
                    for (BleGattCharacter bleGattCharacter : characterList) {
                        BitLogUtil.d(TAG, bleGattCharacter.toString());
                    }
                    BitLogUtil.e("wfb","连接KT设备成功=8");
                    // Notifications must be enabled before any write, because the write is issued
                    // from this call's onResponse and, offline, success comes from a notification.
                    mClient.notify(bleDeviceBean.getMac(), servicebleUUID, characterUUID2, new BleNotifyResponse() {
                        @Override
                        public void onNotify(UUID service, UUID character, byte[] value) {
                            BitLogUtil.d(TAG, "收到回复");
                            if (onOpenListener != null) {
                                // Offline devices report success when they reply on the service;
                                // online devices report it from the write response in WriteBle
                                // instead.
                                if (service.equals(servicebleUUID) && onLineStatues == 0) {
                                    onOpenListener.onOpenSucess(mCurrentDevice);
                                    BitLogUtil.e("wfb","10");
                                }
                            }
                        }

                        @Override
                        public void onResponse(int code) {
                            BitLogUtil.d(TAG, "NotifyBle code = [" + code + "]");
                            if (code == 0) {
                                // Online status chooses the command: 0 writes the offline room
                                // command built from cached rooms, anything else the online
                                // command for this device.
                                if (onLineStatues == 0) {
                                    String buildId = bleDeviceBean.getBuildId();
                                    writeKTOutline(bleDeviceBean.getMac(), buildId);
                                } else {
                                    WriteBle(bleDeviceBean.getMac(), bleDeviceBean);
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    private GetRoomUtils getRoomUtils;
    // summary 康途 离线指令写入
    private synchronized void writeKTOutline(final String mac, final String buildId) {
        final List<RoomBean> roomBeansCache = new ArrayList<>();
        // Created once and reused for later offline writes.
        if(getRoomUtils==null) getRoomUtils = new GetRoomUtils(mContext);
        getRoomUtils.getRoomCash(new GetRoomUtils.onRoomCackBackListener() {
            @Override
            public void onRoomBack(List<RoomBean> list) {
                if (list!=null&&list.size()>0){
                    for (RoomBean roomBean:list){
                        // A blank buildId keeps rooms of every building, otherwise only rooms of
                        // that building. For example, buildId "B1" with rooms in B1 and B2 keeps
                        // the B1 rooms, and contains() drops repeats by equals.
                        if ((StringUtils.isBlank(buildId) || buildId.equals(roomBean.getBuildingId()))&&!roomBeansCache.contains(roomBean)) roomBeansCache.add(roomBean);
                    }
                }
        // With no matching room nothing is written and the listener is not told.
        if (roomBeansCache.size()>0){
            byte[] boardMsg = KTMessegeUtil.makeOutlineCommand(roomBeansCache);
            BitLogUtil.e(TAG, "写入离线指令  " + HexUtil.bytesToStr(boardMsg)
                    .toString());
            mClient.writeNoRsp(mac, servicebleUUID, characterUUID1, boardMsg, new BleWriteResponse() {
                @Override
                public void onResponse(int code) {
                    BitLogUtil.d(TAG, "WriteBle onResponse() called with: code = [" + code + "]");
                    BitLogUtil.d(TAG, "写入离线成功");
                    BitLogUtil.d("wfb","写入离线指令成功=9");
                    // Any write response, whatever its code, is treated as done and shows the
                    // flush-time advert after a delay.
                    ProBleBoardCase.getInstance().ToastAdevertiseDelay(KTMessegeUtil.getOutlineFlushTimeMessage());
                }
            });
        }
            }
        });
    }

    // summary 康途的开门
    public void WriteBle(String bleDeviceBean, final BleDeviceBean bleDeviceBeans) {
        // The first argument is the device MAC address; the second supplies the data for the
        // online unlock command.
        BitLogUtil.d(TAG, "WriteBle() called with: address = " + bleDeviceBean);
        byte[] unlockCode = KTMessegeUtil.makeOnlineCommand(bleDeviceBeans);
        BitLogUtil.e(TAG, "写入在线指令  " + HexUtil.bytesToStr(unlockCode).toString());
        mClient.writeNoRsp(bleDeviceBean, servicebleUUID, characterUUID1, unlockCode, new BleWriteResponse() {
            @Override
            public void onResponse(int code) {
                if (onOpenListener != null) {
                    // Code 0 from the write counts as the door opening, and any other code reports
                    // failure with an empty message.
                    if (code == 0) {
                        onOpenListener.onOpenSucess(mCurrentDevice);
                        BitLogUtil.e("wfb","写入在线指令成功=9");
                    } else {
                        onOpenListener.onOpenFaild("");
                    }
                }
                BitLogUtil.d(TAG, "WriteBle onResponse() called with: code = [" + code + "]");
                BitLogUtil.d(TAG, "写入成功");
            }
        });
    }

    public void ScanBle() {
        // One BLE scan of 1.5 s, so a type -1 request resolves in about that time plus the open
        // itself.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(1500, 1)   // 扫BLE设备1次，每次1.5s
                .build();
        mClient.search(request, new SearchResponse() {
            @Override
            public void onSearchStarted() {
                BitLogUtil.e(TAG, "onSearchStarted() called");
                BitLogUtil.e("wfb","1");
                // Both scan result lists reset per scan, while the server list in
                // initDeviceBeanList is kept.
                screenDeviceBeanList.clear();
                namedDeviceBeanList.clear();
                if (onOpenListener != null) {
                    onOpenListener.onOpenScan();
                }
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                BitLogUtil.e(TAG, "onDeviceFounded()" + "---[" + device.getName() + "]" + "---[" + device
                        .getAddress() + "]" + "---[" + device.rssi + "]");
                BitLogUtil.e("wfb","2");
                BleFilterDeviceBean(device);
            }

            @Override
            public void onSearchStopped() {
                BitLogUtil.e(TAG, "onSearchStopped() called");
                BitLogUtil.e("wfb","3");
                // Stop and cancel share the same follow-up, so a cancelled scan still tries
                // whatever it found so far.
                onUnKonwnScanAfter();
            }

            @Override
            public void onSearchCanceled() {
                BitLogUtil.e(TAG, "onSearchCanceled() called");
                BitLogUtil.e("wfb","4");
                onUnKonwnScanAfter();
            }

        });
    }

    private void onUnKonwnScanAfter() {
        BleSortDeviceBean();
        // A matched server device wins over any synthesized one, and the strongest is
        // re-dispatched by its own type.
        if (screenDeviceBeanList != null && screenDeviceBeanList.size() > 0) {
            BitLogUtil.d(TAG, "扫描完成:" + screenDeviceBeanList.get(0).getType());//类型
            BleDeviceBean selectDeviceBean = screenDeviceBeanList.get(0);
            BitLogUtil.e("wfb","通过蓝牙扫描获得附近的所有蓝牙设备（跟事先调接口获得的所有可用设备做对比，蓝牙地址相同的才要），设备状态是接口返回的，取第一条蓝牙数据传入，以及设备状态="
                    +selectDeviceBean.getOnLineStatues()+"  等于0是离线，等于1是在线");
            OpenUnKnownBleDevice(selectDeviceBean);
        } else if (namedDeviceBeanList != null && namedDeviceBeanList.size() > 0) {
            // With no server match, the strongest "KT" advert becomes the current device and goes
            // straight to the KT open path.
            mCurrentDevice = namedDeviceBeanList.get(0);
            BitLogUtil.e("wfb","5");
            OpenKTDevice(mCurrentDevice);
            BitLogUtil.e("wfb","通过蓝牙扫描获得附近的蓝牙设备，并筛选出是康途的所有蓝牙设备，设备状态是接口返回的，"+
                    "同一小区所有康途设备设备状态一致，然后取第一条蓝牙数据传入，以及设备状态="
                    +mCurrentDevice.getOnLineStatues()+"  等于0是离线，等于1是在线");
        } else {
            //直接开启失败
            BitLogUtil.d(TAG, "扫描完成:没有可以开的设备");
            if (onOpenListener != null) {
                onOpenListener.onOpenFaild("未找到设备");
            }
        }
    }


    /**
     * Runs once per advert the scan reports; a device can land in both the matched and the
     * synthesized list.
     */
    private void BleFilterDeviceBean(SearchResult device) {
        //两个集合进行匹配   获取符合匹配的所有对象，然后进行信号强弱的排序，按排序取的最强信号
        for (BleDeviceBean bleDeviceBean : initDeviceBeanList) {
            // The MAC string must equal the scanned address exactly, and contains() keeps a server
            // device from being added twice.
            if (bleDeviceBean.getMac().equals(device.getAddress())&& !screenDeviceBeanList
                    .contains
                            (bleDeviceBean)){
                // The RSSI is written onto the server bean itself, so it stays on that object
                // after the scan.
                bleDeviceBean.setRssi(device.rssi);
                screenDeviceBeanList.add(bleDeviceBean);
            }
        }

        // The KT fallback needs a non-null key number, which it copies into the new device.
        if (device.getName().startsWith("KT") && keyNo != null) {
            BitLogUtil.d(TAG, "keyNo-虚拟卡信息------>" + keyNo);
            BleDeviceBean deviceBean = new BleDeviceBean();//扫描到的康途设备，type 2
            deviceBean.setId("");
            deviceBean.setType(2);
            deviceBean.setMac(device.getAddress());
            deviceBean.setKeyNo(keyNo);
            deviceBean.setBuildId("");
            deviceBean.setRssi(device.rssi);
            //0 离线，1 在线
            deviceBean.setOnLineStatues(BaseApplication.getSelectCommunityInfo().getBroadcastSchema() != null
                    && BaseApplication.getSelectCommunityInfo().getBroadcastSchema().getDeviceProtocolsBean(2)
                    .getProtocolType().equals("0") ?
                    0 : 1);
            // Online status set just above: 0 (offline) when the selected community's broadcast
            // schema exists and protocol 2 has type "0", otherwise 1, so the offline room command
            // is chosen only under that schema.
            namedDeviceBeanList.add(deviceBean);
        }
    }

    private void BleSortDeviceBean() {
        // Both lists sort by descending RSSI. For example, compare(-70, -50) returns -50 - (-70) =
        // 20, so -50 sorts ahead of -70 and index 0 is the strongest signal.
        Collections.sort(screenDeviceBeanList, new Comparator<BleDeviceBean>() {
            @Override
            public int compare(BleDeviceBean obj1, BleDeviceBean obj2) {
                return obj2.getRssi() - obj1.getRssi();
            }
        });
        Collections.sort(namedDeviceBeanList, new Comparator<BleDeviceBean>() {
            @Override
            public int compare(BleDeviceBean obj1, BleDeviceBean obj2) {
                return obj2.getRssi() - obj1.getRssi();
            }
        });
    }

    public void setOnOpenListener(BleOpenListener listener) {

        // When BLE is supported but switched off, it asks the adapter to turn on and blocks the
        // calling thread for 1000 ms to give it time.
        if (mClient.isBleSupported() && !mClient.isBluetoothOpened()) {
            mClient.openBluetooth();
            try {
                Thread.sleep(1000); // 单位ms
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        // A null listener is ignored, so the previous listener stays registered.
        if (listener != null) {
            this.onOpenListener = listener;
        }
    }

    public void cancelConact() {
        BitLogUtil.d(TAG, "cancelConact() called");
        // Does nothing until a device with a MAC has been chosen; when it does act, it also tears
        // down OffalSDK.
        if (mCurrentDevice != null && mCurrentDevice.getMac() != null) {
            mClient.disconnect(mCurrentDevice.getMac());
            offalSDK.destroy();
        }

    }

    public boolean isBleOpen() {
        return mClient.isBluetoothOpened();
    }

    public boolean openBluetooth(){
        return mClient.openBluetooth();
    }
}

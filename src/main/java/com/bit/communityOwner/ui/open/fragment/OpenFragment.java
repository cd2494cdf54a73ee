/*
 * Runs the screen that opens doors and elevators over Bluetooth. Building the view registers for
 * EventBus, loads the door and elevator auth lists into BleManager and two local lists, loads the
 * rooms, and checks the broadcast permission. A tap on the loading view either scans or opens a
 * device picked in SelectBleDeviceActivity. The running spinner marks an attempt in progress, a
 * 10-second timeout falls back to broadcasting or reports no device, and BleOpenListener callbacks
 * end the attempt and upload a record. The host must implement OnFragmentInteractionListener and
 * be a MainActivity, and initData must set DOOR_BROAD_CAST before IsFirstDialog or the timeout
 * reads it.
 */
package com.bit.communityOwner.ui.open.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.Bluetooth.ble.BleOpenListener;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.DoorOpenHistoryRequst;
import com.bit.communityOwner.model.bean.ElevatorListBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.TemporaryPassListActivity;
import com.bit.communityOwner.ui.open.BleDeviceSeting;
import com.bit.communityOwner.ui.open.OpenResultFeedBack;
import com.bit.communityOwner.ui.open.SelectBleDeviceActivity;
import com.bit.communityOwner.ui.open.activity.OpenTipsActivity;
import com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.communityOwner.util.CustomDialog;
import com.bit.communityOwner.util.DialogUtil;
import com.bit.communityOwner.util.openUtils.GetRoomUtils;
import com.bit.communityOwner.widget.views.CircleProgressBar;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.barlibrary.ImmersionBar;
import com.example.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OpenFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "OpenFragment";
    private BleManager bleManager;
    /**
     * 加载中
     */
    private CircleProgressBar loadingView;
    /**
     * 请选择设备文本
     */
    private RelativeLayout rl_change_gate;
    /**
     * 设置按钮
     */
    private RelativeLayout icon_setting;
    private OnFragmentInteractionListener mListener;
    private Context mContext;
    private LinearLayout ll_select_house;
    private TextView tvName;
    private TextView tvChoseHouse;
    /**
     * Static so the static deviceWriteListener can reach it; onDestroy nulls it only while it
     * still holds this fragment's view, and the listener checks for null before each use.
     */
    private static LinearLayout ll_device_write;

    private GetRoomUtils getRoomUtils;
    /**
     * Shows the temporary-pass entry when isHasWrite is true and hides it otherwise; INVISIBLE
     * keeps its layout space, unlike the GONE used on community change.
     */
    public static GetRoomUtils.HasDeviceWriteListener deviceWriteListener = new GetRoomUtils.HasDeviceWriteListener() {
        @Override
        public void onHasDeviceWrite(boolean isHasWrite) {
            if (isHasWrite) {
                if (ll_device_write == null) return;
                ll_device_write.setVisibility(View.VISIBLE);
            } else {
                if (ll_device_write == null) return;
                ll_device_write.setVisibility(View.INVISIBLE);
            }
        }
    };
    private CommunityNetUtils communityNetUtils;

    /**
     * 标记蓝牙广播用的
     */
    private String DOOR_BROAD_CAST;


    @Override
    protected int getLayoutId() {
        return com.bit.fuxingwuye.R.layout.layout_open_device;
    }


    @Override
    protected void initViewAndData() {
        // Created once and kept, so a rebuilt view reuses the same GetRoomUtils.
        if (getRoomUtils == null) {
        getRoomUtils = new GetRoomUtils(getActivity());
        }
        initView();
    }

    @Override
    protected void initImmersionBar() {
        mImmersionBar = ImmersionBar.with(this);
        Toolbar toolbar2 = mView.findViewById(R.id.toolbar);
        mImmersionBar.titleBar(toolbar2).statusBarDarkFont(true).init();
        // 工具栏的触摸事件交给 ll_dianji 处理
        toolbar2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning the target's result means the toolbar consumes the touch only when
                // ll_dianji does.
                return mView.findViewById(com.bit.fuxingwuye.R.id.ll_dianji).dispatchTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;


        // Fails at attach time so later calls through mListener never meet a host that lacks the
        // callbacks.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so delayed runnables that check mListener skip their work after the host is
        // gone.
        mListener = null;
    }

    protected void initView() {
        BitLogUtil.d(TAG, "initViewAndData");
        // EventBus refuses a second register of the same subscriber, so a rebuilt view skips it.
        // The unregister happens in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);

        bleManager = BleManager.getInstance(getActivity());
        loadingView = mView.findViewById(com.bit.fuxingwuye.R.id.loading_view);
        rl_change_gate = mView.findViewById(com.bit.fuxingwuye.R.id.rl_change_gate);
        icon_setting = mView.findViewById(com.bit.fuxingwuye.R.id.rl_icon_setting);
        ll_select_house = mView.findViewById(com.bit.fuxingwuye.R.id.ll_select_house);
        ll_device_write = mView.findViewById(com.bit.fuxingwuye.R.id.ll_device_write);
        tvName = mView.findViewById(com.bit.fuxingwuye.R.id.tv_name);
        tvTips = mView.findViewById(com.bit.fuxingwuye.R.id.tv_tips);


        tvChoseHouse = mView.findViewById(com.bit.fuxingwuye.R.id.tv_choseHouse);
        // Only this view gets its click listener here; the other clickable views are wired in
        // initListener.
        ll_device_write.setOnClickListener(this);
        communityNetUtils = new CommunityNetUtils(getActivity());

        // The order matters: initData sets DOOR_BROAD_CAST, which IsFirstDialog writes to, and
        // initListener and TimeOutInit must run before any tap reaches OpenRealFunc, which uses
        // handlerConnect and runnableConnect.
        initData(1000);
        IsFirstDialog();
        getRoomUtils.getCardData();
        initListener();
        TimeOutInit();
    }

    private void getCashRoom() {
        // Loads the rooms with a 1000 ms delay argument; a null list leaves the house selector as
        // it was.
        getRoomUtils.getNetRoomDate(false, 1000, new GetRoomUtils.OnDateCallBack<List<RoomBean>>() {
            @Override
            public void OnCallBack(int Code, List<RoomBean> roomBeans) {
                if (roomBeans != null) {
                    if (roomBeans.size() > 0) {
                        // The selector shows only when a broadcast schema exists and the protocol
                        // bean fetched with 2 has type "0"; otherwise, or for an empty list, it is
                        // hidden.
                        if (BaseApplication.getSelectCommunityInfo().getBroadcastSchema() != null && BaseApplication.getSelectCommunityInfo().getBroadcastSchema().getDeviceProtocolsBean(2).getProtocolType().equals("0")) {
                            ll_select_house.setVisibility(View.VISIBLE);
                            boolean isExist = false;
                            // Shows the first room marked in common use; e.g. rooms [A, B] with
                            // only B in common use show B, and with none marked the fallback below
                            // shows A.
                            for (int i = 0; i < roomBeans.size(); i++) {
                                if (roomBeans.get(i).isInCommonUse()) {
                                    tvChoseHouse.setText(roomBeans.get(i).getRoomLocation());
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist && roomBeans.size() > 0) {
                                BitLogUtil.e("isExist", "isExist==" + isExist + "  roomBeans.size()=" + roomBeans.size());
                                tvChoseHouse.setText(roomBeans.get(0).getRoomLocation());
                            }
                        } else {
                            ll_select_house.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ll_select_house.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    private TextView tvTips;

    /**
     * Makes the tail of the tip text a link to OpenTipsActivity; the span starts at index 9 of a
     * 13-character string, so it covers the last four characters.
     */
    public void setTvTips() {
        SpannableString sp = new SpannableString("请将手机靠近设备或更多帮助");
// 设置点击字体颜色
        sp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(getActivity(), OpenTipsActivity.class));
                // Clears the tap highlight after the click so the link does not stay shaded.
                tvTips.setHighlightColor(getResources().getColor(android.R.color.transparent));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(mContext, com.bit.fuxingwuye.R.color.colorPrimary));
                ds.setUnderlineText(false); // 去掉下划线
            }

        }, 9, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvTips.setMovementMethod(LinkMovementMethod.getInstance());
        // Semi-transparent grey shown while the link is pressed.
        tvTips.setHighlightColor(Color.parseColor("#36969696"));
        tvTips.setText(sp);


    }

    public void clearTvTips() {
        // Called when an attempt starts or succeeds, so the help link shows only after a failure
        // or the no-device timeout.
        tvTips.setText("");
    }

    public void IsFirstDialog() {
        // With the broadcast permission code the settings icon is shown; without it the broadcast
        // flag is stored as false and broadcasting is turned off.
        if (communityNetUtils.isExistCode("100X")) {
            /**
             * 如果有广播开门的权限
             */
            icon_setting.setVisibility(View.VISIBLE);

            // The "isfirst" entry has a fixed key, so the first-time branch runs once for the
            // stored preferences whatever community or user is active; it turns the flag on,
            // starts broadcasting, shows the hint dialog, then marks the run done.
            if (SPUtils.getInstance("OpenFragmentFirst").getBoolean("isfirst", true)) {
                SPUtils.getInstance("DOOR_BROAD_CAST").put(DOOR_BROAD_CAST, true);
                mListener.openBroadCasterInteraction();
                showHintDialogFragment();
                SPUtils.getInstance("OpenFragmentFirst").put("isfirst", false);
            }

        } else {
            /**
             * 如果没有广播开门的权限,设置广播的Flag == false。关闭广播桢的显示，恢复原来的蓝牙开门提示。
             */
            SPUtils.getInstance("DOOR_BROAD_CAST").put(DOOR_BROAD_CAST, false);
            mListener.closeBroadCasterInteraction();
            icon_setting.setVisibility(View.GONE);
        }
    }

    /**
     * 显示气泡提示dialog
     */
    private void showHintDialogFragment() {
        new MyHintDialogFragment().show(getFragmentManager(), "my tag");
    }

    /**
     * Filled from server responses and passed to SelectBleDeviceActivity; both start as ArrayList,
     * so the casts to ArrayList in onClick hold.
     */
    private List<BleDeviceBean> bleDeviceBeanListDoor = new ArrayList<>();
    private List<BleDeviceBean> bleDeviceBeanListElevator = new ArrayList<>();

    private void initData(long delayTime) {
        // Rebuilt each time because the community or user may have changed, e.g. after a
        // "changeCommunity" event.
        DOOR_BROAD_CAST = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
        // Empties BleManager's list before the two requests below put fresh door and elevator
        // entries into it.
        bleManager.clearBleDeviceList();
        initDoorData(delayTime);
        initElevatorData(delayTime);
        getCashRoom();
    }

    /**
     * Main-looper handler and runnable that make the 10-second timeout for one open attempt;
     * OpenRealFunc arms it and every finish path removes it.
     */
    private Handler handlerConnect;
    private Runnable runnableConnect;

    private void TimeOutInit() {
        handlerConnect = new Handler(Looper.getMainLooper());
        handlerConnect.removeCallbacks(runnableConnect);
        runnableConnect = new Runnable() {
            @Override
            public void run() {

                // Acts only when no current device exists or its type is not 3; otherwise the
                // timeout does nothing.
                if (bleManager.getmCurrentDevice() == null || bleManager.getmCurrentDevice().getType() != 3) {
                    // With the stored broadcast flag false, the timeout falls back to broadcasting
                    // for 3 seconds, raising ProBleBoardCase.isDanDianBroadcaset meanwhile, and
                    // then stops and restores the label.
                    if (!SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(DOOR_BROAD_CAST)) {
                        tvName.setText("开启指令已发送");
                        mListener.openBroadCasterInteraction();
                        ProBleBoardCase.isDanDianBroadcaset = true;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                openCancelFinish();
                                ProBleBoardCase.isDanDianBroadcaset = false;
                                // Checked because the host may have detached during the 3-second
                                // delay.
                                if (mListener != null) {
                                    if (tvName != null) {
                                        mListener.closeBroadCasterInteraction();
                                        tvName.setText("开门/开梯");
                                    }
                                }
                            }
                        }, 3000);


                    } else {
                        // With the flag true there is no fallback: the spinner stops, "no device"
                        // shows for 2 seconds, and the help link appears.
                        openCancelFinish();
                        tvName.setText("未找到设备");
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                tvName.setText("开门/开梯");
                            }
                        }, 2000);
                        setTvTips();
                    }

                }


            }
        };
    }

    /**
     * Delivered on the main thread, so the view updates here need no posting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate upMainDate) {
        switch (upMainDate.getEvent()) {
            case "refreshElevateDoorDate":
                initData(1000);
                break;
            case "changeCommunity":
                // Hides the temporary-pass entry before reloading, since write rights belong to
                // the previous community.
                ll_device_write.setVisibility(View.GONE);
                initData(1000);
                IsFirstDialog();
                break;
            case "blebroadcaster":
                // The event value arrives as a string, and only the exact text "true" turns
                // broadcasting on.
                if (upMainDate.getValuse().equals("true")) {
                    mListener.openBroadCasterInteraction();
                } else {
                    mListener.closeBroadCasterInteraction();
                }
                break;
        }
    }

    private void initDoorData(long delayTime) {
        // Cache key per community and user with the suffix "door", e.g. "c1u2door", so cached
        // lists are not shared across accounts.
        String DOOR_CACHE_KEY = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("door");
        BaseMap<String> doorOpenListInstance = new BaseMap<String>(DOOR_CACHE_KEY, delayTime, 3110400000000L);
        BitLogUtil.d(TAG, "DOOR_CACHE_KEY: " + DOOR_CACHE_KEY);
        Community.RecordsBean selectCommunityInfo = BaseApplication.getSelectCommunityInfo();
        // Without a selected community no request is sent and only a toast is shown.
        if (selectCommunityInfo != null) {
            doorOpenListInstance.put("communityId", selectCommunityInfo.getId());
            doorOpenListInstance.setShowProgress(false);
            BaseNetUtis.getInstance().post("/v1/communityIoT/door/auth/list", doorOpenListInstance, new DateCallBack<List<DoorOpenBean>>() {
                @Override
                public void onSuccess(int Code, List<DoorOpenBean> doorOpenList) {
                    super.onSuccess(Code, doorOpenList);
                    switch (Code) {
                        // Only code 2 is handled: the door list is cleared on every such response
                        // and refilled from each entry's BLE device, so an empty response empties
                        // it.
                        case 2:
                            bleDeviceBeanListDoor.clear();
                            if (doorOpenList != null && doorOpenList.size() > 0) {
                                for (DoorOpenBean doorOpenBean : doorOpenList) {
                                    bleDeviceBeanListDoor.add(doorOpenBean.getBleDevice());
                                }

                                bleManager.setBleDeviceList(bleDeviceBeanListDoor);
                                BitLogUtil.d(TAG, "doorOpenList: " + doorOpenList.size());
                            }
                            break;
                    }
                }

                @Override
                public void onFailure(int Code, ServiceException e) {
                    super.onFailure(Code, e);

                }
            });
        } else {
            ToastUtils.showShort("您还未选择小区");
        }

    }

    private void initElevatorData(long delayTime) {
        // Elevator cache key with the suffix "flit", built like the door key.
        String ElevatorCacheKey = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("flit");
        BaseMap<String> elevatorOpenListInstance = new BaseMap<String>(ElevatorCacheKey, delayTime, 3110400000000L);
        // The userId parameter is added only when login info and a user id are both present;
        // otherwise the request goes without it.
        if (BaseApplication.getUserLoginInfo() != null && OwerApp.getUsetId() != null) {
            elevatorOpenListInstance.put("userId", OwerApp.getUsetId());
        }
        BaseNetUtis.getInstance().post("/v1/communityIoT/elevator/get/auth/list", elevatorOpenListInstance, new DateCallBack<List<ElevatorListBean>>() {
            @Override
            public void onSuccess(int Code, List<ElevatorListBean> elevatorListBeans) {
                super.onSuccess(Code, elevatorListBeans);
                switch (Code) {
                    // Code 5 calls getCode(); code 2 replaces the elevator list only when the
                    // response is non-empty, so an empty one keeps the earlier entries.
                    case 5:
                        getCode();
                        break;
                    case 2:
                        if (elevatorListBeans != null && elevatorListBeans.size() > 0) {
                            bleDeviceBeanListElevator.clear();
                            for (ElevatorListBean elevatorListBean : elevatorListBeans) {
                                bleDeviceBeanListElevator.add(elevatorListBean.getBleDevice());
                            }
                            bleManager.setBleDeviceList(bleDeviceBeanListElevator);
                            BitLogUtil.d(TAG, "elevatorListBeans: " + elevatorListBeans.size());
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });

    }

    private void initListener() {
        loadingView.setOnClickListener(this);
        icon_setting.setOnClickListener(this);
        rl_change_gate.setOnClickListener(this);
        ll_select_house.setOnClickListener(this);
        BitLogUtil.d(TAG, "ViewRootImpl " + android.os.Process.myPid() + " Thread: " + android.os.Process.myTid());
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case com.bit.fuxingwuye.R.id.rl_icon_setting:
                // Each branch that opens a device first asks MainActivity whether the user has a
                // room permission; ll_select_house and ll_device_write skip that check.
                if (((MainActivity) getActivity()).havaRoomePermission()) {
                    if (bleManager.isBleOpen()) {
                        // Fast-click guard so a double tap does not start the settings screen
                        // twice.
                        if (AppUtil.isFastClick()) return;
                        intent = new Intent(mContext, BleDeviceSeting.class);
                        startActivity(intent);
                    } else {
                        // When Bluetooth can be turned on, the settings screen opens after 500 ms
                        // so the adapter has time to come up.
                        if (bleManager.openBluetooth()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (AppUtil.isFastClick()) return;
                                    Intent mintent = new Intent(mContext, BleDeviceSeting.class);
                                    startActivity(mintent);
                                }
                            }, 500);
                        } else {
                            ToastUtils.showShort("请先打开蓝牙。");
                        }
                    }
                }

                break;

            case com.bit.fuxingwuye.R.id.rl_change_gate:
                if (((MainActivity) getActivity()).havaRoomePermission()) {
                    intent = new Intent(mContext, SelectBleDeviceActivity.class);

                    if (bleDeviceBeanListDoor != null) {
                        intent.putParcelableArrayListExtra("bleDevicesdoor", (ArrayList<? extends Parcelable>) bleDeviceBeanListDoor);
                        BitLogUtil.d(TAG, "onClick() called Door: v = [" + bleDeviceBeanListDoor.size() + "]" + "");
                    }
                    if (bleDeviceBeanListElevator != null) {
                        intent.putParcelableArrayListExtra("bleDeviceBeanListElevator", (ArrayList<? extends Parcelable>) bleDeviceBeanListElevator);
                        BitLogUtil.d(TAG, "onClick() called Elevator: v = [" + bleDeviceBeanListElevator.size() + "]" + "");
                    }
                    // Request 1001 is matched in onActivityResult, where the returned device is
                    // opened at once.
                    startActivityForResult(intent, 1001);
                }
                break;

            case com.bit.fuxingwuye.R.id.loading_view:
                if (((MainActivity) getActivity()).havaRoomePermission()) {
                    // Null means no chosen device, so OpenRealFunc scans instead of connecting
                    // directly.
                    OnOpenButtonEnter(null);
                }
                break;
            case com.bit.fuxingwuye.R.id.ll_select_house:
                intent = new Intent(getActivity(), SeletHouseAddressActivity.class);
                intent.putExtra("houseName", tvChoseHouse.getText().toString().trim());
                // The result is matched by resultCode 300, not by this request code 101.
                startActivityForResult(intent, 101);
                break;

            case com.bit.fuxingwuye.R.id.ll_device_write:
                intent = new Intent(getActivity(), TemporaryPassListActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    /**
     * @param mSelecBle 开门代码的入口
     */
    private void OnOpenButtonEnter(BleDeviceBean mSelecBle) {
        // With Bluetooth off, a successful enable request waits 2000 ms before trying; if enabling
        // fails, the label is reset and nothing else happens.
        if (bleManager.isBleOpen()) {
            OpenRealFunc(mSelecBle);
        } else {
            if (bleManager.openBluetooth()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OpenRealFunc(mSelecBle);

                    }
                }, 2000);

            } else {
                ToastUtils.showShort("请先打开蓝牙。");
                tvName.setText("开门/开梯");
            }
        }
    }

    private void OpenRealFunc(BleDeviceBean mSelecBle) {
        // The running spinner doubles as a busy flag, so taps during an attempt are ignored.
        if (!loadingView.isRuning()) {
            clearTvTips();
            loadingView.start();
            if (mSelecBle != null) {
                tvName.setText("正在连接" + mSelecBle.getName());
            } else {
                tvName.setText("正在连接");
            }

            // Re-arms the 10-second timeout, dropping any earlier pending one.
            handlerConnect.removeCallbacks(runnableConnect);
            handlerConnect.postDelayed(runnableConnect, 10000);
            // Registered before the scan or open call so success or failure callbacks from this
            // attempt reach the finish methods below.
            bleManager.setOnOpenListener(new BleOpenListener() {
                @Override
                public void onOpenScan() {
                    BitLogUtil.d(TAG, "onOpenScan() called");
                }

                @Override
                public void onOpenConnection() {
                    BitLogUtil.d(TAG, "onOpenConnection() called");
                }

                @Override
                public void onOpenSucess(BleDeviceBean bleDeviceBean) {
                    openSuccessfinish(bleDeviceBean);
                    BitLogUtil.d(TAG, "onOpenSucess() called");
                }

                @Override
                public void onOpenFaild(String errorMsg) {
                    openFaildFinish(errorMsg);
                    BitLogUtil.d(TAG, "onOpenFaild() called");
                }
            });
            // A chosen device needs a MAC to be opened directly; without one it falls back to a
            // scan, as with the center key.
            if (mSelecBle != null && mSelecBle.getMac() != null) {
                //如果是通过单点进来的就直接开门。
                BitLogUtil.e("wfb", "从单点进来的");
                bleManager.OpenUnKnownBleDevice(mSelecBle);

            } else {
                BitLogUtil.e("wfb", "点击了中间大钥匙通过蓝牙扫描进来的");
                bleManager.ScanBle();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Stops any running attempt first so OpenRealFunc's busy check does not drop the selected
        // device.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001 && data != null && data.getParcelableExtra("selectDevice") != null) {
            openCancelFinish();
            OnOpenButtonEnter((BleDeviceBean) data.getParcelableExtra("selectDevice"));
        }

        // Reads the chosen room whenever resultCode is 300 and data is present, whatever the
        // request code.
        if (data != null && resultCode == 300) {
            RoomBean houseName = (RoomBean) data.getSerializableExtra("RoomBean");
            tvChoseHouse.setText(houseName.getRoomLocation());
        }
    }

    private void openCancelFinish() {
        // Does nothing when no attempt is running, so repeated calls are harmless.
        if (loadingView.isRuning()) {
            handlerConnect.removeCallbacks(runnableConnect);
            loadingView.stop();
        }
    }

    private void openSuccessfinish(final BleDeviceBean bleDeviceBean) {
        // Cancels the timeout first so the no-device fallback cannot fire after a success.
        handlerConnect.removeCallbacks(runnableConnect);
        // Records a success (result code 1) before the connection is cancelled.
        storeLocationDate(bleDeviceBean, 1);
        loadingView.stop();
        bleManager.cancelConact();
        tvName.setText("开门/开梯");
        ToastToSucessAnim(bleDeviceBean.getName());

        clearTvTips();//成功开门清除下面的链接文字
    }

    private void openFaildFinish(String errorMsg) {
        handlerConnect.removeCallbacks(runnableConnect);
        loadingView.stop();
        bleManager.cancelConact();

        // An empty error message shows the generic no-device label; any other message is shown as
        // it is, and both cases show the help link.
        if (errorMsg.isEmpty()) {
            tvName.setText("未找到设备");
            setTvTips();
        } else {
            tvName.setText(errorMsg);
            setTvTips();
        }
    }

    //开门成功动画
    public void ToastToSucessAnim(String name) {
        // Skipped once the activity is destroyed, since the dialog needs a live window; otherwise
        // it is dismissed after 1500 ms if still showing.
        if (!getActivity().isDestroyed()) {
            CustomDialog customDialog = DialogUtil.showFrameAnimDialog(mContext, com.bit.fuxingwuye.R.drawable.anim_open_doors, name);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            }, 1500);
        }
    }

    public void storeLocationDate(BleDeviceBean bleDeviceBean, int resultCode) {
        // Nothing is uploaded for a null device or one with an empty id.
        if (bleDeviceBean == null) return;
        if (bleDeviceBean.getId().isEmpty()) return;
        DoorOpenHistoryRequst.RecordsBean doorOpenHistoryRequst = new DoorOpenHistoryRequst.RecordsBean();
        doorOpenHistoryRequst.setCommunityId(OwerApp.getCommunityId());
        doorOpenHistoryRequst.setUserId(OwerApp.getUsetId() + "");
        // The key number comes from default preferences, with a fixed fallback when none is
        // stored.
        doorOpenHistoryRequst.setKeyNo(SPUtils.getInstance().getString("UserKeyNO", "000000000000"));
        doorOpenHistoryRequst.setTime(System.currentTimeMillis() + "");
        doorOpenHistoryRequst.setUseStyle("1");

        // Only 1 counts as success; any other value records a failure, e.g. 0 or 2 both give 0.
        doorOpenHistoryRequst.setResultCode(resultCode == 1 ? 1 : 0);
        doorOpenHistoryRequst.setUserStatus("1");

        // Device type 0 is uploaded as a door by door id; any other type as an elevator by MAC and
        // device id.
        if (bleDeviceBean.getDeviceType() == 0) {
            //门
            //品牌,1表示米粒，2表示康途，5表示全视通，其他为金博
            doorOpenHistoryRequst.setDoorId(bleDeviceBean.getId());
            doorOpenHistoryRequst.setResult(resultCode == 1 ? "开门成功" : "开门失败 ");
            // Door labels map types 1, 2 and 5 to names and every other type to a fallback name;
            // the elevator mapping below has no case for 5, so type 5 gets the fallback there.
            doorOpenHistoryRequst.setDeviceManufacturer(bleDeviceBean.getType() == 1 ? "米粒" : bleDeviceBean.getType() == 2 ? "康途" : bleDeviceBean.getType() == 5 ? "全视通" : "金博");
            OpenResultFeedBack.getInstance().upLoadOpenDoor(doorOpenHistoryRequst);
        } else {
            //电梯
            doorOpenHistoryRequst.setMacAddress(bleDeviceBean.getMac());
            doorOpenHistoryRequst.setDeviceId(bleDeviceBean.getId());
            doorOpenHistoryRequst.setResult(resultCode == 1 ? "开梯成功" : "开梯失败 ");
            doorOpenHistoryRequst.setDeviceManufacturer(bleDeviceBean.getType() == 1 ? "米粒" : bleDeviceBean.getType() == 2 ? "康途" : "金博");
            OpenResultFeedBack.getInstance().upLoadOpenFlit(doorOpenHistoryRequst);
        }

    }

    @Override
    public void onPause() {
        super.onPause();

        BitLogUtil.d(TAG, "onPause() called");
    }


    /**
     * Must be implemented by the host, as onAttach enforces; the open and close calls start and
     * stop the broadcaster.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentRebase(boolean rebase);

        void openBroadCasterInteraction();

        void closeBroadCasterInteraction();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        BitLogUtil.d(TAG, "onDestroy() called");
        // Pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
        // Drops a pending timeout so it cannot touch views after destruction.
        if (handlerConnect != null) handlerConnect.removeCallbacks(runnableConnect);
        // Cleared only when the static field still holds this fragment's view, so a newer
        // instance's view is left in place.
        if (mView != null && ll_device_write == mView.findViewById(com.bit.fuxingwuye.R.id.ll_device_write)) ll_device_write = null;
    }


}

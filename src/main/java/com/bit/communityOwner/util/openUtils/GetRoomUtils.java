/*
 * Works out whether the user has an approved, pending or missing house certification for the
 * selected community. It stores that as a per-community string ("1", "2" or "3") in the "ZJBPref"
 * preferences, and hasRooms and the two dialogs gate features on it. compareRoomDate reads the
 * cached room list through getRoomCash, then fetches the list with getNetRoomDate, which rewrites
 * the stored status through cacultatorRoom; when the room count has changed it calls getCardData.
 * getCardData reads the cached card list, and getUseIngDate asks, for each card of this community,
 * whether its elevator devices are written. Pending cards are kept in unwrittenKeyIds and polled
 * through a single scheduled executor, and each result goes to deviceWriteListener.
 */
package com.bit.communityOwner.util.openUtils;

import android.content.Context;
import android.content.Intent;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.ElevateDeviceStateBean;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.main.activity.ReplenishDataActivity;
import com.bit.communityOwner.ui.open.fragment.OpenFragment;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.PreferenceUtils;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.BitLogUtil;

import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 房屋工具类
 */

public class GetRoomUtils {
    private static final String TAG = "GetRoomUtils";
    /**
     * Gets true when a card response reports an unwritten device and false when a card's devices
     * are all written. It is copied from OpenFragment's static field in the constructor, so a
     * later change to that field is not seen by this instance.
     */
    public HasDeviceWriteListener deviceWriteListener;

    /**
     * Holds the one polling executor. xunHuanDevice shuts down any previous one before creating a
     * new one, and it is also shut down when the last pending card is written, when a request
     * fails, or on state 5 with code 9050001.
     */
    private ScheduledExecutorService scheduledThreadPool;

    /**
     * Key ids of cards whose latest response still had an unwritten device. Because it is a set,
     * repeated reports for the same card count once, so the all-written branch stops polling only
     * after every card added here has since reported all devices written.
     */
    private final Set<Object> unwrittenKeyIds = new HashSet<>();



    public GetRoomUtils(Context context) {
        ActivityUtils.getTopActivityOrApp();
        deviceWriteListener = OpenFragment.deviceWriteListener;
    }

    //判断是否有权限获取室内开门、电梯
    public static boolean hasRooms() {

        // With no community selected it returns false without showing any dialog.
        if (BaseApplication.getSelectCommunityInfo() == null) {
            return false;
        } else {

            BitLogUtil.e("RoomUtil", "RoomUtil,key==" + OwerApp.getCommunityId() + "is_has_permission");
            // A missing value defaults to "3", so a community never checked is treated as
            // uncertified and gets the certify dialog.
            String is_has_permission = PreferenceUtils.getPrefString(BaseApplication.getInstance().getContext(),
                    "ZJBPref",
                    OwerApp.getCommunityId() + "is_has_permission",
                    "3");
            if ("1".equals(is_has_permission)) {
                return true;
            } else {
                // A stored value other than "1", "2" or "3" returns false with no dialog.
                if ("2".equals(is_has_permission)) {
                    showRoomShenHeIngDialog();

                } else if ("3".equals(is_has_permission)) {
                    showRoomShenHegDialog();
                }

                return false;
            }

        }

    }

    //未认证时去认证的弹框
    public static void showRoomShenHegDialog() {
        // Click position 1 opens ReplenishDataActivity with the "regist_slect_home" extra; any
        // other position does nothing here.
        new CommonDialogUtils().showNomalDialog(ActivityUtils.getTopActivityOrApp(),
                "权限不足",
                "该功能暂不开放，需要完成房产认证后方可体验！",
                "暂不认证",
                "立即认证",
                new CommonDialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClickPositon(int position) {
                        switch (position) {
                            case 1:
                                Intent intent = new Intent(ActivityUtils.getTopActivityOrApp(), ReplenishDataActivity.class);
                                intent.putExtra("regist_slect_home", "regist_slect_home");
                                ActivityUtils.getTopActivityOrApp().startActivity(intent);
                                break;
                        }
                    }
                });

    }

    //审核中的弹框
    public static void showRoomShenHeIngDialog() {
        // Informational only: the single button's click handler is empty.
        new CommonDialogUtils().showOneDialog(ActivityUtils.getTopActivityOrApp(), "权限不足",
                "您的房屋认证申请已提交，请耐心等待审核！", "我知道了", new CommonDialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClickPositon(int position) {

                    }
                });
    }

    /**
     * 请求后台数据进行缓存对比
     *
     * @param showProgress
     */
    public void compareRoomDate(boolean showProgress, long time, OnDateCallBack<List<RoomBean>> onDateCallBack) {

        //进行缓存对比，看房间是否有变化，如有变化则重新获取认证状态
        getRoomCash(new onRoomCackBackListener() {
            @Override
            public void onRoomBack(List<RoomBean> roomCashBeans) {
                // getRoomCash calls back only when a community and login info are present;
                // otherwise no request is made and onDateCallBack never fires.
                getNetRoomDate(showProgress, time, new OnDateCallBack<List<RoomBean>>() {
                    @Override
                    public void OnCallBack(int num, List<RoomBean> netBeans) {
                        if (onDateCallBack != null) {
                            onDateCallBack.OnCallBack(num, netBeans);
                        }
                        // A null network list, as sent for state 3, skips the count comparison.
                        if (netBeans != null) {
                            int roomBeanSize = 0;
                            if (roomCashBeans != null) {
                                roomBeanSize = roomCashBeans.size();
                            }
                            // The caller's callback has already run; a null cache counts as 0
                            // rooms. For example, 2 cached rooms against 3 from the network, or an
                            // empty cache against 1 room, both trigger getCardData, while equal
                            // counts do not, even if the rooms themselves differ.
                            if (netBeans.size() != roomBeanSize) {
                                BitLogUtil.e(TAG, "新增房间");
                                getCardData();
                            }
                        }

                    }
                });

            }
        });
    }

    public void getCardData() {
        // Reads only the cache, never the network, under a key built from the path, community id,
        // user id and "xunika"; a missing cached list stops here. The product starts with 1L, so
        // it is computed in long (3,110,400,000,000) rather than overflowing int.
        BaseMap baseMap = new BaseMap<CardListBean>("/v1/user/card/get/list" + OwerApp.getCommunityId() + OwerApp.getUsetId() + "xunika", 1000L, 1L * 360 * 24 * 60 * 60 * 1000 * 100);
        BaseNetUtis.getInstance().getCashFromCashKey(baseMap.getCashKey(), new DateCallBack<CardListBean>() {
            @Override
            public void onCashBack(int state, CardListBean cardDataBean) {
                super.onSuccess(state, cardDataBean);
                if (cardDataBean != null) {
                    getUseIngDate(cardDataBean);//调用刷卡方法
                }

            }
        });


    }


    /**
     * Runs from getCardData and from each polling run with the same CardListBean, so polling
     * re-checks the cards of that snapshot. Records of other communities are skipped, and each
     * remaining record posts its keyId with keyType "1".
     */
    private void getUseIngDate(CardListBean cardListBean) {
        BitLogUtil.e(TAG, "时间=" + new Date());
        if (cardListBean.getRecords().size() > 0) {
            for (int i = 0; i < cardListBean.getRecords().size(); i++) {
                //遍历找 CommunityId 对应的 keyId
                String comunityId = cardListBean.getRecords().get(i).getCommunityId();
                if (!comunityId.equals(OwerApp.getCommunityId())) {
                    continue;
                }
                // Captured as final so the asynchronous callback updates the set entry of its own
                // card, not that of the loop's last record.
                final Object keyId = cardListBean.getRecords().get(i).getKeyId();
                //查询卡对应设备的写入状态
                BaseMap baseMap = new BaseMap();
                baseMap.put("keyId", cardListBean.getRecords().get(i).getKeyId());
                baseMap.put("keyType", "1");
                baseMap.setShowProgress(false);
                // One request is sent per card record. Each response independently starts the single
                // shared polling executor; an all-written response stops it only when no card is left
                // with unwritten devices.
                BaseNetUtis.getInstance().post("/v1/user/card/elevator/view", baseMap, new DateCallBack<List<ElevateDeviceStateBean>>() {
                    @Override
                    public void onSuccess(int state, List<ElevateDeviceStateBean> deviceStateBeans) {
                        super.onSuccess(state, deviceStateBeans);
                        // Only states 2 and 5 are handled; other states change neither the set nor
                        // the executor.
                        switch (state) {
                            case 2://(有状态码 有数据)
                                //全部已写入
                                boolean isAllWriteSuccess = true;
                                // A single false makes the card pending: states [true, false,
                                // true] give isAllWriteSuccess false. An empty list counts as all
                                // written.
                                for (int i = 0; i < deviceStateBeans.size(); i++) {
                                    if (!deviceStateBeans.get(i).isWriteSuccess()) {
                                        isAllWriteSuccess = false;
                                    }
                                }
                                if (!isAllWriteSuccess) {//存在未写入的设备
                                    //                                    调用刷卡方法,判断是否有未写入的设备
                                    BitLogUtil.e(TAG, "存在未写入的设备");
                                    unwrittenKeyIds.add(keyId);
                                    if (deviceWriteListener != null) {
                                        deviceWriteListener.onHasDeviceWrite(true);
                                    }
                                    // Each pending response replaces the executor, so the
                                    // 500-second initial wait starts again from the latest such
                                    // response.
                                    xunHuanDevice(cardListBean);
                                } else {
                                    unwrittenKeyIds.remove(keyId);
                                    // Polling stops here once no card has unwritten devices,
                                    // whether or not a listener is set.
                                    if (unwrittenKeyIds.isEmpty() && scheduledThreadPool != null) {
                                        scheduledThreadPool.shutdownNow();
                                    }
                                    if (deviceWriteListener != null) {
                                        deviceWriteListener.onHasDeviceWrite(false);
                                    }
                                }
                                break;
                            case 5:
                                // Only this code stops polling; other state-5 codes leave the
                                // executor running.
                                if (getCode()==9050001&&scheduledThreadPool != null) {
                                    scheduledThreadPool.shutdownNow();
                                }
                                break;

                        }

                    }

                    @Override
                    public void onFailure(int statusCode, ServiceException errorMsg) {
                        super.onFailure(statusCode, errorMsg);
                        // Any failed request stops polling for all cards, while the pending cards
                        // keep their entries in unwrittenKeyIds.
                        if (scheduledThreadPool != null) {
                            scheduledThreadPool.shutdownNow();
                        }
                    }


                });
            }

        }

    }


    //定时轮询设备写入状态
    public void xunHuanDevice(CardListBean cardListBean) {
        // Keeps a single executor alive: shutdownNow interrupts a running task and drops the
        // scheduled ones before the replacement is created.
        if (scheduledThreadPool != null) {
            scheduledThreadPool.shutdownNow();
        }
        scheduledThreadPool = Executors.newSingleThreadScheduledExecutor();
        scheduledThreadPool.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                if (cardListBean != null) {
                    getUseIngDate(cardListBean);//调用更新的进度数据
                }
            }
        }, 500L, 60 * 10L, TimeUnit.SECONDS);
    }


    /**
     * 请求后台获取房间数据
     */
    public void getNetRoomDate(boolean showProgress, long time, final OnDateCallBack<List<RoomBean>> onDateCallBack) {

        // getRoomCash builds its lookup key from this identical string, so the list it reads is
        // the one cached for this request.
        BaseMap be = new BaseMap("/v1/room/query-by-user" + OwerApp.getCommunityId() + OwerApp.getUsetId() + "auditStatus=1", time, 1L * 360 * 24 * 60 * 60 * 1000 * 100);

        be.put("communityId", OwerApp.getCommunityId());
        be.put("userId", OwerApp.getUsetId());
        be.put("auditStatus", "1");
        be.setShowProgress(showProgress);
        BaseNetUtis.getInstance().post("/v1/room/query-by-user", be, new DateCallBack<List<RoomBean>>() {

            @Override
            public void onSuccess(int state, final List<RoomBean> beans) {
                super.onSuccess(state, beans);
                // State 2 stores the status and passes 1 with the list; state 3 passes 2 and null.
                // Any other state, or state 2 with a null list, calls no callback.
                switch (state) {
                    case 2://(有状态码 有数据)
                        // Always passes "1", so for an empty list cacultatorRoom writes nothing.
                        cacultatorRoom("1", beans);
                        if (beans != null && onDateCallBack != null) {
                            onDateCallBack.OnCallBack(1, beans);
                        }
                        break;
                    case 3://(有状态码无数据)
                        if (onDateCallBack != null) {
                            onDateCallBack.OnCallBack(2, null);
                        }

                        break;

                }


            }

        });
    }


    // 刷新对应数据
    public static void cacultatorRoom(String state, List<RoomBean> result) {

        // A null list leaves the stored status unchanged.
        if (result == null) {
            return;
        }
        // Empty list: state "1" or "2" returns without writing, because the inner size checks
        // repeat the outer one; any other state writes "3".
        if (result.size() <= 0) {
            if ("1".equals(state)) {
                if (result.size() <= 0) {
                    return;
                }
                PreferenceUtils.setPrefString(BaseApplication.getInstance().getContext(),
                        "ZJBPref",
                        OwerApp.getCommunityId() + "is_has_permission",
                        "1");
            } else if ("2".equals(state)) {// 审核中
                if (result.size() <= 0) {
                    return;
                }
                PreferenceUtils.setPrefString(BaseApplication.getInstance().getContext(),
                        "ZJBPref",
                        OwerApp.getCommunityId() + "is_has_permission",
                        "2");
            } else {// 去认证
                PreferenceUtils.setPrefString(BaseApplication.getInstance().getContext(),
                        "ZJBPref",
                        OwerApp.getCommunityId() + "is_has_permission",
                        "3");
            }

        } else {
            // Approval wins. Any room with status 1 stores "1"; otherwise any room with status 4
            // or 0 stores "2"; otherwise "3". For example, [0, 4] gives counts 0 and 2 and stores
            // "2", [1, 0] stores "1", and [3] stores "3".
            int auditingCount = 0; // 审核通过
            int auditedCount = 0; // 审核中
            for (int i = 0; i < result.size(); i++) {
                if (result.get(i).getAuditStatus() == 1) {
                    auditingCount++;
                }
                if (result.get(i).getAuditStatus() == 4 || result.get(i).getAuditStatus() == 0) {
                    auditedCount++;
                }
            }
            if (auditingCount > 0) {
                PreferenceUtils.setPrefString(BaseApplication.getInstance().getContext(),
                        "ZJBPref",
                        OwerApp.getCommunityId() + "is_has_permission",
                        "1");
            } else {
                if (auditedCount > 0) {
                    PreferenceUtils.setPrefString(BaseApplication.getInstance().getContext(),
                            "ZJBPref",
                            OwerApp.getCommunityId() + "is_has_permission",
                            "2");
                } else {
                    PreferenceUtils.setPrefString(BaseApplication.getInstance().getContext(),
                            "ZJBPref",
                            OwerApp.getCommunityId() + "is_has_permission",
                            "3");
                }
            }

        }


    }

    /**
     * 获取房间缓存数据
     *
     * @param onRoomCackBackListener
     */
    public void getRoomCash(
            onRoomCackBackListener onRoomCackBackListener
    ) {
        // Returning here never calls the listener, so compareRoomDate ends without a network
        // request.
        if (BaseApplication.getSelectCommunityInfo() == null) {
            return;
        }
        if (BaseApplication.getUserLoginInfo() == null) {
            return;
        }


        BaseMap baseMap = new BaseMap<List<RoomBean>>("/v1/room/query-by-user" + OwerApp.getCommunityId() + OwerApp.getUsetId() + "auditStatus=1", 1000L, 1L * 360 * 24 * 60 * 60 * 1000 * 100);
        BaseNetUtis.getInstance().getCashFromCashKey(baseMap.getCashKey(), new DateCallBack<List<RoomBean>>() {
            @Override
            public void onCashBack(int state, List<RoomBean> result) {
                super.onSuccess(state, result);

                // An empty cached list is reported as null, the same as no cache, so the listener
                // sees either a non-empty list or null.
                if (result != null) {
                    if (result.size() > 0) {
                        if (onRoomCackBackListener != null) {
                            onRoomCackBackListener.onRoomBack(result);

                        }
                    } else {
                        if (onRoomCackBackListener != null) {
                            onRoomCackBackListener.onRoomBack(null);

                        }
                    }
                } else {
                    if (onRoomCackBackListener != null) {
                        onRoomCackBackListener.onRoomBack(null);

                    }
                }
            }
        });


    }

    /**
     * 矫正数据，如果查看后台有所变化则进行矫正操作
     *
     * @param <T>
     */
    public interface OnDateCallBack<T> {
        /**
         * The type parameter T is not used by the method; getNetRoomDate sends state 1 with a list
         * or state 2 with null.
         */
        void OnCallBack(int state, List<RoomBean> result);
    }

    /**
     * Gets a non-empty cached room list or null.
     */
    public interface onRoomCackBackListener {
        void onRoomBack(List<RoomBean> result);
    }


    public interface HasDeviceWriteListener{

        void onHasDeviceWrite(boolean hasDeviceWrite);
    }

}

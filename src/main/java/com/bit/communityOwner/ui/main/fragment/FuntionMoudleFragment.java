/*
 * Shows a grid of function tiles supplied through the fragment's arguments and opens a screen for
 * whichever tile is tapped. initViewAndData binds the tile list to a FunctionAdapterNew, then
 * installs a click listener that matches each item's title text. Most branches first require a
 * selected community and at least one room through havaRoomePermission. The contact-property tile
 * instead opens a two-entry list dialog that leads either to an online service screen or to a
 * phone dial, which asks for the call permission when it is not yet granted.
 */
package com.bit.communityOwner.ui.main.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;

import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.ui.dynamic.activity.CommunityCynamicActivity;
import com.bit.communityOwner.ui.main.activity.AccessListActivity;
import com.bit.communityOwner.ui.main.activity.AddFaulureReportActivity;
import com.bit.communityOwner.ui.main.activity.AdvanceOpenElevatorNewActivity;
import com.bit.communityOwner.ui.main.activity.CallPoliceActivity;
import com.bit.communityOwner.ui.main.activity.CommonActivity;
import com.bit.communityOwner.ui.main.activity.EngineerBlueScanActivity;
import com.bit.communityOwner.ui.main.activity.OnlineActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeListActivity;
import com.bit.communityOwner.ui.main.activity.RemoteActivity;
import com.bit.communityOwner.ui.main.activity.TemporaryPassListActivity;
import com.bit.communityOwner.ui.main.adapter.FunctionAdapterNew;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.openUtils.GetRoomUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseFragment;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Description：  功能模块
 */
public class FuntionMoudleFragment extends BaseFragment {

    private GridView gvItem;
    private boolean isIMLogin;
    private FunctionAdapterNew functionAdapter;
    /**
     * Created lazily on the first callWuye and reused for later dialogs.
     */
    private CommonDialogUtils commonDialogUtils;
    private RxPermissions rxPermissions;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_funtion;
    }

    @Override
    protected void initViewAndData() {
        // initView must run first because initGridView dereferences functionAdapter, which only
        // initView creates.
        initView();
        initGridView();
    }

    private void initView() {
        // getArguments() must be non-null or this throws. The unchecked cast expects a
        // serializable list under "MainWorkBeanList". If the list is absent, the grid gets no
        // adapter, but the adapter still exists, so the listener setup below does not fail.
        List<MainWorkBean> workBeans = (List<MainWorkBean>) getArguments().getSerializable("MainWorkBeanList");
        gvItem = mView.findViewById(R.id.gv_item);
        functionAdapter = new FunctionAdapterNew(getActivity());
        if (workBeans != null) {
            gvItem.setAdapter(functionAdapter);
            functionAdapter.setDate(workBeans);
        }

    }

    private void initGridView() {
        functionAdapter.setOnItemClickListener(new FunctionAdapterNew.OnItemClickListener() {
            @Override
            public void onItemClick(MainWorkBean item) {
                if (item != null) {
                    // A String switch throws on a null title. Matching is exact on the title text,
                    // and any title not listed falls to default and does nothing.
                    switch (item.getTitle()) {
                        case "视频监控":
                            break;
                        // Both titles share the same temporary-pass list screen.
                        case "临时通行":
                        case "访客通行":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, TemporaryPassListActivity.class));
                            }
                            break;

                        case "智能车闸":
                            if (havaRoomePermission()) {
                                // CommonActivity serves several tiles, told apart only by the
                                // "title" extra.
                                startActivity(new Intent(mContext, CommonActivity.class).putExtra("title", "智能车闸"));
                            }
                            break;

                        case "物业缴费":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, PropertyFeeListActivity.class));
                            }
                            break;

                        case "智能家居":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, CommonActivity.class).putExtra("title", "智能家居"));
                            }
                            break;
                        case "社区动态":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, CommunityCynamicActivity.class));
                            }
                            break;
                        case "周边商户":
                            havaRoomePermission();
                            break;

                        case "故障报修":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(getActivity(), AddFaulureReportActivity.class));
                            }
                            break;


                        case "联系物业":
                            // Index 0 is a fixed label and index 1 is the phone number stored
                            // under "wuyephone". callWuye relies on this order, dialing
                            // stringItems[1]. Unlike most tiles, this one skips the room check.
                            String[] phone = {"在线客服", SPUtils.getInstance().getString("wuyephone")};
                            callWuye(phone);
                            break;


                        case "一键报警":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, CallPoliceActivity.class));
                            }
                            break;

                        case "放行条":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, AccessListActivity.class));
                            }
                            break;

                        case "工程设置":
                            // This tile is gated on the item code rather than on rooms. For
                            // example, a code ending in "0" only shows the no-permission toast,
                            // while one ending in "1" opens the scan screen. A null code would
                            // throw here.
                            if (item.getCode().endsWith("0")) {
                                ToastUtils.showShort("没有权限！");
                            } else {
                                startActivity(new Intent(mContext, EngineerBlueScanActivity.class));
                            }
                            break;
                        case "社区服务":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, CommonActivity.class).putExtra("title", "社区服务"));
                            }
                            break;
                        case "远程开门":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, RemoteActivity.class));
                            }
                            break;
                        case "提前呼梯":
                            if (havaRoomePermission()) {
                                startActivity(new Intent(mContext, AdvanceOpenElevatorNewActivity.class));
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    // A null item stands for the "more services" entry and only shows a toast.
                    ToastUtils.showShort("更多服务");
                }
            }
        });
    }


    /**
     * Checks run in order: a blank community id shows a toast and returns false, then the room
     * check returns false without any toast from this method. The result is true only when both
     * pass.
     */
    private boolean havaRoomePermission() {
        if (StringUtils.isBlank(OwerApp.getCommunityId())) {
            ToastUtils.showShort("请选择小区");
            return false;
        } else if (!GetRoomUtils.hasRooms()) { //判断是否有房屋权限
            return false;
        }
        return true;
    }

    /**
     * The dialog reports the tapped position, and positions map to stringItems indices: 0 opens
     * the online screen and 1 dials the number. Other positions are ignored.
     */
    public void callWuye(final String[] stringItems) {
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        commonDialogUtils.showListDilog(getActivity(), stringItems, new CommonDialogUtils.OnDialogItemClickListener() {
            @Override
            public void onItemClickPositon(int positon) {
                switch (positon) {
                    case 0:
                        startActivity(new Intent(mContext, OnlineActivity.class));
                        break;

                    case 1:
                        // The dial only happens when CALL_PHONE is already granted. Otherwise the
                        // permission is requested under RC_PHONE, and this tap does not dial.
                        if (EasyPermissions.hasPermissions(getActivity(), phone)) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + stringItems[1]));
                            // NEW_TASK is set on the dial intent, which is started from the
                            // fragment through the hosting activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            EasyPermissions.requestPermissions(getActivity(), "需要获取拨打电话权限", RC_PHONE, phone);
                        }
                        break;

                    default:
                        break;
                }
            }
        });
    }

    /**
     * This array is used both for the permission check and for the request, so the two always ask
     * about the same permission.
     */
    String[] phone = {
            Manifest.permission.CALL_PHONE
    };
    /**
     * The request code passed to EasyPermissions, used to identify the call-permission request
     * when its result comes back.
     */
    private static final int RC_PHONE = 122;
}

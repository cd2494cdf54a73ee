/*
 * Lists the doors the user may open remotely in the current community, lets the user reorder them
 * by dragging and open one by tapping, and keeps that order across visits. The list is requested
 * from the callback passed to setOnNoNetLayoutVisiable when it reports a connection, and is sorted
 * by sortById against the door id order stored in the login info's attach JSON. A tap on a door of
 * brand 2 or 5 posts an open request; success code 2 shows an animation, and both that case and a
 * failure upload an open record. In onStop the adapter's current id order is written into attach
 * and sent to the server, then saved locally once the server accepts it, which is what sortById
 * reads next time.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.AttachDateBean;
import com.bit.communityOwner.model.bean.DoorOpenHistoryRequst;
import com.bit.communityOwner.model.bean.GetTianJinRemoteDoorRequet;
import com.bit.communityOwner.model.bean.OpenHaiKangRemoteDoorReqestion;
import com.bit.communityOwner.model.bean.RemoteDoorBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.adapter.ItemDragAdapter;
import com.bit.communityOwner.ui.open.OpenResultFeedBack;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.CustomDialog;
import com.bit.communityOwner.util.DialogUtil;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.google.gson.Gson;
import com.sipphone.sdk.access.WebKeyCaseApi;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RemoteActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private ItemTouchHelper mItemTouchHelper;
    private static final String TAG = RemoteActivity.class.getSimpleName();
    private ItemDragAdapter mAdapter;
    private ItemDragAndSwipeCallback mItemDragAndSwipeCallback;
    private OnItemDragListener onItemDragListener;
    private OnItemSwipeListener onItemSwipeListener;
    private CommonDialogUtils commonDialogUtils;
    /**
     * Credentials for mWebKeyCaseApi.openDoor; openQSTDialog is the only method here that reads
     * them.
     */
    private String mUUID;
    private String mUserName;
    private String mTenantCode;
    private SharedPreferences mPreferences;
    private WebKeyCaseApi mWebKeyCaseApi;//启迪远程开门接口
    List<RemoteDoorBean> remoteKeyrBeans = new ArrayList<>();
    private LinearLayout ll_nodate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remote);
        // initListener must run first: initView hands onItemSwipeListener and onItemDragListener
        // to the adapter, which would otherwise receive null.
        initListener();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 功能:获取远程开门列表
     */
    public void getReMoteDoorList() {
        GetTianJinRemoteDoorRequet requet = new GetTianJinRemoteDoorRequet();
        requet.setCommunityId(OwerApp.getCommunityId());
        BaseMap<GetTianJinRemoteDoorRequet> baseMap = new BaseMap<GetTianJinRemoteDoorRequet>();
        baseMap.setT(requet);
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/remote/auth/list", baseMap, new DateCallBack<List<RemoteDoorBean>>() {
            @Override
            public void onSuccess(int mCode, List<RemoteDoorBean> remoteDoorBeans) {
                super.onSuccess(mCode, remoteDoorBeans);
                setNoNetLayoutGone();
                switch (mCode) {
                    case 2:
                        // addData appends the sorted batch to whatever the adapter already holds;
                        // the empty layout is shown only when the adapter ends up with no items.
                        mAdapter.addData(sortById(remoteDoorBeans));
                        if (mAdapter.getItemCount() > 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            ll_nodate.setVisibility(View.GONE);
                        } else {
                            ll_nodate.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int mCode, ServiceException mE) {
                // A failed request only closes the progress dialog; the list and the empty layout
                // keep their current visibility.
                super.onFailure(mCode, mE);
                dismissDialog();
            }
        });
    }

    /**
     * 功能:按用户保存的门顺序排序
     */
    private List<RemoteDoorBean> sortById(List<RemoteDoorBean> remoteDoorBeans) {
        // Returns the input unsorted when there is no login info, no parseable attach, or no saved
        // order; Gson returns null for a null attach string.
        final TokenBean itemData = BaseApplication.getUserLoginInfo();
        if (itemData == null) {
            return remoteDoorBeans;
        }
        AttachDateBean attachDateBean = new Gson().fromJson(itemData.getAttach(), AttachDateBean.class);
        if (attachDateBean == null) {
            return remoteDoorBeans;
        }
        final List<String> stringList =attachDateBean.getDoorSortArray();
        if (stringList == null) {
            return remoteDoorBeans;
        }
        // Sorts in place by each door's position in the saved id list. indexOf gives -1 for doors
        // not in the list, so new doors come first, and the stable sort keeps their server order.
        // Example: saved [b, a] and server order [a, c, b] give keys 1, -1, 0 and the result [c,
        // b, a].
        Collections.sort(remoteDoorBeans, new Comparator<RemoteDoorBean>() {
            @Override
            public int compare(RemoteDoorBean o1, RemoteDoorBean o2) {
                return Integer.compare(stringList.indexOf(o1.getId()), stringList.indexOf(o2.getId()));
            }
        });
        return remoteDoorBeans;
    }

    /**
     * init view and set
     */
    private void initView() {
        setCusTitleBar("远程开门", 0, "", R.mipmap.ic_add_black, null);
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        ll_nodate = (LinearLayout) findViewById(R.id.ll_nodate);
        // Starts with no data; getReMoteDoorList fills it later.
        mAdapter = new ItemDragAdapter(null);
        // The same callback drives dragging and swiping through mItemTouchHelper, which
        // enableDragItem receives below.
        mItemDragAndSwipeCallback = new ItemDragAndSwipeCallback(mAdapter);
        mItemTouchHelper = new ItemTouchHelper(mItemDragAndSwipeCallback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // 滑动方向：左右
        mItemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.START | ItemTouchHelper.END);
        mAdapter.setOnItemSwipeListener(onItemSwipeListener);
        // 开启拖拽
        mAdapter.enableDragItem(mItemTouchHelper);
        mAdapter.setOnItemDragListener(onItemDragListener);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RemoteDoorBean remoteItemBean = (RemoteDoorBean) adapter.getItem(position);
                // Brands 2 and 5 take the same open path; taps on any other brand do nothing.
                if (remoteItemBean.getBrandNo() == 2) {
                    openDialog(remoteItemBean);
                } else if (remoteItemBean.getBrandNo() == 5) {
                    openDialog(remoteItemBean);
                }

            }
        });
        // The door list is loaded only through this callback, and only when it reports the network
        // as available.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isAvailable) {
                if (isAvailable) {
                    getReMoteDoorList();
                }
            }
        });
    }

    /**
     * init listener
     */
    private void initListener() {
        // The drag and swipe callbacks only log; the order the user leaves is read back from
        // mAdapter.getData() in onStop.
        onItemDragListener = new OnItemDragListener() {
            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BitLogUtil.d(TAG, "drag start");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {
                BitLogUtil.d(TAG, "move from: " + source.getAdapterPosition() + " to: " + target.getAdapterPosition());
            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                BitLogUtil.d(TAG, "drag end");
                BaseViewHolder holder = ((BaseViewHolder) viewHolder);
            }
        };
        onItemSwipeListener = new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {
                BitLogUtil.d(TAG, "view swiped start: " + pos);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {
                BitLogUtil.d(TAG, "View reset: " + pos);
                BaseViewHolder holder = (BaseViewHolder) viewHolder;
            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                BitLogUtil.d(TAG, "View Swiped: " + pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {
                // Fills the area uncovered by the swiped row with the bar_grey colour while the
                // swipe is in progress.
                canvas.drawColor(ContextCompat.getColor(RemoteActivity.this, com.example.lib.R.color.bar_grey));
            }
        };
    }

    /**
     * Confirmation dialog for opening a door through mWebKeyCaseApi. Button 1 (确定) calls openDoor
     * with the tenant code, UUID, user name and the door's device code; button 0 (取消) does
     * nothing.
     */
    private void openQSTDialog(final RemoteDoorBean remoteItemBean) {
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        commonDialogUtils.showNomalDialog(this, "", "亲，您确定要开门吗？", "取消", "确定",
                new CommonDialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClickPositon(int position) {
                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                mWebKeyCaseApi.openDoor(mTenantCode, mUUID, mUserName,
                                        remoteItemBean.getDeviceCode());
                                break;
                            default:
                        }

                    }
                });

    }

    /**
     * Opens immediately, with no confirmation step, for either brand.
     */
    private void openDialog(final RemoteDoorBean remoteItemBean) {
        openTianJinDoor(remoteItemBean);
    }

    /**
     * 天津远程开门
     */
    private void openTianJinDoor(final RemoteDoorBean remoteItemBean) {
        // Only the door id is sent; the progress dialog shown next is closed in both callbacks.
        OpenHaiKangRemoteDoorReqestion openHaiKangRemoteDoorReqestion = new OpenHaiKangRemoteDoorReqestion();
        openHaiKangRemoteDoorReqestion.setId(remoteItemBean.getId());
        showProgressDilog();
        BaseMap<OpenHaiKangRemoteDoorReqestion> baseMap = new BaseMap<OpenHaiKangRemoteDoorReqestion>();
        baseMap.setT(openHaiKangRemoteDoorReqestion);
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/remoteOpenDoor", baseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int mCode, String s) {
                super.onSuccess(mCode, s);
                dismissDialog();
                // Code 2 shows the success animation with the door name and records result 1; any
                // other success code only closes the dialog.
                switch (mCode) {
                    case 2:
                        ToastToSucessAnim(remoteItemBean.getName());
                        storeLocalDate(remoteItemBean, 1);
                        break;
                }
            }

            @Override
            public void onFailure(int mCode, ServiceException mE) {
                // A failed call shows the error message and records result 0.
                super.onFailure(mCode, mE);
                dismissDialog();
                ToastUtils.showShort(getErrorMsg());
                storeLocalDate(remoteItemBean, 0);
            }
        });
    }

    /**
     * 上传开门记录（成功或失败）
     */
    public void storeLocalDate(RemoteDoorBean variable, int resultCode) {
        // Builds one open record for the door and hands it to OpenResultFeedBack; a null door
        // uploads nothing.
        if (variable == null) {
            return;
        }
        DoorOpenHistoryRequst.RecordsBean mRecordsBean = new DoorOpenHistoryRequst.RecordsBean();
        mRecordsBean.setCommunityId(OwerApp.getCommunityId());
        mRecordsBean.setUserId(OwerApp.getUsetId() + "");
        // The key number comes from SPUtils under "UserKeyNO", with the literal default when it is
        // unset.
        mRecordsBean.setKeyNo(SPUtils.getInstance().getString("UserKeyNO", "000000000000"));
        // The time is the current epoch milliseconds as a string.
        mRecordsBean.setTime(System.currentTimeMillis() + "");
        // Only resultCode 1 counts as success; any other value is recorded as a failure with
        // result code 0.
        mRecordsBean.setResult(resultCode == 1 ? "开门成功" : "开门失败 ");
        mRecordsBean.setUseStyle("2");
        mRecordsBean.setResultCode(resultCode == 1 ? 1 : 0);
        mRecordsBean.setUserStatus("1");
        mRecordsBean.setDoorId(variable.getId());
        OpenResultFeedBack.getInstance().upLoadOpenDoor(mRecordsBean);
    }

    @Override
    public void onPause() {
        super.onPause();
        BitLogUtil.d(TAG, "onPause: ");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reads the ids in the order the adapter holds after any dragging, so the saved order
        // matches the list the user last saw.
        List<RemoteDoorBean> remoteItemBeans = mAdapter.getData();
        List<String> doorIDS = new ArrayList<>();
        doorIDS.clear();
        for ( RemoteDoorBean remoteItemBean : remoteItemBeans) {
            doorIDS.add(remoteItemBean.getId());
        }
        upLoginAttatch(doorIDS);
    }

    /**
     * 上传门的排序到用户附加信息
     */
    public void upLoginAttatch(final List<String> doorIDS) {
        final TokenBean tokenBean = BaseApplication.getUserLoginInfo();
        if (tokenBean == null) {
            return;
        }
        // The order is stored inside the attach JSON; without login info or a parseable attach
        // nothing is saved.
        final AttachDateBean attachDateBean = new Gson().fromJson(tokenBean.getAttach(), AttachDateBean.class);
        if (attachDateBean == null) {
            return;
        }
        // The new order goes into the parsed copy before the network check, but the stored login
        // info changes only after the server accepts it.
        attachDateBean.setDoorSortArray(doorIDS);
        // Offline, the order is dropped: nothing is sent and the local attach keeps the previous
        // order.
        if (!AppUtil.isNetworkAvailable(BaseApplication.getInstance())) {
            return;
        }
        BaseMap baseMap = new BaseMap();
        baseMap.put("attach", new Gson().toJson(attachDateBean));
        // This runs from onStop, so no progress dialog is shown.
        baseMap.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/user/editAttach",
                baseMap, new DateCallBack<String>() {

                    @Override
                    public void onSuccess(int mCode, String mModel) {
                        super.onSuccess(mCode, mModel);
                        switch (mCode) {
                            case 2:
                                // Saving the same JSON that was sent keeps the local attach in
                                // step with the server; sortById reads it on the next load.
                                tokenBean.setAttach(new Gson().toJson(attachDateBean));
                                BaseApplication.setLocalUserLoginInfo(tokenBean);
                                BitLogUtil.d(TAG, "onSuccess: 更新钥匙信息成功");
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int mCode, ServiceException mE) {
                        super.onFailure(mCode, mE);
                        // On failure only a log line is written, and the local order stays as it
                        // was.
                        BitLogUtil.d(TAG, "onSuccess: 更新钥匙信息失败");
                    }
                });
    }

    public void ToastToSucessAnim(String msg) {
        // The open callback can arrive after the activity is destroyed, when a dialog can no
        // longer be shown.
        if (isDestroyed()) {
            return;
        }
        final CustomDialog customDialog = DialogUtil.showFrameAnimDialog(mContext,
                R.drawable.anim_open_doors, msg);
        // The animation dialog is dismissed after 1500 ms if it is still showing; the Handler is
        // bound to the looper of the thread that calls this method.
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

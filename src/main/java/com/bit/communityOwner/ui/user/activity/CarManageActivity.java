/*
 * Shows the current community's vehicles in a list, each with an audit-status badge, and lets the
 * user unbind a vehicle by long-pressing it. The toolbar add button opens AddCarActivity. When
 * that screen posts the "AddCarActivity" EventBus message, update reloads the list through
 * getData. getData is also called from the no-network proxy and after a successful delete. The
 * activity registers with EventBus in onCreate and unregisters in onDestroy, so update only
 * receives messages in between.
 */
package com.bit.communityOwner.ui.user.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.model.CarInfoBean;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.DialogUtil;
import com.bit.communityOwner.util.ViewHolder;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityCarManageBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarManageActivity extends BaseActivity {

    private ActivityCarManageBinding mBinding;

    private CommonAdapter commonAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_car_manage);
        // Registered here so that update can receive the add-car message. This is paired with
        // unregister in onDestroy.
        EventBus.getDefault().register(this);
        setStatusBar();
        mBinding.toolbar.actionBarTitle.setText("车辆管理");
        mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.toolbar.ivRightActionBar.setImageDrawable(ContextCompat.getDrawable(mContext,R.mipmap.ic_add_black));
        ((TextView) findViewById(R.id.tv_right_action_bar)).setText("添加");
        mBinding.toolbar.rlTitleRight.setVisibility(View.VISIBLE);
        mBinding.toolbar.rlTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard stops a double tap from opening AddCarActivity twice.
                if (!AppUtil.isFastClick()) {
                    startActivity(new Intent(mContext, AddCarActivity.class));
                }
            }
        });

        initListView();

        // The proxy reloads data only when onLoadDate reports true for isNodataView. With false,
        // nothing is fetched.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNodataView) {
                if (isNodataView) {
                    getData();
                }
            }
        });
    }
    private void initListView() {
        commonAdapter = new CommonAdapter<CarInfoBean>(this, R.layout.item_car_manage) {
            @Override
            public void convert(ViewHolder holder, final CarInfoBean carInfoBean, int positon, View view) {
                holder.setVisible(R.id.auditStatus,true);
                String carNum = carInfoBean.getCarNo();
                // Puts a space after the first two characters, so "粤B12345" is shown as "粤B
                // 12345". insert(2, ...) throws if the plate has fewer than two characters.
                StringBuilder newCarNum = new StringBuilder(carNum);
                newCarNum.insert(2," ");
                holder.setText(R.id.tv_car_no,newCarNum.toString());
                holder.setVisible(R.id.iv_image,false);
                holder.setBackgroundRes(R.id.auditStatus,R.mipmap.reg_not);
                // Maps the audit status to a badge: 0 is pending, 1 is verified, -1 is rejected
                // and 2 is cancelled. Any other value keeps the text and background already on the
                // view.
                if (carInfoBean.getAuditStatus() == 0){
                    holder.setText(R.id.auditStatus,"待审核");
                    holder.setTextViewBg(R.id.auditStatus,R.drawable.shape_half_oval_orange,R.mipmap.icon_notice);
                }else if (carInfoBean.getAuditStatus() == 1){
                    holder.setText(R.id.auditStatus,"已认证");
                    holder.setTextViewBg(R.id.auditStatus,R.drawable.shape_half_oval_blue,R.mipmap.icon_has_cofirm);
                }else  if (carInfoBean.getAuditStatus()== -1){
                    holder.setText(R.id.auditStatus,"已拒绝");
                    holder.setTextViewBg(R.id.auditStatus,R.drawable.shape_half_oval_gray,R.mipmap.icon_notice);
                }else  if (carInfoBean.getAuditStatus() == 2){
                    holder.setText(R.id.auditStatus,"已注销");
                    holder.setTextViewBg(R.id.auditStatus,R.drawable.shape_half_oval_gray,R.mipmap.icon_notice);
                }
                holder.setOnLongClickListener(R.id.ll_item,new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Unbinding is refused with a toast for statuses 0, 2 and -1. Any other
                        // status, such as 1, opens a confirm dialog, and its second button
                        // (position 1) deletes the vehicle.
                        if (carInfoBean.getAuditStatus()==0){
                            ToastUtils.showShort("待审核，不能解绑该车辆！");
                        } else if(carInfoBean.getAuditStatus()==2){
                            ToastUtils.showShort("已注销，不能解绑该车辆！");
                        }else if (carInfoBean.getAuditStatus()== -1){
                            ToastUtils.showShort("已拒绝，不能解绑该车辆！");
                        }else {
                            new DialogUtil().nomalDialog(CarManageActivity.this, "温馨提示", "确定解绑该车辆？", "取消", "确认", new DialogUtil.OnDialogItemClickListener() {
                                @Override
                                public void onItemClickPositon(int positon) {
                                    switch (positon) {
                                        case 0:
                                            //取消
                                            break;
                                        case 1:
                                            deleteCarNo(carInfoBean.getId());
                                            break;
                                    }
                                }
                            });
                        }
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

            }
        };
        mBinding.lvCar.setAdapter(commonAdapter);
    }
    private void deleteCarNo(String id) {
        // The vehicle id goes into the URL path, and the GET request carries no parameters.
        String httpUrl = String.format("/v1/vehicle/deleteCarNo/%s", id);
        BaseNetUtis.getInstance().get(httpUrl, null, new DateCallBack<String>() {
            @Override
            public void onSuccess(int stauts, String result) {
                super.onSuccess(stauts, result);
                // Only status 2 shows the success toast and reloads the list, so the unbound
                // vehicle disappears or shows its new status.
                if (stauts == 2) {
                    ToastUtils.showShort("提交成功!");
                    getData();
                }
            }

            @Override
            public void onFailure(int stauts, ServiceException error) {
                super.onFailure(stauts, error);
                ToastUtils.showShort(error.getMsg());
            }
        });
    }

    private void getData() {
        // Hides any earlier empty or error message while the request is in flight.
        mBinding.myEmptyLayout.setVisibility(View.GONE);
        String httpUrl = String.format("/v1/vehicle/%s/owner-car", OwerApp.getCommunityId());
        BaseMap baseMap = new BaseMap<>();
        BaseNetUtis.getInstance().get(httpUrl, baseMap, new DateCallBack<List<CarInfoBean>>() {
            @Override
            public void onSuccess(int stauts, List<CarInfoBean> mDatas) {
                super.onSuccess(stauts, mDatas);
                setNoNetLayoutGone();
                // Under status 2, a non-empty list replaces the adapter data. An empty or null
                // list clears the adapter, so old rows do not linger, and shows "目前无内容", meaning
                // no content yet.
                if (stauts == 2) {
                    dismissDialog();
                    if (mDatas != null && mDatas.size() > 0) {
                        mBinding.myEmptyLayout.setVisibility(View.GONE);
                        commonAdapter.setDatas(mDatas);
                    } else {
                        commonAdapter.setDatas(new ArrayList<CarInfoBean>());
                        mBinding.myEmptyLayout.setVisibility(View.VISIBLE);
                        mBinding.myEmptyLayout.setEmptyText("目前无内容");
                    }
                }

                // Runs for every status, so the empty view reflects whether the response had rows
                // even when the status is not 2. In that case the adapter data is left as it was.
                if (mDatas != null && mDatas.size() > 0) {
                    mBinding.myEmptyLayout.setVisibility(View.GONE);
                } else {
                    mBinding.myEmptyLayout.setVisibility(View.VISIBLE);
                    mBinding.myEmptyLayout.setEmptyText("目前无内容");
                }
            }

            @Override
            public void onFailure(int stauts, ServiceException error) {
                super.onFailure(stauts, error);
                dismissDialog();
                mBinding.myEmptyLayout.setVisibility(View.VISIBLE);
                // On failure, the empty layout shows "请检查网络连接。", meaning check the network
                // connection.
                mBinding.myEmptyLayout.setEmptyText("请检查网络连接。");

            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EvenBusMessage messageEvent) {
        // Only the add-car message triggers a reload. Other events, such as "AddCardActivity", are
        // ignored here.
        if (messageEvent.getEvent().equals("AddCarActivity")) {
        getData();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lists the user's rooms in the current community with their audit labels and opens the
 * application records for an audited room. The no-network proxy set up in onCreate calls getData
 * when loading is needed. getData posts the community and user ids, hides the no-network layout,
 * and on id 2 replaces the adapter contents and switches between the empty layout and the list.
 * Each row's click checks that row's own status at tap time, so rows in other states do nothing.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.util.recyclerview.CommonRecycleViewAdapter;
import com.bit.communityOwner.util.recyclerview.ViewHolderHelper;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityHouseManagerBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.List;

/**
 * 房屋管理：当前小区里用户的住房及其认证状态；点已认证的住房看它的住户申请记录（ApplicationRecordActivity，参数 roomid）。
 */
public class HouseManagerActivity extends BaseActivity {
    private ActivityHouseManagerBinding mBinding;
    private CommonRecycleViewAdapter<RoomListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_house_manager);
        setStatusBar();
        mBinding.toolbar.actionBarTitle.setText("房屋管理");
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.myEmptyLayout.setEmptyText("暂无房屋");
        // Reuses the car-management row layout: tv_car_no holds the room location and auditStatus
        // holds the label.
        adapter = new CommonRecycleViewAdapter<RoomListBean>(this, R.layout.item_car_manage) {
            @Override
            public void convert(ViewHolderHelper helper, int position, final RoomListBean item) {
                helper.setText(R.id.tv_car_no, item.getRoomLocation());
                helper.setText(R.id.auditStatus, ApplicationDetailsActivity.statusText(item.getAuditStatus()));
                helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 只有已认证的住房才有住户申请记录可看
                        if (item.getAuditStatus() == 1) {
                            Intent intent = new Intent(HouseManagerActivity.this, ApplicationRecordActivity.class);
                            intent.putExtra("roomid", item.getRoomId());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        mBinding.rvHouse.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvHouse.setAdapter(adapter);
        // Loading starts only through this callback; needLoad false loads nothing.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean needLoad) {
                if (needLoad) {
                    getData();
                }
            }
        });
    }

    private void getData() {
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        BaseNetUtis.getInstance().post("/v1/room/query-by-user", baseMap, new DateCallBack<List<RoomListBean>>() {
            @Override
            public void onSuccess(int id, List<RoomListBean> data) {
                super.onSuccess(id, data);
                // Hidden for any reply that reaches onSuccess, before the id check, so a reply
                // other than 2 clears it without showing data.
                setNoNetLayoutGone();
                if (id == 2) {
                    adapter.replaceAll(data);
                    // A null list counts as empty too, so the empty layout is shown instead of the
                    // list.
                    boolean empty = data == null || data.isEmpty();
                    mBinding.myEmptyLayout.setVisibility(empty ? View.VISIBLE : View.GONE);
                    mBinding.rvHouse.setVisibility(empty ? View.GONE : View.VISIBLE);
                }
            }
        });
    }
}

/*
 * Shown after a room certification and titled by the "type" extra; it lists the user's rooms in
 * the current community with their audit labels. onCreate builds the adapter, posts the community
 * and user ids once, and fills the list when the reply id is 2. The back view and the bottom
 * button both just close the page.
 */
package com.bit.communityOwner.ui.main.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.util.recyclerview.CommonRecycleViewAdapter;
import com.bit.communityOwner.util.recyclerview.ViewHolderHelper;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.AcitivityHousingBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;

import java.util.List;

/**
 * 房屋认证提交后的等待审核页：type 1 已提交待审核，type 2 暂无权限；列出用户在本小区的住房及认证状态。
 */
public class HousingCertificationWaitAuditActivity extends BaseActivity {
    private AcitivityHousingBinding mBinding;
    private CommonRecycleViewAdapter<RoomListBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.acitivity_housing);
        setStatusBar();
        // A missing extra defaults to 1; any value other than 2 gets the waiting title and the
        // "完成" button.
        int type = getIntent().getIntExtra("type", 1);
        mBinding.toolbar.actionBarTitle.setText(type == 2 ? "暂无权限" : "等待审核");
        mBinding.updata.setText(type == 2 ? "返回" : "完成");
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        mBinding.toolbar.rlTitleBack.setOnClickListener(close);
        mBinding.updata.setOnClickListener(close);
        // Uses the same row layout and status labels as HouseManagerActivity, but rows have no
        // click handling.
        adapter = new CommonRecycleViewAdapter<RoomListBean>(this, R.layout.item_car_manage) {
            @Override
            public void convert(ViewHolderHelper helper, int position, RoomListBean item) {
                helper.setText(R.id.tv_car_no, item.getRoomLocation());
                helper.setText(R.id.auditStatus, ApplicationDetailsActivity.statusText(item.getAuditStatus()));
            }
        };
        mBinding.rvRoomList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvRoomList.setAdapter(adapter);
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        BaseNetUtis.getInstance().post("/v1/room/query-by-user", baseMap, new DateCallBack<List<RoomListBean>>() {
            @Override
            public void onSuccess(int id, List<RoomListBean> data) {
                super.onSuccess(id, data);
                // Replies with any other id leave the adapter as it was.
                if (id == 2) {
                    adapter.replaceAll(data);
                }
            }
        });
    }
}

/*
 * Shows the rooms of the current community as a text list and returns the tapped room to the
 * caller. onCreate shows the selected community's name, sets up the adapter and requests the rooms
 * for OwerApp.getCommunityId(). The response fills the rooms field and the adapter's string list
 * in the same order, so a tap at position n reads rooms.get(n) for its location and id.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.main.adapter.BaseStringAdapter;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityRoomPickerBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择住房：当前小区的全部房间；选中后以 300 返回，带 room（房间位置）和 roomId。
 */
public class RoomPickerActivity extends BaseActivity {
    private ActivityRoomPickerBinding mBinding;
    private BaseStringAdapter adapter;
    /**
     * Kept parallel to the adapter's strings: index n here is row n in the list. It starts empty,
     * and the adapter is empty too until the response arrives, so no row can be tapped before
     * then.
     */
    private List<RoomBean> rooms = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_room_picker);
        setStatusBar();
        mBinding.toolbar.actionBarTitle.setText("选择住房");
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Blank name when no community has been selected.
        mBinding.tvPlot.setText(BaseApplication.getSelectCommunityInfo() == null ? "" : BaseApplication.getSelectCommunityInfo().getName());
        adapter = new BaseStringAdapter(this);
        adapter.setOnItemClickListener(new BaseStringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent();
                // Read from rooms rather than the adapter, because the adapter only holds the
                // location strings.
                intent.putExtra("room", rooms.get(position).getRoomLocation());
                intent.putExtra("roomId", rooms.get(position).getId());
                setResult(300, intent);
                finish();
            }
        });
        mBinding.rvRoomList.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rvRoomList.setAdapter(adapter);
        BaseNetUtis.getInstance().get("/v1/community/" + OwerApp.getCommunityId() + "/rooms", new BaseMap(), new DateCallBack<List<RoomBean>>() {
            @Override
            public void onSuccess(int id, List<RoomBean> data) {
                super.onSuccess(id, data);
                // Only id 2 with non-null data replaces the list; any other callback leaves it as
                // it was.
                if (id == 2 && data != null) {
                    rooms = data;
                    List<String> names = new ArrayList<>();
                    for (RoomBean room : data) {
                        names.add(room.getRoomLocation());
                    }
                    adapter.setDatas(names);
                    // An empty response still replaces the list, leaving no rows and the no-rooms
                    // tip.
                    mBinding.tips.setText(data.isEmpty() ? "该小区暂无房间" : "请选择房间");
                }
            }
        });
    }
}

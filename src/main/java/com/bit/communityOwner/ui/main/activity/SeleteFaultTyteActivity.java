/*
 * Shows a two-column grid of fault categories for the user to pick from, and returns the chosen
 * one to the caller. onCreate reads the caller's "TAG" extra. initView binds the views and the
 * back and confirm buttons. initData then fills dataList with either the resident or the
 * public-area categories and attaches the adapter. The adapter's click callback keeps the picked
 * row in lastPosition, and the confirm button sends that row's type code and name back with
 * RESULT_OK.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.FaultTypeBean;
import com.bit.communityOwner.ui.main.adapter.SelectTypeAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

import java.util.ArrayList;

public class SeleteFaultTyteActivity extends BaseActivity {

    /**
     * Caller tag taken from the launching intent. The value "FaultReportFragment" selects the
     * resident list; any other value, including null, selects the public list.
     */
    private String TAG;
    private RecyclerView mRecyclerView;
    private TextView tvTitleBar;
    private RelativeLayout rlBback;
    private Button btConfirm;
    private TextView tvHint;

    private Context mContext;
    private ArrayList<FaultTypeBean> dataList = new ArrayList<>();
    private FaultTypeBean bean;
    private SelectTypeAdapter adapter;
    /**
     * Index into dataList of the highlighted row. It starts at 0, so confirming without a tap
     * returns the first entry of whichever list was built.
     */
    private int lastPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selete_fault_type);
        setStatusBar();

        mContext = this;

        Intent intent = getIntent();
        // TAG must be set before initData runs, because it picks the list. initView must also come
        // before initData, because initData writes to tvHint.
        TAG = intent.getStringExtra("TAG");

        initView();
        initData();
    }

    private void initView() {

        btConfirm = (Button) findViewById(R.id.bt_confirm);
        tvHint = (TextView) findViewById(R.id.tv_hint);
        mRecyclerView = (RecyclerView) findViewById(com.example.lib.R.id.recyclerView);

        tvTitleBar = (TextView) findViewById(com.example.lib.R.id.action_bar_title);
        tvTitleBar.setText("故障报修");
        rlBback = (RelativeLayout) findViewById(R.id.rl_title_back);
        rlBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lastPosition is a list index, not a type code. In the resident list, index 1
                // holds type 3, so tapping the second cell and confirming returns TYPE_ITEM 3 with
                // that entry's name.
                bean = dataList.get(lastPosition);

                if (bean != null) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE_ITEM", bean.getTypeItem());
                    intent.putExtra("NAME", bean.getName());
                    setResult(RESULT_OK, intent);

                    finish();
                }
            }
        });
    }

    private void initData() {
        // Putting the literal first means a missing extra doesn't throw and goes to the public
        // branch.
        if ("FaultReportFragment".equals(TAG)) {
            tvHint.setText("请选择住户故障类型");

            // Entries are added in display order, but the type codes don't follow that order:
            // resident codes run 1, 3, 2, 99 and public codes run 10, 11, 99. Both "other" entries
            // use code 99 and differ only in their icons.
            FaultTypeBean bean1 = new FaultTypeBean();
            bean1.setName("水电燃气");
            bean1.setTypeItem(1);
            bean1.setPicture(R.mipmap.icon_fault_water);
            bean1.setPictureGray(R.mipmap.icon_fault_water_gray);

            FaultTypeBean bean2 = new FaultTypeBean();
            bean2.setName("安防消防");
            bean2.setTypeItem(3);
            bean2.setPicture(R.mipmap.icon_fault_xf);
            bean2.setPictureGray(R.mipmap.icon_fault_xf_gray);

            FaultTypeBean bean3 = new FaultTypeBean();
            bean3.setName("房屋结构");
            bean3.setTypeItem(2);
            bean3.setPicture(R.mipmap.icon_fault_fz);
            bean3.setPictureGray(R.mipmap.icon_fault_fz_gray);

            FaultTypeBean bean4 = new FaultTypeBean();
            bean4.setName("其他故障");
            bean4.setTypeItem(99);
            bean4.setPicture(R.mipmap.icon_fault_other);
            bean4.setPictureGray(R.mipmap.icon_fault_other_gray);

            dataList.add(bean1);
            dataList.add(bean2);
            dataList.add(bean3);
            dataList.add(bean4);
        } else {
            tvHint.setText("请选择公共物业故障类型");

            FaultTypeBean bean1 = new FaultTypeBean();
            bean1.setName("电梯故障");
            bean1.setTypeItem(10);
            bean1.setPicture(R.mipmap.icon_fault_dt);
            bean1.setPictureGray(R.mipmap.icon_fault_dt_gray);

            FaultTypeBean bean2 = new FaultTypeBean();
            bean2.setName("门禁故障");
            bean2.setTypeItem(11);
            bean2.setPicture(R.mipmap.icon_fault_door);
            bean2.setPictureGray(R.mipmap.icon_fault_door_gray);

            FaultTypeBean bean3 = new FaultTypeBean();
            bean3.setName("其他故障");
            bean3.setTypeItem(99);
            bean3.setPicture(R.mipmap.icon_fault_other_public);
            bean3.setPictureGray(R.mipmap.icon_fault_other_public_gray);

            dataList.add(bean1);
            dataList.add(bean2);
            dataList.add(bean3);
        }


        final GridLayoutManager manager = new GridLayoutManager(mContext, 2);
        manager.setOrientation(GridLayoutManager.VERTICAL);

        mRecyclerView.setLayoutManager(manager);
        adapter = new SelectTypeAdapter(mContext, dataList);
        adapter.setOnItemClickListener(new SelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {

                // Tapping the cell that is already highlighted does nothing. Otherwise the old
                // cell is passed to setPositionGray with false and the new one with true, and then
                // lastPosition moves. For example, going from 0 to 2 clears 0 and flags 2, and a
                // later confirm returns index 2.
                if (lastPosition != position) {
                    adapter.setPositionGray(lastPosition, false);
                    adapter.setPositionGray(position, true);

                    lastPosition = position;
                    adapter.notifyDataSetChanged();
                }

            }
        });
        mRecyclerView.setAdapter(adapter);
    }
}

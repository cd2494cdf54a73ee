/*
 * Shows a pick list of repair addresses, either the user's rooms or the current community's
 * buildings, and returns the tapped item to the caller. The "type" extra chooses the adapter in
 * initDate and which loader runs once the no-network proxy reports a connection. "house" loads
 * rooms through MainNetUtilt, and "public" loads buildings for OwerApp's community id. A tap puts
 * the bean and its type into an Intent, sets result code 300 and finishes.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.main.util.MainNetUtilt;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.ViewHolder;
import com.bit.communityOwner.util.openUtils.GetRoomUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.List;

/**
 * 新增故障报修地址选择页面
 */

public class SeleteFaultAddressActivity extends BaseActivity {
    private TextView tvTitleBar;
    private RelativeLayout rlBback;
    /**
     * titleStr fills the title bar. type is read with equals and no null check, so the caller must
     * supply it, as "house" or "public".
     */
    private String titleStr, type;
    private ListView listview;
    private MainNetUtilt mainNetUtilt;
    private Context mContext;
    private CommonAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selete_fault_address);
        setStatusBar();
        mContext = this;
        Intent intent = getIntent();
        titleStr = intent.getStringExtra("TitleStr");
        type = intent.getStringExtra("type");
        initView();
        initDate();
    }

    private void initView() {
        tvTitleBar = findViewById(com.example.lib.R.id.action_bar_title);
        tvTitleBar.setText(titleStr);
        rlBback = findViewById(R.id.rl_title_back);
        rlBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listview = findViewById(R.id.lv_address);


    }

    /**
     * Builds the adapter before any loading, so the loaders only have to call setDatas on it.
     */
    private void initDate() {
        if (type.equals("house")) {
            // Room rows show getRoomLocation in the reused car-manage row layout.
            adapter = new CommonAdapter<RoomBean>(this, R.layout.item_car_manage) {
                @Override
                public void convert(ViewHolder holder, final RoomBean o, int position, View parent) {
                    holder.setText(R.id.tv_car_no, o.getRoomLocation());
                    holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", o);
                            intent.putExtra("type", "house");
                            // Result code 300 with extras "bean" and "type" lets the caller tell a
                            // room from a building.
                            setResult(300, intent);
                            finish();
                        }
                    });
                    // Room rows hide the layout's audit-status view; building rows leave it as the
                    // layout sets it.
                    holder.getView(R.id.auditStatus).setVisibility(View.INVISIBLE);
                }
            };
        } else if (type.equals("public")) {
            adapter = new CommonAdapter<Building.RecordsBean>(this, R.layout.item_car_manage) {
                @Override
                public void convert(ViewHolder holder, final Building.RecordsBean o, int position, View parent) {
                    holder.setText(R.id.tv_car_no, o.getName());

                    holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.putExtra("bean", o);
                            intent.putExtra("type", "public");
                            setResult(300, intent);
                            finish();
                        }
                    });
                }
            };
        }

        listview.setAdapter(adapter);
        // Loading is deferred to the proxy; flag false loads nothing.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean flag) {
                if (flag) {
                    if (type.equals("house")) {
                        getFloor();
                    } else if (type.equals("public")) {
                        getAddress();
                    }
                }
            }
        });


    }

    private void getAddress() {
        BaseMap baseMap = new BaseMap<>();
        baseMap.put("communityId", OwerApp.getCommunityId());
        BaseNetUtis.getInstance().get("/v1/community/building/page", baseMap, new DateCallBack<Building>() {

            @Override
            public void onSuccess(int localCode, Building result) {
                super.onSuccess(localCode, result);
                setNoNetLayoutGone();
                // Buildings are set only for localCode 2; any other code returns after the
                // no-network layout is hidden.
                if (localCode != 2) {
                    return;
                }

                if (result != null) {
                    adapter.setDatas(result.getRecords());
                }
            }

            @Override
            public void onFailure(int localCode, ServiceException exception) {
                super.onFailure(localCode, exception);
            }
        });
    }

    /**
     * Creates MainNetUtilt lazily on first use and reuses it after that.
     */
    public void getFloor() {
        if (mainNetUtilt == null) {
            mainNetUtilt = new MainNetUtilt(this);
        }
        // Asks getFloor with true and "1". Rows are set only when the callback's position is 1,
        // and the same list then goes to GetRoomUtils.cacultatorRoom with an empty string.
        mainNetUtilt.getFloor(true, "1", new MainNetUtilt.OnDateCallBack<List<RoomBean>>() {
            @Override
            public void OnCallBack(int position, List<RoomBean> object) {
                setNoNetLayoutGone();
                dismissDialog();
                if (position == 1) {
                    adapter.setDatas(object);
                    GetRoomUtils.cacultatorRoom("", object);
                }
            }
        });
    }


}

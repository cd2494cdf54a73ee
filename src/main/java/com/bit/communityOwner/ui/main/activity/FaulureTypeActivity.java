/*
 * Shows a single-choice list of door-access entries, elevators or building addresses, chosen by
 * the selectedPositon extra (4, 5 or 6), and returns the tapped item to the caller. The same
 * number picks the title in initView, the loader run by the no-network retry callback, and the
 * data list read in the item click handler. Each loader builds a new SelectFaultTypeAdapter in the
 * matching mode (0, 1 or 2), attaches it to the ListView and fetches the whole set in one request.
 * It then marks the row given by secDate and switches between the list and the empty view. The
 * result goes back with code 101 under the backDate extra.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.ui.main.adapter.SelectFaultTypeAdapter;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;
import java.util.List;

public class FaulureTypeActivity extends BaseActivity {

    private ListView lv_list;

    private LinearLayout ll_nodate;
    private String secDate;
    private int selectedPositon;
    private SelectFaultTypeAdapter selectFaultTypeAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faulure_type);
        initView();
    }

    private void initView() {
        // Defaults to -1, which matches none of the three modes: no title is set and a retry loads
        // nothing.
        selectedPositon = getIntent().getIntExtra("selectedPositon", -1);
        secDate = getIntent().getStringExtra("secDate");

        ll_nodate = (LinearLayout) findViewById(R.id.ll_nodate);
        lv_list = (ListView) findViewById(R.id.lv_list);
        if (selectedPositon == 4) {
            setCusTitleBar("选择门禁", 0, "", 0, null);
        } else if (selectedPositon == 5) {
            setCusTitleBar("选择梯禁", 0, "", 0, null);
        } else if (selectedPositon == 6) {
            setCusTitleBar("选择地址", 0, "", 0, null);
        }
        inteListener();
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isRetry) {
                if (isRetry) {
                    if (selectedPositon == 4) {
                        loadMenJinDate();
                    } else if (selectedPositon == 5) {
                        loadTijinDate();
                    } else if (selectedPositon == 6) {
                        getAddress();
                    }
                }
            }
        });
    }

    private void inteListener() {
        // The position indexes the current adapter's stored data. That data matches the rows
        // because each loader gives the adapter exactly the list it shows; in address mode,
        // position 0 is the public-area entry added by getAddress.
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                if (selectedPositon == 4) {
                    DoorOpenBean doorOpenBean = selectFaultTypeAdapter.getDoorOpenBeans().get(position);
                    intent.putExtra("backDate", doorOpenBean);
                } else if (selectedPositon == 5) {
                    ElevatorListBean.RecordsBean recordsBean = selectFaultTypeAdapter.getElevatorListBean().getRecords().get(position);
                    intent.putExtra("backDate", recordsBean);
                } else if (selectedPositon == 6) {
                    Building.RecordsBean recordsBean = selectFaultTypeAdapter.getBuilding().getRecords().get(position);
                    intent.putExtra("backDate", recordsBean);
                }
                setResult(101, intent);
                finish();
            }
        });
    }


    /**
     * Door-access mode: posts the community id and shows the returned entries.
     */
    public void loadMenJinDate() {
        // A new adapter on each load drops rows from any earlier load and fixes the adapter mode
        // at 0.
        selectFaultTypeAdapter = new SelectFaultTypeAdapter(FaulureTypeActivity.this, 0);
        lv_list.setAdapter(selectFaultTypeAdapter);
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", OwerApp.getCommunityId());
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/auth/list", baseMap, new DateCallBack<List<DoorOpenBean>>() {
            @Override
            public void onSuccess(int date, List<DoorOpenBean> list) {
                super.onSuccess(date, list);
                setNoNetLayoutGone();

                switch (date) {
                    case 2:
                        // Only status 2 fills the adapter. The empty-view check below runs for
                        // every success, so any other status shows the empty view if the new
                        // adapter has no rows.
                        selectFaultTypeAdapter.setDate(0, list, null, null);
                        if (!StringUtils.isBlank(secDate)) {
                            selectFaultTypeAdapter.setSelectPositon(secDate);
                        }
                        break;
                }
                if (selectFaultTypeAdapter.getCount() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    ll_nodate.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Elevator mode: requests page 1 with size 1000 so the whole set comes back in a single
     * response, without paging.
     */
    public void loadTijinDate() {
        selectFaultTypeAdapter = new SelectFaultTypeAdapter(FaulureTypeActivity.this, 1);
        lv_list.setAdapter(selectFaultTypeAdapter);
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", OwerApp.getCommunityId());
        BaseNetUtis.getInstance().post("/v1/communityIoT/elevator/list?page=1&size=1000", baseMap, new DateCallBack<ElevatorListBean>() {
            @Override
            public void onSuccess(int date, ElevatorListBean bean) {
                super.onSuccess(date, bean);
                setNoNetLayoutGone();
                switch (date) {
                    case 2:
                        // A null bean leaves the new, empty adapter in place, which leads to the
                        // empty view below.
                        if (bean != null) {
                            selectFaultTypeAdapter.setDate(1, null, bean, null);
                            if (!StringUtils.isBlank(secDate)) {
                                selectFaultTypeAdapter.setSelectPositon(secDate);
                            }
                        }
                        break;
                }
                if (selectFaultTypeAdapter.getCount() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    ll_nodate.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
            }

            // A failure leaves the new, empty adapter attached and does not change which view is
            // visible.
            @Override
            public void onFailure(int date, ServiceException e) {
                super.onFailure(date, e);
            }
        });
    }

    /**
     * Address mode: reads buildings with GET, with community id and paging in the query string, so
     * the BaseMap is sent empty.
     */
    private void getAddress() {
        selectFaultTypeAdapter = new SelectFaultTypeAdapter(FaulureTypeActivity.this, 2);
        lv_list.setAdapter(selectFaultTypeAdapter);
        BaseMap baseMap = new BaseMap();
        BaseNetUtis.getInstance().get("/v1/community/building/page?communityId=" + OwerApp.getCommunityId() + "&page=1&size=1000", baseMap, new DateCallBack<Building>() {
            @Override
            public void onSuccess(int date, Building building) {
                super.onSuccess(date, building);
                setNoNetLayoutGone();
                switch (date) {
                    case 2:
                        if (building != null) {
                            // Builds the rows to show: a public-area entry that has only a name
                            // comes first, then the server's buildings in their order. Example:
                            // two buildings returned give three rows, and tapping row 0 returns
                            // the public-area entry.
                            List<Building.RecordsBean> recordsBeanList = new ArrayList<>();
                            Building.RecordsBean recordsBean = new Building.RecordsBean();
                            recordsBean.setName("公共区域");
                            recordsBeanList.add(recordsBean);
                            // A null or empty records list still gives the single public-area row.
                            if (!(building.getRecords() == null || building.getRecords().size() == 0)) {
                                for (int i = 0; i < building.getRecords().size(); i++) {
                                    recordsBeanList.add(building.getRecords().get(i));
                                }
                            }

                            // Replacing the records on the bean keeps the click handler, which
                            // reads getBuilding().getRecords(), in step with the rows shown.
                            building.setRecords(recordsBeanList);
                            selectFaultTypeAdapter.setDate(2, null, null, building);
                            if (!StringUtils.isBlank(secDate)) {
                                selectFaultTypeAdapter.setSelectPositon(secDate);
                            }
                        }
                        break;
                }
                if (selectFaultTypeAdapter.getCount() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    lv_list.setVisibility(View.VISIBLE);
                } else {
                    ll_nodate.setVisibility(View.VISIBLE);
                    lv_list.setVisibility(View.GONE);
                }
            }

            // As in elevator mode, a failure changes nothing on screen.
            @Override
            public void onFailure(int date, ServiceException e) {
                super.onFailure(date, e);
            }
        });
    }

}

/*
 * Lets a resident pick one of their buildings and a floor, then send a remote elevator hall call
 * up or down. onCreate builds the views and the floor-grid adapter, and when the network is
 * available initData loads the buildings. A loaded list selects its first building and calls
 * getFloor, which fills the floor grid. While drawing, the grid adapter copies the selected
 * floor's name into currentFloor, which controlElevator sends together with buildingId. Both lists
 * show at most three entries at first: buildings expand through a toggle row, floors through a
 * trailing "更多" cell.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.BuildingListBean;
import com.bit.communityOwner.model.CurentFloorListBean;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.CustomDialog;
import com.bit.communityOwner.util.DialogUtil;
import com.bit.communityOwner.util.ViewHolder;
import com.bit.communityOwner.widget.views.NoScrollGridView;
import com.bit.communityOwner.widget.views.NoScrollListview;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 提前呼梯
 */
public class AdvanceOpenElevatorNewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_nodate, ll_nonet, ll_more_building;
    private NoScrollListview list_building;
    private NoScrollGridView grid_floor;
    private List<BuildingListBean> buildingListBeans;
    /**
     * Holds the first three buildings while the building list is collapsed.
     */
    private List<BuildingListBean> buildingListBeansTemp = new ArrayList<>();
    private List<CurentFloorListBean> curentFloorListBeans;
    /**
     * Holds the first three floors plus the "更多" placeholder cell when a building has more than
     * three floors.
     */
    private List<CurentFloorListBean> curentFloorListBeansTemp = new ArrayList<>();
    private TextView tv_more, tv_go_up, tv_go_down;
    private CommonAdapter adapter, gridAapter;
    private ImageView ic_more;
    /**
     * While true, every bind of position 0 forces that building to selected; the first tap on any
     * building clears it.
     */
    private boolean isFirst = true;
    /**
     * Currently chosen building; getFloor also compares against it to drop replies for a building
     * the user has since left.
     */
    private String buildingId = null;
    /**
     * Name of the selected floor, written during grid binding rather than on click; null means no
     * floor is chosen, and controlElevator then refuses to call.
     */
    private String currentFloor = null;
    /**
     * True while the building list is collapsed, so the next toggle click expands it.
     */
    private boolean isMorebuilding = true;

    /**
     * Loading starts only through the no-network proxy callback with netStatus true; gridAapter
     * must exist before any floor reply arrives, because getFloor's callback calls setDatas on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_open_elevator_new);
        setStatusBar();
        initView();
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean netStatus) {
                if (netStatus) {
                    initData();
                }
            }
        });
        initGridView();
    }

    private void initView() {
        setCusTitleBar("提前呼梯", 0, "", 0, null);
        ll_nodate = findViewById(R.id.ll_nodate);
        ll_nonet = findViewById(R.id.ll_nonet);
        list_building = findViewById(R.id.list_building);
        grid_floor = findViewById(R.id.grid_floor);
        ll_more_building = findViewById(R.id.ll_more_building);
        tv_more = findViewById(R.id.tv_more);
        ic_more = findViewById(R.id.ic_more);
        ic_more.setVisibility(View.VISIBLE);
        tv_go_up = findViewById(R.id.tv_go_up);
        tv_go_down = findViewById(R.id.tv_go_down);
        tv_go_up.setOnClickListener(this);
        tv_go_down.setOnClickListener(this);
        ll_more_building.setOnClickListener(this);
    }

    private void initData() {
        // The first argument appends the community and user ids to the formatted path;
        // 30*24*60*60*1000 is 2,592,000,000, thirty days in milliseconds.
        BaseMap mBaseMap = new BaseMap(String.format("/v1/building/%s/%s/queryByUserId", OwerApp.getCommunityId(), OwerApp.getUsetId()) + OwerApp.getCommunityId() + OwerApp.getUsetId(), 1000L, 30 * 24 * 60 * 60 * 1000L);
        mBaseMap.put("communityId", OwerApp.getCommunityId());
        BaseNetUtis.getInstance().get(String.format("/v1/building/%s/%s/queryByUserId", OwerApp.getCommunityId(), OwerApp.getUsetId()), mBaseMap, new DateCallBack<List<BuildingListBean>>() {
            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
            }

            @Override
            public void onSuccess(int id, List<BuildingListBean> data) {
                super.onSuccess(id, data);
                setNoNetLayoutGone();
                // Only result code 2 is handled as data; other codes do nothing here beyond the
                // base callback.
                switch (id) {
                    case 2:
                        buildingListBeans = data;
                        // Before fetching floors, the floor selection and currentFloor are reset
                        // so a floor from the previous building cannot be sent. A null or empty
                        // list only shows the no-data layout and leaves the floor grid untouched.
                        if (buildingListBeans != null && buildingListBeans.size() > 0) {
                            initListView();
                            buildingId = buildingListBeans.get(0).getId();
                            curentFloorListBeansTemp.clear();
                            currentFloor = null;
                            if (curentFloorListBeans != null) {
                                curentFloorListBeans.clear();
                            }
                            getFloor(buildingId);
                            ll_nodate.setVisibility(View.GONE);
                        } else {
                            ll_nodate.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Builds the building adapter. With more than three buildings, for example five, it shows the
     * toggle row and only indices 0 to 2; otherwise it shows all of them and hides the toggle.
     */
    private void initListView() {
        adapter = new CommonAdapter<BuildingListBean>(this, R.layout.item_temporaypass) {
            @Override
            public void convert(ViewHolder holder, BuildingListBean buildingListBean, final int position, View itemView) {
                holder.setText(R.id.selec_name, buildingListBean.getName() + "");
                final TextView tvName = holder.getView(R.id.selec_name);
                // Makes the first building appear selected on first display, matching the
                // buildingId chosen in initData.
                if (isFirst) {
                    if (position == 0) {
                        buildingListBean.setSelec(true);
                        holder.setBackgroundRes(R.id.iv_image, R.mipmap.ic_yx1);
                        buildingListBeans.get(0).setSelec(true);
                    }
                }
                if (buildingListBean.isSelec()) {
                    holder.setBackgroundRes(R.id.iv_image, R.mipmap.ic_yx1);
                } else {
                    buildingListBean.setSelec(false);
                    holder.setBackgroundRes(R.id.iv_image, R.mipmap.ic_no_check);
                }

                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // buildingId changes before getFloor is called, so a slower reply for the
                        // previous building fails the check in getFloor and is ignored.
                        buildingId = buildingListBean.getId();
                        curentFloorListBeansTemp.clear();
                        currentFloor = null;
                        if (curentFloorListBeans != null) {
                            curentFloorListBeans.clear();
                        }
                        getFloor(buildingId);
                        isFirst = false;
                        // The collapsed list is a prefix of buildingListBeans, so the adapter
                        // position equals the index in the full list and this loop leaves exactly
                        // the tapped building selected.
                        for (int i = 0; i < buildingListBeans.size(); i++) {
                            if (position != i) {
                                buildingListBeans.get(i).setSelec(false);
                            } else {
                                buildingListBeans.get(i).setSelec(true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        if (buildingListBeans.size() > 3) {
            ll_more_building.setVisibility(View.VISIBLE);
            buildingListBeansTemp.clear();
            for (int j = 0; j < 3; j++) {
                buildingListBeansTemp.add(buildingListBeans.get(j));
            }
            adapter.setDatas(buildingListBeansTemp);
        } else {
            ll_more_building.setVisibility(View.GONE);
            adapter.setDatas(buildingListBeans);
        }
        list_building.setAdapter(adapter);
    }

    /**
     * Posts the building id and fills the floor grid. The parameter is compared with the field on
     * reply: if the user taps A and then B and A's reply arrives last, A differs from B and the
     * reply is dropped.
     */
    private void getFloor(final String buildingId) {
        BaseMap mBaseMap = new BaseMap();
        mBaseMap.put("id", buildingId);
        BaseNetUtis.getInstance().post("/v1/building/floor/map", mBaseMap, new DateCallBack<List<CurentFloorListBean>>() {
            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
            }

            @Override
            public void onSuccess(int id, List<CurentFloorListBean> data) {
                super.onSuccess(id, data);
                setNoNetLayoutGone();
                if (!TextUtils.equals(buildingId, AdvanceOpenElevatorNewActivity.this.buildingId)) {
                    return;
                }
                switch (id) {
                    case 2:
                        curentFloorListBeans = data;
                        if (curentFloorListBeans != null && curentFloorListBeans.size() > 0) {
                            // Marking the first floor selected makes the next bind store its name
                            // in currentFloor, so up and down work without a floor tap.
                            curentFloorListBeans.get(0).setSelec(true);
                            if (curentFloorListBeans.size() <= 3) {
                                gridAapter.setDatas(curentFloorListBeans);
                            } else {
                                // Example: eight floors give four cells, floors 0 to 2 plus a
                                // placeholder named "更多".
                                CurentFloorListBean curentFloorListBean = new CurentFloorListBean();
                                curentFloorListBean.setName("更多");
                                curentFloorListBeansTemp.clear();
                                for (int i = 0; i < 3; i++) {
                                    curentFloorListBeansTemp.add(curentFloorListBeans.get(i));
                                }
                                curentFloorListBeansTemp.add(curentFloorListBean);
                                gridAapter.setDatas(curentFloorListBeansTemp);
                            }
                        } else {
                            // A building without floors clears the grid and currentFloor, so up
                            // and down then show "请选择楼层".
                            ToastUtils.showShort("该楼栋暂无楼层信息");
                            curentFloorListBeansTemp.clear();
                            currentFloor = null;
                            gridAapter.setDatas(curentFloorListBeansTemp);
                        }
                        grid_floor.setAdapter(gridAapter);
                        break;
                }
            }
        });
    }

    /**
     * Creates the floor adapter once; getFloor only swaps its data. Binding a selected item sets
     * currentFloor, so the value follows whichever selected item was drawn last.
     */
    private void initGridView() {
        gridAapter = new CommonAdapter<CurentFloorListBean>(this, R.layout.item_current_floor) {

            @Override
            public void convert(ViewHolder holder, CurentFloorListBean curentFloorListBean, final int position, View itemView) {
                holder.setText(R.id.tv_floor, curentFloorListBean.getName() + "");
                final TextView tv_floor = holder.getView(R.id.tv_floor);
                if (curentFloorListBean.isSelec()) {
                    curentFloorListBean.setSelec(true);
                    currentFloor = curentFloorListBean.getName();
                    tv_floor.setBackground(getResources().getDrawable(R.drawable.shape_oval_orange));
                    tv_floor.setTextColor(getResources().getColor(R.color.white));
                } else {
                    curentFloorListBean.setSelec(false);
                    tv_floor.setBackground(getResources().getDrawable(R.drawable.shape_oval_gray));
                    tv_floor.setTextColor(getResources().getColor(R.color.black1));
                }

                holder.setOnClickListener(R.id.tv_floor, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The placeholder is recognised by its displayed text; tapping it replaces
                        // the grid data with the full floor list.
                        if ("更多".equals(tv_floor.getText().toString())) {
                            gridAapter.setDatas(curentFloorListBeans);
                        } else {
                            // In the collapsed grid, positions 0 to 2 match the full list's
                            // indices and the placeholder at 3 is intercepted above, so this
                            // selects exactly the tapped floor.
                            for (int i = 0; i < curentFloorListBeans.size(); i++) {
                                if (position != i) {
                                    curentFloorListBeans.get(i).setSelec(false);
                                } else {
                                    curentFloorListBeans.get(i).setSelec(true);
                                }
                            }
                        }
                        // Redrawing is what updates currentFloor, through convert, after a tap.
                        notifyDataSetChanged();
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_up:
                controlElevator(true);
                break;
            case R.id.tv_go_down:
                controlElevator(false);
                break;
            // The collapse branch copies indices 0 to 2. The toggle is shown only when there are
            // more than three buildings, so those indices exist.
            case R.id.ll_more_building:
                buildingListBeansTemp.clear();
                if (buildingListBeans == null) {
                    return;
                }
                if (isMorebuilding) {
                    adapter.setDatas(buildingListBeans);
                    isMorebuilding = false;
                    tv_more.setText("点击收起");
                    ic_more.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_up1));
                } else {
                    for (int i = 0; i < 3; i++) {
                        buildingListBeansTemp.add(buildingListBeans.get(i));
                    }
                    adapter.setDatas(buildingListBeansTemp);
                    isMorebuilding = true;
                    tv_more.setText("查看更多");
                    ic_more.setImageDrawable(getResources().getDrawable(R.mipmap.icon_arrow_bottom));
                }
                break;
        }
    }

    /**
     * Shows the result dialog unless the activity is destroyed and dismisses it after 3000 ms if
     * it is still open.
     */
    public void ToastToSucessAnim(String title, String msg) {
        if (!isDestroyed()) {
            final CustomDialog customDialog = DialogUtil.showOpenElevatorDialog(mContext, title, msg);
            //延迟关闭
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (customDialog != null && customDialog.isShowing()) {
                        customDialog.dismiss();
                    }
                }
            }, 3000);
        }
    }

    /**
     * 远程呼梯
     *
     * @param direction true 上行（1），false 下行（2）
     */
    private void controlElevator(final boolean direction) {
        // Sends the selected floor's name, not an index, with the building id and a direction
        // code.
        if (currentFloor == null) {
            ToastUtils.showShort("请选择楼层");
            return;
        }
        final int i;
        if (direction) {
            i = 1;
        } else {
            i = 2;
        }
        BaseMap mBaseMap = new BaseMap();
        mBaseMap.put("hallCallDirection", i);
        mBaseMap.put("currentFloor", currentFloor);
        mBaseMap.put("buildingId", buildingId);
        BaseNetUtis.getInstance().post("/v1/communityIoT/elevator/household/remote", mBaseMap, new DateCallBack<String>() {
            @Override
            public void onFailure(int id, ServiceException e) {
                super.onFailure(id, e);
            }

            @Override
            public void onSuccess(int id, String data) {
                super.onSuccess(id, data);
                switch (id) {
                    case 2:
                        // On code 2 the success dialog is shown for each building flagged as
                        // selected, with its name, the floor and "层" joined, for example "1栋" and
                        // "5" give "1栋5层".
                        for (int j = 0; j < buildingListBeans.size(); j++) {
                            if (buildingListBeans.get(j).isSelec()) {
                                ToastToSucessAnim("呼梯成功", buildingListBeans.get(j).getName() + currentFloor + "层");
                            }
                        }
                        break;
                    // Code 5 shows the message from getErrorMsg(); every other code shows a
                    // generic failure toast.
                    case 5:
                        ToastUtils.showShort(getErrorMsg());
                        break;
                    default:
                        ToastUtils.showShort("呼梯失败!");
                        break;
                }
            }
        });
    }
}

/*
 * Lets the user choose which of their rooms becomes the default one. onCreate looks up the list,
 * builds its adapter, then passes a BaseMap to the no-network check, whose callback runs getFloor
 * to load rooms only when network loading is allowed. getFloor marks the room whose location
 * equals the passed houseName as selected, or the first room if none matches. Tapping a row runs
 * changeDefaultHouse; on success getCardList stores the first key's numbers, may post a
 * "changeRoom" event, and returns the chosen RoomBean to the caller with result code 300 before
 * finishing.
 */
package com.bit.communityOwner.ui.open.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CardListBean;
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
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SeletHouseAddressActivity extends BaseActivity {

    private ListView listview;
    /**
     * Room location passed by the caller under "houseName"; getFloor compares each room's location
     * with it to pick the starting selection, and it may be null.
     */
    private String houseName;
    private CommonAdapter adapter;
    private MainNetUtilt mainNetUtilt;
    private GetRoomUtils getRoomUtils;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selete_house_address);
        setStatusBar();
        mContext=this;
        // initView must run before initDate, because initDate sets the adapter on listview, which
        // initView looks up; in the other order listview would still be null.
        initView();
        initDate();
    }


    private void initView() {

        setCusTitleBar("切换房间",0,"",0,null);
        houseName = getIntent().getStringExtra("houseName");

        listview = findViewById(R.id.lv_address);
    }

    private void initDate() {

        // A selected room gets dark text (#333333) and a visible check icon, any other room gets
        // lighter text (#999999) and a hidden icon; tapping anywhere on the row sends that row's
        // room to changeDefaultHouse.
        adapter = new CommonAdapter<RoomBean>(this, R.layout.item_house_sec) {
            @Override
            public void convert(ViewHolder holder, RoomBean roomBean, int position, View convertView) {

                holder.setText(R.id.tv_house, roomBean.getRoomLocation());
                if (roomBean.isSelect()) {
                    holder.setTextColor(R.id.tv_house, Color.parseColor("#333333"));
                    holder.setVisible(R.id.iv_sec, true);
                } else {
                    holder.setVisible(R.id.iv_sec, false);
                    holder.setTextColor(R.id.tv_house, Color.parseColor("#999999"));
                }

                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeDefaultHouse(roomBean);
                    }
                });
            }
        };

        listview.setAdapter(adapter);

        // The first argument joins the query path with the current community id, user id and the
        // audit filter text, so each community and user pair gets its own value.
        BaseMap baseMap = new BaseMap("/v1/room/query-by-user" + OwerApp.getCommunityId() + OwerApp.getUsetId() + "auditStatus=1",1000L,
                3110400000000L);


        // Rooms are fetched only when the callback reports isNetToLoadDate as true; otherwise this
        // screen makes no request.
        setOnNoNetLayoutVisiable(baseMap, new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNetToLoadDate) {

                if(isNetToLoadDate){
                    getFloor();
                }
            }
        });
    }

    /**
     * Sends a GET to the edit endpoint with the room id; only callback code 2 goes on to
     * getCardList, so on any other code or a failure the screen stays open with the old selection.
     */
    private void changeDefaultHouse(final RoomBean roomBean) {

        //将选择的房间设置为默认房间
        BaseNetUtis.getInstance().get("/v1/user/room/edit/" + roomBean.getId() + "/in-common-use", null, new DateCallBack<String>() {
            @Override
            public void onSuccess(int code, String date) {
                super.onSuccess(code, date);
                switch (code) {
                    case 2:

                        //修改默认房间后获取钥匙和更新主界面
                        getCardList(roomBean);

                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);

            }
        });
    }


    /**
     * Posts the community id, user id and keyType 1 to the card list endpoint; on code 2 it saves
     * keys, may notify the main screen, then returns the room and closes.
     */
    public void getCardList(final RoomBean roomBean) {

        BaseMap baseMap = new BaseMap("/v1/user/card/get/list" + OwerApp.getCommunityId() + OwerApp.getUsetId() + "xunika", 1000L, 3110400000000L);
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        baseMap.put("keyType", 1);

        BaseNetUtis.getInstance().post("/v1/user/card/get/list", baseMap, new DateCallBack<CardListBean>() {

            @Override
            public void onSuccess(int code, final CardListBean cardListBeans) {
                super.onSuccess(code, cardListBeans);
                switch (code) {
                    case 2:

                        // Only the first record's keys are saved; with an empty list the values
                        // already stored under "UserKeyNO" and "OutLineKeyNO" are left as they
                        // were.
                        if(cardListBeans.getRecords().size()>0){
                            SPUtils.getInstance().put("UserKeyNO", cardListBeans.getRecords().get(0).getKeyNo());//保存钥匙号
                            SPUtils.getInstance().put("OutLineKeyNO", cardListBeans.getRecords().get(0).getProtocolKey());//保存离线钥匙
                        }


                        //切换房源成功，则主界面发通知更新门禁和主界面的信息，并将房源信息返回到主界面
                        String str=OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
                        //判断是否开启门禁广播
                        if(SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(str)){
                            // The event is posted only when the "DOOR_BROAD_CAST" preferences hold
                            // true under the key community id + user id + "broadcast"; the result
                            // is returned either way.
                            EventUpMainDate eventUpMainDate=new EventUpMainDate();
                            eventUpMainDate.setEvent("changeRoom");
                            EventBus.getDefault().post(eventUpMainDate);
                        }

                        // The caller reads the chosen room under "RoomBean" with result code 300;
                        // finish is reached only on this success path.
                        Intent intent = new Intent();
                        intent.putExtra("RoomBean", roomBean);
                        SeletHouseAddressActivity.this.setResult(300, intent);
                        finish();
                        break;
                }
            }
            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }

    /**
     * Creates MainNetUtilt on the first call and reuses it later; only callback code 1 hides the
     * no-network layout and refreshes the list.
     */
    public void getFloor() {

        if(mainNetUtilt==null){
            mainNetUtilt=new MainNetUtilt(this);
        }

        mainNetUtilt.getFloor(true, "1", new MainNetUtilt.OnDateCallBack<List<RoomBean>>() {
            @Override
            public void OnCallBack(final int code, final List<RoomBean> dates) {

                if (code == 1) {

                    setNoNetLayoutGone();

                    // An empty room list leaves the adapter's current rows unchanged.
                    if (dates.size() > 0) {

                        boolean isSelect = false;

                        // Example: with houseName "A-101" and rooms [A-102, A-101], index 0 is set
                        // false and index 1 true; a room with a null location keeps whatever flag
                        // it already had.
                        for (int i = 0; i < dates.size(); i++) {
                            dates.get(i).getAuditStatus();
                            //获取默认房间
                            if (houseName != null&&dates.get(i).getRoomLocation()!=null) {
                                //判断当前房间是否是默认房间
                                if (dates.get(i).getRoomLocation().equals(houseName)) {
                                    dates.get(i).setSelect(true);
                                    isSelect = true;
                                } else {
                                    dates.get(i).setSelect(false);
                                }
                            }

                        }

                        // If houseName is null or no location matched, the first room is shown as
                        // selected so one row always carries the check.
                        if (!isSelect) {
                            dates.get(0).setSelect(true);
                        }

                        // Replaces the adapter's rows with the freshly marked list.
                        adapter.setDatas(dates);
                    }
                }
            }
        });
    }
}

/*
 * Lists the rooms the current user holds in the current community and returns the one the user
 * taps to the calling screen. The list stays empty until getData runs, and the code here calls it
 * only from the no-network proxy, when that proxy reports true. A successful response of type 2
 * replaces the adapter's data. The room name passed in by the caller controls each row's selection
 * mark.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.ViewHolder;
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
* @desc 得到房间列表
*/
public class RoomListActivity extends BaseActivity {
    private ListView lv_room;
    private CommonAdapter adapter;
    private String callHouseName="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_list);
        initView();
        initListView();
    }

    private void initView() {
        // May become null when the caller supplies no extra, which the TextUtils.isEmpty check in
        // convert tolerates.
        callHouseName=getIntent().getStringExtra("callHouseName");
        setCusTitleBar("选择住房",0,"",R.mipmap.icon_shequdogntai,null);
        lv_room= (ListView) findViewById(R.id.lv_room);
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isonClocl) {
               if (isonClocl){
                   getData();
               }
            }
        });
    }

    private void initListView() {
        adapter=new CommonAdapter<RoomListBean>(this,R.layout.item_car_manage) {
            @Override
            public void convert(ViewHolder holder, final RoomListBean bean, int position, View convertView) {
                holder.setText(R.id.tv_car_no,bean.getRoomLocation());
                // With no name passed in, the mark's visibility is left untouched; otherwise it is
                // set from whether this row's location equals the passed name.
                if (!TextUtils.isEmpty(callHouseName)){
                    holder.setInVisible(R.id.iv_selct_name,callHouseName.equals(bean.getRoomLocation()));
                }
                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent();
                        intent.putExtra("bean",bean);
                        // The caller receives the tapped RoomListBean under the key "bean" with
                        // result code 300, and this screen closes at once.
                        setResult(300,intent);
                        finish();
                    }
                });
            }
        };
        lv_room.setAdapter(adapter);
    }


    private void getData() {
        BaseMap baseMap = new BaseMap<>();
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        // Filters the query by audit status with a fixed value of 1.
        baseMap.put("auditStatus",1);
        BaseNetUtis.getInstance().post("/v1/room/query-by-user",
                baseMap, new DateCallBack<List<RoomListBean>>() {
                    @Override
                    public void onSuccess(int type, List<RoomListBean> servicebean) {
                        super.onSuccess(type, servicebean);
                        // Only type 2 updates the list; every other type is ignored and leaves the
                        // current rows as they are.
                        switch (type) {
                            case 2:
                                adapter.setDatas(servicebean);
                                break;

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int errorType, ServiceException error) {
                        // Adds nothing beyond the base handling, so a failed request leaves the
                        // list unchanged.
                        super.onFailure(errorType, error);
                    }
                });
    }


}

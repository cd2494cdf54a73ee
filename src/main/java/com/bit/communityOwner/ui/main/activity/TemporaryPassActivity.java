/*
 * Lets the user pick one of their rooms and a pass duration, then hands both to
 * TemporaryPassDetailActivity. The duration chips set processTime through onClick and resetTime.
 * getData fetches the room list and initListView renders it, and its adapter keeps roomId in step
 * with the selected RoomListBean. submit reads roomId, processTime and roomListBeanList together,
 * so a selected row must have been bound before it can go on.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.TemprorayIntentDate;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.ViewHolder;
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

//临时通行证
public class TemporaryPassActivity extends BaseActivity implements View.OnClickListener {
    private NoScrollListview listview;
    private List<RoomListBean> roomListBeanList;
    private CommonAdapter adapter;
    private TextView one_hours, two_hours, four_hours, twelve_hours, twenty_four_hours;
    /**
     * Pass length in seconds. It starts at 3600 to match the one-hour chip that initView
     * highlights.
     */
    private int processTime;
    private BaseNetUtis baseNetUtis;
    /**
     * ID of the selected room. It is written only while rows are bound in convert, so it stays
     * null until the list has been shown, and submit checks for that.
     */
    private String roomId;

    /**
     * True until the user first taps a row. While it is set, binding row 0 marks that row as
     * selected.
     */
    private boolean isFirst = true;//是否是初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temporary_pass);
        initView();
    }

    private void initView() {
        setCusTitleBar("申请访客通行", 1, "提交", R.mipmap.icon_shequdogntai, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        setTitleRightImageSize(22, 22);
        listview = (NoScrollListview) findViewById(R.id.listview);
        one_hours = (TextView) findViewById(R.id.one_hours);
        two_hours = (TextView) findViewById(R.id.two_hours);
        four_hours = (TextView) findViewById(R.id.four_hours);
        twelve_hours = (TextView) findViewById(R.id.twelve_hours);
        twenty_four_hours = (TextView) findViewById(R.id.twenty_four_hours);

        one_hours.setOnClickListener(this);
        two_hours.setOnClickListener(this);
        four_hours.setOnClickListener(this);
        twelve_hours.setOnClickListener(this);
        twenty_four_hours.setOnClickListener(this);

        one_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
        one_hours.setTextColor(getResources().getColor(R.color.white));
        processTime = 3600;

        tv_title_right.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));

        // Here the room list is loaded only from this callback, and only when the tap came from
        // the no-data image; any other onLoadDate call leaves the list unloaded.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isClickFromNoDataImage) {
                if (isClickFromNoDataImage) {
                    getData();
                }

            }
        });
    }


    private void getData() {
        BaseMap baseMap = new BaseMap();
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        baseMap.put("auditStatus", 1);

        BaseNetUtis.getInstance().post("/v1/room/query-by-user", baseMap, new DateCallBack<List<RoomListBean>>() {
            @Override
            public void onSuccess(int id, List<RoomListBean> roomListBeans) {
                super.onSuccess(id, roomListBeans);
                setNoNetLayoutGone();
                // Only callback id 2 builds the list. A null or empty result returns before
                // initListView, which leaves roomId null, so submit shows the choose-room toast.
                switch (id) {
                    case 2:
                        roomListBeanList = roomListBeans;
                        if (roomListBeanList == null || roomListBeanList.size() <= 0) {
                            return;
                        }
                        initListView();
                        break;
                }

            }

            @Override
            public void onFailure(int id, ServiceException exception) {
                super.onFailure(id, exception);
            }
        });

    }

    private void initListView() {
        adapter = new CommonAdapter<RoomListBean>(this, R.layout.item_temporaypass) {
            @Override
            public void convert(ViewHolder holder, final RoomListBean roomListBean, final int position, View convertView) {
                holder.setText(R.id.selec_name, "" + roomListBean.getRoomLocation());
                final TextView tvName = (TextView) holder.getView(R.id.selec_name);
                // On the first bind, row 0 is forced to selected, so one room is preselected
                // without a tap. Once a tap clears isFirst, this block is skipped and the stored
                // flags alone decide.
                if (isFirst) {
                    if (position == 0) {
                        roomListBean.setSelec(true);
                        roomId = roomListBean.getRoomId();
                        holder.setBackgroundRes(R.id.iv_image, R.mipmap.ic_yx1);
                    }
                }
                // Binding the selected row is what writes roomId, so after a tap the ID follows
                // the new selection only once notifyDataSetChanged rebinds the rows.
                if (roomListBean.isSelec()) {
                    roomListBean.setSelec(true);
                    roomId = roomListBean.getRoomId();
                    holder.setBackgroundRes(R.id.iv_image, R.mipmap.ic_yx1);
                } else {
                    roomListBean.setSelec(false);
                    holder.setBackgroundRes(R.id.iv_image, R.mipmap.ic_no_check);
                }

                holder.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isFirst = false;
                        // Clearing every other row's flag keeps at most one room selected. For
                        // example, tapping position 2 of three rows leaves the flags false, false,
                        // true.
                        for (int i = 0; i < roomListBeanList.size(); i++) {
                            if (position != i) {
                                roomListBeanList.get(i).setSelec(false);
                            } else {
                                roomListBeanList.get(i).setSelec(true);
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        adapter.setDatas(roomListBeanList);
        listview.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.one_hours:
                // Each chip first grays all five through resetTime, so only the tapped one stays
                // highlighted. The time is stored in seconds; for example, twelve hours gives 3600
                // * 12 = 43200.
                resetTime();
                one_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                one_hours.setTextColor(getResources().getColor(R.color.white));
                processTime = 3600;
                break;
            case R.id.two_hours:
                resetTime();
                two_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                two_hours.setTextColor(getResources().getColor(R.color.white));
                processTime = 3600 * 2;
                break;
            case R.id.four_hours:
                resetTime();
                four_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                four_hours.setTextColor(getResources().getColor(R.color.white));
                processTime = 3600 * 4;
                break;
            case R.id.twelve_hours:
                resetTime();
                twelve_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twelve_hours.setTextColor(getResources().getColor(R.color.white));
                processTime = 3600 * 12;
                break;
            case R.id.twenty_four_hours:
                resetTime();
                twenty_four_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twenty_four_hours.setTextColor(getResources().getColor(R.color.white));
                processTime = 3600 * 24;
                break;
        }
    }

    private void resetTime() {
        one_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        two_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        four_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twelve_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twenty_four_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        one_hours.setTextColor(getResources().getColor(R.color.grary2));
        two_hours.setTextColor(getResources().getColor(R.color.grary2));
        four_hours.setTextColor(getResources().getColor(R.color.grary2));
        twelve_hours.setTextColor(getResources().getColor(R.color.grary2));
        twenty_four_hours.setTextColor(getResources().getColor(R.color.grary2));
    }

    private void submit() {
        if (roomId == null) {
            ToastUtils.showShort("请选择住房");
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        list.add(roomId);

        TemprorayIntentDate temprorayIntentDate = new TemprorayIntentDate();
        temprorayIntentDate.setProcessTime(processTime);
        temprorayIntentDate.setDate(list);

        // The room name joins the selected community's name with the room location of the flagged
        // row. If no row is flagged, the name is left unset.
        for (int i = 0; i < roomListBeanList.size(); i++) {
            if (roomListBeanList.get(i).isSelec()) {
                temprorayIntentDate.setRoomName(BaseApplication.getSelectCommunityInfo().getName() + roomListBeanList.get(i).getRoomLocation());
            }
        }

        Intent intent = new Intent(mContext, TemporaryPassDetailActivity.class);
        intent.putExtra("temprorayIntentDate", temprorayIntentDate);
        // This activity sets result 101 and finishes right after starting the detail screen for a
        // result, so its own caller receives 101 without waiting for the detail screen.
        startActivityForResult(intent, 100);
        setResult(101);
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch tests resultCode, not requestCode, so a result code of 100 from any request
        // sets 101 and closes this screen.
        switch (resultCode) {
            case 100:
                setResult(101);
                finish();
                break;
        }
    }
}

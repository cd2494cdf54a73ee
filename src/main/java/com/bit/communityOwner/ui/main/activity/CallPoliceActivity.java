/*
 * Lets the user pick one of their audited rooms and raise an alarm for it after a five-second
 * countdown that can be cancelled. loadRooms fetches rooms with auditStatus 1 in the current
 * community into rooms, which the inline adapter lists. Tapping a row calls startCount, which
 * stores room, shows the animation and schedules countDown every second; countDown decrements
 * count and calls callPolice when count reaches 0. room and count together decide whether the
 * cancel view aborts the countdown or closes the page.
 */
package com.bit.communityOwner.ui.main.activity;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.CallPoliceBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.model.bean.UserRoomBean;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityCallPoliceBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;

import java.util.ArrayList;
import java.util.List;

/**
 * 一键报警：选择报警的房屋，倒计时结束后向物业报警，倒计时中可取消
 */
public class CallPoliceActivity extends BaseActivity {
    /**
     * Number of seconds shown before the alarm is sent.
     */
    private static final int COUNT = 5;
    private ActivityCallPoliceBinding binding;
    private List<RoomBean> rooms = new ArrayList<>();
    /**
     * Created with the activity on the UI thread, so countDown and its view updates run there.
     */
    private Handler handler = new Handler();
    private int count;
    private RoomBean room;

    /**
     * Example: startCount sets count to 5 and shows 5; the next runs show 4, 3, 2 and 1, and the
     * fifth run drops count to 0 and sends the alarm about five seconds after the tap.
     */
    private final Runnable countDown = new Runnable() {
        @Override
        public void run() {
            count--;
            if (count > 0) {
                showCount();
                handler.postDelayed(this, 1000);
            } else {
                callPolice();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_call_police);
        binding.rvCallAnimation.setVisibility(View.GONE);
        binding.tvTip.setText("请选择报警的房屋");
        binding.rvHouse.setLayoutManager(new LinearLayoutManager(this));
        binding.rvHouse.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_item, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                ((TextView) holder.itemView).setText(rooms.get(position).getRoomLocation());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is captured at bind time; a new list is followed by
                        // notifyDataSetChanged, which binds the rows again.
                        startCount(rooms.get(position));
                    }
                });
            }

            @Override
            public int getItemCount() {
                return rooms.size();
            }
        });
        binding.tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap cancels only while a room is chosen and seconds remain; once the alarm is
                // sent or before any pick, it closes the page.
                if (room != null && count > 0) {
                    // Removing the pending run stops the countdown before callPolice can fire.
                    handler.removeCallbacks(countDown);
                    room = null;
                    binding.rvCallAnimation.setVisibility(View.GONE);
                    binding.rvHouse.setVisibility(View.VISIBLE);
                    binding.tvTip.setText("已取消报警");
                } else {
                    finish();
                }
            }
        });
        loadRooms();
    }

    /**
     * 已认证的房屋
     */
    private void loadRooms() {
        UserRoomBean bean = new UserRoomBean();
        bean.setAuditStatus(1);
        bean.setCommunityId(OwerApp.getCommunityId());
        BaseMap<UserRoomBean> map = new BaseMap<>();
        map.setT(bean);
        BaseNetUtis.getInstance().post("/v1/room/query-by-user", map, new DateCallBack<List<RoomBean>>() {
            @Override
            public void onSuccess(int code, List<RoomBean> list) {
                super.onSuccess(code, list);
                // Replaces the list reference; the adapter reads rooms on every call, so a notify
                // is enough to show it.
                if (code == 2 && list != null) {
                    rooms = list;
                    binding.rvHouse.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    private void startCount(RoomBean roomBean) {
        room = roomBean;
        count = COUNT;
        binding.rvHouse.setVisibility(View.GONE);
        binding.rvCallAnimation.setVisibility(View.VISIBLE);
        showCount();
        // The first decrement comes one second after the starting count is shown.
        handler.postDelayed(countDown, 1000);
    }

    private void showCount() {
        binding.tvCount.setText(String.valueOf(count));
        // Needs room to be set; startCount sets it before the first call, and countDown calls this
        // only while count is above 0.
        binding.tvTip.setText(count + "秒后将向物业报警：" + room.getRoomLocation());
    }

    private void callPolice() {
        CallPoliceBean bean = new CallPoliceBean();
        bean.setRoomid(room.getId());
        BaseMap<CallPoliceBean> map = new BaseMap<>();
        map.setT(bean);
        // Clears the number while the request runs; count is already 0, so a tap on cancel now
        // closes the page.
        binding.tvCount.setText("");
        BaseNetUtis.getInstance().post("/v1/property/alarm/add", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int code, String s) {
                super.onSuccess(code, s);
                if (code == 2) {
                    binding.tvTip.setText("已向物业报警，请保持电话畅通");
                    binding.tvCancel.setText("关闭");
                    // Clearing room keeps any later tap on the close branch.
                    room = null;
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending tick so callPolice cannot run after the page is destroyed.
        handler.removeCallbacks(countDown);
        super.onDestroy();
    }
}

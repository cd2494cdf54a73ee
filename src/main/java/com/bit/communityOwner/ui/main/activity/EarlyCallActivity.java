/*
 * Lets a permitted user call an elevator up or down to a chosen room before arriving. The room
 * comes back from RoomListActivity through onActivityResult, which stores its display text and
 * roomId. The arrow buttons refuse to call until that text is set. remoteCall then posts the room
 * and direction, and a successful reply shows a short animated dialog labelled with the room.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.bean.RoleMenuResponceBean;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.communityOwner.util.CustomDialog;
import com.bit.communityOwner.util.DialogUtil;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.ClickProxy;

public class EarlyCallActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_early_call;
    private LinearLayout ll_nodate;
    private RelativeLayout rl_call_house;
    private TextView tv_call_house;
    private ImageView iv_up, iv_down;
    /**
     * Both ids come from the RoomListBean that onActivityResult receives; only roomId is sent with
     * elevator calls.
     */
    private String userToRoomId;
    private ACache aCache;
    private int remoteType = 1;
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_early_call);
        initView();
    }

    private void initView(){
        setCusTitleBar("提前呼梯", 0, "", 0, null);
        ll_early_call = (LinearLayout)findViewById(R.id.ll_early_call);
        ll_nodate = (LinearLayout)findViewById(R.id.ll_nodate);
        rl_call_house = (RelativeLayout)findViewById(R.id.rl_call_house);
        tv_call_house = (TextView)findViewById(R.id.tv_call_house);
        iv_up = (ImageView)findViewById(R.id.iv_up);
        iv_down = (ImageView)findViewById(R.id.iv_down);
        rl_call_house.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        aCache = ACache.get(this);
        // The no-data panel is the default, so without a matching menu entry the call controls
        // stay hidden.
        ll_nodate.setVisibility(View.VISIBLE);
        ll_early_call.setVisibility(View.GONE);
        // 拥有 "100J1" 菜单权限时才显示呼梯界面
        RoleMenuResponceBean.RoleMenuBean getRoleMenuBean = new CommunityNetUtils(this).getRoleMenuBean();
        for (int i = 0;i < getRoleMenuBean.getMenus().size();i++){
            if (getRoleMenuBean.getMenus().get(i).equals("100J1")){
                ll_early_call.setVisibility(View.VISIBLE);
                ll_nodate.setVisibility(View.GONE);
                break;
            }
        }

        iv_up.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                                                     @Override
                                                     public void onClick(View v) {
                                                         // The room text doubles as the check that a room was
                                                         // picked, because only onActivityResult fills it, at
                                                         // the same time as roomId.
                                                         if (TextUtils.isEmpty(tv_call_house.getText().toString())) {
                                                             Toast.makeText(EarlyCallActivity.this,"请先选择房间",Toast.LENGTH_SHORT).show();
                                                         }else{
                                                             // The up arrow sends direction code 1 and the down
                                                             // arrow sends 2, both as the remoteType parameter.
                                                             remoteCall(roomId,1);
                                                         }
                                                     }
                                                 },
                1500, null));
        iv_down.setOnClickListener(new ClickProxy(new View.OnClickListener() {
                                                      @Override
                                                      public void onClick(View v) {
                                                          if (TextUtils.isEmpty(tv_call_house.getText().toString())) {
                                                              Toast.makeText(EarlyCallActivity.this,"请先选择房间",Toast.LENGTH_SHORT).show();
                                                          }else{
                                                              remoteCall(roomId,2);
                                                          }
                                                      }
                                                  },
                1500, null));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_call_house:
                Intent intent = new Intent(this, RoomListActivity.class);
                // The current room name is passed to the list screen only when a room has already
                // been chosen.
                if (!TextUtils.isEmpty(tv_call_house.getText().toString())) {
                    intent.putExtra("callHouseName", tv_call_house.getText().toString());
                }
                // Uses request code 100, but onActivityResult matches on result code 300 and never
                // checks this request code.
                startActivityForResult(intent, 100);
                break;
        }
    }

    private void remoteCall(String id,int type) {
        BaseMap baseMap = new BaseMap();
        baseMap.put("roomId", id);
        // remoteType is sent as a string, such as "1" for up.
        baseMap.put("remoteType", type + "");
        BaseNetUtis.getInstance().post("/v1/communityIoT/elevator/remote-call", baseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int what, String result) {
                super.onSuccess(what, result);
                switch (what) {
                    case 2:
                        // Only a success whose what value is 2 shows the animation; other what
                        // values do nothing.
                        ToastToSucessAnim(tv_call_house.getText().toString().trim());
                        break;
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                super.onFailure(what, e);
                Toast.makeText(EarlyCallActivity.this,"远程招梯失败",Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void ToastToSucessAnim(String mesage) {
        // Skips the dialog once the activity is destroyed, because the network reply can arrive
        // after the screen has closed.
        if(!isDestroyed()){
            final CustomDialog toSucessAnim = DialogUtil.showFrameAnimDialog(mContext, R.drawable.anim_open_doors, mesage);
            // Closes the dialog after 1500 ms. The check skips the dismiss if the dialog is gone
            // or already closed.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (toSucessAnim != null && toSucessAnim.isShowing())
                        toSucessAnim.dismiss();
                }
            }, 1500);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than 300, including a cancelled pick, leaves the previous room and
        // ids in place.
        switch (resultCode) {
            case 300:
                // Reads the chosen room from the "bean" extra. A null bean changes nothing, so the
                // arrows stay blocked if no room was set before.
                RoomListBean roomListBean = (RoomListBean) data.getSerializableExtra("bean");
                if (roomListBean != null) {
                    tv_call_house.setText(roomListBean.getRoomLocation());
                    userToRoomId = roomListBean.getId();
                    roomId = roomListBean.getRoomId();
                }
                break;

        }
    }


}

/*
 * Collects a card application made of a card type, a card number of at most 12 characters and a
 * room, then posts it to the household card-apply endpoint. The type is chosen by tapping one of
 * two rows: 4 is the default and 2 is the other choice, and each tap swaps the two row icons. The
 * room comes back from RoomListActivity through onActivityResult. A successful submit posts the
 * "AddCardActivity" EventBus message and closes the screen.
 */
package com.bit.communityOwner.ui.user.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.ui.main.activity.RoomListActivity;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityAddCardBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class AddCardActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Card type sent as keyType: 4 after tapping ll_ic and by default, 2 after tapping ll_blooth.
     */
    private int cardType = 4;
    private ImageView iv_ic,iv_blooth;
    private ActivityAddCardBinding mBinding;

    /**
     * Set only from the RoomListActivity result. addCard blocks submission while roomId is empty.
     */
    private String roomId, userToRoomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_card);
        mBinding.toolbar.actionBarTitle.setText("新增卡片");
        mBinding.toolbar.btnBack.setVisibility(View.VISIBLE);

        initView();
        setStatusBar();
        initListener();
    }
    private void initView() {
        iv_ic= findViewById(R.id.iv_ic);
        iv_blooth= findViewById(R.id.iv_blooth);
        LinearLayout ll_blooth = findViewById(R.id.ll_blooth);
        LinearLayout ll_ic = findViewById(R.id.ll_ic);
        ll_blooth.setOnClickListener(this);
        ll_ic.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        // Marks the tapped row as selected and the other row as unselected by swapping the ic_ys
        // and ic_ws icons, so exactly one row shows as chosen.
        switch (v.getId()) {
            case R.id.ll_blooth:
                cardType = 2;
                iv_blooth.setBackgroundResource(R.mipmap.ic_ys);
                iv_ic.setBackgroundResource(R.mipmap.ic_ws);
                break;
            case R.id.ll_ic:
                cardType = 4;
                iv_ic.setBackgroundResource(R.mipmap.ic_ys);
                iv_blooth.setBackgroundResource(R.mipmap.ic_ws);
                break;
        }
    }
    private void initListener() {
        mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBinding.houselist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is matched in onActivityResult to read the chosen room.
                startActivityForResult(new Intent(mContext, RoomListActivity.class), 100);
            }
        });
        mBinding.addCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });
    }

    /**
     * Checks the inputs in order: type, non-empty card number, length of at most 12 characters,
     * then a chosen room. The first failing check shows its toast and nothing is sent. A 13-digit
     * number, for example, stops at "卡号长度有误".
     */
    private void addCard() {
        if (cardType==0){
            ToastUtils.showShort("请选择卡片类型");
        }else if (TextUtils.isEmpty(mBinding.etCardNo.getText().toString())){
            ToastUtils.showShort("请输入卡号");
        }else if (mBinding.etCardNo.getText().toString().length()>12){
            ToastUtils.showShort("卡号长度有误");
        }else if (TextUtils.isEmpty(roomId)){
            ToastUtils.showShort("请选择房间");
        }else {
            BaseMap map = new BaseMap();
            map.put("keyType",cardType);
            map.put("keyNo",mBinding.etCardNo.getText().toString());
            map.put("userId", OwerApp.getUsetId());
            map.put("roomId", roomId);
            // The applicant name is taken from the stored login info rather than entered on this
            // screen.
            map.put("name",BaseApplication.getUserLoginInfo().getName());
            BaseNetUtis.getInstance().post("/v1/user/card/household-apply", map, new DateCallBack<CardListBean.RecordsBean>() {
                @Override
                public void onSuccess(int action, CardListBean.RecordsBean recordsBean) {
                    super.onSuccess(action, recordsBean);
                    // Only status 2 counts as success. Any other status leaves the screen open
                    // with no message.
                    if (action == 2) {
                        ToastUtils.showShort("添加成功");
                        EvenBusMessage evenBusMessage = new EvenBusMessage();
                        evenBusMessage.setEvent("AddCardActivity");
                        EventBus.getDefault().post(evenBusMessage);
                        finish();
                    }
                }

                @Override
                public void onFailure(int stauts, ServiceException e) {
                    super.onFailure(stauts, e);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RoomListActivity answers 300 with the chosen room; the card is applied for that room.
        if (requestCode == 100 && resultCode == 300 && data != null) {
            // The "bean" extra is cast to RoomListBean. roomId feeds the request, while the
            // location text is shown in the room field.
            RoomListBean bean = (RoomListBean) data.getSerializableExtra("bean");
            roomId = bean.getRoomId();
            userToRoomId = bean.getId();
            mBinding.houselist.setText(bean.getRoomLocation());
        }
    }

}

/*
 * Lists the signed-in user's cards for the current community, lets the user unbind one, and
 * reloads the list whenever it may have changed. getData posts the user and community ids to the
 * card-list endpoint. It keeps the returned cards in the shared field `list` and hands that same
 * list to the adapter, so adapter positions and `list` indexes line up for the delete callback.
 * Deleting goes ondeleteClick, then a confirmation dialog, then deleteData, then getData again. An
 * EventBus message from the add-card screen also triggers getData, so the activity stays
 * registered from onCreate until onDestroy.
 */
package com.bit.communityOwner.ui.user.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.CardBeanNew;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.ui.user.adapter.CardManageAdapter;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.widget.SlideDeleteListView;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CardManageActivity extends BaseActivity implements CardManageAdapter.OndeleteClickListener {
    private SlideDeleteListView lvCardList;
    private LinearLayout ll_nodate;
    private com.bit.communityOwner.ui.user.adapter.CardManageAdapter cardManageAdapter;
    private List<CardBeanNew> list = new ArrayList<>();
    private CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before any other setup so that update can receive messages;
        // onDestroy unregisters, keeping the bus from holding this activity after it is destroyed.
        EventBus.getDefault().register(this);
        setStatusBar();
        setContentView(R.layout.activity_card_manage);
        setCusTitleBar("卡片管理", 2,
                "添加", R.mipmap.ic_add_black, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, AddCardActivity.class));

                    }
                });
        lvCardList = findViewById(R.id.lv_card_list);
        ll_nodate = findViewById(R.id.ll_nodate);
        cardManageAdapter = new com.bit.communityOwner.ui.user.adapter.CardManageAdapter(this);
        cardManageAdapter.setOndeleteClickListener(this);
        lvCardList.setAdapter(cardManageAdapter);
        // The list is first fetched from this no-network callback, and only when it reports a
        // connection; offline, the activity shows whatever the base class's no-network layout
        // provides.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNetConnect) {
                if (isNetConnect) {
                    getData();
                }
            }
        });
    }

    /**
     * 公共消息接收处理
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EvenBusMessage msg) {
        // Only the add-card event's name triggers a reload; any other event is ignored.
        if (msg.getEvent().equals("AddCardActivity")) {
            getData();
        }

    }

    private void getData() {
        BaseMap baseMap = new BaseMap();
        baseMap.put("userId", OwerApp.getUsetId());
        baseMap.put("communityId", OwerApp.getCommunityId());
        BaseNetUtis.getInstance().post("/v1/user/card/physical/list", baseMap, new DateCallBack<List<CardBeanNew>>() {
            @Override
            public void onSuccess(int totalpage, List<CardBeanNew> listdata) {
                super.onSuccess(totalpage, listdata);
                setNoNetLayoutGone();
                // Only a status value of 2 is processed here; any other value skips straight to
                // the visibility check below, which uses whatever the adapter already holds.
                switch (totalpage) {
                    case 2:
                        dismissDialog();
                        if (listdata != null && listdata.size()>0){
                            list.clear();
                            for (int i = 0 ; i<listdata.size(); i++) {
                                // Cards whose key type is 8 or 1 are dropped, so a response made
                                // up only of those types ends in the empty-state branch below.
                                if (listdata.get(i).getKeyType() != 8 && listdata.get(i).getKeyType() != 1) {
                                    list.add(listdata.get(i));
                                }
                            }
                            if (list != null && list.size()>0){
                                cardManageAdapter.setData(list);
                                ll_nodate.setVisibility(View.GONE);
                                lvCardList.setVisibility(View.VISIBLE);
                            } else {
                                ll_nodate.setVisibility(View.VISIBLE);
                                lvCardList.setVisibility(View.GONE);
                            }
                        }else {
                            list.clear();
                            cardManageAdapter.notifyDataSetChanged();
                            ll_nodate.setVisibility(View.VISIBLE);
                            lvCardList.setVisibility(View.GONE);
                        }
                        if (cardManageAdapter.getCount() > 0) {
                            // After a refresh, a row left slid open to show its delete button is
                            // closed, so the button cannot act on a row that has shifted position.
                            if (lvCardList.isBtnDelShow()) {
                                lvCardList.resetItemView();
                            }
                        }
                        break;
                }
                // Visibility is recomputed from the adapter count after every success, whatever
                // the status value; an empty adapter shows the no-data layout.
                if (cardManageAdapter.getCount() > 0) {
                    ll_nodate.setVisibility(View.GONE);
                    lvCardList.setVisibility(View.VISIBLE);
                } else {
                    ll_nodate.setVisibility(View.VISIBLE);
                    lvCardList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int totalpage, ServiceException exception) {
                super.onFailure(totalpage, exception);
                dismissDialog();
                ll_nodate.setVisibility(View.VISIBLE);
                lvCardList.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void ondeleteClick(int deletePosition) {
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        // Only key type 4 can be unbound and gets a confirmation showing the card number; every
        // other type gets a notice that it cannot be unbound. deletePosition must be a valid index
        // into `list`.
        if (list.get(deletePosition).getKeyType() == 4) {
            commonDialogUtils.showNomalDialog(CardManageActivity.this, "删除卡片", "是否确定删除IC卡:" + list.get(deletePosition).getKeyNo(), "取消", "确定", new CommonDialogUtils.OnDialogItemClickListener() {
                @Override
                public void onItemClickPositon(int position) {
                    switch (position) {
                        case 0://取消
                            break;
                        case 1://确定
                            // The id is read from `list` when the user confirms, not when the
                            // dialog opens, so it uses whatever the list holds at that moment.
                            deleteData(list.get(deletePosition).getId());
                            break;
                    }
                }
            });
        } else {
            AlertDialog dialog = new AlertDialog.Builder(mContext)
                    .setTitle("温馨提示")
                    .setMessage("蓝牙卡不支持解绑")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Redraws the rows once the notice is closed; no request is sent for
                            // these cards.
                            cardManageAdapter.notifyDataSetChanged();
                        }
                    })
                    .create();
            dialog.show();

        }

    }

    /**
     * Removes one card by its id and, on success, reloads the list with getData so the removed row
     * disappears.
     */
    private void deleteData(String id) {
        BaseMap baseMap = new BaseMap();
        baseMap.put("id", id);
        BaseNetUtis.getInstance().post("/v1/user/card/auth/remove", baseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int totalpage, String data) {
                super.onSuccess(totalpage, data);
                switch (totalpage) {
                    case 2:
                        // A null payload with status 2 shows no toast and does not refresh the
                        // list.
                        if (data != null) {
                            ToastUtils.showShort("解绑成功！");
                            getData();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int totalpage, ServiceException exception) {
                super.onFailure(totalpage, exception);
            }
        });
    }
}

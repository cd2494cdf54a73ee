/*
 * Shows the room's application records in a pull-to-refresh list, fetching 20 rows at a time from
 * /v1/user/{roomid}/getByRoomId. A pull-to-refresh, the no-network proxy and a matching EventBus
 * message all lead to loadRefreshDate, which restarts at page 1 and replaces the list. Load-more
 * appends later pages until mTotalPage is reached. Both paths drop records whose relationship is 1
 * and pass the shared mRecordBeanList to ApplicationRecordAdapter through ShowRecord. roomid comes
 * from the intent's "roomid" extra and is part of every URL.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//申请记录界面
public class ApplicationRecordActivity extends BaseActivity implements View.OnClickListener {
    XRecyclerView listview;
    String roomid;
    ApplicationRecordAdapter adapter;
    TextView state;
    View v;
    TextView title;
    RelativeLayout back;
    int page = 1;
    /**
     * size is sent as the size query parameter. page is the last page requested, starting at 1.
     */
    int size = 20;
    //  总页数
    private int mTotalPage;
    //  申请记录
    private List<ProprietorBean.RecordsBean> mRecordBeanList = new ArrayList<>();
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_record);
        initView();
        setStatusBar();
    }

    private void initView() {
        title = findViewById(com.example.lib.R.id.action_bar_title);
        title.setText("申请记录");
        back = findViewById(R.id.rl_title_back);
        // v is the error container and state is its text view; ShowRecord reuses both for the
        // no-records message.
        v = findViewById(R.id.onError);
        state = v.findViewById(R.id.tv_no_date);
        listview = findViewById(R.id.fm_xrecyclerview);
        listview.setRefreshProgressStyle(22);
        listview.setLoadingMoreProgressStyle(4);
        listview.setArrowImageView(R.mipmap.iconfont_downgrey);
        adapter = new ApplicationRecordAdapter(this);
        listview.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(linearLayoutManager);
        intent = getIntent();
        // Registered here and unregistered in onDestroy, so Updata receives messages only while
        // the activity exists.
        EventBus.getDefault().register(this);
        Bundle bundle = intent.getExtras();
        // getExtras may return null and an absent key yields null, so both are checked; when
        // roomid is missing a toast is shown and setup still continues.
        if (bundle != null && bundle.getString("roomid") != null) {
            roomid = bundle.getString("roomid");
        } else {
            ToastUtils.showShort("缺少必要的参数");
        }
        back.setOnClickListener(this);

        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean needShow) {
                // The proxy decides when to reload; only a needShow of true starts a first-page
                // request.
                if (needShow) {
                    loadRefreshDate();
                }
            }
        });

        //listview刷新加载监听
        listview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRefreshDate();
            }

            @Override
            public void onLoadMore() {
                // Asks for the next page while page is below mTotalPage from the last
                // response; otherwise it only ends the load-more spinner.
                if (page < mTotalPage) {
                    // page is raised before the URL is built so the request asks for the next
                    // page, and onFailure lowers it again so the same page is retried. Example:
                    // with mTotalPage 3 and page 1, load-more asks for page 2, then page 3, then
                    // stops because 3 < 3 is false. mTotalPage is 0 until a response arrives, so
                    // nothing loads before then.
                    page++;
                    BaseMap baseMap = new BaseMap();
                    String url = "/v1/user/"
                            + roomid + "/getByRoomId"
                            + "?page=" + page
                            + "&size=" + size;
                    BaseNetUtis.getInstance().get(url, baseMap, new DateCallBack<ProprietorBean>() {
                        @Override
                        public void onSuccess(int componentID, ProprietorBean data) {
                            super.onSuccess(componentID, data);

                            // Responses are acted on only for componentID 2.
                            switch (componentID) {
                                case 2:
                                    if (data != null) {
                                        //总页数的获取
                                        mTotalPage = data.getTotalPage();
                                        //去掉业主身份的记录
                                        Iterator<ProprietorBean.RecordsBean> it = data.getRecords().iterator();
                                        // Removing through the iterator avoids a
                                        // ConcurrentModificationException while filtering. A page
                                        // of 20 with 3 relationship-1 records adds only 17 rows.
                                        while (it.hasNext()) {
                                            if (it.next().getRelationship() == 1) {
                                                it.remove();
                                            }
                                        }
                                        // Appends to the rows from earlier pages. The adapter
                                        // holds this same list, so notifyDataSetChanged in
                                        // ShowRecord redraws all of them.
                                        mRecordBeanList.addAll(data.getRecords());
                                        ShowRecord(mRecordBeanList);
                                        listview.loadMoreComplete();
                                    }
                                    // Also ends the refresh spinner when data is null.
                                    listview.refreshComplete();
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(int componentID, ServiceException e) {
                            super.onFailure(componentID, e);
                            page--;
                            listview.refreshComplete();
                            listview.loadMoreComplete();
                        }
                    });
                } else {
                    listview.loadMoreComplete();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    //下拉刷新时候的数据刷新请求
    public void loadRefreshDate() {
        // Resets paging so that the next load-more asks for page 2.
        page = 1;
        BaseMap baseMap = new BaseMap();
        String url = "/v1/user/"
                + roomid + "/getByRoomId"
                + "?page=" + page
                + "&size=" + size;
        BaseNetUtis.getInstance().get(url, baseMap, new DateCallBack<ProprietorBean>() {
            @Override
            public void onSuccess(int componentID, ProprietorBean data) {
                super.onSuccess(componentID, data);
                // Hides the no-network layout on any successful response, before componentID is
                // checked.
                setNoNetLayoutGone();
                switch (componentID) {
                    case 2:
                        if (data != null) {
                            //总页数的获取
                            mTotalPage = data.getTotalPage();
                            // The list is cleared only after data has arrived, so a failed refresh
                            // or a null body keeps the rows already shown.
                            mRecordBeanList.clear();
                            //去掉业主身份的记录
                            Iterator<ProprietorBean.RecordsBean> it = data.getRecords().iterator();
                            while (it.hasNext()) {
                                if (it.next().getRelationship() == 1) {
                                    it.remove();
                                }
                            }
                            mRecordBeanList.addAll(data.getRecords());
                            listview.refreshComplete();
                            ShowRecord(mRecordBeanList);
                        }
                        listview.refreshComplete();
                        break;
                }
            }

            @Override
            public void onFailure(int componentID, ServiceException e) {
                super.onFailure(componentID, e);
                // A failure only ends the spinner; page is already 1 and the current rows stay.
                listview.refreshComplete();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Updata(EvenBusMessage msg) {
        // Only the event string "ApplicationRecordActivity" triggers a reload. refresh() runs the
        // loading listener's onRefresh, which calls loadRefreshDate.
        if (msg.getEvent().equals("ApplicationRecordActivity")) {
            listview.refresh();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Receives mRecordBeanList. setDatas keeps that same list, so the adapter and the activity
     * share one list.
     */
    public void ShowRecord(List<ProprietorBean.RecordsBean> datas) {
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();
        listview.loadMoreComplete();
        //设置item的点击事件
        adapter.setOnItemClickListener(new ApplicationRecordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // datas is read at click time, so the tapped position selects a record from the
                // shared list; its id and auditStatus go to ApplicationDetailsActivity.
                Intent intent = new Intent(ApplicationRecordActivity.this, ApplicationDetailsActivity.class);
                intent.putExtra("id", datas.get(position).getId());
                intent.putExtra("auditStatus", datas.get(position).getAuditStatus());
                startActivity(intent);
            }
        });
        // An empty list shows the error container with the no-records text.
        if (datas.size() == 0) {
            v.setVisibility(View.VISIBLE);
            state.setText("暂无申请记录");
        }
    }
}

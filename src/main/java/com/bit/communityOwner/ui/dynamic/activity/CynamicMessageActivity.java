/*
 * Pages through moment messages ten at a time, using the adapter's lastTime as the cursor, and
 * switches between the list and an empty view after every reply. Both ways out, back or tapping a
 * message that came from the broadcast screen, call deleteNoReadDateList before finishing, so the
 * unread cache is cleared either way.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.bit.communityOwner.model.bean.MessageResponceBean;
import com.bit.communityOwner.ui.dynamic.adapter.CynamicMessageRecyAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * 动态消息：别人评论、点赞了我的动态，管理员的处理。离开时消息算已读（结果 104）；
 * 从小区广播进来时点一条消息回到该动态的类型页（结果 101 + type），从我的动态进来时打开动态详情。
 */
public class CynamicMessageActivity extends BaseActivity {
    private XRecyclerView recleView;
    private LinearLayout ll_nodate;
    private CynamicMessageRecyAdapter adapter;
    private CommuityCynamicUtils commuityCynamicUtils;
    /**
     * isRefresh marks that the next successful reply starts a fresh list; isCanLoadMore records
     * whether the last page was full.
     */
    private boolean isRefresh = true, isCanLoadMore = true;
    /**
     * The caller's name; only "CommunityCynamicActivity" turns a tap into a returned result
     * instead of opening the detail screen.
     */
    private String from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cynamic_message);
        setCusTitleBar("消息", 0, "", 0, null);
        // The title back arrow is routed through onBackPressed so it also marks messages read and
        // returns 104.
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        from = getIntent().getStringExtra("from");
        commuityCynamicUtils = new CommuityCynamicUtils(this);
        ll_nodate = findViewById(R.id.ll_nodate);
        recleView = findViewById(R.id.recleView);
        recleView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CynamicMessageRecyAdapter(this);
        recleView.setAdapter(adapter);
        adapter.setOnClickCommentListener(new CynamicMessageRecyAdapter.OnCommentLoveClickListener() {
            @Override
            public void OnItemClick(int position, MessageResponceBean bean) {
                if ("CommunityCynamicActivity".equals(from)) {
                    // Only moment types 1 to 3 map to a type page; a message with any other type
                    // ignores the tap, e.g. type 0 or 4.
                    if (bean.getMomentType() < 1 || bean.getMomentType() > 3) return;
                    commuityCynamicUtils.deleteNoReadDateList();
                    setResult(101, new Intent().putExtra("type", bean.getMomentType()));
                    finish();
                } else if (bean.getMomentId() != null) {
                    Intent intent = new Intent(CynamicMessageActivity.this, CynamicDetialActivity.class);
                    intent.putExtra("momentId", bean.getMomentId());
                    startActivityForResult(intent, 10);
                }
            }
        });
        recleView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                isRefresh = true;
                loadDate("");
            }

            @Override
            public void onLoadMore() {
                // A page with fewer than ten items, or an adapter without a positive lastTime,
                // ends paging instead of sending another request.
                if (isCanLoadMore && adapter.lastTime > 0) {
                    loadDate(adapter.lastTime + "");
                } else {
                    recleView.setNoMore(true);
                }
            }
        });
        loadDate("");
    }

    private void loadDate(String lastTime) {
        commuityCynamicUtils.messageList(lastTime, new CommuityCynamicUtils.OnMessageListCallBackListener() {
            @Override
            public void OnPublishCallBack(int status, List<MessageResponceBean> list) {
                if (status == 1) {
                    if (isRefresh) {
                        isRefresh = false;
                        // On the first successful reply after a refresh the adapter is handed null
                        // before the new list is added.
                        adapter.addDate(null);
                    }
                    // Ten items means more may follow; for example a reply of 7 sets isCanLoadMore
                    // false and the next load-more shows no more.
                    isCanLoadMore = list != null && list.size() >= 10;
                    if (list != null) {
                        adapter.addDate(list);
                    }
                }
                // This runs on failure too, so a failed first load leaves the empty view showing.
                ll_nodate.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
                recleView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
                // Both completions are signalled on every reply, since this callback does not know
                // whether a refresh or a load-more started it.
                recleView.refreshComplete();
                recleView.loadMoreComplete();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called; the result is set first and then the activity finishes itself.
        commuityCynamicUtils.deleteNoReadDateList();
        setResult(104, new Intent());
        finish();
    }
}

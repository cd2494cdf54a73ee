/*
 * Shows the signed-in user's visitor-pass cards for the current community as a paged
 * pull-to-refresh list, and opens screens to add a pass or to view a valid one. Every load goes
 * through getData, called from the no-network retry, onResume, a child result of 101,
 * pull-to-refresh and load-more. Each caller first sets isRefresh, which decides both whether page
 * resets to 1 or advances and whether the response replaces or appends the list. cardListBean
 * keeps the last response so load-more can compare the pages loaded with the total.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.util.recyclerview.CommonRecycleViewAdapter;
import com.bit.communityOwner.util.recyclerview.ViewHolderHelper;
import com.bit.fuxingwuye.R;
import com.bit.fuxingwuye.databinding.ActivityTemporaryPassListBinding;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class TemporaryPassListActivity extends BaseActivity{

	private ActivityTemporaryPassListBinding mBinding;

	//listview相关变量
	private int page = 1;

	/**
	 * Set by every caller before getData and read again inside the asynchronous callback, so the
	 * response is merged using whatever value the flag holds when it arrives.
	 */
	private boolean isRefresh = true;

	/**
	 * Null until the first successful response; while null, load-more marks the list as having no
	 * more data.
	 */
	private CardListBean cardListBean;

	private CommonRecycleViewAdapter adapter;

	private LinearLayout ll_nodate;

	private LRecyclerViewAdapter lRecyclerViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBar();
		mBinding = DataBindingUtil.setContentView(this, R.layout.activity_temporary_pass_list);
		mBinding.toolbar.actionBarTitle.setText("访客通行");
		mBinding.toolbar.rlTitleBack.setVisibility(View.VISIBLE);
		mBinding.toolbar.rlTitleRight.setVisibility(View.INVISIBLE);
		mBinding.toolbar.ivRightActionBar.setBackgroundResource(R.mipmap.icon_shequdogntai);
		ll_nodate = findViewById(R.id.ll_nodate);

		// The cast assumes the right-hand icon sits in a RelativeLayout; the icon is resized to a
		// 22dp square, and requestLayout applies the new size.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mBinding.toolbar.ivRightActionBar.getLayoutParams();
		layoutParams.width = AppUtil.dp2px(this, 22);
		layoutParams.height = AppUtil.dp2px(this, 22);
		mBinding.toolbar.ivRightActionBar.setLayoutParams(layoutParams);
		mBinding.toolbar.ivRightActionBar.requestLayout();
		mBinding.toolbar.rlTitleBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_add_fktx).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(TemporaryPassListActivity.this,TemporaryPassActivity.class);
				// Request code 10 is not checked on return; onActivityResult reacts only to
				// resultCode 101.
				startActivityForResult(intent,10);
			}
		});

		initListView();
		// When the no-network layout reports an error retry, the first page is reloaded with a
		// progress indicator.
		setOnNoNetLayoutVisiable(new ClickNetProxy(){
			@Override
			public void onLoadDate(boolean isErr) {
				if(isErr){
					isRefresh = true;
					getData(true);
				}

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and on every return to the foreground, so the first page is reloaded
		// silently each time while a network is available.
		if(NetUtils.isNetworkAvailable(TemporaryPassListActivity.this)){
			isRefresh = true;
			getData(false);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 101){
			isRefresh = true;
			getData(false);
		}
	}

	private void initListView(){
		adapter = new CommonRecycleViewAdapter<CardListBean.RecordsBean>(this,R.layout.item_via){

			@Override
			public void convert(ViewHolderHelper helper, int position, CardListBean.RecordsBean recordsBean) {
				// Only the first room name is shown, so getRoomName must hold at least one entry.
				helper.setText(R.id.tv_via_name,recordsBean.getRoomName().get(0));
				// The start and end values are appended to an empty string to turn them into
				// strings for stampTodate1.
				helper.setText(R.id.tv_via_time,"有效期"+ TimeUtils.stampTodate1(recordsBean.getStartDate()+"")+"至"+TimeUtils.stampTodate1(recordsBean.getEndDate()+""));

				// States 1 and 2 share the valid background and differ only in the badge; any
				// other value gets the invalid background, and a tap on it does nothing.
				if(recordsBean.getValidState() == 1){
					helper.setBackgroundRes(R.id.iv_state,R.mipmap.icon_can_use);
					helper.setBackgroundRes(R.id.ll_item,R.mipmap.icon_bg_ok);
				}else if(recordsBean.getValidState() == 2){
					helper.setBackgroundRes(R.id.iv_state,R.mipmap.ic_sqz);
					helper.setBackgroundRes(R.id.ll_item,R.mipmap.icon_bg_ok);

				}else {
					helper.setBackgroundRes(R.id.iv_state,R.mipmap.ic_yqm);
					helper.setBackgroundRes(R.id.ll_item,R.mipmap.icon_bg_no);
				}
				helper.setText(R.id.tv_status,"访客通行");
				helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(recordsBean.getValidState() == 1 || recordsBean.getValidState() == 2){
							// The record travels as the "bean" extra, so RecordsBean must be
							// Serializable or Parcelable for putExtra to accept it.
							startActivityForResult(new Intent(mContext, TemporaryPassDetailActivity.class).putExtra("bean",recordsBean),10);
						}

					}
				});

			}
		};
		// The LRecyclerViewAdapter wrapper provides the refresh header and load-more footer around
		// the plain adapter.
		lRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
		mBinding.lvHistory.setAdapter(lRecyclerViewAdapter);
		mBinding.lvHistory.setLayoutManager(new LinearLayoutManager(this));
		mBinding.lvHistory.setPullRefreshEnabled(true);
		mBinding.lvHistory.setLoadMoreEnabled(true);
		mBinding.lvHistory.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				isRefresh = true;
				getData(true);
			}
		});
		mBinding.lvHistory.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Keeps loading while the pages loaded (10 records each) hold fewer than total;
				// otherwise the footer shows no more data.
				if(cardListBean != null && cardListBean.getCurrentPage() * 10 < cardListBean.getTotal()){
					// Example: with currentPage 2 and total 25, 20 < 25, so page 3 is requested;
					// with total 20, 20 < 20 is false, and the footer shows no more.
					isRefresh = false;
					getData(true);
				}else {
					mBinding.lvHistory.setNoMore(true);
				}

			}
		});
	}

//获取分页数据
	private void getData(boolean showProgress) {
		BaseMap map = new BaseMap();
		map.put("communityId", OwerApp.getCommunityId());
		map.put("userId", OwerApp.getUsetId());
		// keyType is sent as the fixed value 8 together with the community and user ids.
		map.put("keyType", 8);
		map.setShowProgress(showProgress);
		if (isRefresh)
			page = 1;
		else
			page += 1;
		// Keeps this request's page number so the failure handler can tell whether a later call
		// has since moved page.
		final int requestPage = page;
		// The size of 10 in the query matches the 10 used by load-more and refreshComplete.
		BaseNetUtis.getInstance().post("/v1/user/card/get/list?page="+page+"&size=10", map, new DateCallBack<CardListBean>() {
			@Override
			public void onSuccess(int id, CardListBean cardListBean) {
				super.onSuccess(id, cardListBean);
				setNoNetLayoutGone();
				// Response id 2 carries the list data and id 5 calls getCode; any other id is
				// ignored.
				switch (id) {
					case 2:

						// Stops both the refresh header and the load-more footer; the argument is
						// the page size.
						mBinding.lvHistory.refreshComplete(10);
						TemporaryPassListActivity.this.cardListBean = cardListBean;

						if (isRefresh) {
							adapter.replaceAll(cardListBean.getRecords());
						} else {
							adapter.addAll(cardListBean.getRecords());
						}

						// The empty-state layout and the list swap visibility based on the merged
						// item count, not on the size of this page.
						if(adapter.getItemCount() > 0){
							ll_nodate.setVisibility(View.GONE);
							mBinding.lvHistory.setVisibility(View.VISIBLE);
						}else {
							ll_nodate.setVisibility(View.VISIBLE);
							mBinding.lvHistory.setVisibility(View.GONE);
						}
						break;
					case 5:
						getCode();

						break;
					default:
						break;
				}
			}

			@Override
			public void onFailure(int id, ServiceException e) {
				super.onFailure(id, e);
				// On failure the refresh indicator stops and the list is left as it is; a failed
				// load-more steps the page counter back.
				mBinding.lvHistory.refreshComplete(10);
				// Example: load-more from page 2 sets page to 3; if that request fails and no
				// other call has changed page, page returns to 2, so the next load-more asks for 3
				// again. A refresh (requestPage 1) never steps back.
				if (requestPage > 1 && page == requestPage) {
					page = requestPage - 1;
				}
			}
		});

	}


}

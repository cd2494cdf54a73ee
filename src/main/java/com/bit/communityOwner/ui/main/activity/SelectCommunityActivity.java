/*
 * Lists the communities the logged-in user belongs to and lets them pick one as the app's current
 * community. Loading waits on the base class's no-network proxy; once it reports a connection, the
 * community page is fetched, the already selected community is dropped from fresh results, and the
 * rest go to the adapter. Picking a row or the current-community row runs two lookups in order:
 * the community, then its role menu. Only when both return non-null is the selection saved to
 * BaseApplication, SPUtils and ACache before navigating. The "from" extra steers titles,
 * navigation and back handling: null gives a select screen that logs out on back, and
 * "FragmentMain" gives a switch screen that posts a changeCommunity event.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.RoleMenuResponceBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.communityOwner.ui.main.adapter.SelectCommunityAdapter;
import com.bit.communityOwner.util.ClearDateUtils;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择小区页面
 */

public class SelectCommunityActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "SelectCommunityActivity";
    private ListView lv_list;
    /**
     * Receives the picked community's name under "village" and its id under "communityId" in both
     * pick paths.
     */
    ACache aCache;
    private SelectCommunityAdapter selectCommunityAdapter;
    private TextView action_bar_title;
    private ImageView btn_back;
    private TextView tv_name;
    private LinearLayout ll_sec_community;
    private CommunityNetUtils communityNetUtils;
    private TextView tv_no_date;
    /**
     * Launch origin. The code only branches on null and "FragmentMain"; any other value gets no
     * custom title, and back does nothing in onBack.
     */
    private String from;
    /**
     * Only read when from is null: if non-empty, a successful pick forwards to
     * ReplenishDataActivity instead of MainActivity.
     */
    private String regist_slect_home;
    private LinearLayout ll_community_list;
    private ScrollView scollview;
    private LinearLayout ll_nodate;
    private LinearLayout ll_current_community;
    private BaseNetUtis baseNetUtis;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_community);
        setStatusBar();
        initView();
        loadDate();
        initeListener();
    }

    /**
     * Builds the user-scoped cache key and the same two durations that loadNetDate uses; the first
     * is 5 * 60 * 1000 = 300000 ms. The list is fetched only when the proxy calls back with flag
     * true.
     */
    private void loadDate() {
        String baseUrl = BaseApplication.getBaseUrl() + "/v1/community/page";
        BaseMap baseMap = new BaseMap<>(StringUtils.getUserIdKey(baseUrl), 5 * 60 * 1000L, 3110400000000L);
        setOnNoNetLayoutVisiable(baseMap, new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean flag) {
                if(flag){
                    loadNetDate();
                }
            }
        });
    }

    /**
     * Reads the launch extras, sets the title for the origin, and binds views. It also hides both
     * the no-data layout and the scroll view, so nothing shows until loadNetDate picks a layout.
     */
    public void initView() {
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        regist_slect_home = intent.getStringExtra("regist_slect_home");
        // With no origin, the title back arrow becomes a 15dp close icon; the cast requires the
        // icon's parent to be a RelativeLayout.
        if( from==null){
            setCusTitleBar("选择您的小区", 0, "", 0, null);
            ImageView iv_title_back = (ImageView) findViewById(R.id.iv_title_back);
            iv_title_back.setImageDrawable(getResources().getDrawable(R.mipmap.icon_error_finish));
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_title_back.getLayoutParams();
            layoutParams.width = AppUtil.dp2px(this, 15);
            layoutParams.height = AppUtil.dp2px(this, 15);
            iv_title_back.setLayoutParams(layoutParams);
            iv_title_back.requestLayout();
        }else if(from.equals("FragmentMain")){
            setCusTitleBar("切换小区", 0, "", 0, null);
        }
        // rl_title_back is not declared here and comes from the base activity; its clicks go
        // through onClick to onBack.
        rl_title_back.setOnClickListener(this);
        aCache = ACache.get(this);
        lv_list = (ListView) findViewById(R.id.lv_list);
        action_bar_title = findViewById(com.example.lib.R.id.action_bar_title);
        btn_back = findViewById(R.id.btn_back);
        tv_name = findViewById(R.id.tv_name);
        tv_no_date = findViewById(R.id.tv_no_date);
        selectCommunityAdapter = new SelectCommunityAdapter(this);
        lv_list.setAdapter(selectCommunityAdapter);
        ll_sec_community = findViewById(R.id.ll_sec_community);
        ll_community_list = findViewById(R.id.ll_community_list);
        ll_current_community = findViewById(R.id.ll_current_community);
        ll_nodate = findViewById(R.id.ll_nodate);
        scollview =  findViewById(R.id.scollview);

        ll_nodate.setVisibility(View.GONE);
        scollview.setVisibility(View.GONE);

        ll_current_community.setOnClickListener(this);

        // Runs the community and role-menu lookups that both pick paths chain together.
        communityNetUtils = new CommunityNetUtils(this);
        selectCommunityAdapter = new SelectCommunityAdapter(this);
        lv_list.setAdapter(selectCommunityAdapter);
        // The current-community row is visible only when a selection already exists, and it shows
        // that community's name.
        if(BaseApplication.getSelectCommunityInfo()!=null){
            ll_sec_community.setVisibility(View.VISIBLE);
            tv_name.setText(BaseApplication.getSelectCommunityInfo().getName());
        }else{
            ll_sec_community.setVisibility(View.GONE);
        }
        // Making the current-community row focusable and requesting focus puts initial focus on it
        // rather than on the list.
        ll_sec_community.setFocusable(true);
        ll_sec_community.setFocusableInTouchMode(true);
        ll_sec_community.requestFocus();
    }

    /**
     * Row clicks start a chain: getCommunityDate for the row's id, then getCaidan for the returned
     * community's id, then save and navigate. The progress dialog opens before the chain and
     * closes on either null result or after saving.
     */
    private void initeListener() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                final Community.RecordsBean recordsBean = selectCommunityAdapter.getItem(position);
                showProgressDilog();
                communityNetUtils.getCommunityDate(false, recordsBean.getId(), new CommunityNetUtils.OnCommuityCallBackListener() {
                    @Override
                    public void onCallBack(int i,final Community.RecordsBean roleid) {
                        // A null community ends the chain; the network toast appears only when the
                        // device is offline, otherwise nothing is shown.
                        if(roleid == null){
                            dismissDialog();
                            if(!NetUtils.isNetworkAvailable(SelectCommunityActivity.this)){
                                ToastUtils.showShort("连接失败，请检查网络");
                                return;
                            }
                        }else{
                            communityNetUtils.getCaidan(false, roleid.getId(), new CommunityNetUtils.OnRoleMenuCallBackListener() {
                                @Override
                                public void onCallBack(int i1, RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
                                    if(roleMenuBean == null){
                                        dismissDialog();
                                        if(!NetUtils.isNetworkAvailable(SelectCommunityActivity.this)){
                                            ToastUtils.showShort("连接失败，请检查网络");
                                            return;
                                        }
                                    }else{
                                        // The menu is stored as JSON under the community id
                                        // followed by "roleMenuBean"; for example, id "42" gives
                                        // the key "42roleMenuBean".
                                        BaseApplication.setLocalSelectCommunityInfo(roleid);
                                        SPUtils.getInstance().put(roleid.getId() + "roleMenuBean", new Gson().toJson(roleMenuBean));
                                        aCache.put("village",roleid.getName());
                                        aCache.put("communityId",roleid.getId());
                                        // Marks the tapped row as selected in the adapter before
                                        // the screen moves on.
                                        selectCommunityAdapter.setSelectPositon(position);
                                        dismissDialog();
                                        // With no origin, the registration case finishes at once
                                        // and opens ReplenishDataActivity; otherwise MainActivity
                                        // starts in a new task. From another origin no activity
                                        // starts, and a changeCommunity event tells EventBus
                                        // subscribers to reload.
                                        if(from == null) {
                                            if (!TextUtils.isEmpty(regist_slect_home)) {
                                                Intent intent = new Intent(SelectCommunityActivity.this, ReplenishDataActivity.class);
                                                intent.putExtra("regist_slect_home", "regist_slect_home");
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                Intent intent = new Intent(SelectCommunityActivity.this, MainActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                startActivity(intent);
                                            }
                                        }else {
                                            EventUpMainDate eventUpMainDate = new EventUpMainDate();
                                            eventUpMainDate.setEvent("changeCommunity");
                                            EventBus.getDefault().post(eventUpMainDate);

                                        }
                                        // Runs on every successful pick; its callback is what
                                        // closes this screen when it was not already finished
                                        // above.
                                        communityNetUtils.upLoginAttatch(roleid, new CommunityNetUtils.OnCallBackListener() {
                                            @Override
                                            public void onCallBack() {
                                                finish();
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns early without a logged-in user or user id. Otherwise it requests page 1 with size
     * 1000, so the whole list arrives in one page.
     */
    private void loadNetDate() {
        if(BaseApplication.getUserLoginInfo() == null){
            return;
        }
        String user_id = OwerApp.getUsetId();
        if(user_id == null){
            BitLogUtil.e(TAG,"user_id==" + user_id);
            return;
        }
        String baseUrl = BaseApplication.getBaseUrl()+"/v1/community/page";
        BaseMap baseMap = new BaseMap<>(StringUtils.getUserIdKey(baseUrl),5*60*1000L,3110400000000L);
        baseMap.put("userId",user_id);
        baseMap.put("page","1");
        baseMap.put("size","1000");
        BaseNetUtis.getInstance().get(baseUrl, baseMap, new DateCallBack<Community>() {

            @Override
            public void onSuccess(int localCode, Community result) {
                super.onSuccess(localCode, result);
                setNoNetLayoutGone();
                // Only a localCode 2 result, when a selection exists, has the community whose id
                // equals OwerApp.getCommunityId() removed, so it isn't listed twice; other codes
                // are shown unfiltered.
                if(localCode == 2 && result != null){//最实时的数据
                    if(result.getRecords() == null){
                        return;
                    }
                    if(BaseApplication.getSelectCommunityInfo()!=null){
                        for (int i = 0; i <result.getRecords().size(); i++) {
                            Community.RecordsBean recordsBean = result.getRecords().get(i);
                            if(recordsBean.getId().equals(OwerApp.getCommunityId())){
                                result.getRecords().remove(i);
                            }
                        }
                    }
                }

                if(result != null && result.getRecords() != null){
                    // A non-empty list hides the no-network and no-data layouts and shows the
                    // scroll view with the rows.
                    if(result.getRecords().size()>0){
                        ll_nonet.setVisibility(View.GONE);
                        ll_nodate.setVisibility(View.GONE);
                        scollview.setVisibility(View.VISIBLE);
                        selectCommunityAdapter.setDate(result.getRecords());
                    }else{
                        // Empty list with a selection: only the current-community row is shown.
                        // For example, a user in one community that is already selected gets zero
                        // rows after filtering. Empty list with no selection: the no-data layout
                        // is shown.
                        if(BaseApplication.getSelectCommunityInfo()!=null) {
                            ll_community_list.setVisibility(View.GONE);
                            ll_sec_community.setVisibility(View.VISIBLE);
                            ll_nonet.setVisibility(View.GONE);
                            scollview.setVisibility(View.VISIBLE);
                            ll_nodate.setVisibility(View.GONE);
                            tv_name.setText(BaseApplication.getSelectCommunityInfo().getName());
                        }else{
                            ll_community_list.setVisibility(View.VISIBLE);
                            ll_sec_community.setVisibility(View.GONE);
                            scollview.setVisibility(View.GONE);
                            ll_nodate.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // A null result or record list shows the no-data layout.
                    scollview.setVisibility(View.GONE);
                    ll_nodate.setVisibility(View.VISIBLE);

                }
            }

            // Failures only reach the base callback; the layouts here keep whatever state they
            // had.
            @Override
            public void onFailure(int localCode, ServiceException exception) {
                super.onFailure(localCode, exception);
            }
        });
    }

    /**
     * Handles the current-community row and the title back button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll_current_community:
                // Tapping the current community does anything only when both a selection and a
                // stored community id exist.
                if(BaseApplication.getSelectCommunityInfo() == null){
                    return;
                }
                if(OwerApp.getCommunityId() == null){
                    return;
                }
                Community.RecordsBean selectCMInfo = BaseApplication.getSelectCommunityInfo();
                // Uses the same two lookups as a row pick, but passes true instead of false. Entry
                // also requires a non-empty menu list, and no progress dialog is used.
                communityNetUtils.getCommunityDate(true, selectCMInfo.getId(), new CommunityNetUtils.OnCommuityCallBackListener() {
                    @Override
                    public void onCallBack(int position, final Community.RecordsBean roleid) {
                        if(roleid == null){
                            if(NetUtils.isNetworkAvailable(SelectCommunityActivity.this)){
                            }else{
                                ToastUtils.showShort("连接失败，请检查网络");
                                return;
                            }
                        }else{
                            communityNetUtils.getCaidan(true, roleid.getId(), new CommunityNetUtils.OnRoleMenuCallBackListener() {
                                @Override
                                public void onCallBack(int position, RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
                                    if(roleMenuBean == null){
                                        if(NetUtils.isNetworkAvailable(SelectCommunityActivity.this)){
                                        }else{
                                            ToastUtils.showShort("连接失败，请检查网络");
                                            return;
                                        }
                                    }else{
                                        // An empty menu list means no permission: nothing is
                                        // saved, no navigation happens and a toast is shown.
                                        if(roleMenuBean.getMenus().size()!=0) {
                                            BaseApplication.setLocalSelectCommunityInfo(roleid);
                                            SPUtils.getInstance().put(roleid.getId() + "roleMenuBean", new Gson().toJson(roleMenuBean));
                                            aCache.put("village",roleid.getName());
                                            aCache.put("communityId",roleid.getId());
                                            Intent intent = new Intent(SelectCommunityActivity.this, MainActivity.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            // The menu travels as an extra, so RoleMenuBean must
                                            // be a type putExtra accepts, such as Serializable or
                                            // Parcelable.
                                            intent.putExtra("roleMenuBean",roleMenuBean);
                                            startActivity(intent);
                                            // The changeCommunity event and upLoginAttatch run 100
                                            // ms after MainActivity is started; the screen
                                            // finishes only from upLoginAttatch's callback.
                                            new Handler().postDelayed(new Runnable() {

                                                @Override
                                                public void run() {
                                                    EventUpMainDate eventUpMainDate = new EventUpMainDate();
                                                    eventUpMainDate.setEvent("changeCommunity");
                                                    EventBus.getDefault().post(eventUpMainDate);
                                                    communityNetUtils.upLoginAttatch(roleid, new CommunityNetUtils.OnCallBackListener() {
                                                        @Override
                                                        public void onCallBack() {
                                                            finish();
                                                        }
                                                    });
                                                }
                                            }, 100);
                                        }else{
                                            ToastUtils.showShort("您没有权限进入小区");
                                        }
                                    }
                                }
                            });

                        }
                    }
                });
                break;
            case R.id.rl_title_back:
                onBack();
                break;
        }
    }

    /**
     * From null, back clears data through ClearDateUtils.singleOut and closes. From FragmentMain
     * with no selection, back is refused while the list has rows; with an empty list it opens
     * LoginActivity. With a selection it just closes.
     */
    private void onBack() {
        if(from == null){
            new ClearDateUtils().singleOut(BaseApplication.getInstance());
            finish();
        }else if(from.equals("FragmentMain")){
            if(BaseApplication.getSelectCommunityInfo() == null){
                if(selectCommunityAdapter.getCount()>0){
                    ToastUtils.showShort("请选择您的小区！");
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this,LoginActivity.class);
                startActivity(intent);
                finish();
            }else{
                finish();
            }
        }
    }


    /**
     * Consumes the hardware back key and routes it through onBack, so it follows the same rules as
     * the title button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Hosts the app's bottom-tab shell: five fragments share one container, and a tab click picks an
 * index and hides the current fragment while showing or adding the chosen one. onCreate wires
 * views, then fragments, then network refreshes, push-notification routing, SIP/QST calling and a
 * keep-alive receiver and service; onDestroy unregisters what onCreate registered. Community and
 * room changes arrive as EventBus events that close and reopen the door broadcaster and refetch
 * cards and rooms. The back key sends the task to the background rather than finishing it, and the
 * broadcaster is closed then and reopened in onRestart.
 */
package com.bit.communityOwner.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.model.bean.GetUserRoomListBean;
import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.model.bean.UserRoomBean;
import com.bit.communityOwner.ui.dynamic.fragment.DynamicFragment;
import com.bit.communityOwner.ui.main.activity.ApplicationDetailsActivity;
import com.bit.communityOwner.ui.main.activity.ApplicationRecordActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeListActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.main.fragment.MainFragment;
import com.bit.communityOwner.ui.main.util.MainNetUtilt;
import com.bit.communityOwner.ui.main.util.QstUtils;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.ui.open.fragment.OpenFragment;
import com.bit.communityOwner.ui.trade.fragment.TradeFragment;
import com.bit.communityOwner.ui.user.fragment.UserFragment;
import com.bit.communityOwner.util.BygglyUtil;
import com.bit.communityOwner.util.CheckSumBuilder;
import com.bit.communityOwner.util.JPushUstils;
import com.bit.communityOwner.util.keepalive.KeepLiveService;
import com.bit.communityOwner.util.keepalive.OnePixelReceiver;
import com.bit.communityOwner.util.netListener.NetBroadCastUtil;
import com.bit.communityOwner.util.openUtils.GetRoomUtils;
import com.bit.communityOwner.util.openUtils.RefreshUtils;
import com.bit.communityOwner.widget.views.TabIndicatorView;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.barlibrary.ImmersionBar;
import com.ixnera.sphonedemo.CallStreamActivity;
import com.push.message.JPushBean;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;
import com.xdandroid.hellodaemon.IntentWrapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.lemonsoft.lemonhello.LemonHelloAction;
import net.lemonsoft.lemonhello.LemonHelloInfo;
import net.lemonsoft.lemonhello.LemonHelloView;
import net.lemonsoft.lemonhello.interfaces.LemonHelloActionDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCoreListenerBase;
import org.xutils.http.RequestParams;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements View.OnClickListener
        , UserFragment.OnFragmentInteractionListener
        , OpenFragment.OnFragmentInteractionListener {
    private final static String TAG = "MainActivity";
    private final static String SIP_TAG = "SIPTJ_MainActivity";
    private LinearLayout tab_open;
    private TextView tv_open_light;
    /**
     * Titles for the four TabIndicatorView tabs in the order main, trade, community, mine; the
     * open tab is a plain LinearLayout and takes no title from this array.
     */
    private String titles[] = new String[]{"首页", "生活", "交流", "我的"};
    private TabIndicatorView tab_main, tab_trade, tab_community, tab_mine;
    private FragmentManager fragmentManager;
    public RefreshUtils refreshUtils;

    /**
     * Starts as an unattached placeholder so the first showFragment call passes its null check and
     * has something to hide before any real fragment is current.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Holds the five fragments in index order 0 main, 1 trade, 2 open, 3 dynamic, 4 user;
     * currentIndex points into it, and after recreation some entries can be null.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private int currentIndex = 0;
    ACache aCache;
    Toast toast = null;
    private GetRoomUtils getRoomUtils;
    private MainNetUtilt mainNetUtilt;
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";

    private OnePixelReceiver mOnepxReceiver;
    private QstUtils qstUtils;

    /*****  sip 新电话页面 *****/
    private static final int CALL_ACTIVITY = 19;
    private boolean newProxyConfig;
    private LinphoneCoreListenerBase mListener;//SIP通话结果回调


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here: initView sets fragmentManager and the tab views that initFragment
        // uses, and initDate sets aCache before clickNotice reads the cached userId.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mains);   //加载布局
        BitLogUtil.d(SIP_TAG, "onCreate: ");

        BygglyUtil.init(this);
        BaseApplication.getInstance().initJpush();
        new JPushUstils(this);
        initView();
        initDate();
        initFragment(savedInstanceState);

        getCardList();
        // RefreshUtils is created only after initFragment, so tab clicks, onFragmentRebase and the
        // broadcaster methods null-check it or run later.
        refreshUtils = new RefreshUtils(this);
        refreshUtils.RefreshAppData();

        //通知推送
        clickNotice();
        //生成用户账户信息
        createAccountId();
        //是否选择小区
        needChangeCommunity();

        initSipCall();
        qstNetListenerLogin();
        refreshCard();
        initKeepAliveFunction();
    }


    /**
     * 保活：注册一像素广播并启动保活服务
     */
    private void initKeepAliveFunction() {

        // The receiver listens for screen off, screen on and user-present broadcasts; it is
        // unregistered in onDestroy, so onCreate and onDestroy must stay paired.
        mOnepxReceiver = new OnePixelReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(mOnepxReceiver, intentFilter);
        startService(new Intent(this, KeepLiveService.class));

    }

    /**
     * 初始化拨号
     */
    public void initSipCall() {
        // Registers the network change receiver that NetBroadCastUtil.onDestry removes in
        // onDestroy.
        NetBroadCastUtil.onBroadcastReceiver(this);//网络变化监听 sip登录 刷新页面

        // qstUtils is set here in onCreate, before onResume and onDestroy call it without a null
        // check.
        qstUtils = new QstUtils(this);
        qstUtils.initQst(this);
    }


    @Override
    protected void initImmersionBar() {
        // mImmersionBar comes from BaseActivity; overriding this hook sets it up with default
        // settings for this screen.
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    private void initView() {

        tab_main = (TabIndicatorView) findViewById(R.id.tab_main);
        tab_trade = (TabIndicatorView) findViewById(R.id.tab_trade);
        tab_open = (LinearLayout) findViewById(R.id.tab_open);
        tv_open_light = (TextView) findViewById(R.id.tv_open_light);
        tab_community = (TabIndicatorView) findViewById(R.id.tab_community);
        tab_mine = (TabIndicatorView) findViewById(R.id.tab_mine);

        //初始化tab信息
        tab_main.setTabTitle(titles[0]);
        tab_trade.setTabTitle(titles[1]);
        tab_community.setTabTitle(titles[2]);
        tab_mine.setTabTitle(titles[3]);

        tab_main.setTabIcon(R.mipmap.icon_tab_main_unselet, R.mipmap.icon_tab_main_sec);
        tab_trade.setTabIcon(R.mipmap.icon_circle_unselect, R.mipmap.icon_tab_circle_sec);
        tab_community.setTabIcon(R.mipmap.icon_community_unselect, R.mipmap.icon_community_sec);
        tab_mine.setTabIcon(R.mipmap.icon_tab_mine_unselect, R.mipmap.icon_tab_mine_sec);

        //设置监听
        tab_main.setOnClickListener(this);
        tab_trade.setOnClickListener(this);
        tab_open.setOnClickListener(this);
        tab_community.setOnClickListener(this);
        tab_mine.setOnClickListener(this);

        // EventBus registration here is matched by the unregister in onDestroy; the update method
        // below receives the events.
        mainNetUtilt = new MainNetUtilt(this);
        fragmentManager = getSupportFragmentManager();
        EventBus.getDefault().register(this);

        getRoomUtils = new GetRoomUtils(this);
        // Runs after getRoomUtils is created; the first load passes 1000 while tab clicks pass
        // 600000 to the same compareRoomDate call.
        getRoom(1000L);//最后执行 数据请求
    }

    public void initDate() {
        aCache = ACache.get(this);
        initOssToken();
    }

    @Override
    public void onClick(View view) {
        // Each tab first drops clicks that AppUtil.isFastClick(200) reports as too quick, then
        // sets currentIndex to the matching fragment slot (open 2, community 3, mine 4) before
        // showFragment reads it.
        switch (view.getId()) {
            case R.id.tab_main:
                if (AppUtil.isFastClick(200)) {
                    return;
                }
                currentIndex = 0;
                setAllunSelect();
                tab_main.setTabSelected(true);
                showFragment();
                refreshUtils.getDoorAndFiltData(false);
                getRoom(600000L);
                break;
            case R.id.tab_trade:
                if (AppUtil.isFastClick(200)) {
                    return;
                }
                currentIndex = 1;
                setAllunSelect();
                tab_trade.setTabSelected(true);
                showFragment();
                refreshUtils.getDoorAndFiltData(false);
                getRoom(600000L);
                break;
            case R.id.tab_open:
                if (AppUtil.isFastClick(200)) {
                    return;
                }
                // The open and community tabs only switch when a community is chosen and rooms
                // exist; otherwise the current tab and highlight stay unchanged.
                if (havaRoomePermission()) {
                    showOpenFragment();
                    getRoom(600000L);
                    tv_open_light.setTextColor(Color.parseColor("#C3A35D"));
                }
                break;
            case R.id.tab_community:
                if (AppUtil.isFastClick(200)) {
                    return;
                }
                if (havaRoomePermission()) {
                    currentIndex = 3;
                    setAllunSelect();
                    tab_community.setTabSelected(true);
                    showFragment();
                    refreshUtils.getDoorAndFiltData(false);
                    getRoom(600000L);
                }
                break;
            case R.id.tab_mine:
                if (AppUtil.isFastClick(200)) {
                    return;
                }
                currentIndex = 4;
                setAllunSelect();
                tab_mine.setTabSelected(true);
                showFragment();
                getRoom(600000L);
                refreshUtils.getDoorAndFiltData(false);
                break;

        }
    }

    public void initFragment(Bundle savedInstanceState) {
        // On recreation the saved index decides the path: if a fragment tagged with that index
        // survived, the list is rebuilt from tags "0" to "4" and restored, otherwise fresh
        // fragments are created and the main tab is shown.
        if (savedInstanceState != null) {
            //恢复fragment页面
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            // Clears the list so recreated fragments are not appended after stale entries and
            // indexes keep matching tags.
            fragments.removeAll(fragments);  //清空
            if (fragmentManager.findFragmentByTag(currentIndex + "") != null) {
                // Fragments that were never shown were never added, so their tag lookup returns
                // null; showFragment and restoreFragment check for that.
                fragments.add(fragmentManager.findFragmentByTag("0"));
                fragments.add(fragmentManager.findFragmentByTag("1"));
                fragments.add(fragmentManager.findFragmentByTag("2"));
                fragments.add(fragmentManager.findFragmentByTag("3"));
                fragments.add(fragmentManager.findFragmentByTag("4"));
                restoreFragment();
            } else {
                //添加新的fragment
                fragments.add(new MainFragment());
                fragments.add(new TradeFragment());
                fragments.add(new OpenFragment());
                fragments.add(new DynamicFragment());
                fragments.add(new UserFragment());
                tab_main.setTabSelected(true);
                showFragment();
            }
        } else {

            //添加新的fragment
            fragments.add(new MainFragment());
            fragments.add(new TradeFragment());
            fragments.add(new OpenFragment());
            fragments.add(new DynamicFragment());
            fragments.add(new UserFragment());
            tab_main.setTabSelected(true);
            showFragment();
        }
    }

    private void showFragment() {
        // A null slot, possible after restore, ends the switch silently, leaving the previous
        // fragment on screen.
        if (currentFragment == null || fragments.get(currentIndex) == null) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // First visit adds the fragment with its index as the tag, which is what initFragment
        // looks up after recreation; later visits only show it.
        if (!fragments.get(currentIndex).isAdded()) {
            transaction
                    .hide(currentFragment)
                    .add(com.example.lib.R.id.fl_content, fragments.get(currentIndex), currentIndex + "");
        } else {
            transaction
                    .hide(currentFragment)
                    .show(fragments.get(currentIndex));
        }
        currentFragment = fragments.get(currentIndex);
        // Each switch is pushed onto the back stack, and commitAllowingStateLoss lets the commit
        // go through even after the state has been saved.
        transaction.addToBackStack(null); //放入回退栈
        transaction.commitAllowingStateLoss();
    }

    private void restoreFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Shows only the saved index and hides every other non-null fragment, so just one restored
        // fragment is visible.
        for (int i = 0; i < fragments.size(); i++) {
            if (i == currentIndex) {
                transaction.show(fragments.get(i));
            } else if (fragments.get(i) != null) {
                transaction.hide(fragments.get(i));
            }
        }
        transaction.addToBackStack(null).commitAllowingStateLoss();
        currentFragment = fragments.get(currentIndex);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //保存当前显示的fragment下标
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        BitLogUtil.d(SIP_TAG, "MainActivity onResume:called");
        super.onResume();
        MobclickAgent.onResume(this);
        // With a community chosen, asks the server for the user's approved rooms (audit status 1)
        // and caches "1" or "0" under the community id depending on whether the list is non-empty;
        // a null or empty list gives "0".
        final String cid = OwerApp.getCommunityId();
        if (!TextUtils.isEmpty(cid)) {
            BaseMap<UserRoomBean> baseMap = new BaseMap<>();
            UserRoomBean bean = new UserRoomBean();
            bean.setAuditStatus(1);
            bean.setCommunityId(cid);
            baseMap.setT(bean);
            baseMap.setShowProgress(false);
            BaseNetUtis.getInstance().post("/v1/room/query-by-user", baseMap, new DateCallBack<List<GetUserRoomListBean>>() {

                @Override
                public void onSuccess(int code, List<GetUserRoomListBean> bean) {
                    super.onSuccess(code, bean);
                    switch (code) {
                        case 2:
                            //没有房屋
                            if (bean == null || bean.isEmpty()) {
                                aCache.put(cid, "0");
                            } else {
                                aCache.put(cid, "1");
                            }
                            break;

                    }
                }

                @Override
                public void onFailure(int code, ServiceException message) {
                    super.onFailure(code, message);
                }
            });
        }

        // Resumes QST each time the activity returns to the foreground; qstUtils was built in
        // initSipCall.
        qstUtils.onQSTResume(this);
    }

    private void startIncallActivity(LinphoneCall call) {
        // Started for a result with request code CALL_ACTIVITY (19), so a returning result can be
        // matched to the call screen.
        Intent intent = new Intent(this, CallStreamActivity.class);
        startActivityForResult(intent, CALL_ACTIVITY);
    }

    @Override
    protected void onPause() {
        BitLogUtil.d(SIP_TAG, "MainActivity onPause() called");

        // Marks the launching intent with PreviousActivity 0 every time the activity pauses.
        getIntent().putExtra("PreviousActivity", 0);
        MobclickAgent.onProfileSignOff();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: EventBus, broadcaster, QST, network receiver and the
        // keep-alive receiver are all released before super.onDestroy.
        EventBus.getDefault().unregister(this);
        closeBroadCasterInteraction();

        qstUtils.onQstDestry();
        NetBroadCastUtil.onDestry(this);
        unregisterReceiver(mOnepxReceiver);
        super.onDestroy();
    }

    /**
     * 需要切换小区 LemonHelloView
     */
    private void needChangeCommunity() {
        // Shows the prompt when no selected community object exists or the stored community id is
        // blank; "前往" opens the community picker and the other button just closes the dialog.
        if (BaseApplication.getSelectCommunityInfo() == null || StringUtils.isBlank(OwerApp.getCommunityId())) {
            LemonHelloInfo info = new LemonHelloInfo()
                    .setTitle("切换小区")
                    .setTitleFontSize(18)
                    .setContentFontSize(16)
                    .setContent("尊敬的用户，当前尚未选择小区，部分功能无法实现。")
                    .addAction(new LemonHelloAction("不前往", Color.parseColor("#999999"), new LemonHelloActionDelegate() {
                        @Override
                        public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                            view.hide();
                        }
                    }))

                    .addAction(new LemonHelloAction("前往", Color.RED, new LemonHelloActionDelegate() {
                        @Override
                        public void onClick(LemonHelloView view, LemonHelloInfo info, LemonHelloAction action) {
                            view.hide();
                            Intent intent = new Intent(MainActivity.this, SelectCommunityActivity.class);
                            startActivity(intent);
                        }
                    }));
            info.show(this);
        }
    }


    public void getRoom(long time) {
        // Delegates to GetRoomUtils with false and no callback; the time value is passed through
        // unchanged.
        getRoomUtils.compareRoomDate(false, time, null);
    }


    public void refreshCard() {
        getRoomUtils.getCardData();
    }


    /**
     * 组装创建账户的请求参数
     */
    private void createAccountId() {
        // Builds request headers with a fixed nonce, the current Unix time in seconds and a
        // checksum over secret, nonce and time; for example a time of 1700000000123 ms becomes
        // CurTime "1700000000".
        RequestParams params = new RequestParams();
        String AppKey = "YOUR_APP_KEY";
        String Nonce = "123456";
        String CurTime = String.valueOf((new Date()).getTime() / 1000L);
        String CheckSum = CheckSumBuilder.getCheckSum("YOUR_APP_SECRET", Nonce, CurTime);
        params.addHeader("AppKey", AppKey);
        params.addHeader("Nonce", Nonce);
        params.addHeader("CurTime", CurTime);
        params.addHeader("CheckSum", CheckSum);
        params.addHeader("Content-Type", "application/x-www-form-urlencoded;charset=utf-8");
        // The accid body field is added only when a cached tokenbean exists, and it is the stored
        // phone number.
        TokenBean bean = (TokenBean) ACache.get(mContext).getAsObject("tokenbean");
        if (bean != null) {
            params.addBodyParameter("accid", bean.getPhone());
        }
    }

    /**
     * 获取oss授权
     */
    private void initOssToken() {
        BaseNetUtis.getInstance().get("/v1/oss/sts-token", null, new DateCallBack<OssToken>() {

            @Override
            public void onSuccess(int code, OssToken bean) {
                super.onSuccess(code, bean);
                switch (code) {
                    // Only callback code 2 with a non-null token sets up OssManager and caches the
                    // token under "OSSTOKEN"; other codes and failures leave OSS uninitialised.
                    case 2:
                        if (bean != null) {
                            OssManager.getInstance().init(MainActivity.this, bean);
                            aCache.put("OSSTOKEN", bean);
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException message) {
                super.onFailure(code, message);
            }
        });
    }

    /**
     * 推送消息进入通知栏
     */
    private void clickNotice() {
        Intent intent = getIntent();
        // Reads the push payload that the notification placed in EXTRA_BUNDLE; a missing bundle or
        // bean means a normal launch and nothing opens.
        Bundle bundle = intent.getBundleExtra("EXTRA_BUNDLE");
        if (bundle != null) {
            JPushBean bean = (JPushBean) bundle.getSerializable("jpushbean");
            if (bean != null) {
                // Routes on the push action code; unknown codes open nothing.
                switch (bean.getAction()) {
                    case "100101"://系统通知
                        startActivity(new Intent(MainActivity.this, NewsDetail.class).putExtra("id", bean.getData().getNotice_id()));
                        break;
                    case "100401"://申请记录
                        openApplyRoom(bean.getData().getApply_id(), new Intent(MainActivity.this, ApplicationRecordActivity.class).putExtra("id", bean.getData().getApply_id()));

                        break;
                    case "100502"://物业费
                        startActivity(new Intent(MainActivity.this, PropertyFeeListActivity.class));
                        break;
                    case "100402":
                        // If the push's user id equals the cached userId, the details screen opens
                        // at once with auditStatus 1; otherwise the room id is fetched first and
                        // the record list opens with auditStatus 0.
                        if (bean.getData().getUserId().equals(aCache.getAsString("userId"))) {
                            startActivity(new Intent(MainActivity.this, ApplicationDetailsActivity.class)
                                    .putExtra("id", bean.getData().getApply_id()).putExtra("auditStatus", 1));
                        } else {
                            openApplyRoom(bean.getData().getApply_id(), new Intent(MainActivity.this, ApplicationRecordActivity.class)
                                    .putExtra("id", bean.getData().getApply_id()).putExtra("auditStatus", 0));
                        }
                        break;
                }
            }

        }
    }

    /**
     * 推送的申请所在房屋的申请记录（ApplicationRecordActivity 读 roomid）
     */
    private void openApplyRoom(String applyId, final Intent records) {
        // Looks up the member application by id and starts the given intent only when the callback
        // code is 2 and data is present, adding the room id as "roomid"; on any other result no
        // screen opens.
        BaseNetUtis.getInstance().get("/v1/user/member/" + applyId + "/detail", new BaseMap(), new DateCallBack<ProprietorBean.RecordsBean>() {
            @Override
            public void onSuccess(int componentID, ProprietorBean.RecordsBean data) {
                super.onSuccess(componentID, data);
                if (componentID == 2 && data != null) {
                    startActivity(records.putExtra("roomid", data.getRoomId()));
                }
            }
        });
    }

    /**
     * 申请蓝牙与定位权限，并切换到开门页
     */
    private void showOpenFragment() {
        // Asks for Bluetooth and location permissions, then switches to the open fragment (index
        // 2) without waiting for the answers.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(
                        "android.permission.BLUETOOTH",
                        "android.permission.BLUETOOTH_ADMIN",
                        "android.permission.ACCESS_FINE_LOCATION",
                        "android.permission.ACCESS_COARSE_LOCATION")
                .subscribe(permission -> {
                    if (permission.granted) {
                        return;
                    }
                    boolean shouldShowRequestPermissionRationale = permission.shouldShowRequestPermissionRationale;
                });
        setAllunSelect();
        currentIndex = 2;
        setAllunSelect();
        showFragment();
    }


    public void setAllunSelect() {
        // Clears all four tab highlights and greys the open-tab label; callers then highlight
        // exactly one tab.
        tab_main.setTabSelected(false);
        tab_trade.setTabSelected(false);
        tab_community.setTabSelected(false);
        tab_mine.setTabSelected(false);
        tv_open_light.setTextColor(Color.parseColor("#999999"));
    }


    //退出应用再点击一次
    private boolean mClickBack = false;

    @Override
    protected void onRestart() {
        super.onRestart();
        // The saved-broadcast flag is keyed per community and user as communityId + userId +
        // "broadcast" in the DOOR_BROAD_CAST preferences; both it and mClickBack must be true to
        // reopen, and the flag is then cleared.
        String key = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
        boolean isSave = SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(key);
        if (isSave && mClickBack) {
            openBroadCasterInteraction();
            mClickBack = false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled twice: the first press shows a toast and opens a 2000 ms window, and a
        // second press inside it returns to the main tab, closes the broadcaster if it was saved
        // as on, and moves the task to the background.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {

                if (toast != null) {
                    toast.cancel();
                }
                // Switching to the main tab also sets mClickBack, but onRestart still needs the
                // saved-broadcast flag to reopen.
                if (currentIndex != 0) {
                    currentIndex = 0;
                    setAllunSelect();
                    mClickBack = true;
                    tab_main.setTabSelected(true);
                    showFragment();
                }
                String key = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
                boolean isSave = SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(key);
                if (isSave) {
                    closeBroadCasterInteraction();
                    mClickBack = true;
                }
                // app 进入后台，不退出
                moveTaskToBack(true);

                return true;
            } else {
                ToastUtils.showShort("再按一次退出");
                mIsExit = true;
                // After 2000 ms the window closes, so a press after that starts the two-step
                // sequence again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mIsExit = false; // 取消退出
                    }
                }, 2000);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only during the 2000 ms window after the first back press.
     */
    private boolean mIsExit;

    /**
     * 获取卡片信息
     */
    public void getCardList() {

        // The BaseMap key combines the path, community id, user id and "xunika", so cached results
        // stay separate per community and user.
        BaseMap baseMap = new BaseMap<>("/v1/user/card/get/list" + OwerApp.getCommunityId() + OwerApp.getUsetId() + "xunika", 1000L, 3110400000000L);
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        baseMap.put("keyType", 1);
        BaseNetUtis.getInstance().post("/v1/user/card/get/list", baseMap, new DateCallBack<CardListBean>() {
            @Override
            public void onSuccess(int code, CardListBean bean) {
                super.onSuccess(code, bean);
                switch (code) {
                    case 2:
                        // Only the first card record is used; its key number and protocol key are
                        // stored under UserKeyNO and OutLineKeyNO, and an empty list leaves any
                        // earlier values in place.
                        if (bean != null && bean.getRecords().size() > 0) {
                            CardListBean.RecordsBean record = bean.getRecords().get(0);
                            SPUtils.getInstance().put("UserKeyNO", record.getKeyNo());
                            SPUtils.getInstance().put("OutLineKeyNO", record.getProtocolKey());
                            BitLogUtil.e("wfb", "存UserKeyNO");
                            BitLogUtil.e("wfb", "存UserOutLineKeyNO");

                        }
                        break;

                }
            }

            @Override
            public void onFailure(int code, ServiceException message) {
                super.onFailure(code, message);
            }
        });

    }


    public boolean havaRoomePermission() {
        // A blank community shows a toast and returns false; a community without rooms returns
        // false with no message; only both conditions together return true.
        if (StringUtils.isBlank(OwerApp.getCommunityId())) {
            Toast.makeText(this, "请选择小区", Toast.LENGTH_LONG).show();
            return false;
        } else if (!GetRoomUtils.hasRooms()) {//必须要有户数
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否重置数据
     */
    @Override
    public void onFragmentRebase(boolean showProgress) {
        // The showProgress flag is not used; any fragment request simply reruns the full app data
        // refresh.
        if (refreshUtils != null) {
            refreshUtils.RefreshAppData();
        }
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Both broadcaster methods null-check refreshUtils because EventBus events and lifecycle calls
     * can arrive before onCreate has created it.
     */
    @Override
    public void closeBroadCasterInteraction() {
        BitLogUtil.d("MainActivity", "closeBroadCasterInteraction: ");
        if (refreshUtils != null) {
            refreshUtils.closeBroadCaster();
        }
    }

    @Override
    public void openBroadCasterInteraction() {
        BitLogUtil.d("MainActivity", "openBroadCasterInteraction: ");
        if (refreshUtils != null) {
            refreshUtils.openBroadCaster();
        }
    }

    /**
     * 切换小区都要重新监听 数据变化
     *
     * @param eventUpMainDate
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(final EventUpMainDate eventUpMainDate) {
        // Events are matched by string name; unknown names are ignored. changeCommunity closes the
        // broadcaster, then refreshes app data, cards and rooms with the same 1000 value as the
        // first load.
        switch (eventUpMainDate.getEvent()) {
            case "changeCommunity":
                closeBroadCasterInteraction();
                onFragmentRebase(true);//切换户数据 需要重新获取
                refreshCard();
                getRoom(1000L);
                break;
            case "changeRoom":
                closeBroadCasterInteraction();
                // For changeRoom the broadcaster is closed at once and reopened 200 ms later on
                // the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        openBroadCasterInteraction();
                    }
                }, 200);
                break;

            case "closeblebroadcaster":
                closeBroadCasterInteraction();//主线程中调用
                BitLogUtil.d("MainActivity", "update: !!!closeBroadCast");
                break;
            case "netChangeListener":
                qstNetListenerLogin();//网络切换监听 重新登录
                break;

            case "housemangeractivity":
                mainNetUtilt.getFloor(false, "", null);
                break;

        }
    }

    /**
     * 网络状态切换 qst重新登录
     */
    public void qstNetListenerLogin() {
        // Logs in again only when the network is Wi-Fi or mobile and QST is not already logged in;
        // qstUtils is created here if an event arrives before initSipCall.
        if (NetBroadCastUtil.getNetWorkState(this) == ConnectivityManager.TYPE_WIFI || NetBroadCastUtil.getNetWorkState(this) == ConnectivityManager.TYPE_MOBILE) {
            //网络切换为wifi 或者移动网络 重新登录
            if (!QstUtils.isQstLogin) {
                if (qstUtils == null) {
                    qstUtils = new QstUtils(this);
                }
                qstUtils.login(new QstUtils.QstUtilsLoginCallBackListener() {
                    @Override
                    public void OnLoginCallBack(int code) {
                        // Only login code 1 leads to initialising and resuming QST; any other code
                        // leaves it logged out until the next network event.
                        if (code == 1) {
                            qstUtils.initQst(MainActivity.this);
                            qstUtils.onQSTResume(MainActivity.this);

                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling is handed to IntentWrapper instead of the default finish.
        IntentWrapper.onBackPressed(this);
    }


    public void zhinengdiantiCompany() {
    }
}

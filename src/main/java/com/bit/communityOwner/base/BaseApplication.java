/*
 * Starts the app process: it keeps the application instance, starts the libraries, points the API
 * requester at the saved server address, and restores the saved login user and community. Those
 * two values live in static fields, are mirrored into OwerApp's token, user id and community id,
 * and are written to ACache by the setters. The next launch reads them back from there. The server
 * address comes from the "environment" preferences, which can only be read once onCreate has set
 * the instance.
 */
package com.bit.communityOwner.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.handle.BitProcessingCenter;
import com.bit.lib.OwerApp;
import com.bit.lib.net.ApiRequester;
import com.bit.lib.util.ACache;
import com.bit.lib.util.ActivityUtils;

import org.xutils.x;

import cn.jpush.android.api.JPushInterface;

import java.util.ArrayList;

/**
 * 应用入口：初始化网络、会话（登录用户和所选小区，保存在ACache，下次启动时恢复）和统一处理中心。
 * 服务器地址来自环境设置（SharedPreferences "environment"），由 CommonDialogUtils.changeEnvironment 切换。
 */
public class BaseApplication extends Application {
    public static final String ENVIRONMENT = "environment";
    private static final String KEY_TOKEN_BEAN = "tokenbean";
    private static final String KEY_COMMUNITY = "selectCommunityInfo";

    /**
     * OSS存储空间
     */
    public static String BUCKET_NAME = "bit-community";
    /**
     * true 时隐藏切换环境的入口
     */
    public static boolean isVisiableChangeEnvironment = false;
    /**
     * 门禁对讲（QST）登录用的UUID和租户编码
     */
    public static String MUUID = "QST-UUID-0001";
    public static String MTENANTCODE = "T0001";

    /**
     * Set in onCreate; until then the static helpers below see null, the preferences lookup
     * returns null and the URL getters return "".
     */
    private static BaseApplication instance;
    /**
     * The current login user, or null when logged out; the setter keeps it, OwerApp and ACache in
     * step.
     */
    private static TokenBean userLoginInfo;
    /**
     * The chosen community, or null when none is chosen; its id becomes OwerApp's community id.
     */
    private static Community.RecordsBean selectCommunityInfo;

    public static BaseApplication getInstance() {
        return instance;
    }

    public Context getContext() {
        return getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before getBaseUrl below: environment() returns null while instance is null, so
        // the base URL would silently become "".
        instance = this;
        x.Ext.init(this);
        OwerApp.getInstance().init(this);
        // Read once at startup, so changing "base_url" later does not reach ApiRequester until it
        // is assigned again.
        ApiRequester.baseUrl = getBaseUrl();
        // 恢复上次的登录用户和小区
        ACache aCache = ACache.get(this);
        userLoginInfo = (TokenBean) aCache.getAsObject(KEY_TOKEN_BEAN);
        selectCommunityInfo = (Community.RecordsBean) aCache.getAsObject(KEY_COMMUNITY);
        // A missing cached user gives an empty token and user id rather than null, so OwerApp
        // always gets a string.
        OwerApp.setToken(userLoginInfo == null ? "" : userLoginInfo.getToken());
        OwerApp.setUsetId(userLoginInfo == null ? "" : userLoginInfo.getId());
        OwerApp.setCommunityId(selectCommunityInfo == null ? "" : selectCommunityInfo.getId());
        BitProcessingCenter.getInstance();
    }

    /**
     * 推送初始化（MainActivity进入时调用）
     */
    public void initJpush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    /**
     * 关闭所有页面
     */
    public void exitApp() {
        // Loops over a copy of the activity list, so changes to the original list during the loop
        // do not affect the iteration.
        for (Activity activity : new ArrayList<>(ActivityUtils.getListActivity())) {
            activity.finish();
        }
    }

    public static TokenBean getUserLoginInfo() {
        return userLoginInfo;
    }

    /**
     * 保存登录用户（null 为退出登录），请求头的token和用户id随之改变
     */
    public static void setLocalUserLoginInfo(TokenBean tokenBean) {
        userLoginInfo = tokenBean;
        OwerApp.setToken(tokenBean == null ? "" : tokenBean.getToken());
        OwerApp.setUsetId(tokenBean == null ? "" : tokenBean.getId());
        // Uses the static instance, so this must not run before onCreate.
        ACache aCache = ACache.get(instance);
        aCache.put(KEY_TOKEN_BEAN, tokenBean);
        // The user id is also stored under its own "userId" key; on logout null is stored there as
        // well.
        aCache.put("userId", tokenBean == null ? null : tokenBean.getId());
    }

    public static Community.RecordsBean getSelectCommunityInfo() {
        return selectCommunityInfo;
    }

    /**
     * 保存所选小区（null 为清除），请求头的小区id随之改变
     */
    public static void setLocalSelectCommunityInfo(Community.RecordsBean recordsBean) {
        selectCommunityInfo = recordsBean;
        OwerApp.setCommunityId(recordsBean == null ? "" : recordsBean.getId());
        ACache.get(instance).put(KEY_COMMUNITY, recordsBean);
    }

    private static SharedPreferences environment() {
        // Returns null before onCreate has run; the URL getters turn that into "".
        return instance == null ? null : instance.getSharedPreferences(ENVIRONMENT, Context.MODE_PRIVATE);
    }

    /**
     * 接口根地址（不以/结尾），未设置时为""
     */
    public static String getBaseUrl() {
        SharedPreferences sp = environment();
        return sp == null ? "" : sp.getString("base_url", "");
    }

    /**
     * H5页面根地址，未设置时同接口根地址
     */
    public static String getBaseH5Url() {
        SharedPreferences sp = environment();
        // Falls back to the API base URL, so when only "base_url" is saved, H5 pages use the same
        // root; with nothing saved, both return "".
        return sp == null ? "" : sp.getString("h5_url", getBaseUrl());
    }
}

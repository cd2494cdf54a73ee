/*
 * Process-wide singleton holding the Application, plus static strings for user id, community id
 * and token that start empty. init must be called with the Application before getApplication
 * returns anything but null; it also initializes ActivityUtils and sets fromApp from the package
 * name. The static setters return the singleton for chaining, which is null until getInstance has
 * run. ousign resets the three strings to empty.
 */
package com.bit.lib;

import android.app.Application;

import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.OnOverallNetCallBackListener;
import com.bit.lib.util.ActivityUtils;

public  class OwerApp {
    private  static String usetId = "";
    private  static String communityId = "";
    private static String token="";

    private static volatile OwerApp singleton = null;
    private  Application owerApp;
    /**
     * Left at its current value when the package name matches neither known package.
     */
    public static int fromApp = 1;//2代表写字楼业主端 默认 1代表 社区业主端
    private OwerApp() {
    }

    public static OwerApp getInstance() {
        if (singleton == null) {
            synchronized (OwerApp.class) {
                if (singleton == null) {
                    singleton = new OwerApp();
                }
            }
        }
        return singleton;
    }

    public Application getApplication(){
        return owerApp;
    }

    /**
     * @param application
     * @return 初始化 一些必要的内容
     */
    public OwerApp init(Application application){
        owerApp=application;
        ActivityUtils.init(owerApp);
        if(application.getApplicationInfo().packageName.equals("com.bit.communityOwner")){
            fromApp=1;
        }else if(application.getApplicationInfo().packageName.equals("com.bit.officeBuildingOwner")){
            fromApp=2;
        }
        return singleton;
    }

    public static String getUsetId() {
        return usetId;
    }

    /**
     * Returns singleton, so chaining after this needs getInstance to have run first.
     */
    public static OwerApp setUsetId(String id) {
        usetId = id;
        return singleton;
    }


    public static String getCommunityId() {
        return communityId;
    }

    public static OwerApp setCommunityId(String idCommunity) {
        communityId = idCommunity;
        return singleton;
    }


    public static String getToken() {
        return token;
    }

    public static OwerApp setToken(String token) {
        OwerApp.token = token;
        return singleton;
    }

    /**
     * 在这里集中提供全局网络回调监听
     * @param listener
     * @return
     */
    public OwerApp setOnOverallNetCallBackListener(OnOverallNetCallBackListener listener) {
        // Forwards the listener to the BaseNetUtis singleton; this class keeps no reference to it.
        BaseNetUtis.getInstance().setOnOverallNetCallBackListener(listener);
        return singleton;
    }

    /**
     * Resets the three static strings to their empty starting values; the Application reference
     * and fromApp are kept.
     */
    public void ousign(){
        this.usetId = "";
        this.communityId = "";
        this.token = "";
    }



}

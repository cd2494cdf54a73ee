/*
 * Lazily creates one instance that opens the local database "mybitapp.db" with write-ahead
 * logging, subscribes itself to EventBus, and forwards cache reads and saves to
 * NetworkDataCacheBean. A posted BitEventBean whose event is CLEARCACHE deletes every cached row
 * on a fresh background thread. getCache and getCacheFromUse differ only in the scope flags they
 * pass to the shared lookup. If opening the database throws, db stays null, so lookups return null
 * and saves and clears do nothing.
 */
package com.bit.handle;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.handle.bean.BitEventBean;
import com.bit.handle.bean.NetworkDataCacheBean;
import com.bit.lib.util.BitLogUtil;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

/**
 * 统一处理中心类
 */
public class BitProcessingCenter {
    private  String DOOR_BROAD_CAST;
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * object to another thread.
     */
    private static volatile BitProcessingCenter instance;
    /**
     * Runs only once, through getInstance, so the EventBus registration at its end happens once
     * per process.
     */
    private BitProcessingCenter() {
        try {
            // Any exception here is only printed and leaves db null, which is why every later
            // method checks db before use.
            db = x.getDb(new DbManager.DaoConfig()
                    //设置数据库名
                    .setDbName("mybitapp.db")
                    //设置数据库版本号
                    .setDbVersion(0)
                    //数据库打开的监听
                    .setDbOpenListener(new DbManager.DbOpenListener() {
                        // Write-ahead logging is switched on each time the database opens, so
                        // reads can proceed while another thread writes.
                        @Override
                        public void onDbOpened(DbManager db) {
                            // 开启WAL
                            db.getDatabase().enableWriteAheadLogging();
                        }
                    })
                    .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                        // Left empty, so a version change brings no migration of existing rows.
                        @Override
                        public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                        }
                    })
                    .setTableCreateListener(new DbManager.TableCreateListener() {
                        @Override
                        public void onTableCreated(DbManager db, TableEntity<?> table) {
                            BitLogUtil.e("JAVA","onTableCreated："+table.getName());
                        }
                    }));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Until getInstance has been called, nothing is subscribed and posted BitEventBean events
        // reach no handler here.
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread, but the work is moved to a new thread so the database delete
     * does not block the UI; each event starts its own thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//主线程
    public void dealEventOption(final BitEventBean bitEventBean) {
        new Thread( ) {
            @Override
            public void run() {
                // Only CLEARCACHE is handled; any other event value is ignored.
                switch (bitEventBean.getEvent()) {
                    case CLEARCACHE:
                        clearCache();
                        break;
                }
            }
        }.start();
    }

    private DbManager db;
    public interface  CommonCallback{
        void success();
        void fail(String error);
    }

    //线程安全的单例
    public static BitProcessingCenter getInstance(){
        if(instance==null){
            synchronized(BitProcessingCenter.class){
                if(instance==null){
                    //on first access create instance
                    instance = new BitProcessingCenter();
                }
            }
        }
        return instance;
    }


    /**
     * isAboutUser adds the logged-in user id and isCommunity adds the selected community id to the
     * match on URL and params.
     */
    private NetworkDataCacheBean getCacheFromUserAndCommunity(String urlName, Map params, boolean isAboutUser, boolean isCommunity){
        NetworkDataCacheBean data=null;
        if(db!=null){
            data=NetworkDataCacheBean.getCacheFromUserAndCommunity(urlName,params, db, isAboutUser,isCommunity);
        }
        return data;
    }
    @SuppressWarnings("all")
    public NetworkDataCacheBean getCacheFromUse(String urlName, Map params){
        // Scoped to the current user but not to the community.
        return getCacheFromUserAndCommunity(urlName,params,true,false);
    }

    @SuppressWarnings("all")
    public NetworkDataCacheBean getCache(String urlName, Map params){
        // Matches on URL and serialized params only, so rows saved by any user or community can be
        // returned.
        return getCacheFromUserAndCommunity(urlName,params,false,false);
    }
    /**
     * bean must not be null, since save is called on it directly.
     */
    public void saveToDataBase(NetworkDataCacheBean bean){
        if(db!=null){
            bean.save(db);
        }
    }
    private void clearCache(){
        if(db!=null){
            // Deletes every cached row, whatever user or community it was saved for.
            NetworkDataCacheBean.cleateUserInfn(db);
        }
    }

    public void ActivityBegain() {
        if(BaseApplication.getUserLoginInfo()!=null){
            BaseApplication.getSelectCommunityInfo();
        }
    }
}

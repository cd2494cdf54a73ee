/*
 * Row type for the network_data_cache table, holding a raw JSON response keyed by URL,
 * Gson-serialized params and, optionally, a user id and community id. The constructor stamps
 * creation time and turns two durations into absolute refresh and failure times. The static lookup
 * selects matching rows, keeps one, deletes the rest, then deletes the kept row if it is past
 * failureTime or flags it for refresh if it is past refreshTime. isNeedRefresh has no @Column, so
 * it exists only on the object returned by a lookup and is never stored.
 */
package com.bit.handle.bean;

import android.util.Log;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;
import org.xutils.ex.DbException;

@Table(name = "network_data_cache")
public class NetworkDataCacheBean {

    private static final String TAG = "NetworkDataCacheBean";

    /**
     * Generated by the database on insert, so new beans are saved without setting it.
     */
    @Column(name = "id",isId = true,autoGen = true ,property = "NOT NULL")
    private int id;

    /**
     * Stays null when the bean is built without isAboutUser or when no logged-in user id exists.
     */
    @Column(name = "user_name")
    private String userName;
    /**
     * Stays null when the bean is built without isCommunity or when no community is selected.
     */
    @Column(name = "community_id")
    private String communityId;
    //请求的url
    @Column(name = "url_name")
    private String urlName;

    //请求的参数
    @Column(name = "req_params")
    private String reqParams;
    /**
     * The response body as a string; this class never parses it.
     */
    @Column(name = "json_data")
    private String jsonData;

    /**
     * All three times are epoch milliseconds from System.currentTimeMillis.
     */
    @Column(name = "create_time")
    private long createTime;
    @Column(name = "refresh_time")
    private long refreshTime;
    @Column(name = "failure_time")
    private long failureTime;

    /**
     *  判断该条数据是否需要进行刷新
      */
    private boolean isNeedRefresh;

    public NetworkDataCacheBean() {
    }

    /**
     * needRefresh and failure are durations added to the creation time; e.g. created at T with
     * 300000 and 86400000 gives refreshTime T+300000 and failureTime T+86400000.
     */
    public NetworkDataCacheBean(String url, Map params, String jsonData, boolean isAboutUser,boolean isCommunity,long needRefresh, long failure) {
        this.urlName = url;
        // The lookup serializes its params with Gson the same way and matches on this exact
        // string, so the params must serialize identically to hit.
        this.reqParams=new Gson().toJson(params);
        this.jsonData = jsonData;
        // Read here regardless of isCommunity, but used only when isCommunity is true.
        Community.RecordsBean recordsBean= BaseApplication.getSelectCommunityInfo();
        if(isAboutUser){
            TokenBean tokenBean= BaseApplication.getUserLoginInfo();
            if(tokenBean!=null&&tokenBean.getId()!=null){
                this.userName=tokenBean.getId();
            }
        }
        if(isCommunity){
            if(recordsBean!=null&&recordsBean.getId()!=null){
                this.communityId=recordsBean.getId();
            }
        }
        this.createTime = System.currentTimeMillis();
        this.refreshTime = this.createTime + needRefresh;
        this.failureTime = this.createTime + failure;

    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "url="+ urlName +"\nuser="+ userName +"\ncommunityId="+ communityId +"\njsonData='" + jsonData;
    }

    /**
     *  删除所有的缓存数据
     * @param db
     */
    public static void cleateUserInfn(DbManager db){
        // Removes every row of the table, not only the current user's.
        try {
            db.delete(NetworkDataCacheBean.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * @param url
     * @param params 请求的参数
     * @param db
     * @return 查询到多条数据时，多余的在该函数内部删除，只返回一条数据
     */
    public static NetworkDataCacheBean getCacheFromUserAndCommunity(String url, Map params, DbManager db,boolean isAboutUser,boolean isCommunity)
    {
        NetworkDataCacheBean cache = null;
        try {
            List<NetworkDataCacheBean> datas = null;
            // Serialized the same way as in the constructor so the req_params comparison can
            // match.
            String reqParams= new Gson().toJson(params);
            Community.RecordsBean recordsBean= BaseApplication.getSelectCommunityInfo();
            TokenBean tokenBean= BaseApplication.getUserLoginInfo();
            // Both a logged-in user and a selected community are required even for unscoped
            // lookups; if either is missing, null is returned without querying.
            if(recordsBean==null||tokenBean==null||recordsBean.getId()==null||tokenBean.getId()==null){
                return null;
            }

            // The four branches filter on user_name and community_id only when the matching flag
            // is set, so an unscoped query also returns rows saved with ids.
            if(isCommunity&&isAboutUser){
                datas=db.selector(NetworkDataCacheBean.class).where("community_id","=",recordsBean.getId()).and("user_name","=",tokenBean.getId()).and("url_name","=",url).and("req_params","=",reqParams).findAll();
            }else if(!isCommunity&&isAboutUser){
                datas=db.selector(NetworkDataCacheBean.class).where("user_name","=",tokenBean.getId()).and("url_name","=",url).and("req_params","=",reqParams).findAll();
            }else if(isCommunity&&!isAboutUser){
                datas=db.selector(NetworkDataCacheBean.class).where("community_id","=",recordsBean.getId()).and("url_name","=",url).and("req_params","=",reqParams).findAll();
            }else {
                datas=db.selector(NetworkDataCacheBean.class).where("url_name","=",url).and("req_params","=",reqParams).findAll();//针对的全体请求
            }

            if (datas != null && datas.size() > 0) {
                // Keeps the last row of the result list; for three rows, indices 0 and 1 are
                // deleted below and index 2 is returned.
                cache = datas.get(datas.size() - 1);
                //如果该条请求的缓存文件大于1个，则删除
                if(datas.size() > 1) {
                    for(int i = 0; i<datas.size() - 1; i++){
                        NetworkDataCacheBean deleteData = datas.get(i);
                        db.delete(deleteData);
                    }
                }

            }
            if(cache != null){
                Log.i(TAG, "缓存获取数据结果：\n"+cache.toString());
            }
        }catch (DbException e){
            // A failure while selecting or deleting only prints; any row already chosen still goes
            // through the expiry check below.
            e.printStackTrace();
        }

        if(cache != null){
            long nowTime = System.currentTimeMillis();
            // E.g. failureTime T+86400000 and now T+90000000: the row is deleted and null is
            // returned, so the caller must fetch fresh data.
            if(nowTime > cache.failureTime){
                try {
                    db.delete(cache);
                } catch (DbException e) {
                    e.printStackTrace();
                }
                cache = null;
            }else if(nowTime >cache.refreshTime){
                cache.isNeedRefresh = true;
            }
        }
        return cache;
    }

    /**
     * Errors are printed and swallowed, so a failed save leaves the caller unaware.
     */
    public void save(DbManager db){
        try {
            db.save(this);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getUrlName() {
        return urlName;
    }

    public void setUrlName(String urlName) {
        this.urlName = urlName;
    }

    public String getReqParams() {
        return reqParams;
    }

    public void setReqParams(String reqParams) {
        this.reqParams = reqParams;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(long refreshTime) {
        this.refreshTime = refreshTime;
    }

    public long getFailureTime() {
        return failureTime;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
    }

    public boolean isNeedRefresh() {
        return isNeedRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        isNeedRefresh = needRefresh;
    }

}

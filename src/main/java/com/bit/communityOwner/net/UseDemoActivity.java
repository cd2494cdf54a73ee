/*
 * Demonstrates the BaseNetUtis request helper from five buttons: a plain GET and POST, a GET and
 * POST whose BaseMap also carries a cache key, timeout and lifetime, and a direct read of a cached
 * entry by key. onClick routes each button to one private method, which builds the path and
 * parameters and hands a typed DateCallBack to the shared BaseNetUtis instance. Each callback
 * receives a what code and switches on it.
 */
package com.bit.communityOwner.net;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;

public class UseDemoActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
        initView();
    }

    /**
     * Runs from onCreate after setContentView, since findViewById needs the inflated layout; every
     * button gets this activity as listener, so each id wired here needs a case in onClick.
     */
    private void initView(){
        Button btPostDefault=(Button) findViewById(R.id.post_default);
        Button btPostCash=(Button) findViewById(R.id.post_cash);
        Button btGetCashKey = (Button) findViewById(R.id.cash_from_key);
        Button btGetDefault=(Button) findViewById(R.id.get_default);
        Button btGetCash=(Button) findViewById(R.id.get_cash);
        btPostDefault.setOnClickListener(this);
        btPostCash.setOnClickListener(this);
        btGetCashKey.setOnClickListener(this);
        btGetDefault.setOnClickListener(this);
        btGetCash.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An id with no case falls out of the switch and sends no request; cash_from_key is
        // handled inline instead of in a helper.
        switch (v.getId()){
            case R.id.post_default:
                //默认的post
                defaultPost();
                break;
            case R.id.get_default:
                //默认的get
                defaultGet();
                break;
            case R.id.get_cash://有缓存的get
                getCash();
                break;
            case R.id.post_cash://有缓存的post
                postCash();
                break;
            case R.id.cash_from_key:
                // Reads the entry under "login", the same key postCash gives its BaseMap, decoded
                // as PropertyFeeListBean, the type postCash's callback uses; the switch has only a
                // default branch, so every what code is ignored.
                BaseNetUtis.getCashFromCashKey("login", new DateCallBack<PropertyFeeListBean>(){
                    @Override
                    public void onCashBack(int what, PropertyFeeListBean data) {
                        super.onCashBack(what, data);
                        switch (what){
                            default:
                                break;
                        }
                    }
                });
                break;
        }
    }

    /**
     * Sends a GET to the community detail path with no parameter map, so no cache key is given,
     * and parses the reply as Community.RecordsBean; a community id of 12 gives
     * /v1/community/12/detail.
     */
    private void defaultGet() {
        //默认的get
        String url = "/v1/community/" + OwerApp.getCommunityId() + "/detail";//请求地址
        //请求参数  可不写
        BaseNetUtis.getInstance().get(url, null, new DateCallBack<Community.RecordsBean>() {//请求实体为小区数据
            @Override
            public void onSuccess(int what, Community.RecordsBean data) {//请求成功，what表示您自定义的请求码，data为实现的解析类
                super.onSuccess(what, data);
                // Only codes 5 and 2 have branches; any other code does nothing beyond
                // super.onSuccess.
                switch (what){//根据what判断结果
                    case 5://账号不存在   跳转到登录页
                        getCode();
                        break;
                    case 2://code为0，返回正确数据
                        break;
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                super.onFailure(what, e);
                // Codes 1, 4 and 6 share one empty branch, so these failures get nothing beyond
                // super.onFailure.
                switch (what){
                    case 1://网络错误和服务器繁忙两个都是 ConnectException
                    case 4://服务器异常，返回信息为空
                    case 6://连接超时
                        break;
                    case 5://账号不存在  j将token清空
                        e.getMsg();
                        break;
                }

            }
        });
    }

    /**
     * Same path and result type as defaultGet, but the BaseMap names the cache key "community"
     * with a 3000 ms (3 s) timeout and a lifetime in milliseconds.
     */
    private void getCash() {
        //有缓存的get
        String url = "/v1/community/" + OwerApp.getCommunityId() + "/detail";//请求地址
        //请求参数
        BaseMap map=new BaseMap<>("community",3000L,30*24*60*60*1000L);
        //key  CashKey 的key   TimeOut   缓存超时时间  1000为1秒   ExpireTime  缓存时长  1000为1秒
        BaseNetUtis.getInstance().get(url, map, new DateCallBack<Community.RecordsBean>() {//请求实体为小区数据
            @Override
            public void onSuccess(int what, Community.RecordsBean data) {//请求成功，what表示您自定义的请求码，data为实现的解析类
                super.onSuccess(what, data);
                switch (what){//根据what判断结果
                    case 5://账号不存在   跳转到登录页
                        getCode();
                        break;
                    case 2://code为0，返回正确数据
                        break;
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                super.onFailure(what, e);
                switch (what){
                    case 1://网络错误和服务器繁忙两个都是 ConnectException
                    case 4://服务器异常，返回信息为空
                    case 6://连接超时
                        break;
                    case 5://账号不存在  j将token清空
                        e.getMsg();
                        break;
                }

            }
        });
    }

    /**
     * Posts the bill page query with no cache settings: a one-element status set {"1"} plus the
     * community and proprietor ids read from OwerApp at call time.
     */
    private void defaultPost() {
        //默认的post
        BaseMap map=new BaseMap<>();
        map.put("billStatusSet",new String[]{"1"});//请求参数
        map.put("communityId",OwerApp.getCommunityId());
        map.put("proprietorId", OwerApp.getUsetId());
        BaseNetUtis.getInstance().post("/v1/fees/property-bill/with-details/page", map, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int what, PropertyFeeListBean data) {//请求成功，what表示您自定义的请求码，data为实现的解析类
                super.onSuccess(what, data);
                switch (what){//根据what判断结果
                    case 5://账号不存在   跳转到登录页
                        getCode();
                        break;
                    case 2://code为0，返回正确数据
                        break;
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                super.onFailure(what, e);
                switch (what){
                    case 1://网络错误和服务器繁忙两个都是 ConnectException
                    case 4://服务器异常，返回信息为空
                    case 6://连接超时
                        break;
                    case 5://账号不存在  j将token清空
                        e.getMsg();
                        break;
                }

            }
        });
    }

    /**
     * Same query and result type as defaultPost, but the map is built with cache key "login", a
     * 1000 ms (1 s) timeout and a 30-day lifetime; that key is the one cash_from_key reads.
     */
    private void postCash() {
        //有缓存的post
        BaseMap map=new BaseMap<>("login",1000L,30 * 24 * 60 * 60 * 1000L);//请求参数
        map.put("billStatusSet",new String[]{"1"});
        map.put("communityId",OwerApp.getCommunityId());
        map.put("proprietorId", OwerApp.getUsetId());
        //key  CashKey 的key   TimeOut   缓存超时时间  1000为1秒   ExpireTime  缓存时长  1000为1秒
        BaseNetUtis.getInstance().post("/v1/fees/property-bill/with-details/page", map, new DateCallBack<PropertyFeeListBean>() {
            @Override
            public void onSuccess(int what, PropertyFeeListBean data) {//请求成功，what表示您自定义的请求码，data为实现的解析类
                super.onSuccess(what, data);
                switch (what){//根据what判断结果
                    case 5://账号不存在   跳转到登录页
                        getCode();
                        break;
                    case 2://code为0，返回正确数据
                        break;
                }
            }

            @Override
            public void onFailure(int what, ServiceException e) {
                super.onFailure(what, e);
                switch (what){
                    case 1://网络错误和服务器繁忙两个都是 ConnectException
                    case 4://服务器异常，返回信息为空
                    case 6://连接超时
                        break;
                    case 5://账号不存在  j将token清空
                        e.getMsg();
                        break;
                }

            }
        });
    }
}

/*
 * Sends the trade screens' shop and coupon requests and turns each reply into a call on a small
 * listener interface. Most methods first check that a community is selected and that OwerApp has
 * its id. If either check fails they only log and return, so the listener is never called. Each
 * method builds a BaseMap of parameters, sometimes passing a string key and two millisecond spans
 * to its constructor, and sends it with a GET or POST on the BaseNetUtis singleton. In every
 * DateCallBack only flag 2 ever yields data; listeners mostly get type 1 with data and type 2 with
 * null. The stored Context is not read by any method here.
 */
package com.bit.communityOwner.ui.trade.util;

import android.content.Context;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.CounpdetailBean;
import com.bit.communityOwner.model.bean.CounponListResponce;
import com.bit.communityOwner.model.bean.CouponBeanList;
import com.bit.communityOwner.model.bean.ReMenResponceBean;
import com.bit.communityOwner.model.bean.ShopListLocateResponce;
import com.bit.communityOwner.model.bean.ShopLunBoBean;
import com.bit.communityOwner.model.bean.ShopResponce;
import com.bit.communityOwner.model.bean.ShopTypeBean;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;

import java.util.List;

public class TrapNetUtils {

    private static final String TAG = "TrapNetUtils";
    private Context context;

    public TrapNetUtils(Context context){
        this.context=context;
    }

    /**
     * Fetches the slide and service data for the current community. Unlike the other listeners,
     * this one has no type code: null means no data and a bean means success. The listener gets
     * null when the flag is not 2 or the request fails. It gets the bean only when getCode() is 0.
     * It gets nothing at all when the flag is 2 but the code is non-zero, or when a community
     * check fails.
     */
    public void getLunboTuDate(final OnCallBackListener onCallBackListener) {
        if (BaseApplication.getSelectCommunityInfo()==null){
            BitLogUtil.e(TAG,"BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }
        if(OwerApp.getCommunityId()==null){
            BitLogUtil.e(TAG,"OwerApp.getCommunityId()==null");
            return ;
        }

        // The community id is part of the path itself, so the GET carries no parameters; the same
        // path plus the user id forms the BaseMap key, so the key differs per user and per
        // community.
        String url="/v1/biz/"+ OwerApp.getCommunityId()+"/getTopSlideAndService";
        // The second span is 1000L*60*60*24*30 = 2,592,000,000 ms (30 days); the L suffix makes
        // this long arithmetic, since in int it would pass 2,147,483,647 and overflow.
        BaseMap map=new BaseMap<>(url+OwerApp.getUsetId(),1000,1000L*60*60*24*30);
        BaseNetUtis.getInstance().get(url,map,new DateCallBack<ShopLunBoBean>(){
            @Override
            public void onSuccess(int flag, final ShopLunBoBean info) {
                super.onSuccess(flag, info);
                if (flag != 2) {
                    onCallBackListener.onCallBack(null);
                    return;
                }
                BitLogUtil.e(TAG, "doorOpenBeans==" + info);
                // getCode() is inherited from DateCallBack; only a code of 0 passes the data on.
                if (getCode() == 0) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(info);
                }
            }
            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                onCallBackListener.onCallBack(null);
            }
        });
    }




    //获取热门推荐商铺
    public void getReMenShop(int page, int pager, final OnReMenShopCallBackListener onCallBackListener) {
        // Posts a paged request for recommended shops, sending page as "page", pager as "size" and
        // an empty "local". Type 1 with the response comes only for flag 2. Any other flag in
        // onSuccess produces no callback, while a failure produces type 2 with null.
        if (BaseApplication.getSelectCommunityInfo() == null) {
            BitLogUtil.e(TAG,"BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }

        if(OwerApp.getCommunityId()==null){
            BitLogUtil.e(TAG,"OwerApp.getCommunityId()==null");
            return ;
        }

        BaseMap map = new BaseMap<>();
        map.put("communityId", OwerApp.getCommunityId());
        map.put("local", "");
        map.put("page", page);
        map.put("size", pager);
        BaseNetUtis.getInstance().post("/v1/biz/shop/getVipShops",map,new DateCallBack<ReMenResponceBean>(){
            @Override
            public void onSuccess(int flag, ReMenResponceBean responce) {
                super.onSuccess(flag, responce);
                if (flag == 2) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(1,responce);
                }
            }

            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                    onCallBackListener.onCallBack(2,null);
            }
        });
    }

    //获取我的优惠券
    public void couponToUser(int page, int pager,String type, final OnCounponCallBackListener onCallBackListener) {
        // Posts a paged request for the user's coupons, with type sent as "useStatus". Callbacks
        // follow getReMenShop: type 1 on flag 2, nothing on other success flags, and type 2 with
        // null on failure.
        if (BaseApplication.getSelectCommunityInfo() == null) {
            BitLogUtil.e(TAG,"BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }

        if(OwerApp.getCommunityId()==null){
            BitLogUtil.e(TAG,"OwerApp.getCommunityId()==null");
            return ;
        }

        BaseMap map = new BaseMap<>();
        map.put("communityId", OwerApp.getCommunityId());
        map.put("useStatus", type);
        map.put("page", page);
        map.put("size", pager);
        // This request turns the progress display off, whereas getReMenShop leaves BaseMap's
        // default in place.
        map.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/biz/couponToUser/page", map, new DateCallBack<CounponListResponce>() {
            @Override
            public void onSuccess(int flag, CounponListResponce responce) {
                super.onSuccess(flag, responce);
                if (flag == 2) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(1,responce);
                }
            }

            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                    onCallBackListener.onCallBack(2,null);
            }
        });
    }


    /**
     * Needs no selected community, because the coupon id goes into the path and the GET sends a
     * null map. A null id becomes the text "null" in the path through string concatenation.
     */
    public void coupondetail(String id,final OnCallCounpDetialBackListener onCallBackListener) {
        String url="/v1/biz/coupon/"+id+"/detail";
        BaseNetUtis.getInstance().get(url, null, new DateCallBack<CounpdetailBean>() {
            @Override
            public void onSuccess(int flag, CounpdetailBean responce) {
                super.onSuccess(flag, responce);
                // Flag 2 gives type 1 with the bean and flag 5 gives type 2 with null; any other
                // flag falls through the switch with no callback.
                switch (flag){
                    case 2:
                        if (onCallBackListener != null)
                            onCallBackListener.onCallBack(1,responce);
                        break;
                    case 5:
                        if (onCallBackListener != null)
                            onCallBackListener.onCallBack(2,null);
                        break;
                }

            }

            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                    onCallBackListener.onCallBack(2,null);
            }
        });
    }


    /**
     * Receives the slide data, or null when there is none.
     */
    public interface OnCallBackListener {
        void onCallBack(ShopLunBoBean bean);
    }
    public interface  OnCallShopBackListener{
        void onCallBack(int type,CounpdetailBean counpdetailBean);
    }
    public interface OnCallCounpDetialBackListener{
        void onCallBack(int type,CounpdetailBean counpdetailBean);
    }
    public interface  OnCounponCallBackListener{
        void onCallBack(int type,CounponListResponce bean);
    }

    public interface  OnReMenShopCallBackListener{
        void onCallBack(int type,ReMenResponceBean bean);
    }




    /**
     * Loads the shop type list with no community check, yet both ids go into the BaseMap key,
     * where a null id is concatenated as "null". Only flag 2 with a non-null list reaches the
     * listener, as type 1. A null list or another flag gives no callback, and a failure gives type
     * 2 with null.
     */
    public void shoptypelist(final OnShopTypeCallBackListener onCallBackListener) {

        // The spans here are 1000L*60*5 = 300,000 ms (5 minutes) and 1000L*60*60*24*30*12 =
        // 31,104,000,000 ms (360 days).
        BaseMap map = new BaseMap<>("/v1/biz/shop/type/list"+ OwerApp.getCommunityId()+OwerApp.getUsetId(),1000L*60*5,1000L*60*60*24*30*12);
        BaseNetUtis.getInstance().get("/v1/biz/shop/type/list",map,new DateCallBack<List<ShopTypeBean>>(){
            @Override
            public void onSuccess(int flag, List<ShopTypeBean> responce) {
                super.onSuccess(flag, responce);
                if (flag == 2) {
                    if(responce!=null){
                        if (onCallBackListener != null)
                            onCallBackListener.onCallBack(1,responce);
                    }
                }
            }

            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                    onCallBackListener.onCallBack(2,null);
            }
        });
    }

    /**
     * Posts a paged popular-shop query, sending keyString as "tag" and typeId as "type". Unlike
     * getReMenShop, a non-2 flag yields type 2 with null. Flag 2 yields type 1 only when getCode()
     * is 0, so a non-zero code leaves the caller without any callback.
     */
    public void shoppopular(final int page, final int pager, final String typeId, String keyString, final OnHotShopListLocateBackListener onCallBackListener) {
        if (BaseApplication.getSelectCommunityInfo() == null) {
            BitLogUtil.e(TAG,"BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }

        if(OwerApp.getCommunityId()==null){
            BitLogUtil.e(TAG,"OwerApp.getCommunityId()==null");
            return ;
        }
        // The key holds the path, community id, user id, page and typeId but not keyString, so two
        // searches that differ only in keyString build the same key; getLocalShops adds keyString.
        // 30L*24*60*60*1000 is again 2,592,000,000 ms.
        BaseMap map = new BaseMap<>("/v1/biz/shop/popular"+ OwerApp.getCommunityId()+OwerApp.getUsetId()+page+typeId,500,30L*24*60*60*1000);
        map.put("communityId", OwerApp.getCommunityId());
        map.put("page", page);
        map.put("size", pager);
        map.put("tag", keyString);
        map.put("type", typeId);
        map.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/biz/shop/popular", map, new DateCallBack<ShopResponce>() {
            @Override
            public void onSuccess(int flag,ShopResponce info) {
                super.onSuccess(flag, info);
                if (flag != 2) {
                    onCallBackListener.onCallBack(2,null);
                    return;
                }
                if (getCode() == 0) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(1,info);
                }
            }
            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                onCallBackListener.onCallBack(2,null);

            }
        });
    }


    /**
     * Posts a paged local-shop query with the same parameters as shoppopular, but judges success
     * by the record count instead of getCode(). A page with records gives type 1, and a page of
     * zero records gives type 2 with null, exactly as a failure does. For example, asking for page
     * 3 when the list ended on page 2 returns no records, so the caller gets type 2 and cannot
     * tell an empty page from an error.
     */
    public void getLocalShops(final int page, final int pager, final String typeId, String keyString, final OnShopListLocateBackListener onCallBackListener) {
        if (BaseApplication.getSelectCommunityInfo() == null) {
            BitLogUtil.e(TAG,"BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }

        if(OwerApp.getCommunityId()==null){
            BitLogUtil.e(TAG,"OwerApp.getCommunityId()==null");
            return ;
        }
        BaseMap map = new BaseMap<>("/v1/biz/shop/getLocalShops"+ OwerApp.getCommunityId()+OwerApp.getUsetId()+page+typeId+keyString,500,30L*24*60*60*1000);
        map.put("communityId", OwerApp.getCommunityId());
        map.put("page", page);
        map.put("size", pager);
        map.put("tag", keyString);
        map.put("type", typeId);
        map.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/biz/shop/getLocalShops", map, new DateCallBack<ShopListLocateResponce>() {
            @Override
            public void onSuccess(int flag,ShopListLocateResponce info) {
                super.onSuccess(flag, info);
                if (flag != 2) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(2,null);
                    return;
                }
                if (info.getRecords().size() != 0) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(1,info);
                }else  if (info.getRecords().size() == 0) {
                    onCallBackListener.onCallBack(2,null);
                    return;
                }
            }
            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                    onCallBackListener.onCallBack(2,null);

            }
        });
    }




    /**
     * Type 1 carries the list; type 2 always carries null.
     */
    public interface  OnShopTypeCallBackListener{
        void onCallBack(int type,List<ShopTypeBean> responce);
    }


    public interface  OnHotShopListLocateBackListener{
        void onCallBack(int type,ShopResponce bean);
    }
    public interface  OnShopListLocateBackListener{
        void onCallBack(int type,ShopListLocateResponce bean);
    }

    /**
     * 获取商铺的优惠券
     * @param page  当前页
     * @param pager 每页展示的个数
     * @param shopId 作为shopType提交的商铺参数
     * @param tag 搜索的标签
     * @param onCallBackListener 回调
     */


    public void shopcoupons(final int page, final int pager, final String shopId, String tag, final OnCounponListLocateBackListener onCallBackListener) {
        if (BaseApplication.getSelectCommunityInfo() == null) {
            BitLogUtil.e(TAG,"BaseApplication.getSelectCommunityInfo()==null");
            return ;
        }

        if(OwerApp.getCommunityId()==null){
            BitLogUtil.e(TAG,"OwerApp.getCommunityId()==null");
            return ;
        }
        // The key ends with page and shopId; tag is sent but, as in shoppopular, is not part of
        // the key.
        BaseMap map = new BaseMap<>("/v1/biz/shop/coupons"+ OwerApp.getCommunityId()+OwerApp.getUsetId()+page+shopId,500,30L*24*60*60*1000);
        map.put("communityId", OwerApp.getCommunityId());
        map.put("page", page);
        map.put("size", pager);
        map.put("tag", tag);
        map.put("shopType", shopId);
        // Callbacks match shoppopular: type 2 with null for a non-2 flag or a failure, and type 1
        // only when the flag is 2 and getCode() is 0.
        BaseNetUtis.getInstance().post("/v1/biz/shop/coupons", map, new DateCallBack<CouponBeanList>() {
            @Override
            public void onSuccess(int flag,CouponBeanList info) {
                super.onSuccess(flag, info);
                if (flag != 2) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(2,null);
                    return;
                }
                if (getCode() == 0) {
                    if (onCallBackListener != null)
                        onCallBackListener.onCallBack(1,info);
                }
            }
            @Override
            public void onFailure(int flag, ServiceException exception) {
                super.onFailure(flag, exception);
                if (onCallBackListener != null)
                    onCallBackListener.onCallBack(2,null);

            }
        });
    }


    public interface  OnCounponListLocateBackListener{
        void onCallBack(int type,CouponBeanList bean);
    }

}

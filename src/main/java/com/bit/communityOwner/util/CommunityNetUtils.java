/*
 * Loads a community's detail and its role-based function menu, caches them, and turns the stored
 * menu codes into home-screen work tiles. saveCommunityDate first checks how old the cached detail
 * entry is, then starts getCommunityDate and getCaidan; getCaidan reads the cache first and only
 * falls back to loadCaidan's request when the cache has no usable entry. The menu it returns is
 * written to SPUtils under the community id plus "roleMenuBean", which getRoleMenuBean reads back
 * for getMainWorkBeanList, isExistCode and isPermisstion. Listener type 1 means fresh or valid
 * data, and type 2 means a fallback, stale data or a failure.
 */
package com.bit.communityOwner.util;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.AttachDateBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.model.bean.RoleMenuResponceBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.SaveResponceDate;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.NetUtils;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;

public class CommunityNetUtils {
    /**
     * Log tag used by getMainWorkBeanList when it writes user and community ids.
     */
    private static final String TAG = "CommunityNetUtils";
    ACache aCache;

    /**
     * Holds the ACache for the given context in aCache.
     */
    public CommunityNetUtils(Context context) {
        aCache = ACache.get(context);
    }

    /**
     * 缓存小区信息及功能菜单
     */
    public void saveCommunityDate(OnRoleMenuCallBackListener onRoleMenuCallBackListener) {
        // This URL only feeds the cache key here. It is built the same way as in getCommunityDate,
        // so both compute the same key for the current community and user.
        String communityInfoUrl = "/v1/community/" + OwerApp.getCommunityId() + "/detail";
        BaseMap baseMap = new BaseMap(communityInfoUrl + OwerApp.getUsetId(), 1000L, 3110400000000L);
        SaveResponceDate saveResponceDate = BaseNetUtis.getCash(baseMap.getCashKey(), null);
        // A missing entry always lets the refresh run. Otherwise the refresh is skipped for 5000
        // ms after the entry's creation time. Cached at 10,000 ms, a call at 13,000 gives 13,000 <
        // 15,000, so it returns; a call at 16,000 goes on to both requests.
        if (saveResponceDate != null && new Date().getTime() < saveResponceDate.getCreateTime() + 1000 * 5) {
            // 缓存只有在5S以后开始刷新
            return;
        }

        //1. 获取小区详情信息
        getCommunityDate(false, OwerApp.getCommunityId(), new OnCommuityCallBackListener() {
            @Override
            public void onCallBack(int communityInfoBack, Community.RecordsBean communityInfo1) {
                // Only a non-null detail replaces the selected community. A type 2 callback with
                // null keeps the previous value.
                if (communityInfo1 != null) {
                    BaseApplication.setLocalSelectCommunityInfo(communityInfo1);
                }
            }
        });

        //2. 获取小区功能菜单
        getCaidan(false, OwerApp.getCommunityId(), new OnRoleMenuCallBackListener() {
            @Override
            public void onCallBack(int roleMenuCallBack, RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
                // The callback ignores the type, so a stale menu delivered as type 2 is still
                // saved. The community id is read when the menu arrives, not when the request
                // started, and the key it builds is the one getRoleMenuBean reads.
                if (roleMenuBean != null) {
                    SPUtils.getInstance().put(OwerApp.getCommunityId() + "roleMenuBean", new Gson().toJson(roleMenuBean));
                    // The caller's listener fires only when a top activity or app context exists.
                    // Without one, the menu is saved but the caller is never notified.
                    if (ActivityUtils.getTopActivityOrApp() != null) {
                        ACache.get(ActivityUtils.getTopActivityOrApp()).put("communityId", OwerApp.getCommunityId());
                        onRoleMenuCallBackListener.onCallBack(1, roleMenuBean);
                    }
                }
            }
        });
    }


    /**
     * 获取小区详细信息
     */
    public void getCommunityDate(final boolean isshowProgress, final String communityId, final OnCommuityCallBackListener onCallBackListener) {
        // With no logged-in user, it returns without calling the listener at all.
        if (BaseApplication.getUserLoginInfo() == null) return;
        String communityInfoUrl = "/v1/community/" + communityId + "/detail";
        // The user id is appended so each user gets a separate cache entry for the same community
        // URL.
        BaseMap baseMap = new BaseMap(communityInfoUrl + OwerApp.getUsetId(), 1000L, 3110400000000L);
        baseMap.setShowProgress(isshowProgress);
        BaseNetUtis.getInstance().get(communityInfoUrl, baseMap, new DateCallBack<Community.RecordsBean>() {
            @Override
            public void onSuccess(int callbackType, Community.RecordsBean communityInfo) {
                super.onSuccess(callbackType, communityInfo);
                // Only types 2 and 3 reach the listener. Any other callback type ends silently.
                switch (callbackType) {
                    case 2: //网络返回数据
                        onCallBackListener.onCallBack(1, communityInfo);
                        break;
                    case 3: //缓存无数据
                        if (onCallBackListener != null) onCallBackListener.onCallBack(2, null);
                        break;
                }
            }

            @Override
            public void onFailure(int statusCode, ServiceException e) {
                super.onFailure(statusCode, e);
                // A failure is reported exactly like an empty cache: type 2 with null.
                if (onCallBackListener != null) onCallBackListener.onCallBack(2, null);
            }
        });
    }


    /**
     * 根据角色获取功能菜单
     */
    public void getCaidan(final boolean isshowProgress, final String communityId, final OnRoleMenuCallBackListener onCallBackListener) {
        // Unlike the detail request, this is a full URL, because loadCaidan passes it to
        // createRequestParams to build the request directly.
        final String url = BaseApplication.getBaseUrl() + "/v1/community/config";
        // The cache key combines the full URL, the community id and the user id, so menus are
        // cached per community and per user.
        final BaseMap map = new BaseMap(url + communityId + OwerApp.getUsetId(), 1000L, 3110400000000L);
        // The dialog is shown here because the cache lookup runs before any request. Every cache
        // callback dismisses it again.
        if (isshowProgress) BaseNetUtis.getInstance().showProgressDilog();
        map.setShowProgress(isshowProgress);

        // Cache-first lookup. Type 2 is a usable cached menu, 3 is no entry, and 7 is an expired
        // entry. Other types never reach the listener.
        BaseNetUtis.getInstance().getCashFromCashKey(map.getCashKey(), new DateCallBack<RoleMenuResponceBean.RoleMenuBean>() {
            @Override
            public void onCashBack(int callbackType, RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
                super.onCashBack(callbackType, roleMenuBean);
                BaseNetUtis.getInstance().dismissDialog();
                switch (callbackType) {
                    case 2:
                        // A valid cached menu is reported as type 1, the same as fresh network
                        // data, so no request is made.
                        onCallBackListener.onCallBack(1, roleMenuBean);
                        break;
                    case 7:
                        // 缓存过期时，无网络则仍使用缓存数据
                        if (!NetUtils.isNetworkAvailable(ActivityUtils.getTopActivityOrApp()) && roleMenuBean != null) {
                            onCallBackListener.onCallBack(2, roleMenuBean);
                        } else {
                            loadCaidan();
                        }
                        break;
                    case 3:
                        loadCaidan();
                        break;
                }
            }

            // Uses the same url and map as the lookup, so the response it saves lands under the
            // cache key that getCashFromCashKey reads.
            private void loadCaidan() {
                // The community id travels in the BIT-CID header, not in the URL.
                final RequestParams requestParams = createRequestParams(url, communityId);
                BaseNetUtis.getInstance().getDate(url, map, requestParams, new DateCallBack<RoleMenuResponceBean.RoleMenuBean>() {
                    @Override
                    public void onSuccess(int callbackType, RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
                        super.onSuccess(callbackType, roleMenuBean);
                        switch (callbackType) {
                            case 2: //网络返回数据
                                // The response is written to the cache before the listener runs,
                                // so the next getCaidan for this community and user can be served
                                // from the cache as type 2.
                                BaseNetUtis.getInstance().saveCashJsonContent(map, new Gson().toJson(roleMenuBean));
                                onCallBackListener.onCallBack(1, roleMenuBean);
                                break;
                            case 3: //缓存无数据
                                onCallBackListener.onCallBack(2, null);
                                break;
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, ServiceException e) {
                        super.onFailure(statusCode, e);
                        // Failures give type 2 with null, so the caller cannot tell an error from
                        // an empty cache.
                        onCallBackListener.onCallBack(2, null);
                    }
                });
            }
        });
    }

    /**
     * Builds an xUtils request with a UTF-8 charset and identifying headers for the device, app,
     * user, community and push registration. Callers need only add the method and body.
     */
    public static RequestParams createRequestParams(@NonNull String url, String communityId) {
        RequestParams params = new RequestParams(url);
        // Connect and read limits are 3000 ms each, with at most 2 retries. One slow endpoint can
        // therefore hold a call for several of these periods.
        params.setConnectTimeout(3000);
        params.setReadTimeout(3000);
        params.setMaxRetryCount(2);
        params.setCharset("utf-8");
        params.addHeader("DEVICE-TYPE", AppUtil.getMobileModel());
        // The OS header is a fixed value, not read from the device.
        params.addHeader("OS", "2");
        params.addHeader("OS-VERSION", AppUtil.getSystemVersion());
        params.addHeader("DEVICE-ID", AppInfo.getImei());
        params.addHeader("BIT-CID", communityId);
        params.addHeader("APP-VERSION", AppInfo.getLocalVersionName(BaseApplication.getInstance()));
        // Logged-out requests still carry BIT-TOKEN and BIT-UID headers, with empty values.
        params.addHeader("BIT-TOKEN", BaseApplication.getUserLoginInfo() == null ? "" : BaseApplication.getUserLoginInfo().getToken());
        params.addHeader("BIT-UID", BaseApplication.getUserLoginInfo() == null ? "" : OwerApp.getUsetId());
        params.addHeader("PUSH-ID", JPushInterface.getRegistrationID(BaseApplication.getInstance()));
        // An extra header whose name and value both come from StringUtils.
        params.addHeader(StringUtils.getHeadKey(), StringUtils.getHeadValue());
        return params;
    }

    /**
     * 更新登录社区信息
     */
    public void upLoginAttatch(Community.RecordsBean recordsBean, final OnCallBackListener onCallBackListener) {
        // Starts from the user's existing attach JSON, so its other fields survive and only the
        // login community id and name are overwritten.
        AttachDateBean attachDateBean = null;
        if (BaseApplication.getUserLoginInfo() != null && !TextUtils.isEmpty(BaseApplication.getUserLoginInfo().getAttach())) {
            attachDateBean = new Gson().fromJson(BaseApplication.getUserLoginInfo().getAttach(), AttachDateBean.class);
        }
        // Covers no login, an empty attach string, and Gson returning null for a JSON null
        // literal. The recordsBean passed in must be non-null.
        if (attachDateBean == null) {
            attachDateBean = new AttachDateBean();
        }
        attachDateBean.setLoginCommunity(recordsBean.getId());
        attachDateBean.setLoginCommunityName(recordsBean.getName());
        BaseMap map = new BaseMap<>();
        // Kept final so the success callback can store exactly the string that was sent.
        final String attach = new Gson().toJson(attachDateBean);
        map.put("attach", attach);
        map.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/user/editAttach", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int callbackType, String s) {
                super.onSuccess(callbackType, s);
                TokenBean tokenBean = BaseApplication.getUserLoginInfo();
                // The local login info is updated only on callback type 2 with a logged-in user,
                // so the stored attach matches what the server accepted.
                if (callbackType == 2 && tokenBean != null) {
                    tokenBean.setAttach(attach);
                    BaseApplication.setLocalUserLoginInfo(tokenBean);
                }
                // The listener runs after any success type and after failure, so callers continue
                // whatever the outcome.
                if (onCallBackListener != null) onCallBackListener.onCallBack();
            }

            @Override
            public void onFailure(int statusCode, ServiceException e) {
                super.onFailure(statusCode, e);
                if (onCallBackListener != null) onCallBackListener.onCallBack();
            }
        });
    }

    /**
     * 获取首页数据功能
     */
    public List<MainWorkBean> getMainWorkBeanList() {
        // Returns null when no community is selected or no user is logged in. It returns an empty
        // list when no menu is stored, and otherwise the filtered, sorted tiles.
        Community.RecordsBean recordsBean = BaseApplication.getSelectCommunityInfo();
        List<MainWorkBean> list = null;
        // 加载工作功能区
        if (recordsBean != null) {  // 如果小区或者登录用户信息没有 那么就不在拉取功能菜单
            if (BaseApplication.getUserLoginInfo() == null) {
                return null;
            }
            BitLogUtil.e(TAG, " getId()" + OwerApp.getUsetId() + " getSelectCommunityInfoId " + OwerApp.getCommunityId());
            // Reads the menu last saved for the current community. It makes no request, so the
            // list is only as fresh as the last saveCommunityDate or getCaidan result.
            RoleMenuResponceBean.RoleMenuBean roleMenuBean = getRoleMenuBean();
            list = new ArrayList<>();
            //设置数据源
            if (roleMenuBean != null) {
                for (int i = 0; i < roleMenuBean.getMenus().size(); i++) {
                    // Codes with no known prefix map to null and are skipped.
                    MainWorkBean mainWorkBean = getMainWorkBean(roleMenuBean.getMenus().get(i));
                    // These six titles are dropped even when the menu grants them. The 视频监控 check
                    // removes both the 1003 and the 100W tiles, since both use that title.
                    if (mainWorkBean != null && !mainWorkBean.getTitle().equals("周边商户") && !mainWorkBean.getTitle().
                            equals("卡片管理") && !mainWorkBean.getTitle().equals("感应开门") && !mainWorkBean.getTitle().equals("视频监控") && !mainWorkBean.getTitle().equals("扫码放行") && !mainWorkBean.getTitle().equals("社区动态")) {
                        list.add(mainWorkBean);
                    }
                }
                if (list.size() > 0) {
                    // Ordering comes from MainWorkBean's own compareTo. Several prefixes share a
                    // sequence number, so ties are possible.
                    Collections.sort(list);
                }
            }
        }
        return list;
    }


    /**
     * True when any menu code ends in "1". Codes "10020" and "10031" give true at the second; a
     * null menu or an empty list gives false.
     */
    public boolean isPermisstion(RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
        if (roleMenuBean != null) {
            for (int i = 0; i < roleMenuBean.getMenus().size(); i++) {
                if (roleMenuBean.getMenus().get(i).endsWith("1")) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Parses the JSON saved by saveCommunityDate for the current community id. Any read or parse
     * exception becomes null, so callers see a broken entry as no menu.
     */
    public RoleMenuResponceBean.RoleMenuBean getRoleMenuBean() {
        try {
            String roleMenu = SPUtils.getInstance().getString(OwerApp.getCommunityId() + "roleMenuBean");
            return new Gson().fromJson(roleMenu, RoleMenuResponceBean.RoleMenuBean.class);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Prefix match on stored codes. For example, isExistCode("1000") is true when the menu holds
     * "10001". Passing a shorter prefix such as "100" matches almost every code.
     */
    public boolean isExistCode(String code) {
        RoleMenuResponceBean.RoleMenuBean roleMenuBean = getRoleMenuBean();
        if (roleMenuBean != null) {
            for (int i = 0; i < roleMenuBean.getMenus().size(); i++) {
                if (roleMenuBean.getMenus().get(i).startsWith(code)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Maps a menu code to a tile by its first four characters. Every prefix is distinct, so at
     * most one branch matches. The code must be non-null, because startsWith runs on it directly.
     */
    public MainWorkBean getMainWorkBean(String code) {
        // Each call, whatever the code, resets the stored "ganyinkaimen" flag to false, so
        // building the home list once resets it as many times as there are codes.
        SPUtils.getInstance().put("ganyinkaimen", false);
        String title = "";
        MainWorkBean mainWorkBean = null;
        // The sequence number set in each branch is what the tiles are later sorted by, through
        // MainWorkBean's compareTo.
        if (code.startsWith("1000")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(0);
            mainWorkBean.setImgRes(R.mipmap.ic_work_xqmj);
            title = "小区门禁";
        } else if (code.startsWith("1001")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(1);
            mainWorkBean.setImgRes(R.mipmap.ic_work_zntk);
            title = "智能梯控";
        } else if (code.startsWith("1002")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(2);
            mainWorkBean.setImgRes(R.mipmap.ic_work_gzpb);
            title = "工作排班";
        } else if (code.startsWith("1003")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(3);
            mainWorkBean.setImgRes(R.mipmap.ic_work_spjk);
            title = "视频监控";
        } else if (code.startsWith("1004")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(4);
            mainWorkBean.setImgRes(R.mipmap.ic_work_afjb);
            title = "安防警报";
        } else if (code.startsWith("1005")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(5);
            mainWorkBean.setImgRes(R.mipmap.ic_work_sbgl);
            title = "设备管理";
        } else if (code.startsWith("1006")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(6);
            mainWorkBean.setImgRes(R.mipmap.ic_work_zhgl);
            title = "住户管理";
        } else if (code.startsWith("1007")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(7);
            mainWorkBean.setImgRes(R.mipmap.ic_work_gzgl);
            title = "故障管理";
        } else if (code.startsWith("1008")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(8);
            mainWorkBean.setImgRes(R.mipmap.ic_work_wyfgl);
            title = "物业费管理";
        } else if (code.startsWith("1009")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(9);
            mainWorkBean.setImgRes(R.mipmap.ic_work_sjtj);
            title = "数据统计";
        } else if (code.startsWith("100A")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(10);
            mainWorkBean.setImgRes(R.mipmap.ic_work_zxzx);
            title = "在线咨询";
        } else if (code.startsWith("100B")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(11);
            mainWorkBean.setImgRes(R.mipmap.ic_work_smfx);
            title = "扫码放行";
        } else if (code.startsWith("100C")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(12);
            mainWorkBean.setImgRes(R.mipmap.ic_work_xldk);
            title = "巡逻打卡";
        } else if (code.startsWith("100D")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(13);
            mainWorkBean.setImgRes(R.mipmap.ic_work_gzsb);
            title = "故障申报";
        } else if (code.startsWith("100E")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(14);
            mainWorkBean.setImgRes(R.mipmap.ic_work_wxgd);
            title = "维修工单";
        } else if (code.startsWith("100F")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(15);
            mainWorkBean.setImgRes(R.mipmap.ic_work_bjdk);
            title = "保洁打卡";
        } else if (code.startsWith("100J")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(16);
            mainWorkBean.setImgRes(R.mipmap.icon_tqht);
            title = "提前呼梯";
        } else if (code.startsWith("100G")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(17);
            mainWorkBean.setImgRes(R.mipmap.gongchengshezi);
           title = "工程设置";
        } else if (code.startsWith("100H")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(18);
            mainWorkBean.setImgRes(R.mipmap.ic_fktx);
            title = "临时通行";
        } else if (code.startsWith("100I")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(19);
            mainWorkBean.setImgRes(R.mipmap.ic_fxt);
            title = "放行条";
        } else if (code.startsWith("100W")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(31);
            mainWorkBean.setImgRes(R.mipmap.ic_work_spjk);
            title = "视频监控";
        } else if (code.startsWith("100K")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(21);
            mainWorkBean.setImgRes(R.mipmap.ic_fktx);
            title = "访客通行";
        } else if (code.startsWith("100L")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(22);
            mainWorkBean.setImgRes(R.mipmap.ic_zncz);
            title = "智能车闸";
        } else if (code.startsWith("100M")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(23);
            mainWorkBean.setImgRes(R.mipmap.ic_wyjf);
            title = "物业缴费";
        } else if (code.startsWith("100N")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            // 100N shares sequence 23 with 100M.
            mainWorkBean.setSequence(23);
            mainWorkBean.setImgRes(R.mipmap.ic_shfw);
            title = "生活服务";
        } else if (code.startsWith("100O")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(24);
            mainWorkBean.setImgRes(R.mipmap.ic_znjj);
            title = "智能家居";
        } else if (code.startsWith("100P")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(25);
            mainWorkBean.setImgRes(R.mipmap.icon_community_sec);
            title = "社区动态";
        } else if (code.startsWith("100Q")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(26);
            mainWorkBean.setImgRes(R.mipmap.icon_tab_circle_sec);
            title = "周边商户";
        } else if (code.startsWith("100R")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(27);
            mainWorkBean.setImgRes(R.mipmap.icon_community_sec);
            title = "社区服务";
        } else if (code.startsWith("100S")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(28);
            mainWorkBean.setImgRes(R.mipmap.ic_gzbx);
            title = "故障报修";
        }
        else if (code.startsWith("100T")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(29);
            mainWorkBean.setImgRes(R.mipmap.ic_lxwy);
            title = "联系物业";
        }
        else if (code.startsWith("100U")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(30);
            mainWorkBean.setImgRes(R.mipmap.ic_yjbj);
            title = "一键报警";
        } else if (code.startsWith("100V")) {
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(31);
            mainWorkBean.setImgRes(R.mipmap.ic_yckm);
            title = "远程开门";
        }
        else if (code.startsWith("100X")) {
            // No image resource is set for this tile or for 100Z, and both titles are filtered out
            // of getMainWorkBeanList.
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(32);
            title = "感应开门";
        }
        else if(code.startsWith("100Z")){
            mainWorkBean = new MainWorkBean();
            mainWorkBean.setCode(code);
            mainWorkBean.setSequence(33);
            title = "卡片管理";
        }
        // The title is applied only when a branch matched. An unknown code returns null, and "" is
        // never set as a title.
        if(mainWorkBean!=null){
            mainWorkBean.setTitle(title);
        }
        return mainWorkBean;
    }


    /**
     * 小区详情回调
     */
    public interface OnCommuityCallBackListener {
        /**
         * Type 1 carries network detail data. Type 2 carries null, after an empty cache or a
         * failure.
         */
        void onCallBack(int type, Community.RecordsBean recordsBean);
    }

    /**
     * 小区角色功能回调
     */
    public interface OnRoleMenuCallBackListener {
        /**
         * Type 1 carries a valid cached or freshly loaded menu. Type 2 carries either an expired
         * menu reused while offline, or null after an empty response or a failure.
         */
        void onCallBack(int type, RoleMenuResponceBean.RoleMenuBean roleMenuBean);
    }

    public interface OnCallBackListener {
        /**
         * Signals only that the attach update finished, not whether it succeeded.
         */
        void onCallBack();
    }

}

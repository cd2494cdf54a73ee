/*
 * Wraps network calls for the user's room list and for instant-messaging sign-in, and reports each
 * outcome through OnDateCallBack with 1 for success and 2 for failure. getImToken fetches an IM id
 * and token and hands them to loginIm, which logs in through NimUIKit. On success, loginIm calls
 * ImHuTi to sign the user out when the account is kicked offline. The static lastStatusObserver is
 * shared by all instances, so repeated logins replace the online-status observer rather than add
 * another one.
 */
package com.bit.communityOwner.ui.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.bit.communityOwner.model.IMLoginBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.util.ClearDateUtils;
import com.bit.communityOwner.util.openUtils.GetRoomUtils;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.util.List;

public class MainNetUtilt {
    /**
     * Only its application context is used, when the IM client is initialised after login.
     */
    private Context context;
    /**
     * Static, so an observer registered through one instance is removed by the next ImHuTi call
     * from any instance.
     */
    private static Observer<StatusCode> lastStatusObserver;

    public MainNetUtilt(Context  context) {
        this.context = context;
    }

    /**
     * Show toggles the progress indicator, and auditStatus is sent only when it is not blank. For
     * code 2 the list goes to GetRoomUtils.cacultatorRoom even when it is null, and callback 1
     * follows only for a non-null list. Other codes and transport failures produce no callback.
     */
    public void getFloor(final boolean Show,final String auditStatus, final OnDateCallBack<List<RoomBean>> onDateCallBack){
        BaseMap baseMap= new BaseMap("/v1/room/query-by-user"+ OwerApp.getCommunityId()+ OwerApp.getUsetId()+"auditStatus=1", 1000L,3110400000000L);
        baseMap.put("communityId", OwerApp.getCommunityId());
        baseMap.put("userId", OwerApp.getUsetId());
        if (!StringUtils.isBlank(auditStatus))
        baseMap.put("auditStatus", ""+auditStatus);
        baseMap.setShowProgress(Show);
        BaseNetUtis.getInstance().post("/v1/room/query-by-user", baseMap,
                new DateCallBack<List<RoomBean>>() {
                    @Override
                    public void onSuccess(int code, List<RoomBean> datas) {
                        super.onSuccess(code, datas);
                        switch (code) {
                            case 2:
                                GetRoomUtils.cacultatorRoom(auditStatus,datas);
                                if (datas != null && onDateCallBack != null) {
                                    onDateCallBack.OnCallBack(1, datas);
                                }
                                break;
                            // Code 3 is reported as failure with a null list.
                            case 3:
                                if(onDateCallBack != null)
                                    onDateCallBack.OnCallBack(2, null);
                                break;
                        }
                    }
                });
    }

    /**
     * Code 5 and transport failures report 2 at once; the code 2 path leaves the final callback to
     * loginIm.
     */
    public void getImToken( final OnDateCallBack onDateCallBack){
        BaseMap baseMap= new BaseMap(StringUtils.getCommunityUserIdKey("/v1/user/im/token"), 1000L,3110400000000L);
        baseMap.setShowProgress(false);
        BaseNetUtis.getInstance().get("/v1/user/im/token", baseMap, new DateCallBack<IMLoginBean>() {
            @Override
            public void onSuccess(int code, IMLoginBean dataSource) {
                super.onSuccess(code, dataSource);
                switch (code){
                    case 2:
                        // Code 2 starts the login with the returned id and token. An empty body is
                        // reported as failure.
                        if (dataSource == null) {
                            if(onDateCallBack != null)
                                onDateCallBack.OnCallBack(2, null);
                            break;
                        }
                        loginIm(dataSource.getId(),dataSource.getToken(),onDateCallBack);
                        break;
                    case 5:
                        if(onDateCallBack != null)
                            onDateCallBack.OnCallBack(2, null);
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException serviceException) {
                super.onFailure(code, serviceException);
                if(onDateCallBack != null)
                    onDateCallBack.OnCallBack(2, null);
            }
        });
    }

    /**
     * 网易云登录
     */
    private void loginIm(final String loginId, final String imToken,final OnDateCallBack onDateCallBack) {
        // Logs the client status before the login attempt.
        BitLogUtil.e("wfb","网易云登录状态status="+NIMClient.getStatus());
        // An empty id or token is reported as failure without a login.
        if(TextUtils.isEmpty(loginId) || TextUtils.isEmpty(imToken)){
            if(onDateCallBack != null)
                onDateCallBack.OnCallBack(2, null);
            return;
        }
        // The same id and token are used for NimUIKit.login and, once that succeeds, for
        // NIMClient.init.
        LoginInfo loginInfo = new LoginInfo(loginId,imToken);
        NimUIKit.login(loginInfo, new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                // Registers the kick observer before callback 1, so the user is already being
                // watched when the caller hears of success.
                NIMClient.init(context.getApplicationContext(), new LoginInfo(loginId,imToken), null);
                ImHuTi();
                if(onDateCallBack != null)
                    onDateCallBack.OnCallBack(1, null);
            }

            @Override
            public void onFailed(int code) {
                if(onDateCallBack != null)
                    onDateCallBack.OnCallBack(2, null);
            }

            @Override
            public void onException(Throwable exception) {
                // An exception is reported the same way as a failure code, as 2 with null data.
                if(onDateCallBack != null)
                    onDateCallBack.OnCallBack(2, null);
            }
        });
    }
    /**
     * 网易云互踢功能
     */
    public void ImHuTi(){
        // Only KICKOUT and KICK_BY_OTHER_CLIENT trigger ClearDateUtils.outSign on
        // ActivityUtils.getTopActivityOrApp(); every other status is ignored.
        Observer<StatusCode> userStatusObserver = new Observer<StatusCode>() {
            @Override
            public void onEvent(StatusCode code) {
                if (code == StatusCode.KICKOUT||code == StatusCode.KICK_BY_OTHER_CLIENT) {
                    BitLogUtil.e("wfb","BaseActivity被踢出,需要返回到登录界面进行重新登录操作");
                    ClearDateUtils clearDateUtils = new ClearDateUtils();
                    clearDateUtils.outSign(ActivityUtils.getTopActivityOrApp(),1);
                }
            }
        };
        // The observer from an earlier call is removed first, so only one observer stays registered.
        if (lastStatusObserver != null)
            NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(lastStatusObserver, false);
        lastStatusObserver = userStatusObserver;
        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(userStatusObserver, true);
    }

    /**
     * Within this class, code is 1 or 2, and date is null except for the room list passed on
     * success by getFloor.
     */
    public interface OnDateCallBack<T> {
        void OnCallBack(int code, T date);
    }
}

/*
 * Logs the user out by clearing the stored login and selected community and calling
 * OwerApp.getInstance().ousign(), and can restart at the login screen.
 */
package com.bit.communityOwner.util;

import android.content.Context;
import android.content.Intent;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.lib.OwerApp;

/**
 * 退出登录
 */
public class ClearDateUtils {

    /**
     * 清除登录用户和所选小区；type 为 1 时关闭其余页面回到登录页
     */
    public void outSign(Context context, int type) {
        singleOut(context);
        if (type == 1) {
            Intent intent = new Intent(context, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK drops every activity in the task, so back can't return to
            // logged-in screens; NEW_TASK also lets a non-activity context start it.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 只清除登录用户和所选小区，不跳转
     */
    public void singleOut(Context context) {
        BaseApplication.setLocalUserLoginInfo(null);
        BaseApplication.setLocalSelectCommunityInfo(null);
        OwerApp.getInstance().ousign();
    }
}

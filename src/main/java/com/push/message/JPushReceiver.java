/*
 * Turns a tap on a pushed notification into a start of the app's launch activity, carrying the
 * parsed message in a Bundle under EXTRA_BUNDLE, key "jpushbean".
 */
package com.push.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送：点击通知栏消息后，把消息（JPushBean）放进 EXTRA_BUNDLE 交给启动页，由主页打开对应页面
 */
public class JPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only notification opens are handled; every other JPush broadcast is ignored.
        if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        JPushBean bean = new Gson().fromJson(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), JPushBean.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("jpushbean", bean);
        Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        start.putExtra("EXTRA_BUNDLE", bundle);
        // NEW_TASK is required because a receiver's context is not an activity.
        start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(start);
    }
}

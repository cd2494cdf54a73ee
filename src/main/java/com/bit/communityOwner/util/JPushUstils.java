/*
 * Binds the logged-in user's id to JPush as an alias, then reports the device's registration id to
 * the server. The constructor starts this only when login info and a user id exist. setAlias
 * resumes push and posts a message. The handler stores the registration id, records the start time
 * and calls setAliasAndTags. Its callback waits one second on success and then calls jiguangNet.
 * On code 6002 it reposts the same message after ten seconds.
 */
package com.bit.communityOwner.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.lib.OwerApp;
import com.bit.lib.net.ApiRequester;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;

import java.util.Date;
import java.util.Set;

public class JPushUstils {
	private Context context;

	public JPushUstils(Context context) {
		this.context = context;
		// Both the login info and a non-blank user id are required, so a logged-out user gets no
		// alias and no report.
		if (StringUtils.isNotNull(BaseApplication.getUserLoginInfo()) && !StringUtils.isBlank(OwerApp.getUsetId())) {
			setAlias(OwerApp.getUsetId());
			BitLogUtil.e("JPushUstils", "JPushInterface.getRegistrationID(MyApplication.getInstance())="
					+ JPushInterface.getRegistrationID(BaseApplication.getInstance()));
		}
	}

	/** 设置别名 */
	public void setAlias(String alias) {
		if (TextUtils.isEmpty(alias)) {
			return;
		}
		JPushInterface.resumePush(context);
		// The alias is not set here but posted to mHandler, so first attempts and timeout retries
		// both go through handleMessage.
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	private static final int MSG_SET_ALIAS = 1001;
	/**
	 * Epoch milliseconds when the latest alias request was sent; the callback subtracts it to log
	 * the elapsed time, e.g. 2500 ms logs 2.5 seconds.
	 */
	private long juPushTimeStart;

	/** 推送注册结果放回 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			BitLogUtil.e("JPushUstils", "====极光注册时间=  " + (new Date().getTime() - juPushTimeStart) / 1000f + " 秒");
			// Code 0 leads to the server report. Code 6002 retries with no limit for as long as
			// timeouts keep coming. Any other code is only logged, with no retry.
			switch (code) {
			case 0:
				BitLogUtil.e("JPushUstils",
						"JPushInterface.getRegistrationID(MyApplication.getInstance())="
								+ JPushInterface.getRegistrationID(BaseApplication.getInstance()));
				BitLogUtil.e("JPushUstils", "极光登录成功");
				// The no-argument Handler uses the looper of the thread that delivers this
				// callback.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						jiguangNet();
					}
				}, 1000);
				break;
			case 6002:
				BitLogUtil.e("JPushUstils", "极光登录超时");
				mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 10);
				break;
			default:
				BitLogUtil.e("JPushUstils", "极光登录失败");
				break;
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SET_ALIAS:
				BitLogUtil.d("======", "Set alias in handler.");
				// The registration id is copied into a static field on ApiRequester before every
				// attempt, including each retry.
				ApiRequester.jPushRegestId = JPushInterface.getRegistrationID(BaseApplication.getInstance());
				juPushTimeStart = new Date().getTime();
				JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
				break;
			default:
				BitLogUtil.i("======", "Unhandled msg - " + msg.what);
				break;
			}
		}
	};

	/** 极光推送网络通信ID */
	private void jiguangNet() {
		BaseMap map = new BaseMap();
		map.setShowProgress(false);
		// The registration id is sent as a query parameter of a GET with no progress shown, and
		// both callbacks only defer to DateCallBack's own handling.
		BaseNetUtis.getInstance().get(
				"/v1/user/edit/pushId?pushId=" + JPushInterface.getRegistrationID(BaseApplication.getInstance()), map,
				new DateCallBack<String>() {
					@Override
					public void onSuccess(int code, String response) {
						super.onSuccess(code, response);
					}

					@Override
					public void onFailure(int code, ServiceException e) {
						super.onFailure(code, e);
					}
				});
	}
}

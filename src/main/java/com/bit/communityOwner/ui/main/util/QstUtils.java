/*
 * Signs the user in to the door-access web service, then starts or waits for the SIP service and
 * reports readiness to one login callback. login requests an access token, and on a 200 reply it
 * saves the login fields to the default shared preferences and calls startService. startService
 * either finds SipService ready or starts it and polls from a background thread, then runs
 * onServiceReady through mHandler. initQst builds the call and registration listener, which
 * onQSTResume attaches and onQstDestry detaches. mListener stays null until initQst runs, and the
 * static isQstLogin flag and keyguard lock are shared by all instances.
 */
package com.bit.communityOwner.ui.main.util;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.ixnera.sphonedemo.CallOutgoingActivity;
import com.ixnera.sphonedemo.CallcomingActivity;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;
import com.sipphone.sdk.access.WebApiConstants;
import com.sipphone.sdk.access.WebReponse;
import com.sipphone.sdk.access.WebUserApi;

import org.linphone.core.LinphoneAuthInfo;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.Reason;

public class QstUtils {
    private Context context;
    private String TAG = "QstUtils";
    private ServiceWaitThread mWaitThread;
    private WebUserApi mWebUserApi;
    private Handler mHandler;
    private String mUUID, mTenantCode, mHttpServer, mUsername;
    /**
     * Compared against the "PreviousActivity" int extra of the resumed activity's intent in
     * onQSTResume.
     */
    private static final int CALL_ACTIVITY = 19;
    private SharedPreferences mPreferences;
    /**
     * Set to true only in the 200 branch of the token callback, and onQSTResume does nothing while
     * it is false.
     */
    public static boolean isQstLogin;
    private LinphoneCoreListenerBase mListener;
    /**
     * Gates the registration-failure toasts and is cleared after the first failure it handles, so
     * later failures stay silent.
     */
    private boolean newProxyConfig;

    public QstUtils(Context context) {
        this.context = context;
    }


    /**
     * The result arrives asynchronously: 1 after the SIP service is ready, or 2 when the token
     * request returns null or a status other than 200.
     */
    public void login(final QstUtilsLoginCallBackListener qstUtilsLoginCallBackListener) {
        this.qstUtilsLoginCallBackListener = qstUtilsLoginCallBackListener;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        mUUID = BaseApplication.MUUID;
        mTenantCode = BaseApplication.MTENANTCODE;
        mHttpServer = BaseApplication.getBaseUrl().replaceFirst("^https?://", "");
        mUsername = OwerApp.getUsetId();

        // The bare host is set before WebUserApi is built and is then replaced with a
        // scheme-prefixed value whenever the stripped host is non-empty.
        WebApiConstants.setHttpServer(mHttpServer);
        //创建门禁
        mWebUserApi = new WebUserApi(context);
        if (mHttpServer != null && mHttpServer.length() > 0) {
            WebApiConstants.setHttpServer((BaseApplication.getBaseUrl().startsWith("https://") ? "https://" : "http://") + mHttpServer);
        }
        BitLogUtil.e(TAG, "username = " + mUsername + " UUID = " + mUUID +
                " tenantCode = " + mTenantCode + " Http server = " + mHttpServer);
        mWebUserApi.setOnAccessTokenListener(new WebUserApi.onAccessTokenListener() {
            @Override
            public void onPreAccessToken() {

            }

            @Override
            public void onPostAccessToken(WebReponse reponse) {
                // A null response and a non-200 status both report 2, and the callback is skipped
                // when no listener is set.
                if (reponse != null) {
                    if (reponse.getStatusCode() == 200) {
                        isQstLogin = true;
                        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
                        SharedPreferences.Editor editor = mPreferences.edit();
                        editor.putString("UserName", mUsername);
                        editor.putString("UUID", mUUID);
                        editor.putString("TenantCode", mTenantCode);
                        editor.putString("HttpServer", mHttpServer);
                        editor.commit();
                        // The login fields are committed synchronously before the SIP service
                        // starts.
                        startService();
                    } else {
                        //门禁登录失败
                        if (qstUtilsLoginCallBackListener == null) return;
                        qstUtilsLoginCallBackListener.OnLoginCallBack(2);
                    }
                } else {
                    if (qstUtilsLoginCallBackListener == null) return;
                    qstUtilsLoginCallBackListener.OnLoginCallBack(2);
                }

            }
        });
        // The token is requested with the UUID and user id, and the reply comes back through the
        // listener registered above.
        mWebUserApi.accessToken(mUUID, mUsername);
    }

    /**
     * The Handler binds to the calling thread's Looper, so this must run on a Looper thread;
     * onServiceReady later runs on that same thread.
     */
    public void startService() {
        mHandler = new Handler();
        //登录成功后启动sip服务
        if (SipService.isReady()) {
            onServiceReady();
        } else {
            // Starting the service is asynchronous, so readiness is detected by ServiceWaitThread
            // instead of being assumed here.
            context.startService(new Intent(Intent.ACTION_MAIN).setClass(context, SipService.class));

            mWaitThread = new ServiceWaitThread();
            mWaitThread.start();
        }
    }

    private void onServiceReady() {
        // Incoming calls received by the service will launch MainActivity.
        SipService.instance().setActivityToLaunchOnIncomingReceived(MainActivity.class);
        //门禁登录成功，准备接收电话
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (qstUtilsLoginCallBackListener == null) return;
                qstUtilsLoginCallBackListener.OnLoginCallBack(1);
            }
        }, 1000);

    }

    /**
     * Polls SipService.isReady every 30 ms on its own thread until it returns true, with no upper
     * bound on the wait.
     */
    private class ServiceWaitThread extends Thread {
        public void run() {
            while (!SipService.isReady()) {
                try {
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            // Hands off to mHandler so onServiceReady runs on the thread that called startService,
            // not on this polling thread.
            mHandler.post(new Runnable() {
                public void run() {
                    onServiceReady();
                }
            });
            mWaitThread = null;
        }
    }

    /**
     * Only builds the listener; it becomes active when onQSTResume adds it to the core.
     */
    public void initQst(final Context context) {
        LinphoneCore mLc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        // Detaches any earlier listener so rebuilding does not leave two listeners registered on
        // the core.
        if (mLc != null && mListener != null) {
            mLc.removeListener(mListener);
        }
        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState cstate, String smessage) {
                BitLogUtil.e(TAG, "registrationState state = " + cstate.toString() + " message = " + smessage);
                // When a registration is cleared, the auth info matching the config's identity,
                // realm and domain is removed from the core.
                if (cstate.equals(LinphoneCore.RegistrationState.RegistrationCleared)) {
                    if (lc != null) {
                        LinphoneAuthInfo authInfo = lc.findAuthInfo(cfg.getIdentity(), cfg.getRealm(), cfg.getDomain());
                        if (authInfo != null)
                            lc.removeAuthInfo(authInfo);
                    }
                }

                if (cstate.equals(LinphoneCore.RegistrationState.RegistrationFailed) && newProxyConfig) {
                    newProxyConfig = false;
                    if (cfg.getError() == Reason.BadCredentials) {
                        ToastUtils.showShort(context.getString(R.string.error_bad_credentials));
                    }
                    if (cfg.getError() == Reason.Unauthorized) {
                        ToastUtils.showShort(context.getString(R.string.error_unauthorized));
                    }
                    if (cfg.getError() == Reason.IOError) {
                        ToastUtils.showShort(context.getString(R.string.error_io_error));
                    }
                }
            }

            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State cstate, String smessage) {
                BitLogUtil.e(TAG, " callState = " + cstate + "");
                // 呼入接听
                if (cstate == LinphoneCall.State.IncomingReceived) {
                    QstUtils.rightScreen();
                    BitLogUtil.d(TAG, "callState: IncomingReceived initSipCall(1)");
                    context.startActivity(new Intent(context, CallcomingActivity.class));
                }
                //呼出拨号
                else if (cstate == LinphoneCall.State.OutgoingInit || cstate == LinphoneCall.State.OutgoingProgress) {
                    QstUtils.rightScreen();
                    context.startActivity(new Intent(context, CallOutgoingActivity.class));
                } else if (cstate == LinphoneCall.State.CallEnd || cstate == LinphoneCall.State.Error
                        || cstate == LinphoneCall.State.CallReleased) {
                    // Undoes the keyguard disable that rightScreen applied when the call began.
                    if (mKeyguardLock != null) {
                        mKeyguardLock.reenableKeyguard();
                    }
                    // The checks run in order and all need a non-null message: a declined call
                    // shows nothing, then not-found, incompatible media, and finally a generic
                    // error with the message appended.
                    if (smessage != null && call.getErrorInfo().getReason() == Reason.Declined) {

                    } else if (smessage != null && call.getReason() == Reason.NotFound) {
                        ToastUtils.showShort(context.getString(R.string.error_user_not_found));
                    } else if (smessage != null && call.getReason() == Reason.Media) {
                        ToastUtils.showShort(context.getString(R.string.error_incompatible_media));
                    } else if (smessage != null && cstate == LinphoneCall.State.Error) {
                        ToastUtils.showShort(context.getString(R.string.error_unknown) + " - " + smessage);
                    }
                } else {
                    BitLogUtil.d(TAG, "callState: other  initSipCall(2)");
                }
            }
        };

    }

    /**
     * The listener is attached only when the service is already ready; otherwise the service is
     * started and the next resume attaches it.
     */
    public void onQSTResume(Activity activity) {
        if (!isQstLogin) return;
        if (!SipService.isReady()) {
            context.startService(new Intent(Intent.ACTION_MAIN).setClass(context, SipService.class));
        } else {
            LinphoneCore mLc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
            //注册返回接听监听
            if (mLc != null) {
                mLc.addListener(mListener);
            }
            // When the activity was opened with PreviousActivity equal to CALL_ACTIVITY, no call
            // screen is reopened.
            if (activity.getIntent().getIntExtra("PreviousActivity", 0) == CALL_ACTIVITY) {

            } else {
                BitLogUtil.d(TAG, "onResume ---->PreviousActivity CALL_ACTIVITY");
                // Only the first active call is checked: IncomingReceived opens the incoming
                // screen, OutgoingInit the outgoing screen, and any other state reopens the
                // incoming screen.
                if (SipCoreManager.getLc().getCalls().length > 0) {
                    LinphoneCall call = SipCoreManager.getLc().getCalls()[0];
                    LinphoneCall.State call_state = call.getState();
                    if (call_state == LinphoneCall.State.IncomingReceived) {
                        BitLogUtil.d(TAG, "onResume ---->start CallcomingActivity");
                        activity.startActivity(new Intent(activity, CallcomingActivity.class));
                    } else if (call_state == LinphoneCall.State.OutgoingInit) {
                        activity.startActivity(new Intent(activity, CallOutgoingActivity.class));
                    } else {
                        BitLogUtil.d(TAG, "onResume ---->start 正在通话界面");
                        activity.startActivity(new Intent(activity, CallcomingActivity.class));

                    }
                }
            }
        }

    }

    /**
     * Activity退出时回调的方法
     */
    public void onQstDestry() {
        // Pairs with the addListener in onQSTResume and does nothing when the core is already
        // destroyed.
        LinphoneCore mLc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (mLc != null) {
            mLc.removeListener(mListener);
        }
    }


    /**
     * Created once and kept across calls, so the call-end branch can re-enable the same keyguard
     * that rightScreen disabled.
     */
    private static KeyguardManager.KeyguardLock mKeyguardLock;

    /**
     * Uses the application context, so it can be called statically from the listener.
     */
    public static void rightScreen() {
        PowerManager powerManager = (PowerManager) BaseApplication.getInstance().getContext()
                .getSystemService(Context.POWER_SERVICE);
        // When the screen is off, a bright wake lock with ACQUIRE_CAUSES_WAKEUP turns it on, and
        // the lock is released right after it is acquired.
        if (!powerManager.isScreenOn()) {
            @SuppressWarnings("deprecation")
            PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                            | PowerManager.ACQUIRE_CAUSES_WAKEUP, "bright"
            );
            wakeLock.acquire(10000);
            wakeLock.release();
        }
        KeyguardManager km = (KeyguardManager) BaseApplication.getInstance().getContext()
                .getSystemService(Context.KEYGUARD_SERVICE);
        if (mKeyguardLock == null) {
            mKeyguardLock = km.newKeyguardLock("unLock");
        }
        // The shared lock is re-enabled and then disabled, which leaves the keyguard disabled
        // until a call ends.
        mKeyguardLock.reenableKeyguard();
        mKeyguardLock.disableKeyguard();
    }

    private QstUtilsLoginCallBackListener qstUtilsLoginCallBackListener;

    /**
     * The login result is 1 when the SIP service is ready and 2 when the token request fails.
     */
    public interface QstUtilsLoginCallBackListener {
        void OnLoginCallBack(int result);
    }

}

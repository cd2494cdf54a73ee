/*
 * Shows an incoming SIP call over the lock screen and lets the user answer, decline or hang up.
 * Once the call's media streams run, it sends a door-unlock request through the web API.
 * lookupCurrentCall sets mCall to the first call found in IncomingReceived or StreamsRunning
 * state; in the StreamsRunning case it also relabels the buttons and adds the video fragment.
 * onResume repeats that lookup and finishes the activity if it finds no call. A core listener,
 * added in onResume and removed in onPause, finishes the activity when calls end. The
 * alreadyAcceptedOrDeniedCall flag turns the accept button into an unlock button after the first
 * handled tap.
 */
package com.ixnera.sphonedemo;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.util.CustomDialog;
import com.bit.communityOwner.util.DialogUtil;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.ActivityUtils;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.statusbar.StatusBarUtil;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipCorePreferences;
import com.sipphone.sdk.SipCoreUtils;
import com.sipphone.sdk.access.KeyInfo;
import com.sipphone.sdk.access.WebKeyCaseApi;
import com.sipphone.sdk.access.WebReponse;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListenerBase;

public class CallcomingActivity extends Activity {
    private static final String SIP_TAG = "SIPTJ_CallcomingActivity";

    /**
     * Set at the end of onCreate and again in onResume, cleared in onDestroy; instance() and
     * isInstanciated() read it.
     */
    private static CallcomingActivity instance;
    /**
     * Static, so it is shared by every instance of this activity; rightScreen creates it once and
     * onDestroy re-enables it.
     */
    private static KeyguardManager.KeyguardLock keyguardLock;
    /**
     * Null until lookupCurrentCall finds a match; the button handlers and the listener compare
     * against it or dereference it.
     */
    private LinphoneCall mCall;
    private LinphoneCoreListenerBase mListener;
    /**
     * Captured once in onCreate; it only decides whether the accept handler logs the call state.
     */
    private boolean isActive;
    /**
     * 是否已经接听或者拒绝电话
     */
    private boolean alreadyAcceptedOrDeniedCall = false;

    private TextView name;
    private TextView number;
    private ImageView contactPicture;
    private TextView accept;
    private TextView decline;

    private LinearLayout acceptUnlock;
    private LinearLayout declineUnlock;

    private float declineX;
    private float answerX;
    private static final String TAG = "tijun";


    private String DeviceCode;
    /**
     * Taken from the call's X-DeviceNumber custom header in onResume and passed to openDoor as the
     * target device.
     */
    private String deviceNumber;
    private static final String DEBUG_TAG = "SIPTJ_CallcomingActivity";

    public static CallcomingActivity instance() {
        return instance;
    }

    public static boolean isInstanciated() {
        return instance != null;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // A call that is still ringing is declined; any other state goes through hangUp, which
        // acts on the core's current call rather than mCall.
        if (LinphoneCall.State.IncomingReceived == mCall.getState()) {
            decline();
        } else {
            hangUp();
        }
    }

    /**
     * On API 23 and up the status bar turns white and StatusBarUtil.StatusBarLightMode is called
     * with 1, 2 and 3 in turn; older versions fall back to black through setThemeColor.
     */
    public void setStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, R.color.white);
            StatusBarUtil.StatusBarLightMode(this, 1);
            StatusBarUtil.StatusBarLightMode(this, 2);
            StatusBarUtil.StatusBarLightMode(this, 3);

        } else {
            setThemeColor(R.color.black);
        }
    }

    /**
     * 适用于5.0以上版本的
     */
    public void setThemeColor(int color) {
        // setStatusBarColor exists only from Lollipop, so below that the bar colour stays
        // unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, color));
        }
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar();
        // Runs before the layout is set, so the screen is woken and the keyguard disabled as early
        // as possible.
        rightScreen();
        BitLogUtil.e("", SIP_TAG + "CallcomingActivity onCreate called.");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.call_coming);

        // These flags let the window appear over the lock screen and switch the display on when
        // the call arrives.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);


        name = (TextView) findViewById(R.id.contact_name);
        number = (TextView) findViewById(R.id.contact_number);
        TextView tvTitleCenter = (TextView) findViewById(R.id.tv_title_center);
        tvTitleCenter.setText("通话申请");




        contactPicture = (ImageView) findViewById(R.id.contact_picture);
        findViewById(R.id.rl_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.rl_title_back).setVisibility(View.INVISIBLE);
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20; older devices use isScreenOn for the same check.
        if (Build.VERSION.SDK_INT >= 20) {
            isActive = powerManager.isInteractive();
        } else {
            isActive = powerManager.isScreenOn();
        }
        //注册EventBus
        EventBus.getDefault().register(this);
        //获取屏幕宽度
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        acceptUnlock = (LinearLayout) findViewById(R.id.acceptUnlock);
        declineUnlock = (LinearLayout) findViewById(R.id.declineUnlock);
        accept = (TextView) findViewById(R.id.accept);
        decline = (TextView) findViewById(R.id.decline);


        // accept and decline must already be found at this point, because the StreamsRunning
        // branch of lookupCurrentCall calls setText on them.
        lookupCurrentCall();


        decline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same choice as onBackPressed: decline while ringing, otherwise hang up.
                if (LinphoneCall.State.IncomingReceived == mCall.getState()) {
                    decline();
                } else {
                    hangUp();
                }
            }
        });


        accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isActive) {
                    BitLogUtil.d(TAG, "onClick: " + mCall.getState());
                }
                answer();
            }
        });


        // The core calls this on every call state change. It finishes the activity when no calls
        // are left or when mCall reaches CallEnd. When streams start, it feeds the current speaker
        // setting back to the core so that setting is applied again.
        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void callState(LinphoneCore lc, final LinphoneCall call, LinphoneCall.State state, String message) {
                BitLogUtil.e(DEBUG_TAG, "CallIncomingActivity state onListener " + state);
                // Checked first so the activity closes even when the call that ended is not mCall.
                if (SipCoreManager.getLc().getCallsNb() == 0) {
                    CallcomingActivity.this.finish();
                    return;
                }
                if (call == mCall && LinphoneCall.State.CallEnd == state) {
                    CallcomingActivity.this.finish();
                }
                if (state == LinphoneCall.State.StreamsRunning) {
                    SipCoreManager.getLc().enableSpeaker(SipCoreManager.getLc().isSpeakerEnabled());
                }
            }
        };
        instance = this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void update(EventUpMainDate event) {
        String s = event.getEvent();
        switch (s) {
            case "netChangeListener":
                if (ActivityUtils.getTopActivityOrApp() instanceof CallcomingActivity) {
                    ToastUtils.showShort("网络连接失败，请连接网络");
                }

                break;

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        BitLogUtil.e("", SIP_TAG + "CallcomingActivity onResume called.");
        instance = this;
        // The core is null once the manager is destroyed; then no listener is added, mCall stays
        // null below and the activity finishes.
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.addListener(mListener);
        }
        // 是否需要重置吗
        alreadyAcceptedOrDeniedCall = false;
        // 重新查询对应的call
        mCall = null;
        // Because mCall was cleared just before, a call matched in an earlier pass is not kept if
        // none matches now.
        lookupCurrentCall();

        if (mCall == null) {
            BitLogUtil.e(DEBUG_TAG, "Couldn't find incoming call");
            finish();
            return;
        }
        String displayName = SipCoreUtils.getAddressDisplayName(mCall.getRemoteAddress());
        name.setText(displayName);

        LinphoneCallParams remoteParams = mCall.getRemoteParams();
        deviceNumber = remoteParams.getCustomHeader("X-DeviceNumber");

    }


    // 查询到对应的call
    //来电
    private void lookupCurrentCall() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc == null) {
            return;
        }

        // Calls in any other state are skipped; the first matching call wins, and if none matches
        // mCall is left as it was.
        for (LinphoneCall call : SipCoreUtils.getLinphoneCalls(SipCoreManager.getLc())) {
            if (LinphoneCall.State.IncomingReceived == call.getState()) {
                mCall = call;
                return;
            } else if (LinphoneCall.State.StreamsRunning == call.getState()) {
                accept.setText("开门");
                decline.setText("挂断");
                mCall = call;
                //预览显示
                if (getFragmentManager().findFragmentById(R.id.fragmentContainer) == null) {
                    startVidoFragment();
                }
                return;
            }
        }

    }




    @Override
    protected void onPause() {
        BitLogUtil.e("", SIP_TAG + " CallcomingActivity onPause called.");
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            // Removing the listener here pairs with adding it in onResume, so a paused activity
            // gets no state callbacks.
            lc.removeListener(mListener);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        BitLogUtil.e("", SIP_TAG + " onDestroy called.");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        instance = null;
        if (keyguardLock != null) {
            // Restores the keyguard that rightScreen disabled through the shared static lock.
            keyguardLock.reenableKeyguard();
        }
        System.gc();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    private void decline() {
        // Guards against repeated taps, so the call is terminated only once per resume.
        if (alreadyAcceptedOrDeniedCall) {
            return;
        }
        alreadyAcceptedOrDeniedCall = true;
        // 此处可能需要再重新检测call state
        SipCoreManager.getLc().terminateCall(mCall);
        // Finishing is delayed 500 ms after terminating; the core listener may finish the activity
        // sooner when the call ends.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, 500);

    }


    /**
     * The first tap asks for RECORD_AUDIO. If granted, it accepts a ringing call or unlocks when
     * streams already run; if denied, the flag is reset so the next tap asks again.
     */
    private void answer() {
        // After a handled first tap, every further tap sends the unlock request instead of answering.
        if (alreadyAcceptedOrDeniedCall) {
            openTheDoor();
            return;
        }
        // Set before the permission result arrives. It is cleared again if the permission is
        // denied or the accept fails.
        alreadyAcceptedOrDeniedCall = true;
        new RxPermissions(this)
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(granted -> {
                    if (granted) {
                        LinphoneCallParams params = SipCoreManager.getLc().createCallParams(mCall);
                        if (mCall.getState() == LinphoneCall.State.IncomingReceived) {
                            // 如果是来电进入的videoActivity
                            if (!SipCoreManager.getInstance().acceptCallWithParams(mCall, params)) {
                                Toast.makeText(CallcomingActivity.this, R.string.couldnt_accept_call, Toast.LENGTH_LONG).show();
                                alreadyAcceptedOrDeniedCall = false;
                            } else {
                                LinphoneCallParams remoteParams = mCall.getRemoteParams();
                                // The video fragment and the relabelled buttons appear only when
                                // the remote side offers video and the preferences allow
                                // auto-accepting video; otherwise the labels stay as they were.
                                if (remoteParams != null && remoteParams.getVideoEnabled() && SipCorePreferences.instance().shouldAutomaticallyAcceptVideoRequests()) {
                                    startVidoFragment();
                                    accept.setText("开门");
                                    decline.setText("挂断");
                                }
                            }
                            //开门
                        } else if (mCall.getState() == LinphoneCall.State.StreamsRunning) {
                            BitLogUtil.d(TAG, "answer: ");
                            openTheDoor();
                        }
                    } else {
                        // 拒绝自动跳转，不做任何反应
                        BitLogUtil.d(TAG, "showOpenFragment: Denied permission without ask never again" + "拒绝至少一个");
                        alreadyAcceptedOrDeniedCall = false;
                    }
                });
    }

    /**
     * Reads credentials from default shared preferences, where missing keys give empty strings,
     * then issues a key-case request and a door-open request for deviceNumber. Only onPostUnlock
     * reacts: a non-null response with status 200 shows the success animation, and anything else
     * sends DTMF '#' on the call.
     */
    private void openTheDoor() {
        final WebKeyCaseApi webKeyCaseApi = new WebKeyCaseApi(this);
        webKeyCaseApi.setOnKeyCaseListener(new WebKeyCaseApi.onKeyCaseListener() {
            @Override
            public void onKeyCaseFinish(List<KeyInfo> keyInfoList) {
            }

            @Override
            public void onPreKeyCase() {

            }

            @Override
            public void onPreUnlock() {

            }

            @Override
            public void onPostKeyCase(WebReponse webReponse) {

            }

            @Override
            public void onPostUnlock(WebReponse webReponse) {
                if (webReponse == null || webReponse.getStatusCode() != 200) {
                    // 发送失败的DTMF
                    SipCoreManager.getLc().sendDtmf('#');
                } else {
                    ToastToSucessAnim();
                }
            }
        });
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String userName = sp.getString("UserName", "");
        String uuid = sp.getString("UUID", "");
        String tenantCode = sp.getString("TenantCode", "");

        webKeyCaseApi.getKeyCase(tenantCode, uuid, userName);
        // openDoor is issued right after getKeyCase returns, and onKeyCaseFinish ignores the key
        // list, so the unlock does not use the key-case result.
        webKeyCaseApi.openDoor(tenantCode, uuid, userName, deviceNumber);


    }

    // 开门成功图片
    public void ToastToSucessAnim() {

        // The dialog is titled with the displayed contact name and is dismissed after 1500 ms if
        // it is still showing.
        final CustomDialog customDialog = DialogUtil.showFrameAnimDialog(this, R.drawable.anim_open_doors, name.getText().toString().trim());
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (customDialog != null && customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
        }, 1500);
    }



    private void startVidoFragment() {
        // This checks the core's current call, not mCall, and adds the fragment only when that
        // call's current params have video enabled.
        if (isVideoEnabled(SipCoreManager.getLc().getCurrentCall())) {
            Fragment underlyingFragment = new CallVideoFragment();
            underlyingFragment.setArguments(getIntent().getExtras());
            // commitAllowingStateLoss lets the transaction go through even after the activity
            // state is saved, for example when called from the permission callback.
            getFragmentManager().beginTransaction().add(R.id.fragmentContainer, underlyingFragment).commitAllowingStateLoss();
        }
    }

    private boolean isVideoEnabled(LinphoneCall call) {
        if (call != null) {
            return call.getCurrentParamsCopy().getVideoEnabled();
        }
        return false;
    }


    /**
     * Terminates the core's current call; if there is none, it ends an active conference, and
     * otherwise it terminates every call.
     */
    private void hangUp() {
        LinphoneCore lc = SipCoreManager.getLc();
        LinphoneCall currentCall = lc.getCurrentCall();

        if (currentCall != null) {
            lc.terminateCall(currentCall);
        } else if (lc.isInConference()) {
            lc.terminateConference();
        } else {
            lc.terminateAllCalls();
        }
    }

    @SuppressWarnings("unused")
    private void accept() {
        LinphoneCore lc = SipCoreManager.getLc();
        LinphoneCall currentCall = lc.getCurrentCall();
        if (currentCall != null) {
            try {
                lc.acceptCall(currentCall);
            } catch (LinphoneCoreException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 屏幕亮屏
     */
    public static void rightScreen() {
        // Static and uses the application context. If the screen is off, it acquires a bright wake
        // lock that causes a wakeup, with a 10000 ms timeout, and releases it right away.
        PowerManager pm = (PowerManager) BaseApplication.getInstance().getContext().getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            @SuppressLint("InvalidWakeLockTag") PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
            wl.acquire(10000);
            wl.release();
        }

        KeyguardManager km = (KeyguardManager) BaseApplication.getInstance().getContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (keyguardLock == null) {
            keyguardLock = km.newKeyguardLock("unLock");
        }
        // Re-enabling and then disabling the shared lock leaves the keyguard disabled, whatever
        // state the lock was in before.
        keyguardLock.reenableKeyguard();
        keyguardLock.disableKeyguard();
    }
}

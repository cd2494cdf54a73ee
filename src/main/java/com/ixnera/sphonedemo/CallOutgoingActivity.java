/*
 * Follows one outgoing SIP call: onResume takes the first call in an outgoing setup state and
 * shows its remote name and URI, or closes at once if there is none. The Linphone listener,
 * registered only between onResume and onPause, opens CallcomingActivity and closes once that call
 * reaches StreamsRunning, and closes when it ends or errs or no calls remain. The hang-up button
 * and Back both terminate the followed call, or the current call if none is followed, then close.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.BitLogUtil;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipCoreUtils;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Outgoing-call screen: shows the callee while the call is being set up. Once the callee answers, the call goes on
 * in CallcomingActivity (which shows "开门"/"挂断" for a running call); the screen closes when the call ends.
 */
public class CallOutgoingActivity extends Activity {
    private static final String DEBUG_TAG = "SIPTJ_CallOutgoingActivity";
    /**
     * The call this screen follows; reset in each onResume, and the listener compares against it
     * by identity.
     */
    private LinphoneCall mCall;
    private LinphoneCoreListenerBase mListener;
    private TextView name;
    private TextView number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while the call is being set up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.call_outgoing);
        ((TextView) findViewById(R.id.tv_title_center)).setText("呼叫中");
        // The title back arrow is hidden, so the screen is left through the Back key, the hang-up
        // button or call events.
        findViewById(R.id.rl_title_back).setVisibility(View.INVISIBLE);
        name = (TextView) findViewById(R.id.contact_name);
        number = (TextView) findViewById(R.id.contact_number);
        findViewById(R.id.outgoing_hang_up).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hangUp();
            }
        });

        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
                BitLogUtil.e(DEBUG_TAG, "CallOutgoingActivity state onListener " + state);
                // The identity check keeps state changes of other calls from moving this screen
                // on.
                if (call == mCall && LinphoneCall.State.StreamsRunning == state) {
                    // 对方已接听，转到通话界面
                    startActivity(new Intent(CallOutgoingActivity.this, CallcomingActivity.class));
                    finish();
                } else if (call == mCall && (LinphoneCall.State.CallEnd == state || LinphoneCall.State.Error == state)
                        || SipCoreManager.getLc().getCallsNb() == 0) {
                    // && binds tighter than ||, so the call count check applies to events from any
                    // call: once no call remains the screen closes whichever call fired.
                    finish();
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        // Cleared so a call found on an earlier resume is not reused.
        mCall = null;
        if (lc != null) {
            // Added before the scan, so state changes from here on reach the listener.
            lc.addListener(mListener);
            for (LinphoneCall call : SipCoreUtils.getLinphoneCalls(lc)) {
                LinphoneCall.State state = call.getState();
                // Only setup states count; a call already running or ringing in is not picked, and
                // the screen closes.
                if (state == LinphoneCall.State.OutgoingInit || state == LinphoneCall.State.OutgoingProgress
                        || state == LinphoneCall.State.OutgoingRinging) {
                    mCall = call;
                    // With several outgoing calls, the first one listed wins.
                    break;
                }
            }
        }
        // Nothing to show without a call being set up.
        if (mCall == null) {
            BitLogUtil.e(DEBUG_TAG, "Couldn't find outgoing call");
            // Returning here keeps the lines below from dereferencing a null mCall.
            finish();
            return;
        }
        name.setText(SipCoreUtils.getAddressDisplayName(mCall.getRemoteAddress()));
        number.setText(mCall.getRemoteAddress().asStringUriOnly());
    }

    @Override
    protected void onPause() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            // Pairs with addListener in onResume, so the listener is never added twice and gets no
            // events while the screen is hidden.
            lc.removeListener(mListener);
        }
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; hangUp still terminates the call.
        super.onBackPressed();
        hangUp();
    }

    private void hangUp() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        // Without a core there is no call to end, so the screen just closes.
        if (lc == null) {
            finish();
            return;
        }
        // Falls back to the core's current call when no call is followed.
        LinphoneCall call = mCall != null ? mCall : lc.getCurrentCall();
        if (call != null) {
            lc.terminateCall(call);
        }
        finish();
    }
}

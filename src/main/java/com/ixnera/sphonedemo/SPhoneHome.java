/*
 * Hosts three tabs, each swapping a new fragment into fragmentContainer, and launches call screens
 * from Linphone events. While resumed, its listener opens CallcomingActivity on IncomingReceived
 * and CallOutgoingActivity on OutgoingInit; onResume also opens CallcomingActivity for an incoming
 * call already waiting. The listener is added in onResume and removed in onPause, so events
 * arriving while another screen is in front launch nothing from here.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bit.fuxingwuye.R;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipCoreUtils;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Home of the SIP demo (opened by SPhoneLauncher): tabs for the key case, the contacts and the chats, and the
 * call screens when a door station calls or is called.
 */
public class SPhoneHome extends Activity implements View.OnClickListener {
    private LinphoneCoreListenerBase mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sphone_home);
        findViewById(R.id.tab_key_case).setOnClickListener(this);
        findViewById(R.id.tab_contacts).setOnClickListener(this);
        findViewById(R.id.tab_chat).setOnClickListener(this);
        // Only on first creation; after a restore the fragment manager brings back the shown
        // fragment, and replacing it would reset the tab.
        if (savedInstanceState == null) {
            showFragment(new KeyCaseListFragment());
        }
        mListener = new LinphoneCoreListenerBase() {
            @Override
            public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
                // Other states are ignored here; the call screens handle them themselves.
                if (state == LinphoneCall.State.IncomingReceived) {
                    startActivity(new Intent(SPhoneHome.this, CallcomingActivity.class));
                } else if (state == LinphoneCall.State.OutgoingInit) {
                    startActivity(new Intent(SPhoneHome.this, CallOutgoingActivity.class));
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.addListener(mListener);
            // Catches an incoming call that arrived before the listener was added, e.g. while
            // paused; only the first such call opens a screen.
            for (LinphoneCall call : SipCoreUtils.getLinphoneCalls(lc)) {
                if (call.getState() == LinphoneCall.State.IncomingReceived) {
                    startActivity(new Intent(this, CallcomingActivity.class));
                    break;
                }
            }
        }
    }

    @Override
    protected void onPause() {
        LinphoneCore lc = SipCoreManager.getLcIfManagerNotDestroyedOrNull();
        if (lc != null) {
            lc.removeListener(mListener);
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tab_key_case) {
            showFragment(new KeyCaseListFragment());
        } else if (id == R.id.tab_contacts) {
            showFragment(new ContactsListFragment());
        } else if (id == R.id.tab_chat) {
            showFragment(new ChatListFragment());
        }
    }

    private void showFragment(Fragment fragment) {
        // Each tap builds a new instance, even for the tab already shown; commitAllowingStateLoss
        // lets the swap go through after state is saved, at the price of it being lost on restore.
        getFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commitAllowingStateLoss();
    }
}

/*
 * Splash screen that makes sure SipService is ready before opening SPhoneHome. If the service is
 * already ready it proceeds at once. Otherwise it starts the service, and ServiceWaitThread polls
 * until it is ready, then posts onServiceReady to the main thread through mHandler. onServiceReady
 * sets the notification icon and the activity for incoming calls, then opens SPhoneHome after one
 * second and finishes.
 */
package com.ixnera.sphonedemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.bit.fuxingwuye.R;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipCorePreferences;
import com.sipphone.sdk.SipService;

import java.util.ArrayList;
import java.util.List;

import org.linphone.core.LinphoneProxyConfig;

public class SPhoneLauncher extends Activity {
	private ServiceWaitThread mWaitThread;
	private Handler mHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.launcher_screen);
		
		// Created on the main thread, so Runnables posted from the wait thread run on the UI
		// thread.
		mHandler = new Handler();
		if (SipService.isReady()) {
            onServiceReady();
        } else {
            // start the SIP service in the background and wait until it is ready
            startService(new Intent(Intent.ACTION_MAIN).setClass(SPhoneLauncher.this, SipService.class));
            mWaitThread = new ServiceWaitThread();
            mWaitThread.start();
        }
	}
	
	private void onServiceReady() {
    	SipService.instance().setNotificationIcon(R.drawable.avatar);
    	SipService.instance().setActivityToLaunchOnIncomingReceived(SPhoneHome.class);

        // The 1000 ms delay keeps the splash visible before switching screens.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SPhoneLauncher.this, SPhoneHome.class));
                finish();
            }
        }, 1000);
	}
	
	/**
	 * Copies the proxy configs first, then for each one deletes the first stored account whose
	 * sip:username@domain equals the config's URI; the count is re-read per config because a
	 * deletion can change it.
	 */
	private void clearAccount() {
		List<LinphoneProxyConfig> toBeRemoved = new ArrayList<LinphoneProxyConfig>();
		for (LinphoneProxyConfig lpc : SipCoreManager.getLc().getProxyConfigList()) {
			toBeRemoved.add(lpc);
		}
		
		for (LinphoneProxyConfig lpc : toBeRemoved) {
			int accountCount = SipCorePreferences.instance().getAccountCount();
			for (int i = 0; i < accountCount; i++) {
				String id = "sip:" + SipCorePreferences.instance().getAccountUsername(i) + 
                        "@" + SipCorePreferences.instance().getAccountDomain(i);
				if (id.equals(lpc.getAddress().asStringUriOnly())) {
					SipCorePreferences.instance().deleteAccount(i);
					break;
				}
			}
		}
	}

	private class ServiceWaitThread extends Thread {
        @Override
        public void run() {
            while (!SipService.isReady()) {
                try {
                    // Polls every 30 ms; an interruption ends the thread with a RuntimeException
                    // and onServiceReady is never posted.
                    sleep(30);
                } catch (InterruptedException e) {
                    throw new RuntimeException("waiting thread sleep() has been interrupted");
                }
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    onServiceReady();
                }
            });
            mWaitThread = null;
        }
    }

}

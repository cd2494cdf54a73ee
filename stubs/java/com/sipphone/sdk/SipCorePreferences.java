// Stand-in for the QST door-phone SDK's com.sipphone.sdk.SipCorePreferences (not served): the SIP accounts (the
// core's proxy configs) and the video setting, kept in the default preferences.
package com.sipphone.sdk;

import android.preference.PreferenceManager;

import org.linphone.core.LinphoneCoreImpl;
import org.linphone.core.LinphoneProxyConfig;

public class SipCorePreferences {
    private static final SipCorePreferences instance = new SipCorePreferences();

    public static SipCorePreferences instance() {
        return instance;
    }

    private LinphoneProxyConfig account(int n) {
        return SipCoreManager.getLc().getProxyConfigList()[n];
    }

    public int getAccountCount() {
        return SipCoreManager.getLc().getProxyConfigList().length;
    }

    public String getAccountUsername(int n) {
        return account(n).getAddress().getUserName();
    }

    public String getAccountDomain(int n) {
        return account(n).getDomain();
    }

    public void deleteAccount(int n) {
        ((LinphoneCoreImpl) SipCoreManager.getLc()).removeProxyConfig(account(n));
    }

    public boolean shouldAutomaticallyAcceptVideoRequests() {
        return PreferenceManager.getDefaultSharedPreferences(SipCoreManager.getInstance().context)
                .getBoolean("pref_video_automatically_accept_video_key", true);
    }
}

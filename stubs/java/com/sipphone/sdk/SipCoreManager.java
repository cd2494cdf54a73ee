// Stand-in for the QST door-phone SDK's com.sipphone.sdk.SipCoreManager (not served): holds the SIP core
// (org.linphone.core.LinphoneCoreImpl) while SipService runs, registered with the account the access login saved.
package com.sipphone.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreImpl;

public class SipCoreManager {
    private static SipCoreManager instance;
    private final LinphoneCoreImpl lc = new LinphoneCoreImpl();
    final Context context;

    private SipCoreManager(Context context) {
        this.context = context.getApplicationContext();
    }

    static synchronized void createAndStart(Context context) {
        if (instance == null) {
            instance = new SipCoreManager(context);
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            String user = sp.getString("UserName", "");
            if (user.length() > 0) {
                instance.lc.register(user, sp.getString("HttpServer", "").replaceFirst("^https?://", ""));
            }
        }
    }

    static synchronized void destroy() {
        if (instance != null) {
            instance.lc.destroy();
            instance = null;
        }
    }

    public static synchronized SipCoreManager getInstance() {
        if (instance == null) {
            throw new RuntimeException("SIP core manager not instantiated yet");
        }
        return instance;
    }

    public static synchronized LinphoneCore getLc() {
        return getInstance().lc;
    }

    public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
        return instance == null ? null : instance.lc;
    }

    /**
     * In this stub the params argument is ignored: the call is accepted through the core's plain
     * acceptCall, and a LinphoneCoreException gives false.
     */
    public boolean acceptCallWithParams(LinphoneCall call, LinphoneCallParams params) {
        try {
            lc.acceptCall(call);
            return true;
        } catch (LinphoneCoreException e) {
            return false;
        }
    }
}

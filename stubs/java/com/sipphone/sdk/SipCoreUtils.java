// Stand-in for the QST door-phone SDK's com.sipphone.sdk.SipCoreUtils (not served).
package com.sipphone.sdk;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;

import java.util.Arrays;
import java.util.List;

public class SipCoreUtils {
    public static String getAddressDisplayName(LinphoneAddress address) {
        String name = address.getDisplayName();
        return name != null && name.length() > 0 ? name : address.getUserName();
    }

    public static List<LinphoneCall> getLinphoneCalls(LinphoneCore lc) {
        return Arrays.asList(lc.getCalls());
    }
}

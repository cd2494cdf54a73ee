// Stand-in for linphone's org.linphone.core.LinphoneAuthInfo (not served): credentials of a SIP account.
package org.linphone.core;

public class LinphoneAuthInfo {
    final String username, realm, domain;

    public LinphoneAuthInfo(String username, String realm, String domain) {
        this.username = username;
        this.realm = realm;
        this.domain = domain;
    }
}

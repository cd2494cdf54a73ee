// Stand-in for linphone's org.linphone.core.LinphoneProxyConfig (not served): the registered SIP account.
package org.linphone.core;

public class LinphoneProxyConfig {
    private final LinphoneAddress address;

    public LinphoneProxyConfig(LinphoneAddress address) {
        this.address = address;
    }

    public String getIdentity() {
        return address.asStringUriOnly();
    }

    public String getRealm() {
        return address.getDomain();
    }

    public String getDomain() {
        return address.getDomain();
    }

    /** Why the last registration failed; registrations of the stand-in do not fail. */
    public Reason getError() {
        return Reason.None;
    }

    public LinphoneAddress getAddress() {
        return address;
    }
}

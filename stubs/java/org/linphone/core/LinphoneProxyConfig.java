// Stand-in for linphone's org.linphone.core.LinphoneProxyConfig (not served): the registered SIP account.
package org.linphone.core;

public class LinphoneProxyConfig {
    private final LinphoneAddress address;
    private Reason error = Reason.None;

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

    public Reason getError() {
        return error;
    }

    public void setError(Reason error) {
        this.error = error;
    }

    public LinphoneAddress getAddress() {
        return address;
    }
}

// Stand-in for linphone's org.linphone.core.LinphoneAddress (not served): a SIP address "Name" <sip:user@domain>.
package org.linphone.core;

public class LinphoneAddress {
    private final String displayName, userName, domain;

    public LinphoneAddress(String displayName, String userName, String domain) {
        this.displayName = displayName;
        this.userName = userName;
        this.domain = domain;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUserName() {
        return userName;
    }

    public String getDomain() {
        return domain;
    }

    public String asStringUriOnly() {
        return "sip:" + userName + "@" + domain;
    }
}

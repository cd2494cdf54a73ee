// Stand-in for the QST door-phone SDK's com.sipphone.sdk.access.KeyInfo (not served): one door of the key case.
package com.sipphone.sdk.access;

public class KeyInfo {
    private String LocalDirectory;
    private String DeviceName;

    public String getLocalDirectory() {
        return LocalDirectory;
    }

    public String getDeviceName() {
        return DeviceName;
    }
}

// Stand-in for linphone's org.linphone.core.LinphoneCallParams (not served): video flag and custom SIP headers.
package org.linphone.core;

import java.util.HashMap;
import java.util.Map;

public class LinphoneCallParams {
    private final Map<String, String> headers = new HashMap<>();
    private final boolean video;

    public LinphoneCallParams(boolean video) {
        this.video = video;
    }

    public String getCustomHeader(String name) {
        return headers.get(name);
    }

    public void addCustomHeader(String name, String value) {
        headers.put(name, value);
    }

    public boolean getVideoEnabled() {
        return video;
    }
}

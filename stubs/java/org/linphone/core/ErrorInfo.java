// Stand-in for linphone's org.linphone.core.ErrorInfo (not served): the reason of a call's end.
package org.linphone.core;

public class ErrorInfo {
    private final Reason reason;

    public ErrorInfo(Reason reason) {
        this.reason = reason;
    }

    public Reason getReason() {
        return reason;
    }
}

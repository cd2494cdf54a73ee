// Stand-in for linphone's org.linphone.core.LinphoneCall (not served): the call members the app reads.
package org.linphone.core;

public interface LinphoneCall {
    enum State { Idle, IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, CallEnd, Error, CallReleased }

    State getState();

    LinphoneAddress getRemoteAddress();

    LinphoneCallParams getRemoteParams();

    LinphoneCallParams getCurrentParamsCopy();

    Reason getReason();

    ErrorInfo getErrorInfo();
}

// Stand-in for linphone's org.linphone.core.LinphoneCore (3.x Java API), which is not served by any registry: the
// members the app calls. LinphoneCoreImpl is the in-memory core behind it.
package org.linphone.core;

public interface LinphoneCore {
    enum RegistrationState { RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed }

    void addListener(LinphoneCoreListener listener);

    void removeListener(LinphoneCoreListener listener);

    int getCallsNb();

    LinphoneCall[] getCalls();

    LinphoneCall getCurrentCall();

    void enableSpeaker(boolean value);

    boolean isSpeakerEnabled();

    void terminateCall(LinphoneCall call);

    void terminateAllCalls();

    boolean isInConference();

    void terminateConference();

    void acceptCall(LinphoneCall call) throws LinphoneCoreException;

    LinphoneCallParams createCallParams(LinphoneCall call);

    void sendDtmf(char number);

    LinphoneAuthInfo findAuthInfo(String username, String realm, String domain);

    void removeAuthInfo(LinphoneAuthInfo info);

    LinphoneProxyConfig[] getProxyConfigList();
}

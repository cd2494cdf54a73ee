// Stand-in for linphone's native SIP core (liblinphone, not served): an in-memory core that keeps the account, the
// calls and their states, and tells its listeners of each change in linphone's order (IncomingReceived, then
// Connected and StreamsRunning once accepted; CallEnd then CallReleased once ended, the call already gone from the
// list). The other end of a call is a Peer (the door-phone stand-in); NETWORK holds the peers that can be called.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LinphoneCoreImpl implements LinphoneCore {

    /** The far end of a call. */
    public interface Peer {
        LinphoneAddress getAddress();

        void onCallState(LinphoneCall call, LinphoneCall.State state);

        void onDtmf(LinphoneCall call, char dtmf);
    }

    /** The parties that can be called, by SIP user name. */
    public static final Map<String, Peer> NETWORK = new ConcurrentHashMap<>();

    public static class Call implements LinphoneCall {
        private State state = State.Idle;
        private Reason reason = Reason.None;
        private final LinphoneAddress remote;
        private final LinphoneCallParams remoteParams;
        private final Peer peer;

        Call(LinphoneAddress remote, LinphoneCallParams remoteParams, Peer peer) {
            this.remote = remote;
            this.remoteParams = remoteParams;
            this.peer = peer;
        }

        public State getState() {
            return state;
        }

        public LinphoneAddress getRemoteAddress() {
            return remote;
        }

        public LinphoneCallParams getRemoteParams() {
            return remoteParams;
        }

        public LinphoneCallParams getCurrentParamsCopy() {
            return new LinphoneCallParams(remoteParams.getVideoEnabled());
        }

        public Reason getReason() {
            return reason;
        }

        public ErrorInfo getErrorInfo() {
            return new ErrorInfo(reason);
        }
    }

    private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Call> calls = new ArrayList<>();
    private final List<LinphoneProxyConfig> proxies = new ArrayList<>();
    private final List<LinphoneAuthInfo> authInfos = new ArrayList<>();
    private boolean speaker;

    /** Registers the account user@domain (linphone's proxy config and auth info). */
    public void register(String user, String domain) {
        LinphoneProxyConfig cfg = new LinphoneProxyConfig(new LinphoneAddress(user, user, domain));
        proxies.add(cfg);
        authInfos.add(new LinphoneAuthInfo(cfg.getIdentity(), cfg.getRealm(), cfg.getDomain()));
        for (LinphoneCoreListener l : listeners) {
            // Registration succeeds at once and only RegistrationOk is reported; linphone first
            // reports RegistrationProgress and gives the result once the server answers.
            l.registrationState(this, cfg, RegistrationState.RegistrationOk, "Registration successful");
        }
    }

    /** Ends every call and clears the registrations (the core is being destroyed). */
    public void destroy() {
        terminateAllCalls();
        for (LinphoneProxyConfig cfg : new ArrayList<>(proxies)) {
            proxies.remove(cfg);
            for (LinphoneCoreListener l : listeners) {
                l.registrationState(this, cfg, RegistrationState.RegistrationCleared, "Unregistration done");
            }
        }
    }

    /** A peer calls this core. */
    public LinphoneCall receiveCall(LinphoneAddress from, LinphoneCallParams params, Peer peer) {
        Call call = new Call(from, params, peer);
        calls.add(call);
        setState(call, LinphoneCall.State.IncomingReceived, "Incoming call");
        return call;
    }

    /** Calls a party of the network by its SIP user name (or sip:user@domain). */
    public LinphoneCall invite(String destination) {
        String user = destination.replaceFirst("^sip:", "").replaceFirst("@.*$", "");
        Peer peer = NETWORK.get(user);
        Call call = new Call(peer != null ? peer.getAddress() : new LinphoneAddress(user, user, ""), new LinphoneCallParams(false), peer);
        calls.add(call);
        setState(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
        // An unknown user fails at once, inside invite, with reason NotFound, then Error and
        // CallReleased; linphone reports such a failure later, once the server answers.
        if (peer == null) {
            call.reason = Reason.NotFound;
            end(call, LinphoneCall.State.Error, "Not Found");
        } else {
            setState(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
        }
        return call;
    }

    /** The peer answered a call of this core. */
    public void remoteAccepted(LinphoneCall call) {
        if (calls.contains(call) && call.getState() == LinphoneCall.State.OutgoingProgress) {
            setState((Call) call, LinphoneCall.State.Connected, "Connected");
            setState((Call) call, LinphoneCall.State.StreamsRunning, "Streams running");
        }
    }

    /** The peer hung up or declined. */
    public void remoteTerminated(LinphoneCall call, Reason reason) {
        if (calls.contains(call)) {
            ((Call) call).reason = reason;
            end((Call) call, LinphoneCall.State.CallEnd, reason == Reason.Declined ? "Call declined." : "Call terminated");
        }
    }

    private void setState(Call call, LinphoneCall.State state, String message) {
        call.state = state;
        for (LinphoneCoreListener l : listeners) {
            l.callState(this, call, state, message);
        }
        if (call.peer != null) {
            call.peer.onCallState(call, state);
        }
    }

    private void end(Call call, LinphoneCall.State state, String message) {
        calls.remove(call);
        setState(call, state, message);
        setState(call, LinphoneCall.State.CallReleased, "Call released");
    }

    public void addListener(LinphoneCoreListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LinphoneCoreListener listener) {
        listeners.remove(listener);
    }

    public int getCallsNb() {
        return calls.size();
    }

    public LinphoneCall[] getCalls() {
        return calls.toArray(new LinphoneCall[0]);
    }

    public LinphoneCall getCurrentCall() {
        for (Call c : calls) {
            if (c.state != LinphoneCall.State.IncomingReceived) {
                return c;
            }
        }
        return null;
    }

    public void enableSpeaker(boolean value) {
        // Only stores the flag; no audio is routed here, unlike linphone, which moves the sound to
        // the loudspeaker.
        speaker = value;
    }

    public boolean isSpeakerEnabled() {
        return speaker;
    }

    public void terminateCall(LinphoneCall call) {
        if (call != null && calls.contains(call)) {
            boolean ringing = call.getState() == LinphoneCall.State.IncomingReceived;
            ((Call) call).reason = ringing ? Reason.Declined : Reason.None;
            end((Call) call, LinphoneCall.State.CallEnd, ringing ? "Call declined." : "Call terminated");
        }
    }

    public void terminateAllCalls() {
        for (Call c : new ArrayList<>(calls)) {
            terminateCall(c);
        }
    }

    public boolean isInConference() {
        // No conference is ever formed here: this is always false and terminateConference does
        // nothing.
        return false;
    }

    public void terminateConference() {
    }

    public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
        if (call == null || !calls.contains(call) || call.getState() != LinphoneCall.State.IncomingReceived) {
            throw new LinphoneCoreException("no incoming call to accept");
        }
        setState((Call) call, LinphoneCall.State.Connected, "Connected");
        setState((Call) call, LinphoneCall.State.StreamsRunning, "Streams running");
    }

    public LinphoneCallParams createCallParams(LinphoneCall call) {
        return new LinphoneCallParams(call != null && call.getRemoteParams().getVideoEnabled());
    }

    public void sendDtmf(char number) {
        Call c = (Call) getCurrentCall();
        if (c != null && c.peer != null) {
            c.peer.onDtmf(c, number);
        }
    }

    public LinphoneAuthInfo findAuthInfo(String username, String realm, String domain) {
        for (LinphoneAuthInfo a : authInfos) {
            // The domain argument is ignored here, unlike linphone, which also matches on it.
            if (a.username.equals(username) && (realm == null || realm.equals(a.realm))) {
                return a;
            }
        }
        return null;
    }

    public void removeAuthInfo(LinphoneAuthInfo info) {
        authInfos.remove(info);
    }

    public void removeProxyConfig(LinphoneProxyConfig cfg) {
        proxies.remove(cfg);
    }

    public LinphoneProxyConfig[] getProxyConfigList() {
        return proxies.toArray(new LinphoneProxyConfig[0]);
    }
}

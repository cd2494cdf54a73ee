// Stand-in for linphone's org.linphone.core.LinphoneChatMessage (not served): only the listener type the demo's
// empty ChatFragment implements.
package org.linphone.core;

public interface LinphoneChatMessage {
    enum State { Idle, InProgress, Delivered, NotDelivered }

    interface LinphoneChatMessageListener {
        void onLinphoneChatMessageStateChanged(LinphoneChatMessage msg, State state);

        void onLinphoneChatMessageFileTransferReceived(LinphoneChatMessage msg, LinphoneContent content, LinphoneBuffer buffer);

        void onLinphoneChatMessageFileTransferSent(LinphoneChatMessage msg, LinphoneContent content, int offset, int size, LinphoneBuffer bufferToFill);

        void onLinphoneChatMessageFileTransferProgressChanged(LinphoneChatMessage msg, LinphoneContent content, int offset, int total);
    }
}

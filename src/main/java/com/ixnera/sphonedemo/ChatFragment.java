/*
 * A chat fragment with a static instance slot and a SIP URI field, whose methods do nothing beyond
 * Fragment defaults. Nothing in this class assigns instance, so instance() and isInstanciated()
 * only report what other code stores there. The chat message listener callbacks are empty, so
 * message state and file transfer events have no effect.
 */
package com.ixnera.sphonedemo;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.linphone.core.LinphoneBuffer;
import org.linphone.core.LinphoneChatMessage;
import org.linphone.core.LinphoneContent;

public class ChatFragment extends Fragment implements View.OnClickListener, LinphoneChatMessage.LinphoneChatMessageListener {
    private static ChatFragment instance;
    /**
     * Starts as an empty string and nothing here changes it, so getSipUri returns that initial
     * value.
     */
    private String sipUri = "";

    public static boolean isInstanciated() {
        return instance != null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to Fragment, whose default onCreateView returns no view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public static ChatFragment instance() {
        return instance;
    }

    /**
     * All three arguments are ignored; the displayed chat is not changed.
     */
    public void changeDisplayedChat(String newSipUri, String displayName, String pictureUri) {

    }

    public String getSipUri() {
        return sipUri;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onLinphoneChatMessageFileTransferProgressChanged(LinphoneChatMessage message, LinphoneContent content, int offset, int total) {
    }

    @Override
    public void onLinphoneChatMessageFileTransferReceived(LinphoneChatMessage message, LinphoneContent content, LinphoneBuffer buffer) {

    }

    @Override
    public void onLinphoneChatMessageFileTransferSent(LinphoneChatMessage message, LinphoneContent content, int offset, int size, LinphoneBuffer buffer) {
    }

    @Override
    public void onLinphoneChatMessageStateChanged(LinphoneChatMessage msg, LinphoneChatMessage.State state) {
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

}

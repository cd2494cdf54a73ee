/*
 * Runs a one-to-one text chat with the property desk through the NIM SDK, using the current
 * community id as the desk account. onCreate registers receiveObserver and shows the connection
 * state; when the client is not logged in, it requests an IM token through MainNetUtilt and sets
 * the state from the callback code. Incoming desk messages and successfully sent ones are added to
 * messageAdapter as formatted strings, and onDestroy removes the observer that onCreate
 * registered. deskAccount is shared by the receive filter and the sender, so both use the same
 * session.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.ui.main.util.MainNetUtilt;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.ToastUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * 在线客服：通过网易云信接入物业客服，未登录云信时先登录。
 * 客服的云信账号为所选小区的id，收到的消息和发出的消息显示在会话列表中。
 */
public class OnlineActivity extends BaseActivity {
    private TextView tvOnlineStatus;
    private EditText etContent;
    private ArrayAdapter<String> messageAdapter;
    private String deskAccount;
    /**
     * Messages arrive in batches; only those whose session id equals deskAccount are shown, and
     * the rest are skipped.
     */
    private final Observer<List<IMMessage>> receiveObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            for (IMMessage message : messages) {
                if (deskAccount.equals(message.getSessionId())) {
                    messageAdapter.add(getString(R.string.online_desk, message.getContent()));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        setCusTitleBar("在线客服", 0, "", 0, null);
        tvOnlineStatus = (TextView) findViewById(R.id.tv_online_status);
        etContent = (EditText) findViewById(R.id.et_content);
        // Read once at creation, so a later community change does not move this page to another
        // desk.
        deskAccount = OwerApp.getCommunityId();
        // Holds display strings only, formatted with the online_desk and online_mine resources.
        messageAdapter = new ArrayAdapter<>(this, R.layout.item_online_message);
        ((ListView) findViewById(R.id.lv_messages)).setAdapter(messageAdapter);
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMessage();
            }
        });
        // Registered before any login attempt, so messages that arrive once the login completes
        // are also caught.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, true);
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            tvOnlineStatus.setText(R.string.online_connected);
        } else {
            tvOnlineStatus.setText(R.string.online_connecting);
            new MainNetUtilt(this).getImToken(new MainNetUtilt.OnDateCallBack() {
                @Override
                public void OnCallBack(int code, Object date) {
                    // Code 1 shows the connected text; any other code shows the failure text.
                    tvOnlineStatus.setText(code == 1 ? R.string.online_connected : R.string.online_failed);
                }
            });
        }
    }

    /**
     * 发送输入框中的文字给物业客服，空消息不发送
     */
    private void sendMessage() {
        final String text = etContent.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces is never sent.
        if (text.isEmpty()) {
            return;
        }
        IMMessage message = MessageBuilder.createTextMessage(deskAccount, SessionTypeEnum.P2P, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Added to the list and cleared from the input only after a successful send, so
                // failed text stays in the box.
                messageAdapter.add(getString(R.string.online_mine, text));
                etContent.setText("");
            }

            @Override
            public void onFailed(int code) {
                // Failure codes and exceptions get the same toast, and the input is kept for
                // another try.
                ToastUtils.showShort("发送失败，请稍后重试");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showShort("发送失败，请稍后重试");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // false unregisters the same observer instance, which would otherwise keep adding to this
        // destroyed page's adapter.
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(receiveObserver, false);
        super.onDestroy();
    }
}

package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bit.communityOwner.ui.main.util.MainNetUtilt;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

/**
 * 在线客服：通过网易云信接入物业客服，未登录云信时先登录。
 */
public class OnlineActivity extends BaseActivity {
    private TextView tvOnlineStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online);
        setCusTitleBar("在线客服", 0, "", 0, null);
        tvOnlineStatus = (TextView) findViewById(R.id.tv_online_status);
        if (NIMClient.getStatus() == StatusCode.LOGINED) {
            tvOnlineStatus.setText(R.string.online_connected);
        } else {
            tvOnlineStatus.setText(R.string.online_connecting);
            new MainNetUtilt(this).getImToken(new MainNetUtilt.OnDateCallBack() {
                @Override
                public void OnCallBack(int code, Object date) {
                    tvOnlineStatus.setText(code == 1 ? R.string.online_connected : R.string.online_failed);
                }
            });
        }
    }
}

/*
 * Settings screen whose single click handler dispatches on the tapped view's ID. Most rows just
 * start another activity. The help row opens a web activity with a URL built from the
 * application's H5 base, and the logout button asks for confirmation before signing out.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.login.activity.ChangePasswordActivity;
import com.bit.communityOwner.ui.login.activity.ChangePhoneActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.user.activity.FeedbackActivity;
import com.bit.communityOwner.util.ClearDateUtils;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

/**
 * 描述:设置界面
 **/

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private TextView action_bar_title;
    private RelativeLayout rl_title_back;

    private Button btn_out;

    private RelativeLayout rl_change_phone;
    private RelativeLayout rl_changepwd;
    private RelativeLayout rl_about;
    private RelativeLayout rl_def_func;
    private RelativeLayout rl_feedback;

    /**
     * Created on the first logout tap and reused on later taps, so repeated taps share one helper.
     */
    private CommonDialogUtils commonDialogUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        setStatusBar();

    }

    private void initView() {
        action_bar_title = (TextView) findViewById(com.example.lib.R.id.action_bar_title);
        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        btn_out = (Button) findViewById(R.id.btn_out);
        rl_change_phone = (RelativeLayout) findViewById(R.id.rl_change_phone);
        rl_changepwd = (RelativeLayout) findViewById(R.id.rl_changepwd);
        rl_about = (RelativeLayout) findViewById(R.id.rl_about);
        rl_def_func = (RelativeLayout) findViewById(R.id.rl_def_func);
        rl_feedback = (RelativeLayout) findViewById(R.id.rl_feedback);

        // Every row and the logout button use this activity as their listener. Adding a row
        // therefore means registering it here and also adding a matching case to onClick.
        rl_title_back.setOnClickListener(this);
        rl_change_phone.setOnClickListener(this);
        rl_changepwd.setOnClickListener(this);
        rl_about.setOnClickListener(this);
        rl_def_func.setOnClickListener(this);
        rl_feedback.setOnClickListener(this);

        btn_out.setOnClickListener(this);

        rl_title_back.setVisibility(View.VISIBLE);
        action_bar_title.setText("设置");

    }

    @Override
    public void onClick(View view) {
        // A view with no matching case falls through to the default and does nothing.
        switch (view.getId()) {

            case R.id.rl_title_back:
                finish();
                break;
            //修改手机号码
            case R.id.rl_change_phone:
                startActivity(new Intent(SettingActivity.this, ChangePhoneActivity.class));
                break;
            //修改密码
            case R.id.rl_changepwd:
                startActivity(new Intent(SettingActivity.this, ChangePasswordActivity.class));
                break;
            //关于
            case R.id.rl_about:
                startActivity(new Intent(SettingActivity.this, AboutBitActivity.class));
                break;
            //新用户帮助
            case R.id.rl_def_func:
                Intent mIntent = new Intent(SettingActivity.this, ShopServiceWebActivity.class);
                // The help page path is appended directly to BaseApplication.getBaseH5Url(), so a
                // base ending in a slash would produce a doubled separator in the joined URL.
                mIntent.putExtra("url", BaseApplication.getBaseH5Url() + "/h5/about/help.html");
                mIntent.putExtra("title", "新手帮助");
                startActivity(mIntent);

                break;
            //意见反馈
            case R.id.rl_feedback:
                startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
                break;
            //退出登录
            case R.id.btn_out:
                if (commonDialogUtils == null) {
                    commonDialogUtils = new CommonDialogUtils();
                }
                commonDialogUtils.showNomalDialog(SettingActivity.this, "", "确定要退出吗？", "取消", "确定", new CommonDialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClickPositon(int position) {
                        // Positions follow the button labels passed above. Position 0 is the
                        // cancel label and does nothing here; position 1 is the confirm label and
                        // calls outSign with this activity and the flag 1.
                        switch (position) {
                            case 0:
                                break;
                            case 1:
                                new ClearDateUtils().outSign(SettingActivity.this, 1);
                                break;
                        }
                    }
                });
                break;

            default:
                break;


        }

    }
}

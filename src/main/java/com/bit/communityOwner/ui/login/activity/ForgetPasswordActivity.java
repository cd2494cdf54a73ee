/*
 * Resets the password on the registration layout, relabelling its submit button as 确定. Sending a
 * code and resetting both run checkPhone first. Resetting then checks the code and a 6–16
 * character password before calling LoginUtils.resetPassword. On success the phone number goes
 * back to the caller and the screen closes.
 */
package com.bit.communityOwner.ui.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bit.communityOwner.ui.login.util.CountDownButtonHelper;
import com.bit.communityOwner.ui.login.util.LoginUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

/**
 * 忘记密码
 * Started by LoginActivity for request 11. Once the password is reset it returns 1001 with the
 * extra "phone", which LoginActivity puts into its phone field.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private Button bnt_code;

    private LoginUtils loginUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        setCusTitleBar("忘记密码", 0, "", 0, null);
        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        et_pwd = findViewById(R.id.et_pwd);
        bnt_code = findViewById(R.id.bnt_code);
        TextView tv_commit = findViewById(R.id.tv_commit);
        tv_commit.setText("确定");
        tv_commit.setOnClickListener(this);
        bnt_code.setOnClickListener(this);
        loginUtils = new LoginUtils(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnt_code:
                if (checkPhone()) {
                    // The button stays disabled until the server replies; the countdown starts
                    // only when a code was sent.
                    bnt_code.setEnabled(false);
                    loginUtils.getVerificationCode(phone(), "3", new LoginUtils.OnDateCallBack<String>() {
                        @Override
                        public void onDateCallBack(int type, String content) {
                            // The button is re-enabled on every reply, including failure, so the
                            // user can ask again right away when no code was sent.
                            bnt_code.setEnabled(true);
                            if (type == 1) {
                                new CountDownButtonHelper(bnt_code, "重新获取", 60, 1).start();
                            }
                        }
                    });
                }
                break;
            case R.id.tv_commit:
                resetPassword();
                break;
            default:
                break;
        }
    }

    private void resetPassword() {
        if (!checkPhone()) {
            return;
        }
        // Both values are trimmed, so spaces around the password do not count towards its length.
        String code = et_code.getText().toString().trim();
        String pwd = et_pwd.getText().toString().trim();
        if (StringUtils.isBlank(code)) {
            ToastUtils.showShort("请输入验证码");
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            ToastUtils.showShort("请设置6-16位新登录密码");
        } else {
            // LoginUtils shows "重置密码成功！" itself.
            loginUtils.resetPassword(phone(), code, pwd, new LoginUtils.OnDateCallBack<String>() {
                @Override
                public void onDateCallBack(int type, String content) {
                    if (type == 1) {
                        // The phone is read from the field again here, so the caller gets whatever
                        // the field holds when the reply arrives.
                        setResult(1001, new Intent().putExtra("phone", phone()));
                        finish();
                    }
                }
            });
        }
    }

    private String phone() {
        return et_phone.getText().toString().trim();
    }

    /**
     * Shows the first failing check of the phone number as a toast.
     */
    private boolean checkPhone() {
        // The blank check comes before the format check, so an empty field gets its own prompt
        // instead of the wrong-format one.
        if (StringUtils.isBlank(phone())) {
            ToastUtils.showShort("请输入手机号码");
            return false;
        }
        if (!StringUtils.isMobile(phone())) {
            ToastUtils.showShort("请输入正确的手机号码");
            return false;
        }
        return true;
    }
}

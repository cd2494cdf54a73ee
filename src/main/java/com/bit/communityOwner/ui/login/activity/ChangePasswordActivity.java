/*
 * Lets a signed-in user change the login password by entering the current and the new one. Each
 * field accepts only ASCII letters and digits and has its own show/hide eye toggle. Text watchers
 * on both fields keep two non-blank flags and call checkPhonePsw, which enables the submit view
 * only when both are filled. On submit, changePassword checks for blanks, a 6 to 16 length range
 * and that the two passwords differ. It then sends them through LoginUtils, and a success result
 * shows a toast and calls ClearDateUtils.outSign.
 */
package com.bit.communityOwner.ui.login.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.ui.login.util.LoginUtils;
import com.bit.communityOwner.util.ClearDateUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设置密码
 */

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_pwd, et_new_pwd;
    /**
     * Track whether each field currently shows plain text; onClick flips each one together with
     * that field's input type and eye icon.
     */
    boolean eyeOpen = false;
    boolean eyeNewOpen = false;
    private RelativeLayout rl_eye,rl_eye2;

    private LoginUtils loginUtils;
    private TextView tv_eye;
    private TextView tv_eye2;
    private TextView tv_change_psw;
    /**
     * Non-blank state of the old and new password fields, updated on every text change and read by
     * checkPhonePsw.
     */
    boolean et_pwdChange = false;
    boolean et_new_pwdChange = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
    }

    private void initView() {
        setCusTitleBar("修改登录密码", 0, "", 0, null);

        et_new_pwd = findViewById(R.id.et_new_pwd);
        et_pwd = findViewById(R.id.et_pwd);
        //控制密码是否可以看
        rl_eye = findViewById(R.id.rl_eye);
        tv_eye = findViewById(R.id.tv_eye);

        rl_eye2 = findViewById(R.id.rl_eye2);
        tv_eye2 = findViewById(R.id.tv_eye2);
        tv_change_psw = findViewById(R.id.tv_change_psw);
        tv_change_psw.setOnClickListener(this);

        rl_eye.setOnClickListener(this);
        rl_eye2.setOnClickListener(this);
        // Must come after setOnClickListener, which makes the view clickable again; the submit
        // view starts disabled until both fields have text.
        tv_change_psw.setClickable(false);
        loginUtils = new LoginUtils(this);
        // initListener installs the filter and watchers on the fields assigned above, so it has to
        // run after them.
        initListener();

        //默认密码不可视
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_eye.setBackgroundResource(R.mipmap.ic_byj);
        eyeOpen = false;

        et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        tv_eye2.setBackgroundResource(R.mipmap.ic_byj);
        eyeNewOpen = false;

    }

    // 添加监听
    private void initListener() {
        // One filter instance is shared by both fields. If the inserted text holds any character
        // outside a-z, A-Z and 0-9, the whole insertion is replaced by an empty string and a toast
        // is shown, so pasting "ab#1" adds nothing. Returning null keeps the input unchanged.
        InputFilter filter = new InputFilter() {
            // 加入筛选条件,不符合就为空...
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]"); // 特殊字符

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                Matcher m = pattern.matcher(source);
                if (!m.find()) {
                    return null;
                } else {
                    ToastUtils.showShort("只能输入英文，数字");
                }
                return "";
            }
        };
        et_pwd.setFilters(new InputFilter[]{filter});
        et_new_pwd.setFilters(new InputFilter[]{filter});
        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Input made only of blanks, such as spaces, counts as empty, so the submit view
                // stays disabled.
                et_pwdChange = !StringUtils.isBlank(s.toString());
                checkPhonePsw();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_new_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                et_new_pwdChange = !StringUtils.isBlank(s.toString());
                checkPhonePsw();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测修改按钮是否可用
     */
    public void checkPhonePsw() {
        //验证新旧密码
        if (et_pwdChange && et_new_pwdChange) {
            // Both flags must be true. Clickability and background are switched together, so the
            // view looks disabled whenever clicks are ignored.
            tv_change_psw.setClickable(true);
            tv_change_psw.setBackgroundResource(R.drawable.shape_themecolor_round_btn_2);
        } else {
            tv_change_psw.setClickable(false);
            tv_change_psw.setBackgroundResource(R.drawable.shape_gray);
        }
    }

    //页面暂停时隐藏键盘
    @Override
    protected void onPause() {
        super.onPause();
        AppUtil.forceHideKeyboard(this, et_pwd);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_eye:
                if (eyeOpen) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码不可见
                    tv_eye.setBackgroundResource(R.mipmap.ic_byj);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    et_pwd.setSelection(et_pwd.getText().length()); //设置用户输入位置在最后面
                    eyeOpen = false;
                } else {
                    et_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//密码可见
                    tv_eye.setBackgroundResource(R.mipmap.icon_eyes);
                    et_pwd.setSelection(et_pwd.getText().length()); //设置用户输入位置在最后面
                    eyeOpen = true;
                }
                break;
            case R.id.rl_eye2:
                if (eyeNewOpen) {
                    et_new_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码不可见
                    tv_eye2.setBackgroundResource(R.mipmap.ic_byj);
                    et_new_pwd.setSelection(et_new_pwd.getText().length()); //设置用户输入位置在最后面
                    eyeNewOpen = false;
                } else {
                    et_new_pwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//密码可见
                    tv_eye2.setBackgroundResource(R.mipmap.icon_eyes);
                    et_new_pwd.setSelection(et_new_pwd.getText().length()); //设置用户输入位置在最后面
                    eyeNewOpen = true;
                }
                break;
            case R.id.tv_change_psw:
                changePassword();
                break;
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each with its own toast: current
     * password blank, current length outside 6 to 16, new password blank, new length outside 6 to
     * 16, then equal passwords. For example, a current password "abc12" has length 5 and fails the
     * second check before the new password is looked at. Both values are trimmed before checking
     * and sending, so " abc123 " and "abc123" count as the same password.
     */
    private void changePassword() {
        String des = "";
        if (StringUtils.isBlank(et_pwd.getText().toString().trim())) {
            des = "请输入登录密码";
            ToastUtils.showShort(des);
            return;
        } else if (!TextUtils.isEmpty(et_pwd.getText().toString().trim())
                && !(et_pwd.getText().toString().trim().length() >= 6 && et_pwd
                .getText().toString().trim().length() <= 16)) {
            des = "登录密码6-16位字符，任意数字、字母组合";
            ToastUtils.showShort(des);
            return;
        } else if (StringUtils.isBlank(et_new_pwd.getText().toString().trim())) {
            des = "请设置新登录密码";
            ToastUtils.showShort(des);
            return;
        } else if (!TextUtils.isEmpty(et_new_pwd.getText().toString().trim())
                && !(et_new_pwd.getText().toString().trim().length() >= 6 && et_new_pwd
                .getText().toString().trim().length() <= 16)) {
            des = "新密码设置6-16位字符，任意数字、字母组合";
            ToastUtils.showShort(des);
            return;
        } else if (et_new_pwd.getText().toString().trim()
                .equals(et_pwd.getText().toString().trim())) {
            des = "新密码与旧密码不能一致";
            ToastUtils.showShort(des);
            return;
        } else {
            //修改密码请求
            loginUtils.changePassword(et_pwd.getText().toString().trim(), et_new_pwd.getText().toString().trim(),
                    new LoginUtils.OnDateCallBack<String>() {

                        @Override
                        public void onDateCallBack(int type, String message) {
                            // Only a result type of 1 is treated as success; it shows a toast and
                            // passes this activity and 1 to outSign, while any other type does
                            // nothing here.
                            if (type == 1) {
                                ToastUtils.showShort("修改密码成功！");
                                new ClearDateUtils().outSign(ChangePasswordActivity.this, 1);
                            }
                        }

                    });
        }
    }
}

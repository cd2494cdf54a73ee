/*
 * Lets a signed-in user move the account to a new phone number by entering the number, an SMS
 * verification code and the login password. Three text watchers recompute whether the number
 * passes StringUtils.isTelNumber and whether the code and password are non-blank. checkPhonePsw
 * enables the submit view only when all three hold, and the phone watcher also tints the code
 * button. getVerCode validates the number, disables the button during the request and starts a
 * countdown helper on success. changePhone validates again with isMobile before sending through
 * LoginUtils.resetPhone, and a success result calls ClearDateUtils.outSign.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.ui.login.util.CountDownButtonHelper;
import com.bit.communityOwner.ui.login.util.LoginUtils;
import com.bit.communityOwner.util.ClearDateUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 修改手机号码
 */

public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_phone;
    private EditText et_code;
    private EditText et_pwd;
    private RelativeLayout rl_eye;
    private Button btn_code;
    /**
     * Whether the password is shown as plain text; onClick toggles it together with the input type
     * and eye icon.
     */
    boolean eyeOpen = false;

    private LoginUtils loginUtils;
    private TextView tv_eye;
    private TextView tv_change_phone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        initView();
        // initListener uses the views assigned in initView, so the two must run in this order.
        initListener();
    }

    private void initView() {
        setCusTitleBar("修改手机号码", 0, "", 0, null);

        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        btn_code = findViewById(R.id.bnt_code);
        et_pwd = findViewById(R.id.et_pwd);
        //控制密码是否可以看
        rl_eye = findViewById(R.id.rl_eye);
        tv_eye = findViewById(R.id.tv_eye);
        tv_change_phone = findViewById(R.id.tv_change_phone);
        tv_change_phone.setOnClickListener(this);
        btn_code.setOnClickListener(this);
        rl_eye.setOnClickListener(this);
        btn_code.setFocusable(false);
        // Set after setOnClickListener, which makes the view clickable again; the submit view
        // starts disabled until all three inputs pass.
        tv_change_phone.setClickable(false);
        loginUtils = new LoginUtils(this);

    }

    // 添加监听
    private void initListener() {
        // If the inserted text holds any character outside a-z, A-Z and 0-9, the whole insertion
        // is dropped and a toast is shown, so inserting "12#" in one step adds nothing. Input
        // without such a character is accepted unchanged. Only the password field gets this
        // filter.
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
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                //如果短信倒计时防止快速点击验证码可点击
                if (!StringUtils.isBlank(et_phone.getText().toString().trim())
                        && StringUtils.isTelNumber(
                        et_phone.getText().toString().trim())) {
                    // A valid number gives the code button the theme color only while the button
                    // is enabled, so while a code request has disabled it the button stays gray.
                    if (btn_code.isEnabled()) {
                        btn_code.setBackgroundResource(R.drawable.shape_themecolor_round_btn_1);
                    } else {
                        btn_code.setBackgroundResource(R.drawable.shape_gray);
                    }
                } else {
                    btn_code.setBackgroundResource(R.drawable.shape_gray);
                }

                // The submit state is judged by isTelNumber on the untrimmed text s, while the
                // tint above uses the trimmed field text.
                if (StringUtils.isTelNumber(s.toString())) {
                    checkPhonePsw(true, !StringUtils.isBlank(et_pwd.getText().toString()),
                            !StringUtils.isBlank(et_code.getText().toString())
                    );
                } else {
                    checkPhonePsw(false, !StringUtils.isBlank(et_pwd.getText().toString()),
                            !StringUtils.isBlank(et_code.getText().toString())
                    );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        et_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each watcher takes its own field's state from s and reads the other two fields
                // directly, so all three flags are current whichever field changed.
                if (!StringUtils.isBlank(s.toString())) {
                    checkPhonePsw(StringUtils.isTelNumber(
                            et_phone.getText().toString()), true,
                            !StringUtils.isBlank(et_code.getText().toString())
                    );
                } else {
                    checkPhonePsw(StringUtils.isTelNumber(
                            et_phone.getText().toString()), false,
                            !StringUtils.isBlank(et_code.getText().toString())
                    );
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        et_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!StringUtils.isBlank(s.toString())) {
                    checkPhonePsw(StringUtils.isTelNumber(
                            et_phone.getText().toString()),
                            !StringUtils.isBlank(et_pwd.getText().toString()), true

                    );
                } else {
                    checkPhonePsw(StringUtils.isTelNumber(
                            et_phone.getText().toString()),
                            !StringUtils.isBlank(et_pwd.getText().toString()),
                            false
                    );

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 检测修改按钮是否可用
     */
    public void checkPhonePsw(boolean phoneCheck, boolean pswCheck, boolean codeCheck) {
        // All three checks must pass; clickability and background change together.
        if (phoneCheck
                && pswCheck
                && codeCheck) {
            tv_change_phone.setClickable(true);
            tv_change_phone.setBackgroundResource(R.drawable.shape_themecolor_round_btn_2);
        } else {
            tv_change_phone.setClickable(false);
            tv_change_phone.setBackgroundResource(R.drawable.shape_gray);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnt_code:
                getVerCode();
                break;
            case R.id.rl_eye:
                if (eyeOpen) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);//密码不可见
                    tv_eye.setBackgroundResource(R.mipmap.ic_byj);
                    // Changing the input type can move the cursor, so it is put back at the end of
                    // the text.
                    et_pwd.setSelection(et_pwd.getText().length()); //设置用户输入位置在最后面
                    eyeOpen = false;
                } else {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);//密码可见
                    tv_eye.setBackgroundResource(R.mipmap.icon_eyes);
                    et_pwd.setSelection(et_pwd.getText().length()); //设置用户输入位置在最后面
                    eyeOpen = true;
                }
                break;

            case R.id.tv_change_phone:
                changePhone();

                break;

        }
    }

    /**
     * Checks stop at the first failure: blank number, number rejected by isMobile, blank code,
     * then password length. The password branch lets an empty password or one of at least 6
     * characters through and rejects 1 to 5 characters, so "abc" shows the at-least-6 toast. There
     * is no upper length limit here, and all three values are trimmed before sending.
     */
    private void changePhone() {
        String des = "";
        if (StringUtils.isBlank(et_phone.getText().toString().trim())) {
            des = "请输入新的手机号码";
            ToastUtils.showShort(des);
            return;
        }
        if (!StringUtils.isMobile(et_phone.getText().toString().trim())) {
            des = "请输入正确的手机号码";
            ToastUtils.showShort(des);
            return;
        }
        if (StringUtils.isBlank(et_code.getText().toString().trim())) {
            des = "请输入验证码";
            ToastUtils.showShort(des);
            return;
        }
        if (TextUtils.isEmpty(et_pwd.getText().toString().trim())
                || et_pwd.getText().toString().trim().length() >= 6) {
            //修改手机号请求
            loginUtils.resetPhone(et_phone.getText().toString().trim(),
                    et_code.getText().toString().trim(),
                    et_pwd.getText().toString().trim(), new LoginUtils.OnDateCallBack<String>() {
                        @Override
                        public void onDateCallBack(int type, String message) {
                            // Only type 1 counts as success and leads to outSign with this
                            // activity and 1; other types leave the page as it is.
                            if (type == 1) {
                                new ClearDateUtils().outSign(ChangePhoneActivity.this, 1);
                            }
                        }

                    });
        } else {
            des = "请设置至少6位登录密码";
            ToastUtils.showShort(des);
            return;
        }

    }

    /**
     * 获取验证码
     */

    private void getVerCode() {


        // Uses the same blank and isMobile checks as changePhone, so a code is requested only for
        // a number that would also pass submission.
        if (StringUtils.isBlank(et_phone.getText().toString().trim())) {
            String des = "请输入新的手机号码";
            ToastUtils.showShort(des);
            return;
        }
        if (!StringUtils.isMobile(et_phone.getText().toString().trim())) {
            String des = "请输入正确的手机号码";
            ToastUtils.showShort(des);
            return;
        }
        // Grayed and disabled before the request, so repeated taps cannot send more requests while
        // one is pending.
        btn_code.setBackgroundResource(R.drawable.shape_gray);
        btn_code.setEnabled(false);

        loginUtils.getVerificationCode(et_phone.getText().toString().trim(), "4", new LoginUtils.OnDateCallBack<String>() {

            @Override
            public void onDateCallBack(int type, String content) {
                // Re-enabled whatever the result, so a failed request can be retried at once. Its
                // background stays gray until the phone text changes again, and only success
                // starts the countdown.
                btn_code.setEnabled(true);
                if (type == 1) {
                    CountDownButtonHelper helper = new CountDownButtonHelper(btn_code,  "重新获取", 60, 1);
                    // When the countdown finishes, the theme background is restored, matching the
                    // enabled look the phone watcher would give.
                    helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                        @Override
                        public void finish() {
                            //倒计时结束
                            btn_code.setBackgroundResource(R.drawable.shape_themecolor_round_btn_1);
                        }
                    });
                    helper.start();
                }
            }

        });


    }

}

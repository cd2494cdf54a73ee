/*
 * Runs the login screen, where a user signs in either with a phone number and password or with a
 * phone number and an SMS code, and is then sent on to the main screen or to community selection.
 * onCreate builds the views and listeners, and onClick sends every tap to a handler chosen by view
 * id. login() checks the input and then posts to one of two endpoints, depending on the mode flag
 * that checkPsw and checkCode set. A successful response goes to onLoginSuccess, which stores the
 * token and tries to restore the last community and its menu before choosing the next screen.
 * Permissions are checked again on every resume, and the back key needs two presses within 2000 ms
 * to exit.
 */
package com.bit.communityOwner.ui.login.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.AttachDateBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.RoleMenuResponceBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.util.CountDownButtonHelper;
import com.bit.communityOwner.ui.login.util.LoginUtils;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.util.BygglyUtil;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.CommunityNetUtils;
import com.bit.communityOwner.util.PermissionUtils;
import com.bit.fuxingwuye.R;
import com.bit.handle.bean.BitEventBean;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.xdandroid.hellodaemon.IntentWrapper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * All click handling goes through this class's own onClick. The only mode state is
 * isLoginPswOrCode and eyeOpen, and initView resets both through checkPsw and the password-hiding
 * steps.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_eye;//明文可见开关
    private RelativeLayout rl_code;
    private RelativeLayout rl_delete;
    private EditText et_phone;//手机号输入框
    private EditText et_pwd;//密码输入框
    private Button bnt_code;
    private EditText et_code;
    private TextView tv_pwd;//是密码登录还是验证码登录
    private TextView tv_code;
    private TextView tv_login;//登录
    private TextView tv_regist;//注册
    private TextView tv_forget_pwd;//忘记密码
    private TextView tv_eye;//眼睛
    private TextView tv_change_environment;
    private LinearLayout ll_pwd_input, ll_code_input;

    private LoginUtils loginUtils;

    private ImageView iv_agree;
    /**
     * True means password mode and false means SMS-code mode. Only checkPsw and checkCode write
     * it, and login() reads it to choose both the fields and the endpoint, not the visibility of
     * the input rows.
     */
    private boolean isLoginPswOrCode = true;
    ACache mCache;
    /**
     * Whether the password is shown as plain text. The rl_eye branch of onClick changes it
     * together with the input type and the eye icon, so the three always match.
     */
    boolean eyeOpen = false;
    private CommonDialogUtils commonDialogUtils;

    /**
     * login() stops with an "agree to the terms" toast when this is false. It starts out true.
     */
    private boolean agreeXieyi = true;

    /**
     * Storage, phone-state and contacts permissions. requestPermissions checks this same array,
     * and every re-request, both here and in onRequestPermissionsResult, asks for the whole array
     * again.
     */
    private String[] locPermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_CONTACTS,};

    /**
     * Sent with every permission request from this screen. onRequestPermissionsResult reacts only
     * to results that carry this code.
     */
    private static final int REQUEST_CODE_LOCATION = 6;


    /**
     * The layout must be set before initView, because initView looks up every widget. initView
     * must run before initListener, which attaches watchers to the et_phone found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        OwerApp.getInstance().ousign();
        BygglyUtil.init(this);
        // Stops the JPush push service for the application context while the user is logged out.
        JPushInterface.stopPush(getApplicationContext());
        initView();
        initListener();
        // Posts a BitEventBean with the CLEARCACHE event on the default EventBus once the screen
        // is built.
        BitEventBean bitEventBean=new BitEventBean();
        bitEventBean.setEvent(BitEventBean.Event.CLEARCACHE);
        EventBus.getDefault().post(bitEventBean);
    }

    /**
     * 初始化控件
     */
    private void initView() {

        setStatusBar();


        LinearLayout ll_login_psw = (LinearLayout) findViewById(R.id.ll_login_psw);
        LinearLayout ll_login_code = (LinearLayout) findViewById(R.id.ll_login_code);

        ll_pwd_input = (LinearLayout) findViewById(R.id.ll_pwd_input);
        ll_code_input = (LinearLayout) findViewById(R.id.ll_code_input);
        tv_change_environment = (TextView) findViewById(R.id.tv_change_environment);

        rl_code = (RelativeLayout) findViewById(R.id.rl_code);
        bnt_code = (Button) findViewById(R.id.bnt_code);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_pwd = (TextView) findViewById(R.id.tv_pwd);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_regist = (TextView) findViewById(R.id.tv_regist);
        tv_forget_pwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tv_eye = (TextView) findViewById(R.id.tv_eye);
        iv_agree = (ImageView) findViewById(R.id.iv_agree);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        rl_eye = (RelativeLayout) findViewById(R.id.rl_eye);

        // Each of these views calls back into onClick. tv_change_environment gets the same
        // listener further down.
        ll_login_psw.setOnClickListener(this);
        ll_login_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        rl_delete.setOnClickListener(this);
        rl_eye.setOnClickListener(this);
        bnt_code.setOnClickListener(this);
        tv_forget_pwd.setOnClickListener(this);

        // The phone field is filled first from "login_phone", which onLoginSuccess saves. If that
        // is blank, it falls back to "use_phone" in the "User" preferences, defaulting to empty.
        // Only the first branch shows rl_delete, because the watcher that toggles it is attached
        // later in initListener.
        String userName = SPUtils.getInstance().getString("login_phone");
        if (!StringUtils.isBlank(userName)) {
            et_phone.setText(userName);
            rl_delete.setVisibility(View.VISIBLE);
        } else {
            SharedPreferences sp = getSharedPreferences("User", Context.MODE_PRIVATE);
            et_phone.setText(sp.getString("use_phone", ""));//获取用户名
        }

        loginUtils = new LoginUtils(this);

        mCache = ACache.get(this);

        // Starts in password mode with the password hidden. The icon, input type and eyeOpen are
        // set together so the first tap on the eye shows the password.
        checkPsw();
        tv_eye.setBackgroundResource(R.mipmap.ic_byj);
        et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        eyeOpen = false;
        tv_change_environment.setOnClickListener(this);
        tv_change_environment.setText(CommonDialogUtils.getEnvireonment());

        // When this flag is true, the environment switch is hidden but still takes up its layout
        // space.
        if (BaseApplication.isVisiableChangeEnvironment) {
            tv_change_environment.setVisibility(View.INVISIBLE);
        }

        //设置只输入数字字母
        InputFilter inputFilter = new InputFilter() {
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = pattern.matcher(source);
                if (!matcher.find()) {
                    return null;
                } else {
                    return "";
                }
            }
        };
        // setFilters replaces the field's whole filter array, so only this filter applies to
        // et_pwd.
        et_pwd.setFilters(new InputFilter[]{inputFilter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_login_psw:
                checkPsw();
                break;
            case R.id.ll_login_code:
                checkCode();
                break;
            // Clearing the text fires the watcher from initListener, which hides rl_delete again
            // when the length is 0.
            case R.id.rl_delete:
                et_phone.setText("");
                break;
            // Switches between the hidden and visible password input types. The cursor is moved
            // back to the end after each change so typing carries on after the existing text.
            case R.id.rl_eye:
                if (eyeOpen) {
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeOpen = false;
                    tv_eye.setBackgroundResource(R.mipmap.ic_byj);
                    et_pwd.setSelection(et_pwd.getText().length());
                } else {
                    eyeOpen = true;
                    tv_eye.setBackgroundResource(R.mipmap.icon_eyes);
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    et_pwd.setSelection(et_pwd.getText().length());
                }
                break;
            case R.id.tv_change_environment:
                changeEnvironment();
                break;
            case R.id.bnt_code:
                getVerCode();
                break;
            case R.id.tv_login://登录
                login();
                break;
            case R.id.tv_regist://注册
                // Request codes 10 and 11 are passed, but onActivityResult switches only on
                // resultCode. Either screen can send a phone number back with result 1001.
                startActivityForResult(new Intent(LoginActivity.this, RegistActivity.class), 10);
                break;
            case R.id.tv_forget_pwd:
                startActivityForResult(new Intent(LoginActivity.this, ForgetPasswordActivity.class), 11);
                break;
            default:
                break;
        }
    }

    /**
     * 更换中间环境
     */
    public void changeEnvironment() {
        if (commonDialogUtils == null) {
            commonDialogUtils=new CommonDialogUtils();
        }
        commonDialogUtils.changeEnvironment(this, new CommonDialogUtils.OnEnviromentClickListener() {
            @Override
            public void onEnviromentClick(String key) {
                tv_change_environment.setText(key);
            }
        });
    }

    /**
     * Checks the phone first: blank and malformed numbers each set a toast message, and only a
     * valid number sends a request.
     */
    private void getVerCode() {
        String tost = "";
        if (StringUtils.isBlank(et_phone.getText().toString().trim())) {
            tost = "请输入手机号";
        } else if (StringUtils.isMobile(et_phone.getText().toString().trim())) {//获取验证码
            // The button is disabled while the request is in flight so repeat taps do not send
            // more requests. The callback re-enables it whatever code comes back.
            bnt_code.setEnabled(false);
            loginUtils.getVerificationCode(et_phone.getText().toString().trim(), "2", new LoginUtils.OnDateCallBack<String>() {

                @Override
                public void onDateCallBack(int code, String msg) {
                    bnt_code.setEnabled(true);
                    switch (code) {
                        case 1://成功
                            // Only code 1 hands the button to CountDownButtonHelper, with the
                            // label "发送验证码" and the values 60 and 1. The finish listener does
                            // nothing.
                            CountDownButtonHelper helper = new CountDownButtonHelper(bnt_code, "发送验证码", 60, 1);
                            helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                                @Override
                                public void finish() {
                                }
                            });
                            helper.start();
                            break;
                    }
                }
            });
        } else {
            tost = "请输入正确的手机号";
        }

        // Every branch only sets tost, and this single check shows at most one toast per tap.
        if (!StringUtils.isBlank(tost)) {
            ToastUtils.showShort(tost);
        }
    }

    /**
     * 登录
     */
    private void login() {

        // Returns at once when AppUtil.isFastClick reports a rapid repeat tap, so no second
        // sign-in request is sent.
        if (AppUtil.isFastClick()) {
            return;//防止连点登录
        }

        // The checks run in a fixed order: blank phone, phone format, agreement, then the fields
        // of the current mode. The first failure decides the only message shown.
        String tost = "";
        if (StringUtils.isBlank(et_phone.getText().toString().trim())) {
            tost = "请输入手机号码";
        } else if (!StringUtils.isMobile(et_phone.getText().toString().trim())) {
            tost = "请输入正确的手机号码";
        } else if (!agreeXieyi) {
            tost = "请同意协议条款";
        } else {
            if (isLoginPswOrCode) {//通过密码登录
                if (StringUtils.isBlank(et_pwd.getText().toString().trim())) {
                    tost = "请输入密码";
                } else {
                    // A trimmed password outside 6–16 characters gets the generic "account or
                    // password wrong" message without any request. For example, "abc12" has 5
                    // characters and is rejected locally.
                    if (!TextUtils.isEmpty(et_pwd.getText().toString().trim()) && (et_pwd.getText().toString().trim().length() < 6 || et_pwd.getText().toString().trim().length() > 16)) {
                        tost = "账号或密码错误，登录失败";
                    } else {
                        BaseMap<Object> params = new BaseMap<>();
                        params.put("phone", et_phone.getText().toString().trim());
                        params.put("pwd", et_pwd.getText().toString().trim());
                        // The progress dialog is managed by this activity instead of by the
                        // request. It is dismissed in onFailure, for what 5, or on the paths
                        // inside onLoginSuccess.
                        params.setShowProgress(false);
                        showProgressDilog();
                        BaseNetUtis.getInstance().post("/v1/user/signIn", params, new DateCallBack<TokenBean>() {
                            @Override
                            public void onSuccess(int what, TokenBean o) {
                                super.onSuccess(what, o);
                                switch (what) {
                                    case 2://登录成功
                                        // When the phone differs from the stored "login_phone",
                                        // all SPUtils data is cleared, so entries such as
                                        // per-community menus from another account do not carry
                                        // over. The clear must come before onLoginSuccess, or it
                                        // would erase the phone that onLoginSuccess has just
                                        // saved.
                                        if (!et_phone.getText().toString().trim().equals(SPUtils.getInstance().getString("login_phone"))) {
                                            SPUtils.getInstance().clear();
                                        }
                                        onLoginSuccess(o);
                                        break;
                                    // For what 5, the dialog is closed and the error message held
                                    // by the callback is shown.
                                    case 5:
                                        dismissDialog();
                                        ToastUtils.showShort(getErrorMsg());
                                        break;
                                }
                            }

                            @Override
                            public void onFailure(int what, ServiceException ex) {
                                super.onFailure(what, ex);
                                dismissDialog();
                                ToastUtils.showShort(ex.getMsg());
                            }
                        });
                    }
                }
            } else {//通过验证码登录
                // Code mode needs only a non-blank code. Its length and format are not checked
                // before posting.
                if (!StringUtils.isBlank(et_code.getText().toString().trim())) {
                    BaseMap<Object> params = new BaseMap<>();
                    params.put("phone", et_phone.getText().toString().trim());
                    params.put("code", et_code.getText().toString().trim());
                    BaseNetUtis.getInstance().post("/v1/user/signInByCode", params, new DateCallBack<TokenBean>() {
                        @Override
                        public void onSuccess(int what, TokenBean o) {
                            super.onSuccess(what, o);
                            switch (what) {
                                case 2://登录成功
                                    if (!et_phone.getText().toString().trim().equals(SPUtils.getInstance().getString("login_phone"))) {
                                        SPUtils.getInstance().clear();
                                    }
                                    onLoginSuccess(o);
                                    break;
                            }
                        }

                        @Override
                        public void onFailure(int code, ServiceException ex) {
                            super.onFailure(code, ex);
                            dismissDialog();
                            ToastUtils.showShort(ex.getMsg());
                        }
                    });
                } else {
                    tost = "请输入验证码";
                }
            }
        }
        if (!StringUtils.isBlank(tost)) {
            ToastUtils.showShort(tost);
        }
    }

    /**
     * Only result 1001 is handled. A non-empty "phone" extra replaces the phone field, and an
     * empty one leaves the field as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1001:
                String flage = data.getStringExtra("phone");
                if (flage != null && !flage.equals("")) {
                    et_phone.setText(flage);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Permissions are checked on every resume, so they are checked again when the user comes back
     * from the system settings screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        requestPermissions();
    }

    /**
     * 验证码登录
     */
    private void checkCode() {
        tv_pwd.setSelected(false);
        tv_code.setSelected(true);
        tv_forget_pwd.setVisibility(View.INVISIBLE);
        ll_pwd_input.setVisibility(View.GONE);
        ll_code_input.setVisibility(View.VISIBLE);
        isLoginPswOrCode = false;
    }

    /**
     * 密码登录
     */
    private void checkPsw() {
        tv_pwd.setSelected(true);
        tv_code.setSelected(false);
        tv_forget_pwd.setVisibility(View.VISIBLE);
        ll_pwd_input.setVisibility(View.VISIBLE);
        ll_code_input.setVisibility(View.GONE);
        isLoginPswOrCode = true;
    }

    /**
     * 初始化输入框输入监听
     */
    private void initListener() {

        // Shows the delete button while the phone field has text and hides it once the field is
        // empty.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                rl_delete.setVisibility(charSequence.toString().length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Focus also drives the delete button. Gaining focus shows it even on an empty field, and
        // losing focus hides it even when there is text. Whichever event came last decides.
        et_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                rl_delete.setVisibility(hasFocus ? View.VISIBLE : View.INVISIBLE);
            }
        });
    }

    /**
     * 登录成功
     */
    private void onLoginSuccess(TokenBean tokenBean) {
        // Stores the token and phone first, so later screens see a logged-in user. An incoming
        // EXTRA_BUNDLE is copied onto every outgoing intent.
        final Intent data = new Intent();
        BaseApplication.setLocalUserLoginInfo(tokenBean);
        SPUtils.getInstance().put("login_phone", tokenBean.getPhone());
        if (getIntent().getBundleExtra("EXTRA_BUNDLE") != null) {
            data.putExtra("EXTRA_BUNDLE", getIntent().getBundleExtra("EXTRA_BUNDLE"));
        }

        AttachDateBean bean = null;
        // The attach string is parsed as JSON. Any parse error is swallowed and leaves bean null,
        // which leads to community selection.
        try {
            if (!StringUtils.isBlank(tokenBean.getAttach())) {
                bean = new Gson().fromJson(tokenBean.getAttach(), AttachDateBean.class);
            }
        } catch (Exception e) {

        }

        //若存有上次登录的社区
        if (bean != null && !StringUtils.isBlank(bean.getLoginCommunity())) {
            final CommunityNetUtils communityNetUtils = new CommunityNetUtils(this);
            communityNetUtils.getCommunityDate(true, bean.getLoginCommunity(), new CommunityNetUtils.OnCommuityCallBackListener() {
                @Override
                public void onCallBack(int flage, final Community.RecordsBean recordsBean) {
                    // Community lookup result 2 closes the progress dialog before the record is
                    // examined.
                    if (flage == 2) {
                        dismissDialog();
                    }
                    if (recordsBean != null) {
                        //再次获取权限
                        communityNetUtils.getCaidan(false, recordsBean.getId(), new CommunityNetUtils.OnRoleMenuCallBackListener() {
                            @Override
                            public void onCallBack(int flage, RoleMenuResponceBean.RoleMenuBean roleMenuBean) {
                                dismissDialog();
                                Intent tent = new Intent();
                                if (getIntent().getBundleExtra("EXTRA_BUNDLE") != null) {
                                    tent.putExtra("EXTRA_BUNDLE", getIntent().getBundleExtra("EXTRA_BUNDLE"));
                                }
                                // MainActivity opens only when the menu has at least one entry.
                                // Before that, the community, the menu JSON and the community id
                                // are stored so the main screen can read them.
                                if (roleMenuBean != null && roleMenuBean.getMenus().size() > 0) {
                                    BaseApplication.setLocalSelectCommunityInfo(recordsBean);
                                    // The key joins the community id and a fixed suffix. For
                                    // example, id "c1" is stored as "c1roleMenuBean".
                                    SPUtils.getInstance().put(recordsBean.getId() + "roleMenuBean", new Gson().toJson(roleMenuBean));
                                    mCache.put("communityId", recordsBean.getId());

                                    tent.setClass(LoginActivity.this, MainActivity.class);
                                    startActivity(tent);
                                    // The login screen is finished 2000 ms after MainActivity
                                    // starts, not straight away.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            finish();
                                        }
                                    }, 2000L);
                                } else {
                                    tent.setClass(LoginActivity.this, SelectCommunityActivity.class);
                                    startActivity(tent);
                                }
                            }
                        });


                    } else {
                        // No matching community record, so the user picks one instead.
                        data.setClass(LoginActivity.this, SelectCommunityActivity.class);
                        startActivity(data);
                    }
                }
            });
        } else {
            // With no saved community, the dialog is closed and the user goes straight to
            // community selection.
            dismissDialog();
            data.setClass(this, SelectCommunityActivity.class);
            startActivity(data);
        }
    }

    /**
     * 请求权限
     */
    private void requestPermissions() {
        // When the permissions are already held, nothing happens. After an earlier refusal, an
        // explanation dialog comes first and then the request. A "don't ask again" state requests
        // again directly from here.
        PermissionUtils.checkMorePermissions(this, locPermissions, new PermissionUtils.PermissionCheckCallBack() {
            @Override
            public void onHasPermission() {

            }

            @Override
            public void onUserHasAlreadyTurnedDown(String... permission) {
                showExplainDialog(permission, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.requestMorePermissions(LoginActivity.this, locPermissions, REQUEST_CODE_LOCATION);
                    }
                });
            }

            @Override
            public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                PermissionUtils.requestMorePermissions(LoginActivity.this, locPermissions, REQUEST_CODE_LOCATION);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_LOCATION:
                PermissionUtils.onRequestMorePermissionsResult(this, permissions, new PermissionUtils.PermissionCheckCallBack() {
                    @Override
                    public void onHasPermission() {
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDown(String... permission) {
                        showExplainDialog(permission, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                PermissionUtils.requestMorePermissions(LoginActivity.this, locPermissions, REQUEST_CODE_LOCATION);
                            }
                        });
                    }

                    @Override
                    public void onUserHasAlreadyTurnedDownAndDontAsk(String... permission) {
                        showToAppSettingDialog();
                    }
                });
                break;
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its single OK button, which runs
     * the listener. The permission names passed in are not shown; the message is generic.
     */
    private void showExplainDialog(String[] permission, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("申请权限")
                .setCancelable(false)
                .setMessage("APP需要相关的权限才能正常运行")
                .setPositiveButton("确定", listener)
                .show();
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. "前往" opens the app settings and
     * finishes this screen 2000 ms later, and "退出" finishes it at once.
     */
    private void showToAppSettingDialog() {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setTitle("需要权限")
                .setCancelable(false)
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PermissionUtils.toAppSetting(LoginActivity.this);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000L);
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();

    }

    /**
     * Set by the first back press and reset 2000 ms later by a posted runnable. A second press
     * while it is set exits the app.
     */
    private boolean mIsExit;
    /**
     * Created on the first back press and then reused, so repeated presses show the same toast. It
     * is cancelled before the app exits.
     */
    Toast toast = null;

    @Override

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. For example, a press at 0 s shows the toast, a press at
        // 1.5 s exits, but a press at 2.5 s counts as a first press again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsExit) {
                toast.cancel();
                // Signs the user profile out of Umeng analytics before the application's exitApp
                // runs.
                MobclickAgent.onProfileSignOff();
                BaseApplication.getInstance().exitApp();
                return true;
            } else {
                if (toast == null)
                    toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
                toast.show();
                mIsExit = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mIsExit = false;
                    }
                }, 2000);
                return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back handling that reaches this method goes to IntentWrapper.onBackPressed instead of
        // the default activity behaviour.
        IntentWrapper.onBackPressed(LoginActivity.this);
    }
}

/*
 * Collects a user's real name and ID card number, checks them locally, and posts them to the
 * server for real-name verification. initView wires the toolbar save button, limits the name field
 * to Chinese characters and at most 20 characters, and pre-fills both fields from the locally
 * stored login info, showing the ID card through StringUtils.makeCardXing. Save checks that both
 * fields are non-blank, then calls commint, which validates again, swaps an unchanged pre-filled
 * ID card back to the stored number, and posts the request. On success code 2 a confirmation
 * dialog closes the activity, and the server's returned name, ID, birthday and sex are copied into
 * the stored login info.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.RealNameSuccessBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.model.bean.request.RealNameAuthenticationBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 实名认证
 */
public class RealNameActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_title_back;
    private RelativeLayout lToolBar;
    private TextView tvhouseValue;
    private TextView tvIdentityValue;
    private StringBuilder sb;
    /**
     * 实名认证数据实体类
     */
    private RealNameAuthenticationBean realNameAuthenticationBean;
    /**
     * Cursor range captured in afterTextChanged, used to cut the character just typed when the
     * name grows past 20 characters.
     */
    private int editStart;
    private int editEnd;
    Intent intent;
    /**
     * Read from the "gohousing" extra; stays -1 when the activity is started without extras.
     */
    int gopage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every view it wires is looked up with
        // findViewById.
        setContentView(R.layout.activity_real_name);
        initView();
        setStatusBar();
    }

    private void initView() {
        //获取启动的intent，如果有数值的时候执行跳转
        intent = this.getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            gopage = bundle.getInt("gohousing");
        }
        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        rl_title_back.setOnClickListener(this);

        lToolBar = (RelativeLayout) findViewById(com.example.lib.R.id.toolbar);
        TextView titleTextView = (TextView) lToolBar.findViewById(com.example.lib.R.id.action_bar_title);
        titleTextView.setText("实名认证");
        titleTextView.setTextColor(getResources().getColor(R.color.black));
        TextView record = (TextView) lToolBar.findViewById(R.id.record);
        record.setVisibility(View.VISIBLE);
        record.setText("保存 ");
        record.setTextSize(16f);
        record.setTextColor(getResources().getColor(R.color.main_color_one));
        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These blank checks only gate the call; commint repeats the emptiness check on
                // trimmed text and adds length and format checks before anything is sent.
                if (!StringUtils.isBlank(tvhouseValue.getText().toString())) {
                    if (!StringUtils.isBlank(tvIdentityValue.getText().toString())) {
                        commint();
                    } else {
                        ToastUtils.showShort("请输入身份证号码");
                    }
                } else {
                    ToastUtils.showShort("请输入真实姓名！");
                }
            }
        });
        LinearLayout itName = (LinearLayout) findViewById(R.id.it_name);
        TextView tvhouse = (TextView) itName.findViewById(com.example.lib.R.id.tv_title);
        tvhouse.setText("姓名");
        tvhouse.setTextColor(getResources().getColor(R.color.black));
        tvhouseValue = (TextView) itName.findViewById(R.id.tv_value);
        tvhouseValue.setHint("请填写身份证上的姓名");
        ImageView ivhouse = (ImageView) itName.findViewById(R.id.iv_right);
        ivhouse.setVisibility(View.GONE);
        InputFilter filter = new InputFilter() {
            // Matches any character outside the CJK range U+4E00 to U+9FA5 other than underscore.
            Pattern p = Pattern.compile("[^\\u4E00-\\u9FA5_]");

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher m = p.matcher(source);
                // One disallowed character rejects the whole inserted chunk: returning an empty
                // string drops all of source, while null keeps the input as typed. So pasting "张a"
                // inserts nothing.
                if (m.find()) {
                    ToastUtils.showShort("只能输入汉字");
                    return "";
                } else {
                    return null;
                }
            }
        };
        tvhouseValue.setFilters(new InputFilter[]{filter});
        LinearLayout itIdentity = (LinearLayout) findViewById(R.id.it_identity);
        TextView tvIdentity = (TextView) itIdentity.findViewById(com.example.lib.R.id.tv_title);
        tvIdentity.setText("身份证号");
        tvIdentity.setTextColor(getResources().getColor(R.color.black));
        tvIdentityValue = (TextView) itIdentity.findViewById(R.id.tv_value);
        tvIdentityValue.setHint("请填写身份证号码");
        ImageView ivIdentity = (ImageView) itIdentity.findViewById(R.id.iv_right);
        ivIdentity.setVisibility(View.GONE);
        tvhouseValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = tvhouseValue.getSelectionStart();
                editEnd = tvhouseValue.getSelectionEnd();
                // When a keystroke pushes the name to 21 characters, the span from one before the
                // cursor to the selection end is removed. Typing a 21st character at the end gives
                // editStart = editEnd = 21 and deletes index 20 only. commint separately rejects
                // names over 10 characters.
                if (s.length() > 20) {
                    s.delete(editStart - 1, editEnd);
                    tvhouseValue.setText(s);
                    ToastUtils.showShort("亲，最多20个字");
                }
            }
        });
        //从本地获取用户的姓名和身份证号
        TokenBean userLoginInfo = BaseApplication.getUserLoginInfo();
        // Pre-fill happens only when login info exists; a missing name or ID card leaves that
        // field empty with its hint showing.
        if (userLoginInfo != null) {
            String name = userLoginInfo.getName();
            if (!TextUtils.isEmpty(name)) {
                tvhouseValue.setText(name);
            }
            if (!TextUtils.isEmpty(userLoginInfo.getIdentityCard())) {
                String identityNo = userLoginInfo.getIdentityCard();
                // The field shows the output of StringUtils.makeCardXing rather than the stored
                // number; commint recognises this unchanged text and submits the stored number
                // instead.
                tvIdentityValue.setText(StringUtils.makeCardXing(identityNo));
            } else {
                sb = new StringBuilder("");
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back area is registered with this listener; the save button has its own
        // anonymous listener.
        switch (view.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
        }
    }

    /**
     * Shows the success dialog; confirming it dismisses the dialog and finishes the activity.
     */
    public void commitSuccess(boolean isSuccess) {
        new AlertDialog.Builder(mContext).setTitle("温馨提示").setMessage("实名信息提交成功")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    /****
     * 功能描述:
     * 提交
     ****/
    private void commint() {
        // content holds the message for a failed local check. Paths that set it fall through to
        // the single toast at the end, while the empty-field path and the network path return
        // early.
        String content = null;
        //姓名长度检查
        if (tvhouseValue.getText().toString().length() > 10) {
            content = "抱歉，您输入的名字过长";
        } else {
            if (TextUtils.isEmpty(tvhouseValue.getText().toString().trim()) ||
                    TextUtils.isEmpty(tvIdentityValue.getText().toString().trim())) {
                ToastUtils.showShort("请完善认证信息", 1);
                return;
            } else {
                //检查用户的身份证号码
                String idCard = tvIdentityValue.getText().toString().trim();
                TokenBean loginInfo = BaseApplication.getUserLoginInfo();
                // If the field still holds exactly the text makeCardXing produces from the stored
                // ID card, the user has not edited it, so the full stored number is used for
                // validation and submission.
                if (loginInfo != null && !TextUtils.isEmpty(loginInfo.getIdentityCard())
                        && idCard.equals(String.valueOf(StringUtils.makeCardXing(loginInfo.getIdentityCard())).trim())) {
                    idCard = loginInfo.getIdentityCard();
                }
                // Validation runs on the resolved number, so an unchanged pre-filled field is
                // checked against the stored value, not the displayed text.
                if (!StringUtils.isRightIdCard(idCard)) {
                    content = "请输入正确的身份证号";
                } else {
                    // The bean is reused across save taps and only holds the three values that are
                    // copied into the request map.
                    realNameAuthenticationBean = (realNameAuthenticationBean == null ? new RealNameAuthenticationBean() : realNameAuthenticationBean);
                    realNameAuthenticationBean.setId(OwerApp.getUsetId());
                    realNameAuthenticationBean.setName(tvhouseValue.getText().toString().trim());
                    realNameAuthenticationBean.setIdentityCard(idCard);
                    // Without a network connection nothing is sent and the message falls through
                    // to the toast below.
                    if (AppUtil.isNetworkAvailable(RealNameActivity.this)) {
                        BaseMap baseMap = new BaseMap();
                        baseMap.put("id", realNameAuthenticationBean.getId());
                        baseMap.put("name", realNameAuthenticationBean.getName());
                        baseMap.put("identityCard", realNameAuthenticationBean.getIdentityCard());
                        BaseNetUtis.getInstance().post("/v1/user/real-name-authentication", baseMap, new DateCallBack<RealNameSuccessBean>() {

                            @Override
                            public void onSuccess(int code, RealNameSuccessBean realNameSuccessBean) {
                                super.onSuccess(code, realNameSuccessBean);
                                // Only code 2 with a non-null body counts as success; any other
                                // code leaves the screen unchanged.
                                switch (code) {
                                    case 2:
                                        if (realNameSuccessBean != null) {
                                            // The dialog is shown before the local update; the
                                            // activity finishes only when the user confirms it.
                                            commitSuccess(true);
                                            //更新本地保存的姓名、身份证号、生日和性别
                                            TokenBean userLoginInfo = BaseApplication.getUserLoginInfo();
                                            if (userLoginInfo != null) {
                                                if (realNameSuccessBean != null) {
                                                    // Errors while copying the response into the stored
                                                    // login info are swallowed, so the dialog still
                                                    // appears and the local copy keeps its old values.
                                                    try {
                                                        userLoginInfo.setName(realNameSuccessBean.getName());
                                                        userLoginInfo.setIdentityCard(realNameSuccessBean.getIdentityCard());
                                                        userLoginInfo.setBirthday(realNameSuccessBean.getBirthday());
                                                        userLoginInfo.setSex(realNameSuccessBean.getSex());
                                                        BaseApplication.setLocalUserLoginInfo(userLoginInfo);
                                                    } catch (Exception e) {
                                                    }
                                                }
                                            }
                                        }
                                        break;
                                }
                            }
                        });
                        // Returning here skips the final toast, whose content would still be null
                        // on this path.
                        return;
                    } else {
                        content = "请检查网络是否连接";
                    }
                }
            }
        }
        ToastUtils.showShort(content);
    }
}

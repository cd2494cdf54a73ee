/*
 * Lets the user edit one profile field: the head image, nickname, sex or birthday. The "style"
 * intent extra picks the field; initView shows only that field's row and onClick sends only that
 * field's request. Each edit posts to "/v1/user/edit". When the call returns result code 2, an
 * editXxxSuccess method writes the value into the cached login info held by BaseApplication,
 * broadcasts "com.data.refreshUser", returns result 27 and finishes. The head image takes a longer
 * chain: PictureSelector fills selectList, then onActivityResult checks the size, uploadImage gets
 * an STS token and uploads to OSS, and uploadImageInfo saves the returned URL.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.UserInfo;
import com.bit.communityOwner.model.bean.EditUserBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.net.http.ProgressCancelListener;
import com.bit.communityOwner.widget.CircleImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;


/**
 * One screen serves all four edits; the layout rows it does not need are hidden, so later code can
 * assume only the chosen row is visible.
 */
public class PersonalEditActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks, ProgressCancelListener {
    private CircleImageView ivHead;
    private LinearLayout llName;
    private LinearLayout llSex;
    private LinearLayout llPhone;
    private LinearLayout llHead;
    private LinearLayout llBirthday;
    private EditText etName;
    private RadioButton rbMale;
    private RadioButton rbFemale;
    private EditText etBirthday;
    private Button btn_edit;
    private RadioGroup rgSex;
    /**
     * Snapshot of the cached login info taken in initView; it supplies the initial values shown
     * and the id used by changeBirthDay.
     */
    private TokenBean userBean;
    private TextView action_bar_title;
    private RelativeLayout rl_title_back;

    /**
     * Its id is set in initView and the radio listener keeps its sex in step; the requests
     * themselves are built from the widgets.
     */
    private EditUserBean editUserBean = new EditUserBean();
    /**
     * Built only for style 5; it stays null for every other style.
     */
    TimePickerDialog mDialogYearMonthDay;
    /**
     * 100 × 365 days in milliseconds, 3,153,600,000,000 ms, used as a symmetric range for the date
     * picker around the epoch and around now.
     */
    long tenYears = 100L * 365 * 1000 * 60 * 60 * 24L;

    /**
     * Current picker selection; it is handed back to the picker to preselect, and uploadImage
     * reads element 0.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set from the OSS upload callback before uploadImageInfo runs, because that method and its
     * callback read the field rather than a parameter.
     */
    String imageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_edit);
        // initView reads the intent and the cached user, so the views must be inflated first.
        initView();
        setStatusBar();
    }

    /**
     * Binds the views, then fills only the row for the requested style from the cached user. For
     * style 5 it also builds the date picker that the birthday field opens.
     */
    private void initView() {
        action_bar_title = findViewById(R.id.action_bar_title);
        rl_title_back = findViewById(R.id.rl_title_back);
        rl_title_back.setVisibility(View.VISIBLE);
        action_bar_title.setText("修改资料");

        ivHead = findViewById(R.id.iv_head);
        llName = findViewById(R.id.ll_name);
        llSex = findViewById(R.id.ll_sex);
        llPhone = findViewById(R.id.ll_phone);
        llHead = findViewById(R.id.ll_head);
        llBirthday = findViewById(R.id.ll_birthday);

        etName = findViewById(R.id.et_name);
        rbMale = findViewById(R.id.rb_male);
        rbFemale = findViewById(R.id.rb_female);
        etBirthday = findViewById(R.id.et_birthday);
        rgSex = findViewById(R.id.rg_sex);

        btn_edit = findViewById(R.id.btn_edit);


        rl_title_back.setOnClickListener(this);
        ivHead.setOnClickListener(this);
        etBirthday.setOnClickListener(this);
        btn_edit.setOnClickListener(this);

        // The code assumes the cached login info is present; the value is dereferenced right away.
        userBean = BaseApplication.getUserLoginInfo();
        if (userBean.getHeadImg() != null && !TextUtils.isEmpty(userBean.getHeadImg())) {
            GlideUtil.loadImageSmall(mContext, userBean.getHeadImg(), ivHead);
        }
        // The id is copied before the switch so every style starts with it.
        editUserBean.setId(userBean.getId());
        // The default is 1, so an intent without "style" opens the head-image layout.
        switch (getIntent().getIntExtra("style", 1)) {
            case 1:
                action_bar_title.setText("修改头像");
                llName.setVisibility(View.GONE);
                llSex.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                llHead.setVisibility(View.VISIBLE);
                llBirthday.setVisibility(View.GONE);
                break;
            case 2:
                action_bar_title.setText("设置昵称");
                etName.setText(userBean.getNickName());
                llName.setVisibility(View.VISIBLE);
                llSex.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                llHead.setVisibility(View.GONE);
                llBirthday.setVisibility(View.GONE);
                // AppUtil.setEditTextInputSpace configures the nickname field before the user
                // types.
                AppUtil.setEditTextInputSpace(etName);
                break;
            case 4:
                action_bar_title.setText("修改性别");
                if (userBean.getSex() == 1) {
                    rbMale.setChecked(true);
                    editUserBean.setSex("1");
                } else {
                    rbFemale.setChecked(true);
                    editUserBean.setSex("2");
                }
                llName.setVisibility(View.GONE);
                llSex.setVisibility(View.VISIBLE);
                llPhone.setVisibility(View.GONE);
                llHead.setVisibility(View.GONE);
                llBirthday.setVisibility(View.GONE);
                break;
            case 5:
                action_bar_title.setText("修改生日");
                if ("1".equals(userBean.getSex())) {
                    rbMale.setChecked(true);
                    editUserBean.setSex("1");
                } else {
                    rbFemale.setChecked(true);
                    editUserBean.setSex("2");
                }
                llBirthday.setVisibility(View.VISIBLE);
                llName.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                llHead.setVisibility(View.GONE);
                llSex.setVisibility(View.GONE);
                etBirthday.setText(userBean.getBirthday());
                // Without focus the field never opens the keyboard, so a tap reaches onClick and
                // shows the picker instead.
                etBirthday.setFocusable(false);
                // The range runs from 100 × 365 days before the epoch to the same span after now.
                // Future dates can still be picked, so onDateSet filters them.
                mDialogYearMonthDay = new TimePickerDialog.Builder()
                        .setType(Type.YEAR_MONTH_DAY)
                        .setTitleStringId("")
                        .setToolBarTextColor(Color.parseColor("#a69e9d"))
                        .setThemeColor(Color.parseColor("#dddddd"))
                        .setMinMillseconds(-tenYears)
                        .setMaxMillseconds(System.currentTimeMillis() + tenYears)
                        .setCallBack(new OnDateSetListener() {
                            @Override
                            public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
                                // A future date is rejected with a toast and the field keeps its
                                // previous text; a date equal to now is accepted.
                                if (new Date().getTime() < millseconds) {
                                    ToastUtils.showShort("请选择有效生日日期");
                                    return;
                                }
                                // The stored text is the value changeBirthDay later sends, e.g.
                                // 946684800000 ms is written as "2000-01-01" when the device is in
                                // UTC.
                                etBirthday.setText(new SimpleDateFormat("yyyy-MM-dd").format(millseconds));
                            }
                        })
                        .build();
                break;
        }
        // It maps the checked radio id to "1" for male and "2" for female. Ids outside the two
        // buttons leave the value unchanged.
        rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                switch (i) {
                    case R.id.rb_male:
                        editUserBean.setSex("1");
                        break;
                    case R.id.rb_female:
                        editUserBean.setSex("2");
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * The progress dialog's cancel does nothing here; in-flight requests keep running.
     */
    @Override
    public void onCancelProgress() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.iv_head:
                // Opens the gallery in single-select mode with the camera allowed and compression
                // on. On API 23 and above it uses the white theme. The result arrives in
                // onActivityResult with CHOOSE_REQUEST.
                PictureSelector.create(PersonalEditActivity.this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? R.style.picture_white_style : R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .compress(true)
                        .cropCompressQuality(150)
                        .glideOverride(100, 100)
                        .previewEggs(true)
                        .openClickSound(false)
                        .selectionMedia(selectList)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.et_birthday:
                // Only reachable in style 5, the only style where the birthday row is visible and
                // the dialog is built.
                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                break;
            // Re-reads "style" with default 0, so an intent without the extra matches none of
            // these branches and the tap does nothing.
            case R.id.btn_edit:
                if (getIntent().getIntExtra("style", 0) == 1) {
                    uploadImage();
                } else if (getIntent().getIntExtra("style", 0) == 2) {
                    // Trimming first means a name of only spaces counts as empty.
                    if (TextUtils.isEmpty(etName.getText().toString().trim())) {
                        Toast.makeText(this, "请输入新昵称", Toast.LENGTH_SHORT).show();
                    } else if (etName.getText().toString().trim().length() <= 10) {
                        editUserBean.setUserName(etName.getText().toString().trim());

                        editUsername(editUserBean.getUserName());

                    } else {
                        Toast.makeText(this, "昵称不能超过十个字符", Toast.LENGTH_SHORT).show();
                    }
                } else if (getIntent().getIntExtra("style", 0) == 4) {
                    if (rbMale.isChecked()) {
                        // The request value comes from the radio state at tap time: 1 for male, 2
                        // for female, and 0 if neither is checked.
                        editUserSex(1);
                    } else if (rbFemale.isChecked()) {
                        editUserSex(2);
                    } else {
                        editUserSex(0);
                    }
                } else if (getIntent().getIntExtra("style", 0) == 5) {
                    changeBirthDay();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the field text exactly as the picker or the cached user left it. An empty field stops
     * with a toast and no request.
     */
    private void changeBirthDay() {
        if (TextUtils.isEmpty(etBirthday.getText().toString())) {
            ToastUtils.showShort("请选择生日日期");
            return;
        }
        BaseMap map = new BaseMap<>("user_birthday", 3000L, 2592000000L);
        map.put("id", userBean.getId());
        map.put("birthday", etBirthday.getText().toString());
        // The text is read again on success, not captured, so it is the field's value when the
        // response arrives.
        BaseNetUtis.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {

            @Override
            public void onSuccess(int resultCode, UserInfo o) {
                super.onSuccess(resultCode, o);
                // Only result code 2 counts as success; any other code does nothing, and the
                // screen stays open.
                if (resultCode == 2) {
                    ToastUtils.showShort("修改成功");
                    editBirthSuccess(etBirthday.getText().toString());
                }
            }

            @Override
            public void onFailure(int code, ServiceException errorMsg) {
                super.onFailure(code, errorMsg);
            }
        });
    }

    /**
     * The id comes from OwerApp rather than userBean. On success the new value is written to the
     * cache, but no toast is shown for this edit.
     */
    private void editUserSex(final int sex) {
        BaseMap map = new BaseMap<>("user_sex", 3000L, 2592000000L);
        map.put("id", OwerApp.getUsetId());
        map.put("sex", sex);
        BaseNetUtis.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {

            @Override
            public void onSuccess(int resultCode, UserInfo o) {
                super.onSuccess(resultCode, o);
                if (resultCode == 2) {
                    editUserSexSuccess(sex);
                }
            }

            @Override
            public void onFailure(int code, ServiceException errorMsg) {
                super.onFailure(code, errorMsg);
                ToastUtils.showShort(errorMsg.getMsg());
            }
        });
    }

    /**
     * The name is captured as final so the success callback writes exactly what was sent, even if
     * the field changes meanwhile.
     */
    private void editUsername(final String name) {
        BaseMap map = new BaseMap<>("user_nickname", 3000L, 2592000000L);
        map.put("id", OwerApp.getUsetId());
        map.put("nickname", name);
        BaseNetUtis.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {
            @Override
            public void onSuccess(int resultCode, UserInfo o) {
                super.onSuccess(resultCode, o);
                if (resultCode == 2) {
                    ToastUtils.showShort("修改成功");
                    editNameSuccess(name);
                }
            }

            @Override
            public void onFailure(int code, ServiceException errorMsg) {
                super.onFailure(code, errorMsg);
                ToastUtils.showShort(errorMsg.getMsg());
            }
        });
    }

    /**
     * The four success handlers share one pattern: reload the cached info, change one field, save
     * it back, then notify.
     */
    private void editUserSexSuccess(int sex) {
        TokenBean infoBean = BaseApplication.getUserLoginInfo();
        infoBean.setSex(sex);
        BaseApplication.setLocalUserLoginInfo(infoBean);
        Intent intent = new Intent();
        // The same intent is both broadcast to listeners of this action and returned to the caller
        // with result code 27.
        intent.setAction("com.data.refreshUser");
        sendBroadcast(intent);
        setResult(27, intent);
        finish();
    }


    private void editNameSuccess(String name) {
        TokenBean infoBean = BaseApplication.getUserLoginInfo();
        infoBean.setNickName(name);
        BaseApplication.setLocalUserLoginInfo(infoBean);
        Intent intent = new Intent();
        intent.setAction("com.data.refreshUser");
        sendBroadcast(intent);
        setResult(27, intent);
        finish();

    }

    /**
     * The birthday is stored as the "yyyy-MM-dd" text that was sent, not as a parsed date.
     */
    private void editBirthSuccess(String birthday) {
        TokenBean infoBean = BaseApplication.getUserLoginInfo();
        infoBean.setBirthday(birthday);
        BaseApplication.setLocalUserLoginInfo(infoBean);
        Intent intent = new Intent();
        intent.setAction("com.data.refreshUser");
        sendBroadcast(intent);
        setResult(27, intent);
        finish();

    }

    /**
     * The chain has three steps: a token request, an OSS upload, then uploadImageInfo.
     */
    private void uploadImage() {
        // An empty list means nothing was picked, or the last pick was removed for being too
        // large.
        if (selectList.size() == 0) {
            Toast.makeText(this, "请先选择头像", Toast.LENGTH_SHORT).show();
            return;
        }
        // From here the progress dialog stays up until one of the later callbacks dismisses it.
        showProgressDilog();
        BaseMap map = new BaseMap<>("user_OssToken", 3000L, 2592000000L);
        BaseNetUtis.getInstance().get("/v1/oss/sts-token", map, new DateCallBack<OssToken>() {

            @Override
            public void onSuccess(int resultCode, OssToken o) {
                super.onSuccess(resultCode, o);
                if (resultCode == 2) {
                    // The bucket is forced to the app constant before the token is used for the
                    // upload.
                    o.setBucket(BaseApplication.BUCKET_NAME);
                    // The compressed file is uploaded when the picker produced one, the same path
                    // rule used for the size check and the preview.
                    OssManager.getInstance().uploadFileToAliYun(o, selectList.get(0).isCompressed() ? selectList.get(0).getCompressPath() : selectList.get(0).getPath(), new OssManager.UpSingleImageBackListener() {
                        @Override
                        public void OnUpImageBackListener(final String objectKey, String upImageUrl) {
                            // A blank URL ends the chain here, closes the dialog and the profile is
                            // not edited.
                            if (!StringUtils.isBlank(upImageUrl)) {
                                imageUrl = upImageUrl;
                                uploadImageInfo();
                            } else {
                                dismissDialog();
                            }
                        }
                    });

                }
            }

            // A failed token request closes the dialog; no error text is shown on this path.
            @Override
            public void onFailure(int code, ServiceException errorMsg) {
                super.onFailure(code, errorMsg);
                dismissDialog();
            }
        });
    }

    /**
     * Saves the URL stored in imageUrl as the user's head image. The dialog is dismissed on
     * success and on failure.
     */
    private void uploadImageInfo() {
        BaseMap map = new BaseMap<>("user_headimg", 3000L, 2592000000L);
        map.put("id", OwerApp.getUsetId());
        map.put("headimg", imageUrl);


        BaseNetUtis.getInstance().post("/v1/user/edit", map, new DateCallBack<UserInfo>() {

            @Override
            public void onSuccess(int resultCode, UserInfo o) {
                super.onSuccess(resultCode, o);
                if (resultCode == 2) {
                    ToastUtils.showShort("修改成功");
                    // The cache is updated before the dialog is dismissed; editHeadImageSuccess
                    // also finishes the activity.
                    editHeadImageSuccess(imageUrl);
                    dismissDialog();
                }
            }

            @Override
            public void onFailure(int code, ServiceException errorMsg) {
                super.onFailure(code, errorMsg);
                ToastUtils.showShort(errorMsg.getMsg());
                dismissDialog();
            }
        });
    }

    /**
     * Caches the uploaded URL, so other screens reload the new image after the broadcast.
     */
    private void editHeadImageSuccess(String headImg) {
        TokenBean infoBean = BaseApplication.getUserLoginInfo();
        infoBean.setHeadImg(headImg);
        BaseApplication.setLocalUserLoginInfo(infoBean);
        Intent intent = new Intent();
        intent.setAction("com.data.refreshUser");
        sendBroadcast(intent);
        setResult(27, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The platform result is forwarded to EasyPermissions, which then calls onPermissionsGranted
     * or onPermissionsDenied below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> grantPermissions) {
    }

    /**
     * A simple denial does nothing. Only a permanent denial of any listed permission opens the app
     * settings dialog, since the system will not ask again.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> deniedPermissions) {
        if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPermissions)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker keeps the previous selectList.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // This replaces the list rather than appending to it, so element 0 is always
                    // the latest pick.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    File file = new File(selectList.get(0).isCompressed() ? selectList.get(0).getCompressPath() : selectList.get(0).getPath());
                    // Integer division gives whole kilobytes, e.g. 2,150,000 bytes is 2099 KB,
                    // which is over 2048 and rejected.
                    long length = file.length() / 1024;
                    // size limit in KB
                    if (length > 2048L) {
                        ToastUtils.showShort("选择的部分图片过大，不可以上传");
                        // Removing the only item empties the list, so a later tap on the button
                        // gets the "pick first" toast instead of uploading.
                        selectList.remove(0);
                        PictureSelector.saveSelectorList(new Bundle(), selectList);
                        return;
                    }
                    RequestOptions options = new RequestOptions().circleCrop();
                    // The preview is circle-cropped from the same path that will be uploaded; the
                    // upload itself waits for the button.
                    Glide.with(this).load(selectList.get(0).isCompressed() ? selectList.get(0).getCompressPath() : selectList.get(0).getPath()).apply(options).into(ivHead);

                    break;
            }
        }
    }

}

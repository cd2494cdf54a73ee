/*
 * Shows the logged-in user's profile (avatar, nickname, sex, birthday and real-name status) from
 * BaseApplication.getUserLoginInfo(), and sends each row tap to an editor screen. onCreate binds
 * the views first, then fills them in setupVM, then attaches listeners in setupHandlers. onResume
 * recomputes the real-name status label on every return to this screen. setupVM runs again only
 * when a launched screen finishes with result code 27. Every row except the real-name row opens
 * PersonalEditActivity with an integer "style" extra that picks the field to edit.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.widget.views.XCRoundImageView;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.GlideUtil;

public class EditPersonalActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rlPhoto;
    private RelativeLayout rlPhone;
    private LinearLayout rlName;
    private LinearLayout rlSex;
    private LinearLayout rlShengri;
    private LinearLayout llContent;
    private TextView tvSex;
    private TextView tv_name;
    private TextView tvShengri;
    /**
     * Real-name status label; onResume sets its text and color, and setupVM does not touch it.
     */
    private TextView tvValue;
    private XCRoundImageView iv_headimg;
    private RelativeLayout rl_title_back;
    private TextView action_bar_title;
    /**
     * Edit arrows for name, sex and birthday, hidden by onResume once the real-name data is
     * complete.
     */
    private ImageView iv_arrow_name;
    private ImageView iv_arrow_sex;
    private ImageView iv_arrow_shengri;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_personal);
        setStatusBar();
        // Must run before setupVM and setupHandlers, because both use the view fields bound here
        // and would hit null references if run first.
        initEventAndData();
        setupVM();
        setupHandlers();
    }


    protected void initEventAndData() {
        // The title view id is resolved through the library module's R class, not the app's own R.
        action_bar_title = findViewById(com.example.lib.R.id.action_bar_title);
        rl_title_back = findViewById(R.id.rl_title_back);
        tvValue = findViewById(R.id.tv_value);
        tvSex = findViewById(R.id.tv_sex);
        tv_name = findViewById(R.id.tv_name);
        tvShengri = findViewById(R.id.tv_shengri);
        rlName = findViewById(R.id.rl_name);
        rlPhoto = findViewById(R.id.rl_photo);
        rlPhone = findViewById(R.id.rl_phone);
        rlSex = findViewById(R.id.rl_sex);
        iv_headimg = findViewById(R.id.iv_headimg);
        rlShengri = findViewById(R.id.rl_shengri);
        llContent = findViewById(R.id.ll_content);
        action_bar_title.setText("个人信息");
        rl_title_back.setVisibility(View.VISIBLE);
        iv_arrow_name = findViewById(R.id.iv_arrow_name);
        iv_arrow_sex = findViewById(R.id.iv_arrow_sex);
        iv_arrow_shengri = findViewById(R.id.iv_arrow_shengri);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When no user is logged in, the label and arrows are left as they are.
        if (BaseApplication.getUserLoginInfo() != null) {
            String name = BaseApplication.getUserLoginInfo().getName();
            String identityCard = BaseApplication.getUserLoginInfo().getIdentityCard();
            // Status counts as complete only when both name and identity card are non-empty. For
            // example, a name with an empty identity card still takes the else branch and gets the
            // grey color.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(identityCard)) {
                tvValue.setText("已完善");
                tvValue.setTextColor(getResources().getColor(R.color.main_color_one));
                iv_arrow_name.setVisibility(View.GONE);
                iv_arrow_sex.setVisibility(View.GONE);
                iv_arrow_shengri.setVisibility(View.GONE);
            } else {
                tvValue.setText("未完善");
                tvValue.setTextColor(getResources().getColor(R.color.bs_grary3));
            }
        }
    }


    protected void setupVM() {
        TokenBean data = BaseApplication.getUserLoginInfo();
        if (data == null) {
            return;
        }
        // Only codes 1 and 2 map to a label. Any other value, such as 0, clears the text so that a
        // value from an earlier setupVM call is not left behind.
        if (data.getSex() == 1) {
            tvSex.setText("男");
        } else if (data.getSex() == 2) {
            tvSex.setText("女");
        } else {
            tvSex.setText("");
        }
        // The avatar loads only for a non-empty URL; otherwise the image view keeps what it
        // already shows.
        if (data.getHeadImg() != null && !TextUtils.isEmpty(data.getHeadImg())) {
            GlideUtil.loadImageSmall(mContext, data.getHeadImg(), iv_headimg);
        }
        tv_name.setText(data.getNickName());
        // A null birthday leaves the previous text in place instead of clearing it.
        if (data.getBirthday() != null) {
            tvShengri.setText(data.getBirthday());
        }


    }

    protected void setupHandlers() {
        rl_title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rlPhoto.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        rlSex.setOnClickListener(this);
        rlShengri.setOnClickListener(this);
        llContent.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // One intent is built up front and shared by the editor rows. Only the style extra differs
        // (photo 1, name 2, phone 3, sex 4, birthday 5), and all use request code 17.
        Intent intent = new Intent(this, PersonalEditActivity.class);
        switch (v.getId()) {
            case R.id.rl_photo:
                intent.putExtra("style", 1);
                startActivityForResult(intent, 17);
                break;
            case R.id.rl_name:
                intent.putExtra("style", 2);
                startActivityForResult(intent, 17);

                break;
            case R.id.rl_phone:
                intent.putExtra("style", 3);
                startActivityForResult(intent, 17);
                break;
            case R.id.rl_sex:
                intent.putExtra("style", 4);
                startActivityForResult(intent, 17);
                break;
            case R.id.rl_shengri:
                intent.putExtra("style", 5);
                startActivityForResult(intent, 17);
                break;
            // The real-name row opens a different screen with request code 100 and no style extra.
            case R.id.ll_content:
                startActivityForResult(new Intent(this, RealNameActivity.class), 100);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode, not requestCode, so any launched screen that returns 27
        // reloads the profile fields. Every other result changes nothing here.
        switch (resultCode) {
            case 27:
                setupVM();
                break;
        }
    }
}

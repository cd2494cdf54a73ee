/*
 * Shows one fault report, loaded by the ID in the "FaultID" extra, and lets the user cancel,
 * delete or evaluate it depending on its status. onCreate binds the views but leaves loading to
 * the no-network callback. getFaultDetail keeps the returned bean in mFaultDetailBean, and
 * setViewDate turns its numeric codes into labels, button visibility and the attachment grid.
 * Clicks go through MyOnClickListener to a status change, a delete, the evaluation screen or the
 * dialer. Each action that changes the report also calls setResulet so the calling screen gets
 * result code 101.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.model.FaultDetailBean;
import com.bit.communityOwner.model.HomeMenuBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.ViewHolder;
import com.bit.communityOwner.widget.views.NoScrollGridView;
import com.bit.communityOwner.widget.views.StarsView.StarsView;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

public class FaultDetailsActivity extends BaseActivity {
    private RelativeLayout rlBack;
    private TextView tvTitleBar;

    private NoScrollGridView noScrollGridView;

    private TextView tvType;
    private TextView tvReason;
    private TextView tvStatus;
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvTime;

    private LinearLayout llBoTime;
    private TextView tvBoTime;

    private TextView tvFaultType;
    private TextView tvAddress;
    private TextView tvFaultDescribe;
    private TextView tvRejectInfo;
    private TextView tvRepairUser;
    private TextView tvRepairPhone;

    private TextView tvCallPhone;
    private LinearLayout ll_call_phone;

    private TextView tvEvaluate;

    private Button btCancel;
    private Button btConfirm;

    private LinearLayout layoutReject;
    private LinearLayout layoutRepair;
    private LinearLayout layoutEvaluate;
    private TextView tvFaultTime;

    private Context mContext;
    private CommonAdapter mAdapter;
    /**
     * Attachment images as grid items; setViewDate replaces it with a new list, and the grid click
     * handler reads whatever list is current at click time.
     */
    private ArrayList<HomeMenuBean> mHomeMenuBeanList = new ArrayList<>();
    private String faultID;
    /**
     * Stays null until the first successful load; the click handler checks it so the buttons do
     * nothing before data arrives.
     */
    private FaultDetailBean mFaultDetailBean;
    private StarsView mStarsView;
    private int TYPE = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault_details);
        setStatusBar();
        // The fault ID is read once here, and every network call on this screen builds its URL
        // from it or from the loaded bean's ID.
        faultID = getIntent().getStringExtra("FaultID");
        TYPE = getIntent().getIntExtra("TYPE", 0);
        mContext = this;
        initView();
        // Loading waits for this callback and runs only when isClick is true, so initDate
        // (request, grid adapter and prompt dialog) depends on the base class delivering that
        // call.
        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isClick) {
                if (isClick) {
                    initDate();
                }
            }
        });
    }

    private void initView() {
        // The title view comes from the shared library's resource IDs, not this app's R class.
        tvTitleBar = (TextView) findViewById(com.example.lib.R.id.action_bar_title);
        tvTitleBar.setText("故障详情");

        rlBack = (RelativeLayout) findViewById(R.id.rl_title_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        noScrollGridView = (NoScrollGridView) findViewById(R.id.ns_grid);
        mStarsView = (StarsView) findViewById(R.id.view_stars);
        tvType = (TextView) findViewById(R.id.tv_type);
        tvReason = (TextView) findViewById(R.id.tv_reason);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvTime = (TextView) findViewById(R.id.tv_time);
        llBoTime = (LinearLayout) findViewById(R.id.ll_bo_time);
        tvBoTime = (TextView) findViewById(R.id.tv_bohui_time);
        tvFaultType = (TextView) findViewById(R.id.tv_fault_type);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvFaultDescribe = (TextView) findViewById(R.id.tv_fault_describe);
        tvRejectInfo = (TextView) findViewById(R.id.tv_reject_info);
        tvRepairUser = (TextView) findViewById(R.id.tv_repair_user);
        tvRepairPhone = (TextView) findViewById(R.id.tv_repair_phone);

        tvCallPhone = (TextView) findViewById(R.id.tv_call_phone);
        ll_call_phone = (LinearLayout) findViewById(R.id.ll_call_phone);
        tvEvaluate = (TextView) findViewById(R.id.tv_evaluate);
        btCancel = (Button) findViewById(R.id.bt_cancel);
        btConfirm = (Button) findViewById(R.id.bt_confirm);
        layoutReject = (LinearLayout) findViewById(R.id.layout_reject);
        layoutRepair = (LinearLayout) findViewById(R.id.layout_repair);
        layoutEvaluate = (LinearLayout) findViewById(R.id.layout_evaluate);
        tvFaultTime = (TextView) findViewById(R.id.tv_fault_time);

        // Each view gets its own MyOnClickListener instance; they share no state, so this is
        // equivalent to one shared listener. The repair-phone listener may later be replaced in
        // setViewDate.
        btCancel.setOnClickListener(new MyOnClickListener());
        btConfirm.setOnClickListener(new MyOnClickListener());
        tvCallPhone.setOnClickListener(new MyOnClickListener());
        tvRepairPhone.setOnClickListener(new MyOnClickListener());
    }

    /**
     * The detail request starts before the grid adapter exists, but its success path calls
     * mAdapter.setDatas, so initGridView must have run by the time the response is handled. The
     * PromptDialog created here is required by handleFault.
     */
    private void initDate() {
        getFaultDetail(faultID);
        initGridView();
        mPromptDialog = new PromptDialog((Activity) mContext);
    }

    private void initGridView() {
        mAdapter = new CommonAdapter<HomeMenuBean>(mContext, R.layout.picture_comment_item) {
            @Override
            public void convert(ViewHolder holder, HomeMenuBean o, int position, View root) {
                GlideUtil.loadImageMiddle(mContext, o.getmImageUrl(), (ImageView) holder.getView(R.id.iv_icon));
            }
        };
        noScrollGridView.setAdapter(mAdapter);
        // Tapping an image opens the full-screen viewer at that position, passing every attachment
        // URL in grid order so the viewer can page through all of them.
        noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FaultDetailsActivity.this, ImageActivity.class);
                intent.putExtra("pagerPosition", position);
                intent.putExtra("type", "1");
                ArrayList<String> strings = new ArrayList<>();
                for (int i = 0; i < mHomeMenuBeanList.size(); i++) {
                    strings.add(mHomeMenuBeanList.get(i).getmImageUrl());
                }
                intent.putStringArrayListExtra("imgUrls", strings);
                startActivity(intent);
            }
        });
    }

    private void getFaultDetail(String faultID) {
        String url = "/v1/property/fault/" + faultID + "/detail";
        // A success code of 2 is the only case that updates the screen; other codes and a null
        // body leave the current views unchanged, though the no-network layout is still hidden.
        BaseNetUtis.getInstance().get(url, null, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int successCode, FaultDetailBean data) {
                super.onSuccess(successCode, data);
                setNoNetLayoutGone();
                if (successCode == 2) {
                    if (data != null) {
                        mFaultDetailBean = data;
                        setViewDate(mFaultDetailBean);
                    }
                }
            }

            @Override
            public void onFailure(int errorType, ServiceException exception) {
                // On failure only the progress dialog is dismissed; the previously shown data, if
                // any, stays on screen.
                super.onFailure(errorType, exception);
                dismissDialog();
            }
        });
    }

    private void deleteFault(String id) {
        // The progress dialog is dismissed on both the success and failure paths below.
        showProgressDilog();
        String url = "/v1/property/fault/" + id + "/delete";
        BaseNetUtis.getInstance().get(url, null, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int successCode, FaultDetailBean data) {
                super.onSuccess(successCode, data);
                dismissDialog();
                // Only code 2 with a body counts as a deletion: the activity reports result 101
                // and closes. Code 2 with a null body shows the failure toast, and any other code
                // shows nothing.
                if (successCode == 2) {
                    if (data != null) {
                        ToastUtils.showShort("删除成功");
                        setResulet();
                        FaultDetailsActivity.this.finish();
                    } else {
                        ToastUtils.showShort("删除失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorType, ServiceException exception) {
                super.onFailure(errorType, exception);
                dismissDialog();
            }
        });
    }

    /**
     * Fills every view from one bean. Views hidden or shown here are never reset first, so calling
     * it again after a status change can leave panels visible from the earlier status.
     */
    private void setViewDate(FaultDetailBean data) {
        // Fault type 1 gets the household label; every other value, including 0, falls through to
        // the public label.
        if (data.getFaultType() == 1) {
            tvType.setText("住户");
        } else {
            tvType.setText("公共");
        }
        // Item codes 1, 2, 3, 9, 10 and 11 have their own labels; any other code, such as 4, ends
        // in the else branch. The labels here carry a leading space but the else label does not.
        if (data.getFaultItem() == 1) {
            tvReason.setText(" 水电燃气");
        } else if (data.getFaultItem() == 2) {
            tvReason.setText(" 房屋结构");
        } else if (data.getFaultItem() == 3) {
            tvReason.setText(" 安防消防");
        }else if (data.getFaultItem() == 9) {
            tvReason.setText(" 其它故障");
        }else if (data.getFaultItem() == 10) {
            tvReason.setText(" 电梯故障");
        }else if (data.getFaultItem() == 11) {
            tvReason.setText(" 门禁故障");
        } else {
            tvReason.setText("其它故障");
        }

        // Each listed status sets the visibility of both buttons, so the button row always matches
        // the latest status. A status outside 0 to 4 and -1 changes neither the label nor the
        // buttons.
        switch (data.getFaultStatus()) {
            case 0:
                tvStatus.setText("已取消");
                // In statuses 0, -1 and evaluated 4 the cancel button reads as delete, and the
                // click handler sends it to deleteFault because the status is not 1.
                btCancel.setText("删除");
                btCancel.setVisibility(View.VISIBLE);
                btCancel.setBackground(getResources().getDrawable(R.drawable.bg_btn_login3));
                btCancel.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
                btConfirm.setVisibility(View.GONE);
                break;
            case 1:
                tvStatus.setText("待受理");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.main_color_two));
                // Status 1 is the only one in which the cancel button changes the status rather
                // than deleting.
                btCancel.setText("取消申报");
                btCancel.setVisibility(View.VISIBLE);
                btConfirm.setVisibility(View.GONE);
                break;
            case 2:
                tvStatus.setText("待分派");
                tvStatus.setTextColor(ContextCompat.getColor(this, R.color.main_color_two));
                btCancel.setVisibility(View.GONE);
                btConfirm.setVisibility(View.GONE);
                break;
            case 3:
                tvStatus.setText("待检修");
                btCancel.setVisibility(View.GONE);
                btConfirm.setVisibility(View.GONE);
                layoutRepair.setVisibility(View.VISIBLE);
                break;
            case 4:
                // A finished fault splits on getEvaluate(): 0 offers the evaluate button and hides
                // the evaluation panel, while any other value shows the stored evaluation and a
                // delete button.
                if (data.getEvaluate() == 0) {
                    tvStatus.setText("待评价");
                    btConfirm.setText("评价维修");
                    btConfirm.setVisibility(View.VISIBLE);
                    btCancel.setVisibility(View.GONE);
                    layoutEvaluate.setVisibility(View.GONE);
                    ll_call_phone.setVisibility(View.GONE);
                    layoutRepair.setVisibility(View.VISIBLE);

                } else {
                    tvStatus.setText("已完成");
                    btCancel.setText("删除");
                    btCancel.setTextColor(ContextCompat.getColor(this, com.example.lib.R.color.color_theme));
                    btCancel.setVisibility(View.VISIBLE);
                    btCancel.setBackground(getResources().getDrawable(R.drawable.bg_btn_login3));
                    btConfirm.setVisibility(View.GONE);
                    layoutEvaluate.setVisibility(View.VISIBLE);
                    ll_call_phone.setVisibility(View.GONE);
                    layoutRepair.setVisibility(View.VISIBLE);
                }
                break;
            case -1:
                tvStatus.setText("被驳回");
                btCancel.setText("删除");
                btCancel.setBackground(getResources().getDrawable(R.drawable.bg_btn_login3));
                btCancel.setVisibility(View.VISIBLE);
                btCancel.setTextColor(ContextCompat.getColor(this, com.example.lib.R.color.color_theme));
                btConfirm.setVisibility(View.GONE);
                layoutReject.setVisibility(View.VISIBLE);
                llBoTime.setVisibility(View.VISIBLE);
                // The reject time is shown only for rejected faults, converted from its stored
                // timestamp.
                tvBoTime.setText(TimeUtils.stampTodate(data.getRejectTime()));
                break;
        }
        // Uses the same item codes as the label above, but without the leading space and with a
        // different text for 9 and unknown codes.
        if (data.getFaultItem() == 1) {
            tvFaultType.setText("水电燃气");
        } else if (data.getFaultItem() == 2) {
            tvFaultType.setText("房屋结构");
        } else if (data.getFaultItem() == 3) {
            tvFaultType.setText("安防消防");
        }else if (data.getFaultItem() == 9) {
            tvFaultType.setText("其他故障");
        }else if (data.getFaultItem() == 10) {
            tvFaultType.setText("电梯故障");
        }else if (data.getFaultItem() == 11) {
            tvFaultType.setText("门禁故障");
        } else {
            tvFaultType.setText("其他故障");
        }
        tvFaultTime.setText(TimeUtils.dateTo1(data.getPlayTime()));
        tvName.setText(data.getUserName());
        if (!TextUtils.isEmpty(data.getContact())) {
            // 11-digit numbers are shown grouped as 3-4-4
            if (data.getContact().length() == 11) {
                String phone = data.getContact();
                // For example, "13812345678" becomes "138 1234 5678". Contacts of any other length
                // are shown unchanged, and an empty contact leaves the view's existing text.
                String str = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
                tvPhone.setText(str);
            } else {
                tvPhone.setText(data.getContact());
            }
        }
        tvTime.setText(TimeUtils.stampToDateWithHms(data.getPlayTime()));
        tvAddress.setText(data.getFaultAddress());
        tvFaultDescribe.setText(data.getFaultContent());
        tvRejectInfo.setText(data.getRejectReason());
        tvRepairUser.setText(data.getRepairName());
        if (!TextUtils.isEmpty(data.getRepairContact())) {
            if (data.getRepairContact().length() == 11) {
                String phone = data.getRepairContact();
                String str = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
                tvRepairPhone.setText(str);
                // This replaces the MyOnClickListener set in initView. It dials the displayed
                // text, which for 11-character numbers contains the two spaces added above.
                tvRepairPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(tvRepairPhone.getText().toString())) {
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tvRepairPhone.getText().toString()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                tvRepairPhone.setText(data.getRepairContact());
            }
        }
        // Keeps the raw, unformatted repair contact for callPhone. Both phone views dial this same
        // number, and it may be null when the bean has no repair contact.
        phoneNumber = data.getRepairContact();
        tvEvaluate.setText(data.getEvaluation());
        mStarsView.setStarsColor(R.mipmap.stars_yellow);
        // The grade is drawn as filled stars out of a fixed total of 5.
        mStarsView.setmStarsNum(data.getEvaluationGrade(), 5);
        mStarsView.setPadding(3, 3, 3, 3);

        // When the bean has no attachment list, the grid and mHomeMenuBeanList keep their previous
        // contents.
        if (data.getFaultAccessory() != null) {
            mHomeMenuBeanList = new ArrayList<>();
            for (int i = 0; i < data.getFaultAccessory().size(); i++) {
                HomeMenuBean bean = new HomeMenuBean();
                bean.setmImageUrl(data.getFaultAccessory().get(i));
                mHomeMenuBeanList.add(bean);
            }
            mAdapter.setDatas(mHomeMenuBeanList);
        }
    }

    /**
     * Routes clicks by view ID. The cancel and confirm actions need a loaded bean, and both phone
     * views dial the stored repair number.
     */
    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_cancel:
                    if (mFaultDetailBean != null) {
                        // Status 1 is cancelled by setting the status to 0; any other visible
                        // status reaches this button only as delete.
                        if (mFaultDetailBean.getFaultStatus() == 1) {
                            handleFault(mFaultDetailBean.getId(), 0);
                        } else {
                            deleteFault(mFaultDetailBean.getId());
                        }
                    }
                    break;
                case R.id.bt_confirm:
                    if (mFaultDetailBean != null) {
                        Intent intent = new Intent(mContext, EvaluateActivity.class);
                        intent.putExtra("FaultID", mFaultDetailBean.getId());
                        // Request code 1 is what onActivityResult checks before reloading the
                        // detail.
                        startActivityForResult(intent, 1);
                    }
                    break;
                case R.id.tv_call_phone:
                case R.id.tv_repair_phone:
                    callPhone(phoneNumber);
                    break;
            }
        }
    }

    /**
     * Set only in setViewDate, so it is null until the first successful load. callPhone treats
     * null as missing contact info.
     */
    private String phoneNumber;

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call itself. A
     * null number shows a toast instead.
     */
    private void callPhone(String phoneNumber) {
        if (phoneNumber == null) {
            ToastUtils.showShort("获取联系方式失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNumber);
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful evaluation the detail is reloaded using the ID returned in the result
        // intent, and result 101 is set so the evaluation change also reaches this screen's
        // caller.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            String faultID = data.getStringExtra("FaultID");
            getFaultDetail(faultID);
            setResulet();
        }
    }

    private PromptDialog mPromptDialog;

    /**
     * Sends the new status with the ID to the status-edit endpoint. The server's returned bean
     * replaces the local one and redraws the screen, so the buttons follow the new status, for
     * example 0 shows delete.
     */
    private void handleFault(String id, int status) {
        mPromptDialog.showLoading("正在取消中...");
        BaseMap map = new BaseMap();
        map.put("id", id);
        map.put("faultStatus", status);
        BaseNetUtis.getInstance().post("/v1/property/fault/editFaultStatus", map, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int successCode, FaultDetailBean data) {
                super.onSuccess(successCode, data);
                // As with the other requests, only code 2 with a body is a success. Code 2 without
                // a body shows an error, and other codes leave the loading prompt as it is.
                if (successCode == 2) {
                    if (data != null) {
                        mPromptDialog.showSuccess("已取消");
                        mFaultDetailBean = data;
                        setViewDate(mFaultDetailBean);
                        setResulet();
                    } else {
                        mPromptDialog.showError("取消失败");
                    }
                }
            }

            @Override
            public void onFailure(int errorType, ServiceException exception) {
                super.onFailure(errorType, exception);
                // The server error message is shown directly in the prompt dialog.
                mPromptDialog.showError(exception.getMessage());
            }
        });
    }


    /**
     * Every change made here (cancel, delete, evaluation) reports the same result code 101, so the
     * caller cannot tell which action happened.
     */
    public void setResulet() {
        setResult(101);
    }
}

/*
 * Shows one member application fetched by id and lets the owner pass or reject it. onCreate reads
 * the "id" and "auditStatus" extras, fixes auditable once, and calls getDetail. getDetail fills
 * the labels and shows the audit bar only when auditable is true and the fetched status is 0.
 * audit posts the chosen status; on componentID 2 it sends the EvenBusMessage and reloads, which
 * hides the bar once the status is no longer 0.
 */
package com.bit.communityOwner.ui.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.communityOwner.model.bean.ProprietorBean;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * One household (family member / tenant) application: who applied, for which room, and its audit status.
 * While it waits for audit (auditStatus 0) the owner may pass or reject it, when the opener allows auditing (its
 * auditStatus extra is 0; the applicant's own notice opens it with 1); ApplicationRecordActivity is then told to
 * reload through EventBus.
 */
public class ApplicationDetailsActivity extends BaseActivity implements View.OnClickListener {
    private String id;
    private TextView tv_relationship, tv_name, tv_room, tv_status;
    private View ll_audit;
    /**
     * True only when the opener passed auditStatus 0; a missing extra defaults to -1, which hides
     * the bar.
     */
    private boolean auditable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_application_details);
        ((TextView) findViewById(com.example.lib.R.id.action_bar_title)).setText("申请详情");
        findViewById(R.id.rl_title_back).setOnClickListener(this);
        tv_relationship = findViewById(R.id.tv_relationship);
        tv_name = findViewById(R.id.tv_name);
        tv_room = findViewById(R.id.tv_room);
        tv_status = findViewById(R.id.tv_status);
        ll_audit = findViewById(R.id.ll_audit);
        findViewById(R.id.btn_pass).setOnClickListener(this);
        findViewById(R.id.btn_reject).setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        auditable = getIntent().getIntExtra("auditStatus", -1) == 0;
        // First decided from the extra alone; getDetail then narrows it using the fetched status.
        ll_audit.setVisibility(auditable ? View.VISIBLE : View.GONE);
        setStatusBar();
        getDetail();
    }

    private void getDetail() {
        BaseNetUtis.getInstance().get("/v1/user/member/" + id + "/detail", new BaseMap(), new DateCallBack<ProprietorBean.RecordsBean>() {
            @Override
            public void onSuccess(int componentID, ProprietorBean.RecordsBean data) {
                super.onSuccess(componentID, data);
                // Only componentID 2 with data is handled; any other reply leaves the labels as
                // they were.
                if (componentID == 2 && data != null) {
                    // Relationship 1 shows 业主 and 2 shows 家属; any other value, including 0, shows
                    // 租客.
                    tv_relationship.setText(data.getRelationship() == 1 ? "业主" : data.getRelationship() == 2 ? "家属" : "租客");
                    tv_name.setText(data.getName());
                    tv_room.setText(data.getRoomLocation());
                    tv_status.setText(statusText(data.getAuditStatus()));
                    ll_audit.setVisibility(auditable && data.getAuditStatus() == 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Package-visible so the house list screens show the same labels; an unlisted code such as 5
     * gives 未知.
     */
    static String statusText(int auditStatus) {
        switch (auditStatus) {
            case 0: return "待认证";
            case 1: return "已认证";
            case -1: return "被驳回";
            case -2: return "违规";
            case 2: return "已注销";
            case 3: return "已解绑";
            case 4: return "认证中";
            default: return "未知";
        }
    }

    //审核：1 通过，-1 驳回
    private void audit(int auditStatus) {
        BaseMap baseMap = new BaseMap();
        baseMap.put("id", id);
        baseMap.put("auditStatus", auditStatus);
        BaseNetUtis.getInstance().post("/v1/user/member/audit", baseMap, new DateCallBack<ProprietorBean.RecordsBean>() {
            @Override
            public void onSuccess(int componentID, ProprietorBean.RecordsBean data) {
                super.onSuccess(componentID, data);
                if (componentID == 2) {
                    ToastUtils.showShort("审核成功");
                    EvenBusMessage message = new EvenBusMessage();
                    message.setEvent("ApplicationRecordActivity");
                    // Posted before the reload, so listeners hear about the change even while this
                    // page stays open.
                    EventBus.getDefault().post(message);
                    // Fetching again makes the status label and the bar follow the server's new
                    // state.
                    getDetail();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.btn_pass:
                audit(1);
                break;
            case R.id.btn_reject:
                audit(-1);
                break;
        }
    }
}

/*
 * Confirmation screen shown after a repair report is submitted. onCreate reads the "Type" and
 * "FaultItem" integer extras, each defaulting to 0, and initData turns them into label strings.
 * The check button then moves on to the repair record list.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

public class SubmitSuccessActivity extends BaseActivity {

    private Context mContext;
    private TextView tvTitleBar;
    private RelativeLayout rlBback;
    private TextView tvStatus;
    private Button btCheck;
    private TextView tvDetails;

    private int type;
    private String typeStr;
    private int faultItem;
    private String faultItemStr = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_success);
        setStatusBar();

        mContext = this;

        type = getIntent().getIntExtra("Type", 0);
        faultItem = getIntent().getIntExtra("FaultItem", 0);

        initView();
        initData();
    }

    private void initView() {

        tvTitleBar = (TextView) findViewById(com.example.lib.R.id.action_bar_title);
        tvTitleBar.setText("故障报修");
        rlBback = (RelativeLayout) findViewById(R.id.rl_title_back);
        rlBback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });

        tvStatus = (TextView) findViewById(R.id.tv_status);
        btCheck = (Button) findViewById(R.id.bt_check);
        btCheck.setOnClickListener(new MyOnClickListener());
    }

    private void initData() {
        // Only 1 gives the personal label; any other value, including the default 0, gives the
        // public label.
        typeStr = type == 1 ? "个人" : "公共";
        getFaultItemStr(faultItem);
    }

    /**
     * Maps a fault code to its label, stores the label in faultItemStr and also returns it. Codes
     * 9 and 99 share one label. An unknown code such as the default 0 leaves the field unchanged,
     * so on first use it stays empty.
     */
    private String getFaultItemStr(int item) {
        switch (item) {
            case 1:
                faultItemStr = "水电燃气";
                break;
            case 2:
                faultItemStr = "房屋结构";
                break;
            case 3:
                faultItemStr = "安防消防";
                break;
            case 10:
                faultItemStr = "电梯故障";
                break;
            case 11:
                faultItemStr = "门禁故障";
                break;
            case 9:
            case 99:
                faultItemStr = "其它故障";
                break;
            default:
                break;
        }

        return faultItemStr;
    }

    class MyOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.bt_check:

                    Intent intent = new Intent(mContext, RepairRecordActivity.class);
                    startActivity(intent);
                    // Finishing after starting the record list means the back button does not
                    // return to this screen.
                    finish();


                    break;
            }

        }
    }

}

/*
 * Lets a user rate a fault with 1 to 5 stars and a text comment, then posts both to
 * "/v1/property/fault/comment" under the fault id from the "FaultID" extra. While the user types,
 * a text watcher turns the confirm button orange or gray, but the actual guard is the tap handler,
 * which refuses empty or whitespace-only text. When the server reports state 2, the page returns
 * RESULT_OK with the same "FaultID" and closes. On failure, it shows the server's error message
 * and stays open.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.widget.views.StarsView.StarsAdapter;
import com.bit.communityOwner.widget.views.StarsView.StarsView;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;

import me.leefeng.promptlibrary.PromptDialog;

/**
 * Function: 新增评价
 */
public class EvaluateActivity extends BaseActivity {
    //返回上一页，标题栏名称
    private RelativeLayout rlBack;
    private TextView tvTitleBar;
    //星级评分
    private StarsView mStarsView;
    /**
     * Starts at 1, so a user who never taps a star submits a one-star rating; taps keep it between
     * 1 and 5.
     */
    private int starsNum=1;
    //评价输入框
    private EditText etEvaluate;
    //确认按钮
    private Button btConfirm;
    private Context mContext;
    /**
     * Sent as the "id" field and echoed back to the caller on success; it is read once in
     * initView.
     */
    private String faultID;
    private PromptDialog mPromptDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        initView();
        initDate();
    }

    private void initView() {
        setStatusBar();
        mContext=this;
        faultID=getIntent().getStringExtra("FaultID");
        mPromptDialog = new PromptDialog((Activity) mContext);
        tvTitleBar=(TextView) findViewById(com.example.lib.R.id.action_bar_title);
        tvTitleBar.setText("新增评价");
        rlBack=findViewById(R.id.rl_title_back);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btConfirm=findViewById(R.id.bt_confirm);
        etEvaluate=findViewById(R.id.et_evaluate);
        mStarsView=findViewById(R.id.view_stars);
        // The button starts gray; its color is only a hint and does not disable taps.
        btConfirm.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        etEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Past 200 characters the color is left as it was last set, e.g. orange stays
                // orange once typing goes beyond the limit.
                if(s.length()<=200){
                    if (s.length()>0){
                        btConfirm.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    }else {
                        btConfirm.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                    //当文本框输入都为空时
                    if(TextUtils.isEmpty(etEvaluate.getText().toString().replaceAll("\\s*",""))){
                        btConfirm.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
    }

    private void initDate() {
        mStarsView.setStarsColor(R.mipmap.stars_yellow);
        // The first argument is the lit star count and the second the total shown, here 1 of 5.
        mStarsView.setmStarsNum(starsNum, 5);
        mStarsView.setPadding(3, 3, 3, 3);
        mStarsView.setOnMyItemClickListener(new StarsAdapter.OnMyItemClickListener() {
            @Override
            public void myClick(View v, int position) {
                //当前选择了几个星星
                mStarsView.setmStarsNum(position + 1, 5);
                // Positions are zero-based, e.g. tapping the third star gives position 2 and a
                // rating of 3.
                starsNum=position + 1;
            }
        });
        btConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //当文本框不为空时
                if(!TextUtils.isEmpty(etEvaluate.getText().toString().replaceAll("\\s*",""))) {
                    mPromptDialog.showLoading("正在上传评论内容...");
                    // The text is sent as typed, spaces included, and no attachment list is
                    // passed, so "evaluationAccessory" is left out of the request.
                    evaluateFault(faultID, starsNum, etEvaluate.getText().toString(), null);
                }else {
                    ToastUtils.showShort("评论内容不能为空");
                }
            }
        });
    }

    /**
     * 故障评价
     */
    private void evaluateFault(final String faultID, int EvaluationGrade, String Evaluation, ArrayList<String> mArrayList) {
        BaseMap map=new BaseMap();
        map.put("id",faultID);
        map.put("evaluationGrade",EvaluationGrade);
        map.put("evaluation",Evaluation);
        if (mArrayList!=null) {
            map.put("evaluationAccessory",mArrayList);
        }
        BaseNetUtis.getInstance().post("/v1/property/fault/comment", map, new DateCallBack<String>() {
            @Override
            public void onSuccess(int state, String s) {
                super.onSuccess(state, s);
                // Only state 2 counts as success; for state 1 or any other state nothing is shown,
                // the loading prompt stays up, and the page stays open.
                switch (state) {
                    case 1:
                        break;
                    case 2:
                        mPromptDialog.showSuccess("评论完成");
                        Intent intent = new Intent();
                        intent.putExtra("FaultID",faultID);
                        setResult(RESULT_OK,intent);
                        finish();
                        break;
                }
            }

            @Override
            public void onFailure(int state, ServiceException e) {
                super.onFailure(state, e);
                //请求失败
                mPromptDialog.showError(e.getMessage());
            }
        });
    }
}

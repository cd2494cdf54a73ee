/*
 * Lets the user report a moment or a comment by picking exactly one of six fixed reasons, then
 * submits it through CommuityCynamicUtils.report. The reason list is built once in onCreate, the
 * adapter's selection callback flips the isSlect flags, and commit reads them back. The
 * SuccessActivity screen opens, and this screen closes, only on status 1.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.bit.communityOwner.model.bean.CommentBean;
import com.bit.communityOwner.model.bean.CommutityCynamicBean;
import com.bit.communityOwner.ui.dynamic.adapter.JuBaoAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;

/**
 * 举报动态（commutityCynamicBean）或评论（commentBean）：选一个理由提交，成功后显示举报成功页面
 */
public class JuBaoActivity extends BaseActivity {
    /**
     * The reason text itself is sent to the server, so editing these strings changes what is
     * reported.
     */
    private static final String[] REASONS = {"垃圾广告", "色情低俗", "违法违规", "人身攻击", "虚假信息", "其他"};
    /**
     * One JuBaoBean per reason, in REASONS order, so adapter positions match indexes here.
     */
    private ArrayList<JuBaoBean> juBaoBeans = new ArrayList<>();
    private JuBaoAdapter juBaoAdapter;
    private CommutityCynamicBean commutityCynamicBean;
    private CommentBean commentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jubao);
        setCusTitleBar("举报", 1, "提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        commutityCynamicBean = (CommutityCynamicBean) getIntent().getSerializableExtra("commutityCynamicBean");
        commentBean = (CommentBean) getIntent().getSerializableExtra("commentBean");
        for (String reason : REASONS) {
            juBaoBeans.add(new JuBaoBean(reason));
        }
        ListView lv_list = findViewById(R.id.lv_list);
        juBaoAdapter = new JuBaoAdapter(this);
        lv_list.setAdapter(juBaoAdapter);
        juBaoAdapter.setDate(juBaoBeans);
        juBaoAdapter.setOnSlectCallBack(new JuBaoAdapter.OnSelectCallBackListener() {
            @Override
            public void OnSelect(int position) {
                // Selecting clears every other flag, so at most one reason is ever selected.
                for (int i = 0; i < juBaoBeans.size(); i++) {
                    juBaoBeans.get(i).isSlect = i == position;
                }
                juBaoAdapter.notifyDataSetChanged();
            }
        });
    }

    private void commit() {
        String reason = null;
        // No break is needed, since at most one flag is set; if none is set, reason stays null and
        // the toast below asks for one.
        for (JuBaoBean bean : juBaoBeans) {
            if (bean.isSlect) reason = bean.getName();
        }
        if (reason == null) {
            ToastUtils.showShort("请选择举报理由");
            return;
        }
        // A comment report takes the comment's moment id plus its own id; a moment report sends
        // the moment id with a null commentId.
        String momentId = commentBean != null ? commentBean.getMomentId() : commutityCynamicBean.getId();
        new CommuityCynamicUtils(this).report(momentId, commentBean != null ? commentBean.getId() : null, reason,
                new CommuityCynamicUtils.OnPraiseCallBackListener() {
                    @Override
                    public void OnPublishCallBack(int type) {
                        // Any status other than 1 leaves the screen open with the selection kept,
                        // so the user can submit again.
                        if (type == 1) {
                            startActivity(new Intent(JuBaoActivity.this, SuccessActivity.class).putExtra("from", "JuBaoActivity"));
                            finish();
                        }
                    }
                });
    }

    public static class JuBaoBean {
        /**
         * Public and mutable so the selection callback can set it directly.
         */
        public boolean isSlect;
        private String name;

        public JuBaoBean(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

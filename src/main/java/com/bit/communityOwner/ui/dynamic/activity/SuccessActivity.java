/*
 * Confirms a submitted dynamic or report, choosing title and message from the "from" extra:
 * "AddCynamicActivity" or "JuBaoActivity". The extra must be non-null, because equals is called on
 * it. Any other value returns early, leaving the layout's default texts and no title bar.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;

public class SuccessActivity extends BaseActivity {
    private String from;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_shenghe);
        initView();
    }

    private void initView(){
        TextView tv_type=(TextView)findViewById(R.id.tv_type);
        TextView tv_say=(TextView)findViewById(R.id.tv_say);
        from = getIntent().getStringExtra("from");
        String say="";
        if(from.equals("AddCynamicActivity")){
            setCusTitleBar("新增动态", 0, "", R.mipmap.icon_message, null);
            tv_type.setText("新增动态");
            say="根据法规要求，和谐网络言论，该动态将在社区管理员审核通过后正式发布，请见谅！";
        }else if(from.equals("JuBaoActivity")){
            setCusTitleBar("举报", 0, "", R.mipmap.icon_message, null);
            tv_type.setText("举报成功");
            say="您的举报我们已经收到，我们会尽快处理违法违规的言论，感谢您的支持！";
        }else{
            return;
        }
        tv_say.setText(say);
    }
}

/*
 * Lets a resident type a complaint, keeps it to at most 300 non-whitespace characters while
 * typing, and posts it with the current community id. onCreate sets the layout and status bar
 * before initView looks up views, so the watcher and the click handler always find them. The text
 * watcher drives the live counter and switches the submit button between gray and orange. The
 * click handler debounces, re-checks for real content, sends the text and closes the screen on a
 * state-2 reply.
 */
package com.bit.communityOwner.ui.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;

/**
 * 投诉界面
 */

public class TousuActivity  extends BaseActivity {

    private EditText et_content;
    private Button btn_commit;
    private TextView number_prompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tousu);
        setStatusBar();
        initView();
    }

    private void initView() {
        setCusTitleBar("投诉报事",0,"",0,null);
        number_prompt = (TextView) findViewById(R.id.number_prompt);
        et_content = (EditText) findViewById(R.id.et_content);
        btn_commit = (Button) findViewById(com.example.lib.R.id.btn_commit);
        // The button starts gray because the box starts empty. The color is only a visual cue: the
        // button stays clickable, and the click handler does its own emptiness check.
        btn_commit.setBackground(getResources().getDrawable(R.drawable.shape_gray));

        et_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                // All whitespace is removed before counting, so spaces and line breaks never count
                // toward the limit. For example, "a b\n c" counts as 3.
                String textStr = s.toString().replaceAll("\\s*", "");
                if (textStr.length() <= 300)
                {
                    number_prompt.setText(textStr.length()+"");
                    if (textStr.length()>=1)
                    {
                        btn_commit.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    }else
                    {
                        btn_commit.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                }
                else
                {
                    // Over the limit, the counter is pinned at 300 instead of showing the larger
                    // length.
                    number_prompt.setText("300");
                }
                //剪切超出范围外的字符数
                if (textStr.length() > 300)
                {
                    // Writes back the first 300 characters of the whitespace-stripped string, so
                    // spaces the user typed are dropped along with the excess. setText fires this
                    // watcher again. On that pass the length is exactly 300, so the counter reads
                    // 300, the button turns orange and no further cut happens.
                    et_content.setText(textStr.substring(0, 300));
                    ToastUtils.showShort("亲，最多300个字");
                }
            }
        });

        btn_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //防止双击
                if (AppUtil.isFastClick()){
                    return;
                }
                // This check strips whitespace the same way as the counter. If nothing is left,
                // only a toast is shown and nothing is sent.
                if (TextUtils.isEmpty(et_content.getText().toString().replaceAll("\\s*", ""))){
                    Toast.makeText(TousuActivity.this, "请输入至少1个字", Toast.LENGTH_SHORT).show();
                    return;
                }
                BaseMap map = new BaseMap();
                map.put("communityId", OwerApp.getCommunityId());
                // The unstripped text is sent, so whitespace the counter ignored is still part of
                // the submitted content.
                map.put("content",et_content.getText().toString());
                BaseNetUtis.getInstance().post("/v1/property/complain/add", map, new DateCallBack<String>() {
                    @Override
                    public void onSuccess(int state, String object) {
                        super.onSuccess(state, object);
                        // Only state 2 is handled: it shows the thank-you toast and finishes the
                        // activity. Any other state leaves the screen open with the text kept and
                        // no message.
                        switch (state) {

                            case 2:
                                //提交成功
                                Toast.makeText(TousuActivity.this, "投诉提交成功，感谢您的宝贵意见！", Toast.LENGTH_SHORT).show();
                                finish();
                                break;

                            default:

                                break;
                        }
                    }

                    @Override
                    public void onFailure(int failType, ServiceException e) {
                        // Failures go only to the base callback; the screen stays open with the
                        // text, so it can be sent again.
                        super.onFailure(failType, e);
                    }
                });

            }
        });
    }
}

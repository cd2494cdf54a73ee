/*
 * Shows one community notice on screen. onCreate binds the views, reads the notice id from the
 * launching intent's "id" extra and registers a no-network proxy that calls getDate only when a
 * connection is reported. getDate fetches the notice detail, stores it in bean and fills in the
 * title, date, body, editor name and thumbnail. The bean field is shared with the image click
 * handler, which opens the thumbnail full screen only after a successful load.
 */
package com.bit.communityOwner.ui.newsdetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.newsdetail.bean.NewsDetailBean;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.google.gson.Gson;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class NewsDetail extends BaseActivity {

    private String id;
    TextView newtitle,time,info,editorName,action_bar_title;
    ImageView img;
    RelativeLayout btn_back;
    Intent intent;
    NewsDetailBean bean;
    Gson gson=new Gson();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        setStatusBar();
        newtitle = (TextView) findViewById(R.id.newtitle);
        time = (TextView) findViewById(R.id.time);
        info = (TextView) findViewById(R.id.info);
        editorName = (TextView) findViewById(R.id.editorName);
        action_bar_title = (TextView) findViewById(R.id.action_bar_title);
        img = (ImageView) findViewById(R.id.img);
        btn_back = (RelativeLayout) findViewById(R.id.rl_title_back);

        // Must be read before getDate runs, because it is substituted into the request path; a
        // missing extra puts "null" into the path.
        id= getIntent().getStringExtra("id");

        action_bar_title.setText("社区头条");
        /* 图片点击 */
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // bean stays null until a code-2 response arrives, so taps before then do nothing.
                if (bean!=null){
                    Intent intent = new Intent(NewsDetail.this, ImageActivity.class);
                    // Opens ImageActivity on a one-item list that holds only the thumbnail URL,
                    // starting at index 0.
                    intent.putExtra("pagerPosition", 0);
                    intent.putExtra("type","1");
                    ArrayList<String> ImgUrls=new ArrayList<>();
                    ImgUrls.add(bean.getThumbnailUrl());
                    intent.putStringArrayListExtra("imgUrls",ImgUrls);
                    startActivityForResult(intent,0);
                }
            }
        });

        /* 返回 */
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setOnNoNetLayoutVisiable(new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNetLink) {
                if (isNetLink) {
                    getDate();
                }
            }
        });
    }

    /**
     * @description 加载通知
     */
    private void getDate() {
        String url = String.format("/v1/property/notice/%s/detail",id);
        // The first argument joins the path and the user id, so each user gets a distinct value;
        // 1000L*60*60*24*30 is 2,592,000,000 ms, which is thirty days.
        BaseMap<String> map=new BaseMap<>(url+ OwerApp.getUsetId(),1000L,1000L*60*60*24*30);
        BaseNetUtis.getInstance().get(url, map, new DateCallBack<NewsDetailBean>() {
            @Override
            public void onSuccess(int code, NewsDetailBean data) {
                super.onSuccess(code, data);
                setNoNetLayoutGone();
                // Only code 2 with a non-null body updates the screen and closes the dialog; any
                // other code leaves the views unchanged.
                switch (code) {
                    case 2:
                        if (data!=null) {
                            dismissDialog();
                            bean=data;
                            time.setText(getFormatTime(bean.getCreateAt()));
                            info.setText(bean.getBody());
                            newtitle.setText(bean.getTitle());
                            // The editor line shows the name of the currently selected community,
                            // not a field of the notice.
                            editorName.setText(BaseApplication.getSelectCommunityInfo().getName());
                            GlideUtil.loadBigImage(NewsDetail.this,bean.getThumbnailUrl(),img);
                        }

                        break;

                }

            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
                dismissDialog();
            }
        });
    }

    /*
     *@description 格式化时间
     */
    public String getFormatTime(long time){
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }


}

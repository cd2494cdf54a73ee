/*
 * Shows the app's about screen: the version text, a QR code of the share link, a row that checks
 * for a new version, a privacy-policy row and a share button in the title bar. onCreate lays out
 * the views, builds a single ShareAction for the share board and then styles the status bar.
 * Tapping the title-bar button later opens that board through shareImageNet. The custom copy-link
 * entry copies shareUrl to the clipboard, while WeChat or QQ send it as a web card through a
 * second ShareAction. Activity results and destruction are passed on to the share SDK.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.util.CommonUtils;
import com.bit.communityOwner.util.ScannerUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.AppUtil;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

/**
 * 关于本APP.
 */
public class AboutBitActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvVersion;
    private RelativeLayout rlCheckVersion;
    private ShareAction mShareAction;
    private RelativeLayout rl_yinshizhengce;
    /**
     * Single source for the QR code, the copied link and the shared web card, so changing it
     * updates all three.
     */
    private String shareUrl = "http://download.example/h5/download.html?c=1000&p=1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_bit);
        initView();
        // Must run before the share button can be tapped, because shareImageNet and
        // onConfigurationChanged use mShareAction, which is only assigned here.
        initShare();
        setStatusBar();
    }

    private void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        rlCheckVersion = (RelativeLayout) findViewById(R.id.rl_check_version);
        rlCheckVersion.setOnClickListener(this);
        setCusTitleBar("关于" + AppUtil.getAppName(this), 2, "分享", R.mipmap.ic_fx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImageNet();
            }
        });
        setTitleRightImageSize(20, 20);
        try {
            // When the environment switch is visible, only the version name is shown; otherwise a
            // fixed build-time label is appended to it. Any exception is printed, and the view
            // keeps its layout text.
            tvVersion.setText(BaseApplication.isVisiableChangeEnvironment ? CommonUtils.getVersionName(this) : CommonUtils.getVersionName(this) + " 时间：2018.12.15 02:30");


        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView ivCode = (ImageView) findViewById(R.id.iv_code);
        int width = AppUtil.getScreen(this).widthPixels;
        int height = AppUtil.getScreen(this).heightPixels;
        float density = AppUtil.getScreen(this).density;
        // Sized from the width and height in the view's layout params rather than its measured
        // size, because the view has not been laid out yet during onCreate. The launcher icon
        // bitmap is passed in with the URL.
        Bitmap codeBitmap =
                ScannerUtils.createQRImage1(shareUrl, ivCode.getLayoutParams().width,
                        ivCode.getLayoutParams().height,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        ivCode.setImageBitmap(codeBitmap);
        rl_yinshizhengce = (RelativeLayout) findViewById(R.id.rl_yinshizhengce);
        rl_yinshizhengce.setOnClickListener(this);
    }

    /**
     * Opens the board built in initShare at the bottom of the screen, with plain item backgrounds
     * and a visible cancel button.
     */
    public void shareImageNet() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        mShareAction.open(config);
    }

    private void initShare() {
        final CustomShareListener mShareListener = new CustomShareListener(this);
        // Lists WeChat and QQ and adds one custom copy-link button; the board callback below
        // decides what each entry does when tapped.
        mShareAction = new ShareAction(this).setDisplayList(
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.QQ
        )
                .addButton("复制链接", "复制文本", "icon_about_share", "icon_about_share")
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // Custom buttons are recognised by their display label, so this string
                        // must match the first argument passed to addButton above.
                        if (snsPlatform.mShowWord.equals("复制链接")) {
                            ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Label", shareUrl);
                            cmb.setPrimaryClip(clip);
                                Toast.makeText(AboutBitActivity.this, "复制链接成功", Toast.LENGTH_LONG).show();
                        } else {
                            UMWeb web = new UMWeb(shareUrl);
                            web.setTitle("示例APP下载");
                            web.setDescription("加入示例社区，开启智慧社区新生活！");
                            web.setThumb(new UMImage(AboutBitActivity.this, R.mipmap.icon_share_logo));
                            // A new ShareAction per tap sends the web card straight to the chosen
                            // platform, while mShareAction stays reserved for showing the board.
                            new ShareAction(AboutBitActivity.this).withMedia(web)
                                    .setPlatform(share_media)
                                    .setCallback(mShareListener)
                                    .share();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to the share SDK so it receives the results of activities it started
        // for the chosen platform.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Closes the share board when the configuration changes, for example on rotation.
        mShareAction.close();
    }

    /**
     * Static and holding only a weak reference, so a share result that arrives after the activity
     * has finished does not keep the activity in memory.
     */
    private static class CustomShareListener implements UMShareListener {

        private WeakReference<AboutBitActivity> mActivity;

        private CustomShareListener(AboutBitActivity activity) {
            mActivity = new WeakReference<AboutBitActivity>(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            if (platform.name().equals("WEIXIN_FAVORITE")) {
            } else {
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL
                        && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE
                        && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET
                        && platform != SHARE_MEDIA.PINTEREST
                        && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS
                        && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {
                }
            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL
                    && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE
                    && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET
                    && platform != SHARE_MEDIA.PINTEREST
                    && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS
                    && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the share SDK's resources tied to this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_check_version:
                // Starts the upgrade check of the Tencent Bugly library.
                Beta.checkUpgrade();
                break;
            case R.id.rl_yinshizhengce:
                Intent intent = new Intent(AboutBitActivity.this, ShopServiceWebActivity.class);
                // The page address is the base H5 address from BaseApplication plus the privacy
                // page path, passed with a title as the "url" and "title" extras.
                intent.putExtra("url", BaseApplication.getBaseH5Url() + "/h5/about/privacyGx.html");
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
        }
    }
}

/*
 * Shows a visitor pass as a QR code, either for an existing record passed in the intent or after
 * applying for a new pass from room and time data. Once the no-network proxy reports a fresh load,
 * initDate picks one path: an existing record fetches the pass detail, while new data first posts
 * an application and then fetches the detail of the returned id. The detail decides between a
 * pending layout, with one delayed re-fetch, and the finished layout that renders the QR bitmap.
 * Saving and sharing both capture the scroll view as an image, and the share action is built once
 * in onCreate and opened from the title bar.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.TemporaryDetail;
import com.bit.communityOwner.model.TemprorayIntentDate;
import com.bit.communityOwner.model.bean.CardListBean;
import com.bit.communityOwner.util.AppInfo;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.ScannerUtils;
import com.bit.communityOwner.util.ScreenShot;
import com.bit.communityOwner.widget.views.CircleProgressBar;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.ble.api.DataUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

import org.xutils.http.RequestParams;

public class TemporaryPassDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_qr_code;
    private LinearLayout ll_content;
    private LinearLayout ll_shengqingzhong;
    private TextView tv_shengqing_name;
    private TextView tv_address;
    private TextView tv_time;
    private Button btn_save;
    private Bitmap bitmap;
    private ScrollView scrollview;
    private ShareAction mShareAction;
    private CustomShareListener mShareListener;
    private BaseNetUtis baseNetUtis;
    /**
     * Set by initDate from the "bean" extra; when non-null the page shows an existing pass, and
     * the pending-state retry in getCodeDetial only runs in this case.
     */
    private CardListBean.RecordsBean recordsBean;
    /**
     * Set from the "temprorayIntentDate" extra and only used when no record bean was passed; it
     * supplies the room name and the fields of the application request.
     */
    private TemprorayIntentDate temprorayIntentDate;
    private CircleProgressBar loading_view;
    private CommonDialogUtils commonDialogUtils;
    private boolean isShengHezhongFirst = true; //是否是生成中第一次进入数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_temporary_pass_detail);
        initView();
        // initShare must run here because mShareAction is used by shareImageNet,
        // onConfigurationChanged and the share board callbacks.
        initShare();
    }

    private void initView() {
        setCusTitleBar("访客通行", 2, "分享", R.mipmap.ic_fx, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImageNet();
            }
        });
        tv_title_right.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
        setTitleRightImageSize(20, 20);
        // The share entry stays hidden until showQR has produced a code, so nothing can be shared
        // before a pass is displayed.
        rl_title_right.setVisibility(View.INVISIBLE);
        ll_shengqingzhong = (LinearLayout) findViewById(R.id.ll_shengqingzhong);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        loading_view = (CircleProgressBar) findViewById(R.id.loading_view);
        loading_view.setPbCirleColor(Color.parseColor("#ffffff"), getResources().getColor(com.example.lib.R.color.color_theme));
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_shengqing_name = (TextView) findViewById(R.id.tv_shengqing_name);
        btn_save = (Button) findViewById(R.id.btn_save);
        tv_time = (TextView) findViewById(R.id.tv_time);
        iv_qr_code = (ImageView) findViewById(R.id.iv_qr_code);
        scrollview = (ScrollView) findViewById(R.id.scrollview);
        btn_save.setOnClickListener(this);
        setOnNoNetLayoutVisiable(new ClickNetProxy() {

            @Override
            public void onLoadDate(boolean isNew) {
                if (isNew) {
                    initDate();
                }
            }
        });
    }

    private void initDate() {
        recordsBean = (CardListBean.RecordsBean) getIntent().getSerializableExtra("bean");
        temprorayIntentDate = (TemprorayIntentDate) getIntent().getSerializableExtra("temprorayIntentDate");
        // A record bean takes priority, so if both extras are present no new application is sent.
        if (recordsBean != null) {
            getCodeDetial(recordsBean.getId());
        } else if (temprorayIntentDate != null) {
            // The spinner runs and the QR view is hidden while the application is pending;
            // getCodeDetial later switches the layouts when the state is known.
            loading_view.start();
            iv_qr_code.setVisibility(View.GONE);
            addTemporay(temprorayIntentDate);
            tv_shengqing_name.setText(temprorayIntentDate.getRoomName());
        }
    }

    public void addTemporay(final TemprorayIntentDate date) {
        BaseMap baseMap = new BaseMap();
        // The request always sends usersTime as "0"; processTime and rooms come straight from the
        // intent data.
        baseMap.put("usersTime", "0");
        baseMap.put("processTime", date.getProcessTime());
        baseMap.put("rooms", date.getDate());
        String url = "/v1/user/card/QRCode-apply";
        BaseNetUtis.getInstance().postDate(url, baseMap, createRequestParams(BaseApplication.getBaseUrl() + url), new DateCallBack<CardListBean.RecordsBean>() {
            @Override
            public void onSuccess(int code, CardListBean.RecordsBean response) {
                super.onSuccess(code, response);
                switch (code) {
                    // Code 2 is success: result 101 is set for the caller and the new pass id from
                    // the response is used to load its detail.
                    case 2:
                        setResult(101);
                        getCodeDetial(response.getId());
                        break;
                    case 5:
                        // Within code 5 only server code 1210005 shows a dialog, and confirming
                        // that dialog closes the page; every other code is ignored here.
                        if (getCode() == 1210005) {
                            showDialog(getErrorMsg());
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }

    /**
     * 错误提示
     */
    public void showDialog(String message) {
        // The dialog helper is created lazily on first use and reused after that.
        if (commonDialogUtils == null) {
            commonDialogUtils = new CommonDialogUtils();
        }
        commonDialogUtils.showOneDialog(this, "温馨提示", message, "确定",
                new CommonDialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClickPositon(int position) {
                        // Only position 1 closes the activity; any other position just dismisses
                        // the dialog through the helper.
                        switch (position) {
                            case 1:
                                finish();
                                break;
                        }
                    }
                });
    }

    private void getCodeDetial(String id) {
        BaseNetUtis.getInstance().get("/v1/user/card/" + id + "/detail", null, new DateCallBack<TemporaryDetail>() {
            @Override
            public void onSuccess(int code, TemporaryDetail response) {
                super.onSuccess(code, response);
                // Any successful response hides the no-network layout, whatever the returned code.
                setNoNetLayoutGone();
                switch (code) {
                    case 2:
                        // Valid state 2 is the pending case: the QR image is replaced by the
                        // spinner layout and the save button is hidden until a later fetch reports
                        // state 1.
                        if (response.getValidState() == 2) {
                            // Checking visibility keeps the switch from restarting the spinner
                            // when the pending layout is already showing.
                            if (iv_qr_code.getVisibility() == View.VISIBLE) {
                                ll_shengqingzhong.setVisibility(View.VISIBLE);
                                ll_content.setVisibility(View.GONE);
                                loading_view.start();
                                iv_qr_code.setVisibility(View.GONE);
                            }
                            btn_save.setVisibility(View.GONE);
                            if (temprorayIntentDate != null) {
                                tv_shengqing_name.setText(temprorayIntentDate.getRoomName());
                            }
                            setResult(101);
                            // After 10 seconds the detail is fetched again, but only when the page
                            // was opened with a record bean and only once per activity, because
                            // the flag is cleared before the call.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (recordsBean != null && isShengHezhongFirst) {
                                        isShengHezhongFirst = false;
                                        getCodeDetial(recordsBean.getId());
                                    }
                                }
                            }, 10000);

                        } else if (response.getValidState() == 1) {
                            // The selected community name is added in front of the first room name
                            // unless the room name already begins with it; for community "A",
                            // "A1-101" stays as it is and "1-101" becomes "A1-101".
                            if (response.getRoomName().get(0).startsWith(BaseApplication.getSelectCommunityInfo().getName())) {
                                tv_address.setText(response.getRoomName().get(0));
                            } else {
                                tv_address.setText(BaseApplication.getSelectCommunityInfo().getName() + response.getRoomName().get(0));
                            }

                            // Start and end dates arrive as numeric timestamp strings and are
                            // shown as one range joined by "至"; a non-numeric value makes
                            // Long.valueOf throw.
                            tv_time.setText(TimeUtils.stampToMonthDayWithHm(Long.valueOf(response.getStartDate())) + "至" + TimeUtils.stampToMonthDayWithHm(Long.valueOf(response.getEndDate())));
                            btn_save.setVisibility(View.VISIBLE);
                            ll_shengqingzhong.setVisibility(View.GONE);
                            ll_content.setVisibility(View.VISIBLE);
                            iv_qr_code.setVisibility(View.VISIBLE);
                            // showQR runs last, after the finished layout is visible; any valid
                            // state other than 1 or 2 leaves the screen unchanged.
                            showQR(response);
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onFailure(int code, ServiceException e) {
                super.onFailure(code, e);
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                saveImage();
                break;
        }
    }

    /**
     * Adds the seed byte to each two-character hex byte of dataByte and keeps the lowest byte of
     * the sum. For example, seed "0D" (13) with data "0102" gives 13 + 1 + 2 = 16, which is "10".
     * An odd trailing character is skipped because the loop runs length / 2 times, and null data
     * returns the seed byte alone.
     */
    private String getCheckSUMByte(String ps_seedByte, String dataByte) {
        int hexSum = Integer.valueOf(ps_seedByte, 16);
        if (dataByte != null) {
            for (int i = 0; i < dataByte.length() / 2; i++) {
                hexSum += Integer.valueOf(dataByte.substring(i * 2, (i + 1) * 2), 16);
            }
        }
        BitLogUtil.d("getCheckSUMByte", "sum:" + hexSum + " HexString(sum):" + Integer.toHexString(hexSum) + " check:" + getLowestbyteStr(Integer.toHexString(hexSum)) + " ");
        return getLowestbyteStr(Integer.toHexString(hexSum));
    }

    /**
     * Brings a hex string to exactly two characters: "1a3" becomes "a3", "f" becomes "0f", and an
     * empty or null string becomes "00". Integer.toHexString gives lowercase, so callers convert
     * the case themselves.
     */
    private String getLowestbyteStr(String lastBit) {
        if (!TextUtils.isEmpty(lastBit)) {
            if (lastBit.length() > 2) {
                lastBit = lastBit.substring(lastBit.length() - 2);
            } else if (lastBit.length() < 2) {
                lastBit = "0" + lastBit;
            }
        } else {
            lastBit = "00";
        }
        return lastBit;
    }

    private void showQR(TemporaryDetail data) {
        String qrText;
        rl_title_right.setVisibility(View.VISIBLE);
        // A non-blank protocol key is treated as a hex string and encoded as raw bytes; otherwise
        // a text frame is built from the key number.
        if (!StringUtils.isBlank(data.getProtocolKey())) {
            qrText = data.getProtocolKey();
            byte[] qrcode = DataUtil.hexToByteArray(qrText);
            int screenWidth = AppUtil.getScreen(this).widthPixels; // 获得屏幕宽度
            int screenHeight = AppUtil.getScreen(this).heightPixels; // 获得屏幕高度
            float xd = AppUtil.getScreen(this).density; //获得屏幕密度
            // The QR image is square, as wide as the screen less 10 density-independent pixels,
            // with the launcher icon passed to the QR builder.
            int qrWidth = (int) (screenWidth - 10 * xd);
            int qrHeight = qrWidth; // 二维码图片大小
            bitmap = ScannerUtils.createQRImage(qrcode, qrWidth, qrHeight, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            iv_qr_code.setImageBitmap(bitmap);
        } else {
            String data2Code = "0D";
            String dataCode = data.getKeyNo();
            String check = getCheckSUMByte(data2Code, dataCode).trim().toUpperCase();
            // The frame joins the fixed prefix, the seed byte, the key number, the uppercased
            // checksum and a fixed end byte; key number "0102" gives "4B540D010210FE".
            qrText = "4B54" + data2Code + dataCode + check + "FE";
            int screenWidth = AppUtil.getScreen(this).widthPixels; // 获得屏幕宽度
            int screenHeight = AppUtil.getScreen(this).heightPixels; // 获得屏幕高度
            float xd = AppUtil.getScreen(this).density; //获得屏幕密度
            int qrWidth = (int) (screenWidth - 10 * xd);
            int qrHeight = qrWidth; // 二维码图片大小
            if (StringUtils.isBlank(qrText)) {
                return;
            }
            bitmap = ScannerUtils.createQRImage(qrText, qrWidth, qrHeight, BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
            iv_qr_code.setImageBitmap(bitmap);
        }
    }


    /**
     * 获取图片文件
     */
    private File getImageFile() {
        // Writes a screenshot of the scroll view to a fixed file name on external storage,
        // deleting any earlier file first, so each call overwrites the last image.
        File appDir = new File(Environment.getExternalStorageDirectory(), "临时通行二维码");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "临时通行二维码" + ".jpg";
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        // A failed write is only logged, so the file is still added to the media store and
        // returned even when it was not written.
        try {
            FileOutputStream fos = new FileOutputStream(file);
            Bitmap bitmap_ = ScreenShot.getBitmapByView(scrollview);
            bitmap_.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
        return file;
    }


    /**
     * 保存二维码图片到SD卡
     */
    private void saveImage() {
        File appDir = new File(Environment.getExternalStorageDirectory(), "临时通行二维码");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = "临时通行二维码" + ".jpg";
        File file = new File(appDir, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        // Same capture as getImageFile, but a failed write shows a failure toast and returns
        // before the media store insert and scan broadcast run.
        try {
            fos = new FileOutputStream(file);
            Bitmap bitmap_ = ScreenShot.getBitmapByView(scrollview);
            bitmap_.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The success toast is posted to the UI thread; it appears as soon as the file is
            // written, before the media store insert.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("二维码已保存到手机相册");
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            ToastUtils.showShort("二维码保存失败");
            return;
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("二维码保存失败");
            return;
        }
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), fileName, "PayCode");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.fromFile(file)));
    }

    /**
     * Builds the xUtils request for the application call with a 10 second connect timeout, a 35
     * second read timeout and at most 2 retries. It adds device, OS, app version and push-id
     * headers, plus one header whose key and value come from StringUtils. The token and user id
     * headers are empty when no user is logged in, and the community header is empty when no
     * community is selected or its id is null.
     */
    public static RequestParams createRequestParams(@NonNull String url) {
        RequestParams requestParams = new RequestParams(url);
        requestParams.setConnectTimeout(10000);
        requestParams.setReadTimeout(35000);
        requestParams.setMaxRetryCount(2);
        requestParams.setCharset("utf-8");
        requestParams.addHeader("DEVICE-TYPE", AppUtil.getMobileModel());
        requestParams.addHeader("OS", "2");
        requestParams.addHeader("OS-VERSION", AppUtil.getSystemVersion());
        requestParams.addHeader("DEVICE-ID", AppInfo.getImei());
        requestParams.addHeader("APP-VERSION", AppInfo.getLocalVersionName(BaseApplication.getInstance()));
        requestParams.addHeader("BIT-TOKEN", BaseApplication.getUserLoginInfo() == null ? "" : BaseApplication.getUserLoginInfo().getToken());
        requestParams.addHeader("BIT-UID", BaseApplication.getUserLoginInfo() == null ? "" : OwerApp.getUsetId());
        requestParams.addHeader("PUSH-ID", JPushInterface.getRegistrationID(BaseApplication.getInstance()));
        requestParams.addHeader("BIT-CID", BaseApplication.getSelectCommunityInfo() == null ? "" : (OwerApp.getCommunityId() == null ? "" : OwerApp.getCommunityId()));
        requestParams.addHeader(StringUtils.getHeadKey(), StringUtils.getHeadValue());
        return requestParams;
    }


    private static class CustomShareListener implements UMShareListener {

        /**
         * The share SDK holds this listener through mShareAction, and a weak reference does not
         * keep the activity reachable through it.
         */
        private WeakReference<TemporaryPassDetailActivity> mActivity;

        private CustomShareListener(TemporaryPassDetailActivity activity) {
            mActivity = new WeakReference(activity);
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {

        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    }


    /**
     * Opens the share board at the bottom of the screen with plain item backgrounds and a cancel
     * button; it needs mShareAction, which is built in initShare.
     */
    public void shareImageNet() {
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_NONE);
        config.setCancelButtonVisibility(true);
        mShareAction.open(config);

    }

    private void initShare() {
        mShareListener = new CustomShareListener(this);
        // The board only offers WeChat and QQ; choosing a platform starts a separate share action
        // for that platform.
        mShareAction = new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {
                    @Override
                    public void onclick(final SnsPlatform snsPlatform, final SHARE_MEDIA share_media) {
                        // The scroll view is captured when a platform is picked, so the share
                        // reflects what is on screen then; it is captured twice, once for the
                        // image and once for its thumbnail.
                        UMImage image = new UMImage(TemporaryPassDetailActivity.this, ScreenShot.getBitmapByView(scrollview));
                        image.setDescription("加入示例云梯社区，开启智慧社区新生活！");
                        image.setTitle("示例云梯APP下载");
                        image.setThumb(new UMImage(TemporaryPassDetailActivity.this, ScreenShot.getBitmapByView(scrollview)));
                        new ShareAction(TemporaryPassDetailActivity.this).withText("加入示例云梯社区，开启智慧社区新生活！")
                                .withSubject("示例云梯APP下载")
                                .withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(mShareListener)
                                .share();

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from other activities are forwarded to the share SDK so it can finish its
        // platform flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The share board is closed on a configuration change.
        mShareAction.close();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The share SDK's hold on this activity is released when it is destroyed.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyboard is forced hidden each time the page resumes.
        AppUtil.forceHideKeyboard(this, scrollview);
    }
}

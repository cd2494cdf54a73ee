/*
 * Lets the owner request a release pass with a reason of up to 200 characters, a validity picked
 * from five hour buttons, and up to three pictures. The title-bar button runs submit(). It either
 * posts at once or first uploads the pictures to OSS through getImageHttpUrl and then posts the
 * returned URLs. The OSS token is read from the ACache entry "OSSTOKEN" and is fetched again by
 * initOssToken when it is missing or expired; that fetch resumes the upload when pictures are
 * present. selectList, secImage and the adapter must stay index-aligned, and ADDI_MAGE trails them
 * as an add placeholder.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.PassCode;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.communityOwner.ui.dynamic.adapter.FaultRepordAddImageAdapter;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.util.AppInfo;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements OnClickListener only for the five duration buttons; the title bar, grid, text and
 * delete listeners are anonymous classes.
 */
public class AccessActivity extends BaseActivity implements View.OnClickListener {

    private TextView one_hours;
    private TextView two_hours;
    private TextView four_hours;
    private TextView twelve_hours;
    private TextView twenty_four_hours;
    private EditText et_input;
    private GridView gv_pic;
    private TextView tv_length;
    /**
     * Hours handed to TimeUtils.addDateMinut in submit(ArrayList) to build the end time; it starts
     * at 1 to match the button highlighted in initView.
     */
    private int addHour;
    /**
     * Media chosen in the gallery, passed back as the preselection the next time it opens; entries
     * must sit at the same indices as the real paths in secImage because deletion removes by
     * position from both.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Holds at most three real paths, with ADDI_MAGE appended last only while fewer than three are
     * shown, so an adapter count above 1 means at least one picture.
     */
    private LinkedList<String> secImage = new LinkedList<>();//存放显示图片的链表
    private FaultRepordAddImageAdapter addImageAdapter;

    private ACache mCache;
    /**
     * Replaced by initOssToken; getImageHttpUrl will not upload while it is null.
     */
    private OssToken mOssToken;//oss的token
    /**
     * Receives the URLs of a fully successful upload and is then sent as photos; it is cleared
     * before each upload and on each deletion.
     */
    final ArrayList<String> imageSuccess = new ArrayList<>();//图片成功的

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_access);
        // initView must run first because initListener attaches listeners to the adapter and views
        // that initView creates.
        initView();
        initListener();
    }


    private void initView() {
        setCusTitleBar("申请放行条", 1, "提交", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        tv_title_right.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
        setTitleRightImageSize(20, 20);
        one_hours = (TextView) findViewById(R.id.one_hours);
        two_hours = (TextView) findViewById(R.id.two_hours);
        four_hours = (TextView) findViewById(R.id.four_hours);
        twelve_hours = (TextView) findViewById(R.id.twelve_hours);
        twenty_four_hours = (TextView) findViewById(R.id.twenty_four_hours);
        et_input = (EditText) findViewById(R.id.et_input);
        tv_length = (TextView) findViewById(R.id.tv_length);
        gv_pic = (GridView) findViewById(R.id.gv_pic);
        one_hours.setOnClickListener(this);
        two_hours.setOnClickListener(this);
        four_hours.setOnClickListener(this);
        twelve_hours.setOnClickListener(this);
        twenty_four_hours.setOnClickListener(this);
        // Preselects one hour so the highlight agrees with addHour = 1.
        one_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
        one_hours.setTextColor(getResources().getColor(R.color.white));
        addHour = 1;
        addImageAdapter = new FaultRepordAddImageAdapter(this);
        gv_pic.setAdapter(addImageAdapter);
        // The grid starts with only the placeholder, so getCount() is 1 and submit() skips the
        // upload path until pictures are added.
        LinkedList<String> imagDateList = new LinkedList<>();
        imagDateList.add(AddFaulureReportActivity.ADDI_MAGE);
        addImageAdapter.setDate(imagDateList);

        mCache = ACache.get(mContext);
        mOssToken = (OssToken) mCache.getAsObject("OSSTOKEN");
        // A cached token is reused; otherwise one is fetched now, and since the adapter holds only
        // the placeholder, that fetch's callback does not start an upload.
        if (mOssToken == null || TimeUtils.isExpiration(mOssToken.getExpiration())) {

            initOssToken();
        }

    }


    /**
     * Checks the trimmed reason first, then picks a path: more than one adapter item means at
     * least one real picture (the placeholder alone counts as 1), so pictures are uploaded and
     * posting continues from the upload callback; otherwise it posts with imageSuccess directly.
     */
    public void submit() {
        if (StringUtils.isBlank(et_input.getText().toString().trim())) {
            ToastUtils.showShort("请输入放行理由");
            return;
        }

        if (addImageAdapter.getCount() > 1) {
            initOss();
            return;
        }
        submit(imageSuccess);
    }


    /**
     * If the cached token is unusable, a new one is fetched and this returns; initOssToken's
     * success branch then calls getImageHttpUrl once the token arrives.
     */
    private void initOss() {
        mCache = ACache.get(mContext);
        mOssToken = (OssToken) mCache.getAsObject("OSSTOKEN");
        if (mOssToken == null || TimeUtils.isExpiration(mOssToken.getExpiration())) {
            initOssToken();
            return;
        }
        getImageHttpUrl();

    }

    /**
     * Collects every adapter item except the placeholder and uploads them in one upPicList call
     * under a progress dialog. Posting happens only when the callback's success list is as long as
     * the list sent; for example, 3 sent and 2 uploaded shows a failure toast and posts nothing.
     */
    private void getImageHttpUrl() {
        imageSuccess.clear();
// 上传文件列表（文件路径+文件名）
        final List<String> listStr = new ArrayList<>();
        for (int i = 0; i < addImageAdapter.getCount(); i++) {
            if (!addImageAdapter.getItem(i).equals(AddFaulureReportActivity.ADDI_MAGE)) {
                listStr.add(addImageAdapter.getItem(i));
            }
        }
        if (mOssToken != null) {
            mOssToken.setBucket(BaseApplication.BUCKET_NAME);
            showProgressDilog();
            mOssToken.setBucket(BaseApplication.BUCKET_NAME);
            OssManager.getInstance().upPicList(mOssToken, listStr, new OssManager.UpImageBackListener() {
                @Override
                public void OnUpImageBackListener(ArrayList<String> imageSuccess, ArrayList<String> httpUrl) {
                    dismissDialog();
                    if (imageSuccess.size() == listStr.size()) {
                        // The callback parameter shadows the field, hence the qualified
                        // AccessActivity.this.imageSuccess.
                        AccessActivity.this.imageSuccess.addAll(httpUrl);
                        submit(AccessActivity.this.imageSuccess);
                    } else {
                        ToastUtils.showShort("图片上传失败，请重新上传");
                    }
                }
            });

        } else {
            ToastUtils.showShort("图片上传失败，请重新上传!");
            // Without a token the upload is dropped and a token fetch is retried after 1500 ms;
            // its success branch restarts the upload if pictures remain.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    initOssToken();
                }
            }, 1500);
        }
    }


    @Override
    public void onClick(View v) {

        // Each case greys all five buttons through resetTime before highlighting the tapped one
        // and setting addHour, so exactly one button is highlighted and it matches addHour.
        switch (v.getId()) {
            case R.id.one_hours:
                resetTime();
                one_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                one_hours.setTextColor(getResources().getColor(R.color.white));
                addHour = 1;
                break;
            case R.id.two_hours:
                resetTime();
                two_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                two_hours.setTextColor(getResources().getColor(R.color.white));
                addHour = 2;
                break;
            case R.id.four_hours:
                resetTime();
                four_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                four_hours.setTextColor(getResources().getColor(R.color.white));
                addHour = 4;
                break;
            case R.id.twelve_hours:
                resetTime();
                twelve_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twelve_hours.setTextColor(getResources().getColor(R.color.white));
                addHour = 12;
                break;
            case R.id.twenty_four_hours:
                resetTime();
                twenty_four_hours.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                twenty_four_hours.setTextColor(getResources().getColor(R.color.white));
                addHour = 24;
                break;
        }
    }

    /**
     * Restores the unselected look on all five buttons; onClick calls it before highlighting a
     * single button.
     */
    private void resetTime() {
        one_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        two_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        four_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twelve_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        twenty_four_hours.setBackground(getResources().getDrawable(R.drawable.shape_gray));
        one_hours.setTextColor(getResources().getColor(R.color.grary2));
        two_hours.setTextColor(getResources().getColor(R.color.grary2));
        four_hours.setTextColor(getResources().getColor(R.color.grary2));
        twelve_hours.setTextColor(getResources().getColor(R.color.grary2));
        twenty_four_hours.setTextColor(getResources().getColor(R.color.grary2));
    }


    /***
     * 获取OSS的token
     */
    private void initOssToken() {

        BaseNetUtis.getInstance().get("/v1/oss/sts-token", null, new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int requestCode, OssToken ossToken) {
                super.onSuccess(requestCode, ossToken);
                // Only requestCode 2 initialises OssManager and stores the token in memory and
                // under OSSTOKEN in the cache, and only when the token is non-null. It then
                // resumes the upload when pictures are present, which is how submit() continues
                // after initOss had to fetch a token.
                switch (requestCode) {
                    case 2:
                        if (ossToken != null) {
                            OssManager.getInstance().init(AccessActivity.this, ossToken);
                            mOssToken = ossToken;
                            mCache.put("OSSTOKEN", ossToken);
                        }
                        if (addImageAdapter.getCount() > 1) {
                            getImageHttpUrl();
                            return;
                        }

                        break;
                    case 5:
                        dismissDialog();
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException e) {
                super.onFailure(requestCode, e);
            }
        });
    }


    /**
     * Posts to /v1/property/rpass/add with the community id, a begin time from
     * TimeUtils.getCurrentDateWithHM and an end time from TimeUtils.addDateMinut(addHour), both
     * passed through StampToDate, plus the trimmed reason and the photo URLs when there are any.
     */
    public void submit(ArrayList<String> imageUrl) {

        // Without a network nothing is sent; the reason and pictures stay on screen for another
        // attempt.
        if (!AppInfo.isNetworkAvailable(getBaseContext())) {

            ToastUtils.showShort("请检查网络设置!");
            return;
        }

        BaseMap map = new BaseMap();
        map.put("communityId", OwerApp.getCommunityId());
        String beginT = null;
        String endT = null;
        // On a ParseException, beginAt and endAt are left out of the map and the request is still
        // posted.
        try {
            String beginTime = TimeUtils.getCurrentDateWithHM();
            String endTime = TimeUtils.addDateMinut(addHour);
            beginT = TimeUtils.StampToDate(beginTime);
            endT = TimeUtils.StampToDate(endTime);
            map.put("beginAt", beginT + "");
            map.put("endAt", endT + "");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        map.put("remark", et_input.getText().toString().trim());
        if (imageUrl.size() > 0) {
            map.put("photos", imageUrl);
        }
        BaseNetUtis.getInstance().post("/v1/property/rpass/add", map, new DateCallBack<PassCode>() {
            @Override
            public void onSuccess(int requestCode, PassCode passCodeBean) {
                super.onSuccess(requestCode, passCodeBean);
                switch (requestCode) {
                    // For requestCode 2 with a body, the id and validity window are copied into a
                    // PassCodeBean, and the detail screen opens with type 2 and request code 10;
                    // onActivityResult relays its result code 100.
                    case 2:
                        dismissDialog();
                        if (passCodeBean == null) {
                            return;
                        }
                        PassCodeBean bean = new PassCodeBean();
                        bean.setId(passCodeBean.getId());
                        bean.setBeginAt(passCodeBean.getBeginAt());
                        bean.setEndAt(passCodeBean.getEndAt());
                        startActivityForResult(new Intent(mContext, ViaRecordDetailActivity.class).putExtra("bean", bean).putExtra("type", 2), 10);
                        break;
                    case 5:
                        getCode();
                        break;
                }
            }

            @Override
            public void onFailure(int requestCode, ServiceException e) {
                super.onFailure(requestCode, e);
                // Failures close the progress dialog that an upload may have opened.
                dismissDialog();
            }
        });
    }


    private void initListener() {
        addImageAdapter.setOnDeleteCallBackListener(new FaultRepordAddImageAdapter.OnDeleteCallBackListener() {
            @Override
            public void OnDeleteCallBack(int position) {
                // Removes the same position from selectList and secImage, which relies on both
                // holding the accepted pictures in the same order; the shortened selection is
                // saved back through PictureSelector.
                selectList.remove(position);
                PictureSelector.saveSelectorList(new Bundle(), selectList);//删除图片
                secImage.remove(position);
                // Puts the placeholder back at the end once there is room; deleting one of three
                // pictures leaves two paths plus the placeholder.
                if (secImage.size() < 3 && !secImage.contains(AddFaulureReportActivity.ADDI_MAGE)) {
                    secImage.addLast(AddFaulureReportActivity.ADDI_MAGE);
                }
                // URLs from an earlier upload no longer match the pictures, so they are dropped.
                imageSuccess.clear();
                addImageAdapter.setDate(secImage);
            }
        });
        et_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Caps the trimmed reason at 200 characters. Pasting 250 characters takes the else
                // branch, which keeps the first 200 and moves the cursor to the end; setText fires
                // this method again, and that pass sets the counter to 200/200. Leading and
                // trailing spaces are not counted.
                if (s.toString().trim().length() <= 200) {
                    tv_length.setText(s.toString().trim().length() + "/" + 200);
                } else if (s.toString().trim().length() > 200) {
                    et_input.setText(s.toString().trim().substring(0, 200));
                    et_input.setSelection(et_input.getText().toString().trim().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The placeholder opens the gallery for one to three images, preselecting
                // selectList, with the result returned under request code 188; any other item
                // opens ImageActivity.
                if (addImageAdapter.getItem(position).equals(AddFaulureReportActivity.ADDI_MAGE)) {
                    PictureSelector.create(AccessActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                                    com.example.lib.R.style.picture_white_style : com.example.lib.R.style.picture_default_style)
                            .maxSelectNum(3)
                            .minSelectNum(1)
                            .compress(true)
                            .openClickSound(false)
                            .selectionMode(2)// 多选
                            .previewImage(true)
                            .isCamera(true)// 是否显示拍照按钮
                            .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                            .previewEggs(true)
                            .selectionMedia(selectList)
                            .forResult(188);

                } else {
                    // The placeholder is only ever last, so a real picture's grid position is also
                    // its index in the imgUrls list sent with pagerPosition.
                    Intent intent = new Intent(AccessActivity.this, ImageActivity.class);
                    intent.putExtra("pagerPosition", position);
                    intent.putExtra("type", "2");
                    ArrayList<String> strings = new ArrayList<>();
                    for (int i = 0; i < addImageAdapter.getCount(); i++) {

                        if (!addImageAdapter.getItem(i).equals(AddFaulureReportActivity.ADDI_MAGE)) {
                            strings.add(addImageAdapter.getItem(i));
                        }
                    }
                    intent.putStringArrayListExtra("imgUrls", strings);
                    startActivityForResult(intent, 0);
                }

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to EasyPermissions.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 from a started screen is passed up and this screen closes;
        // AccessListActivity reloads its list on that code.
        if (resultCode == 100) {
            setResult(100);
            finish();
        }
        switch (resultCode) {
            case RESULT_OK:

                switch (requestCode) {

                    // Rebuilds secImage from the new selection, preferring each compressed copy. A
                    // file is kept only when its size in whole KiB is at most 2048: integer
                    // division lets 2,098,175 bytes (2048 KiB) pass, while 3,000,000 bytes (2929
                    // KiB) is rejected.
                    case 188:
                        // 图片选择
                        secImage.clear();// 清除所有图片

                        selectList = PictureSelector.obtainMultipleResult(data);
                        List<LocalMedia> sizeArry = new ArrayList<>();// 过大的图片
                        if (selectList != null) {
                            // 图片路径集合
                            for (int i = 0; i < selectList.size(); i++) {
                                //如果是已经压缩的
                                File file = new File(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                                // 比较图片的大小
                                if (file.length() / 1024 > 1024 * 2) {
                                    sizeArry.add(selectList.get(i));
                                } else {
                                    if (selectList.get(i).isCompressed()) {
                                        secImage.add(selectList.get(i).getCompressPath());
                                    } else {
                                        secImage.add(selectList.get(i).getPath());
                                    }
                                }

                            }
                            // The placeholder is appended only while fewer than three pictures are
                            // kept.
                            if (secImage.size() < 3) {
                                secImage.addLast(AddFaulureReportActivity.ADDI_MAGE);
                            }
                        }
                        if (sizeArry.size() > 0) {
                            // Rejected files are taken out of selectList too, which keeps it
                            // aligned with secImage for deletion by position and for the next
                            // gallery preselection.
                            selectList.removeAll(sizeArry);
                            PictureSelector.saveSelectorList(new Bundle(), selectList);
                            ToastUtils.showShort("选择的部分图片过大，不可以上传");
                        }

                        addImageAdapter.setDate(secImage);
                        break;
                }
                break;
        }
    }

}

/*
 * Collects a text suggestion, one chosen use-case category and an optional single image, then
 * posts them to the feedback endpoint. getData loads the categories into a single-choice list,
 * which keeps the chosen ids in useCasesId and preselects the first row until the user taps one.
 * On submit with an image, initOss gets an OSS token: it uses the one cached under "OSSTOKEN"
 * while it has not expired, and otherwise fetches and caches a new one through initOssToken.
 * upPicFile then uploads the image, and commit is called with the first returned URL. Without an
 * image, commit is called directly with an empty string. The image pick result arrives in
 * onActivityResult under request code 188. There, files over 2048 KB are rejected and the shared
 * selectList is updated.
 */
package com.bit.communityOwner.ui.user.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.UseCases;
import com.bit.communityOwner.model.bean.GetFeedbackBean;
import com.bit.communityOwner.util.CommonAdapter;
import com.bit.communityOwner.util.CommonUtils;
import com.bit.communityOwner.util.ViewHolder;
import com.bit.communityOwner.widget.views.NoScrollListview;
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
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.GlideUtil;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.bit.lib.util.nonet.ClickNetProxy;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "FeedbackActivity";
    private EditText et_content;
    private TextView number_prompt;
    private NoScrollListview listview;
    private Button btnCommit;
    private ImageView iv_add_image;
    private List<UseCases> listUseCases;
    private CommonAdapter adapter;
    private RelativeLayout rl_delete;
    private String version;
    private boolean isFirst = true;
    private List<String> useCasesId = new ArrayList<>();
    private List<LocalMedia> selectList = new ArrayList<>();
    private LinearLayout ll_jianyi;
    private OssToken mOssToken;
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        initView();
        initListener();
        // The same cache key (endpoint path plus community id plus user id) is built here and in
        // getData; the callback fetches only when it reports a connection.
        setOnNoNetLayoutVisiable(new BaseMap("/v1/sys/use-cases" + OwerApp.getCommunityId() + OwerApp.getUsetId(), 1000L, 2592000000L), new ClickNetProxy() {
            @Override
            public void onLoadDate(boolean isNetConnect) {
                if (isNetConnect) {
                    getData();
                }
            }
        });
    }


    protected void initView() {
        setStatusBar();
        setCusTitleBar("建议反馈", 0, "", 0, null);
        listview = (NoScrollListview) findViewById(R.id.listview);
        number_prompt = (TextView) findViewById(R.id.number_prompt);
        et_content = (EditText) findViewById(R.id.et_content);
        btnCommit = (Button) findViewById(com.example.lib.R.id.btn_commit);
        ll_jianyi = (LinearLayout) findViewById(R.id.ll_jianyi);

        // The submit button starts grey and turns orange once the text has at least one
        // non-whitespace character; it stays clickable either way, and onClick checks for empty
        // input itself.
        btnCommit.setBackground(getResources().getDrawable(R.drawable.shape_gray));

        iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);

        iv_add_image.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        rl_delete.setOnClickListener(this);

        version = CommonUtils.getVersionName(this);
        version = version.split("\\.")[0] + "." + version.split("\\.")[1] + "." + version.split("\\.")[2];
    }

    private void getData() {
        BaseMap baseMap = new BaseMap("/v1/sys/use-cases" + OwerApp.getCommunityId() + OwerApp.getUsetId(), 86400000L, 2592000000L);
        BaseNetUtis.getInstance().get("/v1/sys/use-cases", baseMap, new DateCallBack<List<UseCases>>() {
            @Override
            public void onSuccess(int totalpage, List<UseCases> data) {
                super.onSuccess(totalpage, data);
                // Only status 2 is handled; on other statuses or empty data the category section
                // stays hidden and listUseCases stays null, so commit then sends no useCases
                // field.
                switch (totalpage) {
                    case 2:
                        if (data != null && data.size()>0){
                            ll_jianyi.setVisibility(View.VISIBLE);
                        }

                        setNoNetLayoutGone();
                        if (data != null && data.size()>0){
                            listUseCases = data;
                            initListView();
                        }

                        break;
                }
            }

            @Override
            public void onFailure(int totalpage, ServiceException exception) {
                super.onFailure(totalpage, exception);
            }
        });
    }
    /**
     * Builds a single-choice list over listUseCases. The UseCases items hold the selected flag
     * themselves, so the selection survives row recycling and notifyDataSetChanged.
     */
    private void initListView() {
        adapter = new CommonAdapter<UseCases>(FeedbackActivity.this, R.layout.item_temporaypass) {
            @Override
            public void convert(ViewHolder helper, UseCases item, final int position, View parentView) {
                helper.setText(R.id.selec_name, item.getName() + "");
                final TextView tv = helper.getView(R.id.selec_name);
                // Until the user taps a row, each bind of row 0 marks it selected and resets
                // useCasesId to contain only its id, so rebinding never adds the id twice.
                if (isFirst && position == 0) {
                    useCasesId.clear();
                    item.setSelec(true);
                    helper.setBackgroundRes(R.id.iv_image, R.mipmap.ic_yx1);
                    useCasesId.add(item.getId());
                }
                if (item.isSelec()) {
                    item.setSelec(true);
                    helper.setBackgroundRes(R.id.iv_image, R.mipmap.ic_yx1);
                } else {
                    item.setSelec(false);
                    helper.setBackgroundRes(R.id.iv_image, R.mipmap.ic_no_check);
                }
                helper.setOnClickListener(R.id.ll_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap ends the default-first behaviour, then marks only the tapped
                        // position as selected. useCasesId ends up holding just that row's id, so
                        // tapping row 2 of 4 leaves one id and three unselected items.
                        isFirst = false;
                        useCasesId.clear();
                        for (int i = 0; i < listUseCases.size(); i++) {
                            if (position != i) {
                                listUseCases.get(i).setSelec(false);
                            } else {
                                listUseCases.get(i).setSelec(true);
                                useCasesId.add(item.getId());
                            }
                        }
                        notifyDataSetChanged();
                    }
                });
            }
        };
        adapter.setDatas(listUseCases);
        listview.setAdapter(adapter);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.example.lib.R.id.btn_commit:
                // isFastClick guards against double submission; the content is checked after
                // trimming, so whitespace-only text is rejected with a toast.
                if (!AppUtil.isFastClick()) {
                    if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                        ToastUtils.showShort("请描述您遇到的问题或意见");
                        return;
                    }
                    //如果上传图片,可以直接走上传图片流程,将内容一起带上去
                    if ((selectList != null) && (selectList.size() > 0)) {
                        initOss();
                        //上传图片
                    } else {
                        commit("");
                    }
                }
                break;
            case R.id.iv_add_image:
                // Opens the gallery (with a camera option) for exactly one image, compressed, with
                // the current selection preselected; the result comes back to onActivityResult
                // with request code 188.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? com.example.lib.R.style.picture_white_style : com.example.lib.R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1) //下限
                        .minimumCompressSize(100)
                        .compress(true)
                        .openClickSound(false)
                        .selectionMode(2)
                        .previewImage(true)
                        .isCamera(true)
                        .glideOverride(160, 160)
                        .previewEggs(true)
                        .selectionMedia(selectList)
                        .forResult(188);
                break;
            // The delete control is only made visible after an image has been accepted, so
            // selectList has an entry at index 0 whenever it is clicked. The add-image placeholder
            // and label are restored.
            case R.id.rl_delete:
                if (AppUtil.isFastClick()) {
                    return;
                }
                selectList.remove(0);
                Bundle bundle1 = new Bundle();
                PictureSelector.saveSelectorList(bundle1,selectList);
                iv_add_image.setBackgroundResource(0);
                iv_add_image.setImageResource(R.mipmap.ic_tjtp);
                rl_delete.setVisibility(View.GONE);
                findViewById(R.id.tv_add_image).setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the previous selection and preview untouched.
        if (resultCode == RESULT_OK) {
            // 图片选择结果回调
            switch (requestCode) {
                case 188:
                    // The picker result replaces selectList entirely. Only the first entry is
                    // checked, because the picker allows one image.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    String cameraFile;
                    ArrayList<LocalMedia> removeData = new ArrayList<>();
                    if (selectList.get(0).isCompressed()) {
                        cameraFile = selectList.get(0).getCompressPath();
                    } else {
                        cameraFile = selectList.get(0).getPath();
                    }
                    File file = new File(cameraFile);
                    // Size is in whole KB by integer division. For example, a 3,000,000-byte file
                    // gives 2929 KB, which is over 2048, so it is removed and the user is told it
                    // is too large.
                    long length = file.length() / 1024;
                    if (length > 2048) {
                        removeData.add(selectList.get(0));
                    }
                    if (removeData.size() > 0) {
                        selectList.removeAll(removeData);
                        Bundle bundle = new Bundle();
                        PictureSelector.saveSelectorList(bundle,selectList);
                        ToastUtils.showShort("选择的部分图片过大，不可以上传");
                    }
                    // 过大的图片已被移除，没有可显示的图片
                    if (selectList.isEmpty()) {
                        iv_add_image.setBackgroundResource(0);
                        iv_add_image.setImageResource(R.mipmap.ic_tjtp);
                        rl_delete.setVisibility(View.GONE);
                        findViewById(R.id.tv_add_image).setVisibility(View.VISIBLE);
                        break;
                    }
                    rl_delete.setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_add_image).setVisibility(View.GONE);
                    String cameraFile1;
                    if (selectList.get(0).isCompressed()) {
                        cameraFile1 = selectList.get(0).getCompressPath();
                    } else {
                        cameraFile1 = selectList.get(0).getPath();
                    }
                    GlideUtil.loadLocationImage(FeedbackActivity.this, cameraFile1, iv_add_image);
                    break;
            }
        }
    }
    /**
     * 控制组件
     */
    protected void initListener() {
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts characters after removing all whitespace. So "a b" counts as 2, and the
                // counter shows at most 300.
                String content = s.toString().replaceAll("\\s*", "");
                if(content.length() <= 300){
                    number_prompt.setText(content.length()+"");
                    if(content.length() >= 1) {
                        btnCommit.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                    } else{
                        btnCommit.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                    }
                }else{
                    number_prompt.setText("300");
                }
                // When over 300, the field is replaced with the first 300 non-whitespace
                // characters, which also strips the user's spaces and line breaks. That setText
                // re-enters this watcher with exactly 300, which then takes the branch above.
                if(content.length() > 300){
                    et_content.setText(content.substring(0, 300));
                    ToastUtils.showShort("亲，最多300个字");
                }
            }
        });
    }
    /**
     * Chooses between reusing the cached token and fetching a new one; either path ends in
     * upPicFile, and the fetch path reaches it only on success.
     */
    private void initOss() {
        mCache = ACache.get(mContext);
        mOssToken = (OssToken) mCache.getAsObject("OSSTOKEN");
        //判断token是否过期
        if ((mOssToken == null) || TimeUtils.isExpiration(mOssToken.getExpiration())) {
            initOssToken();
        } else {
            upPicFile();
        }
    }

    private void initOssToken() {
        BaseMap baseMap = new BaseMap();
        // No progress indicator is shown for the token request; upPicFile shows its own before
        // uploading.
        baseMap.setShowProgress(false);
        BaseNetUtis.getInstance().get("/v1/oss/sts-token", baseMap, new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int totalpage, OssToken data) {
                super.onSuccess(totalpage, data);
                switch (totalpage) {
                    case 2:
                        if (data != null) {
                            // OssManager is initialised with a fresh token, and the token is also
                            // cached for later submissions. The upload only starts if an image is
                            // still selected when the response arrives.
                            OssManager.getInstance().init(FeedbackActivity.this, data);
                            mOssToken = data;
                            mCache.put("OSSTOKEN", data);
                            if ((selectList != null) && (selectList.size() > 0)) {
                                upPicFile();
                            }
                        }
                        break;
                }
            }

            @Override
            public void onFailure(int totalpage, ServiceException exception) {
                super.onFailure(totalpage, exception);
                ToastUtils.showShort("图片上传失败");
            }
        });
    }
    //将图片上传到oss
    public synchronized void upPicFile() {
        // One local path is added per entry in selectList, always read from the first entry and
        // preferring the compressed path; with the single-image limit this yields one path.
        List<String> listStr = new ArrayList<String>();
        for (int i = 0; i < selectList.size(); i++) {
            String cameraFile;
            if (selectList.get(0).isCompressed()) {
                cameraFile = selectList.get(0).getCompressPath();
            } else {
                cameraFile = selectList.get(0).getPath();
            }
            listStr.add(cameraFile);
        }

        // An empty list only shows a toast here; the upload call below still runs.
        if (listStr.size() == 0) {
            ToastUtils.showShort("请选择图片");
        }
        BitLogUtil.e(TAG, "  listStr.size()=" + listStr.size());
        // The bucket name is set on the token object just before each upload, so a token from the
        // cache or from initOssToken gets it the same way.
        mOssToken.setBucket(BaseApplication.BUCKET_NAME);
        showProgressDilog();
        OssManager.getInstance().upPicList(mOssToken, listStr, new OssManager.UpImageBackListener() {
            @Override
            public void OnUpImageBackListener(ArrayList<String> localPaths, ArrayList<String> upImageBack) {
                //不管如何;先关闭动画
                dismissDialog();
                if (upImageBack.size() > 0) {
                    for (int j = 0; j < upImageBack.size(); j++) {
                        BitLogUtil.e(TAG, "图片：" + j + "张= " + upImageBack.get(j));
                    }
                    //判断是否所有图片都已上传
                    BitLogUtil.e(TAG, "  listStr.size()=" + listStr.size() + " " +
                            "upImageBack.size()=" + upImageBack.size());
                    // The feedback is committed only if every path returned a URL, for example one
                    // path and one URL. Any shortfall, including none, falls through to the retry
                    // toast and nothing is submitted.
                    if (upImageBack.size() == listStr.size()) {
                        BitLogUtil.e(TAG, "  publish(); 2");
                        commit(upImageBack.get(0));
                        return;
                    }
                }
                ToastUtils.showShort("图片没有上传成功，重新上传");

            }

        });

    }


    /**
     * 提交反馈内容
     */

    public void commit(String imageUrl) {
        BaseMap baseMap = new BaseMap();
        // The content is sent as typed, untrimmed; only the emptiness check in onClick trims it.
        baseMap.put("content", (et_content.getText().toString()));
        if (listUseCases != null) {
            // If the categories loaded but none is selected, the first category's id is used as a
            // fallback so the request always carries at least one.
            if (useCasesId == null || useCasesId.size() == 0) {
                if (listUseCases.size() > 0) {
                    useCasesId.add(listUseCases.get(0).getId());
                }
            }
            baseMap.put("useCases", useCasesId);
        }
        baseMap.put("version", (version));
        // commit("") from the no-image path leaves out the images field entirely.
        if (!StringUtils.isBlank(imageUrl)) {
            baseMap.put("images", imageUrl);
        }

        BaseNetUtis.getInstance().post("/v1/sys/feedback/save", baseMap, new DateCallBack<GetFeedbackBean>() {
            @Override
            public void onSuccess(int totalpage, GetFeedbackBean data) {
                super.onSuccess(totalpage, data);
                switch (totalpage) {
                    case 2:
                        BitLogUtil.d(TAG, "data:" + data);
                        ToastUtils.showShort("建议提交成功，感谢您提出的宝贵建议！");
                        // A successful save closes the screen; a failure only runs the base
                        // callback, so the user stays on the form with the input intact.
                        onBackPressed();
                        break;
                }
            }

            @Override
            public void onFailure(int totalpage, ServiceException exception) {
                super.onFailure(totalpage, exception);
            }
        });


    }

}

/*
 * Builds a screen for composing a community post of text plus up to nine images under one of three
 * categories, then publishing it. The send button checks for content, then either publishes text
 * alone or goes through initOss, which gets an OSS token from the cache or the server. upPicFile
 * then uploads the local image paths, and publish passes the text, category code and returned URLs
 * to CommuityCynamicUtils. The picker's selection (selectList) and the grid's paths (secImage) are
 * kept index-aligned by onActivityResult and the delete callback. The server's status in the
 * publish callback decides whether the screen closes.
 */
package com.bit.communityOwner.ui.dynamic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.CynamicPublishBean;
import com.bit.communityOwner.ui.dynamic.adapter.AddImageAdapter;
import com.bit.communityOwner.ui.dynamic.util.CommuityCynamicUtils;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.views.wheelview.BottomDialog;
import com.bit.communityOwner.widget.views.wheelview.WheelView;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.TimeUtils;
import com.bit.lib.util.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 新增动态
 */
public class AddCynamicActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_say;
    private LinearLayout ll_near_type;
    private TextView tv_publish;
    private GridView gv_pic;
    private TextView tv_type_name;
    /**
     * Marker string stored in the grid list to stand for the "add image" tile; every loop that
     * collects real paths filters it out.
     */
    public static String ADDI_MAGE = "addimage";
    /**
     * Media last returned by the picker, fed back to it as the preselection; its order matches the
     * real paths in secImage, so one position indexes both.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private AddImageAdapter addImageAdapter;
    private CommuityCynamicUtils commuityCynamicUtils;
    /**
     * Grid contents: one local path per accepted image, followed by the ADDI_MAGE tile while there
     * are fewer than nine.
     */
    private LinkedList<String> secImage = new LinkedList<>();
    private String releaseType;
    private BottomDialog bottomDialog;
    /**
     * Category code sent with the post: 1, 2 or 3 for the three categories; stays -1 if the
     * incoming releaseType matches none of them.
     */
    private int type = -1;
    /**
     * Must be non-null before upPicFile runs, because upPicFile sets the bucket on it.
     */
    private OssToken mOssToken;
    private static final String TAG = "AddCynamicActivity";
    private ACache mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cynamic);
        initView();
        initListener();
    }

    private void initView() {

        setCusTitleBar("新增动态", 1, "发送", R.mipmap.icon_message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content counts as empty only when the text is blank and there are no real
                // images; the marker tile is left out of the count, so [path, ADDI_MAGE] counts as
                // one image and passes.
                if ((et_say.getText().toString() == null || et_say.getText().toString().trim().length() == 0) && (secImage.contains(ADDI_MAGE) ? (secImage.size() - 1) == 0 : secImage.size() == 0)) {
                    ToastUtils.showShort("请输入您要发布的内容或者选择要发布的图片");
                } else {
                    if (AppUtil.isNetworkAvailable(AddCynamicActivity.this)) {
                        // A non-empty picker selection sends the post through the OSS upload; a
                        // text-only post skips OSS and publishes with a null image list.
                        if (selectList.size() > 0) {
                            initOss();
                        } else {
                            BitLogUtil.e(TAG,"  publish();  1");
                            publish(null);
                        }
                    } else {
                        ToastUtils.showShort("请检查网络是否连接");
                    }
                }

            }
        });
        commuityCynamicUtils = new CommuityCynamicUtils(this);
        et_say = findViewById(R.id.et_say);
        ll_near_type = findViewById(R.id.ll_near_type);
        gv_pic = findViewById(R.id.gv_pic);
        tv_type_name = findViewById(R.id.tv_type_name);

        tv_title_right.setTextColor(Color.parseColor("#fd9152"));
        addImageAdapter = new AddImageAdapter(this);
        gv_pic.setAdapter(addImageAdapter);
        // The grid starts with only the add tile, so the first tap always opens the picker.
        LinkedList<String> addimage = new LinkedList<>();
        addimage.add(ADDI_MAGE);
        addImageAdapter.setDate(addimage);

        // The caller's category string selects the code and hint; for an unmatched or missing
        // value the label still shows it, and a null extra appears as "null" through the string
        // concatenation.
        releaseType = getIntent().getStringExtra("releaseType");

        if ("邻里".equals(releaseType)) {
            type = 1;
            et_say.setHint("欢迎分享您的心情");
        } else if ("悬赏".equals(releaseType)) {
            type = 2;
            et_say.setHint("欢迎发布您的悬赏");
        } else if ("闲置".equals(releaseType)) {
            type = 3;
            et_say.setHint("欢迎发布您的闲置");
        }

        tv_type_name.setText(releaseType + "");
        ll_near_type.setOnClickListener(this);
        et_say.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editable = s.toString();
                // Length is counted after removing all whitespace, so 310 characters that include
                // 20 spaces count as 290 and are kept. Past 300, the field is replaced by the
                // first 300 characters of the stripped text, which also removes its whitespace.
                // The setText call fires this watcher again, but the new text is within the limit,
                // so it does not repeat.
                String str = editable.replaceAll("\\s*", "");
                if (str.length() > 300) {
                    et_say.setText(str.substring(0, 300));
                    ToastUtils.showShort("您输入的内容过长");
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_near_type:
                // The keyboard is hidden first, and the dialog opens 200 ms later so it does not
                // appear while the keyboard is still closing.
                AppUtil.forceHideKeyboard(this, et_say);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showBottomDialog(getSecTypes());
                    }
                }, 200);


                break;
        }
    }


    private void initListener() {
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the add tile opens the picker with request code 188, which
                // onActivityResult checks. The current selection is passed in, so the result
                // replaces the whole selection instead of adding to it.
                if (addImageAdapter.getItem(position).equals(ADDI_MAGE))
                    PictureSelector.create(AddCynamicActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(Build.VERSION.SDK_INT >= 23 ? com.example.lib.R.style.picture_white_style : com.example.lib.R.style.picture_default_style)
                            .maxSelectNum(9)                    // 最大图片选择数量
                            .minSelectNum(1)                    // 最小选择数量
                            .minimumCompressSize(100)           // 小于100kb的图片不压缩
                            .compress(true)                     // 是否压缩
                            .openClickSound(false)              // 是否开启点击声音
                            .selectionMode(2)                   //图片选择模式（多选）
                            .previewImage(true)                 //开启预览
                            .isCamera(true)
                            .glideOverride(160, 160)
                            .previewEggs(true)                         //预览勾选图标按钮
                            .selectionMedia(selectList)         // 是否传入已选图片
                            .forResult(188);
                else {
                    // Tapping a real image opens the viewer at that grid position. The add tile is
                    // always last, so the position equals the index in newImage, which holds only
                    // real paths.
                    Intent intent = new Intent(AddCynamicActivity.this, ImageActivity.class);
                    intent.putExtra("pagerPosition", position);
                    intent.putExtra("type", "2");
                    // 原图url集合
                    ArrayList<String> newImage = new ArrayList<>();
                    for (int i = 0; i < addImageAdapter.getCount(); i++) {
                        if (!addImageAdapter.getItem(i).equals(ADDI_MAGE))
                            newImage.add(addImageAdapter.getItem(i));
                    }
                    intent.putStringArrayListExtra("imgUrls", newImage);
                    startActivityForResult(intent, 0);
                }
            }
        });
        addImageAdapter.setOnDeleteCallBackListener(new AddImageAdapter.OnDeleteCallBackListener() {
            @Override
            public void OnDeleteCallBack(int position) {
                // The same position is removed from both lists, which relies on their alignment.
                // After a deletion the add tile comes back if it is missing: nine images minus one
                // leaves eight images plus the tile.
                selectList.remove(position);
                PictureSelector.saveSelectorList(new Bundle(), selectList);
                secImage.remove(position);
                if (secImage.size() < 9 && !secImage.contains(ADDI_MAGE)) {
                    secImage.addLast(ADDI_MAGE);
                }
                addImageAdapter.setDate(secImage);
            }
        });
    }

    private void initOss() {
        // A cached token is reused only while it has not expired; a missing or expired token falls
        // through to a fresh request.
        mCache = ACache.get( mContext);
        mOssToken = (OssToken) mCache.getAsObject("OSSTOKEN");
        if (mOssToken!=null){
            if (!TimeUtils.isExpiration(mOssToken.getExpiration())) {
                upPicFile();
                return;
            }
        }

        initOssToken();
    }

    /**
     * 获取OSS临时凭证
     */
    private void initOssToken() {
        // Only eventStatus 2 with non-null data goes on: it initializes OssManager, caches the
        // token under "OSSTOKEN" and starts the upload. Other statuses return without feedback; a
        // failure shows an upload-failed toast.
        BaseNetUtis.getInstance().get("/v1/oss/sts-token", null, new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int eventStatus, OssToken data) {
                super.onSuccess(eventStatus, data);
                if (eventStatus != 2) return;
                if (data != null) {
                    OssManager.getInstance().init(AddCynamicActivity.this, data);
                    mOssToken = data;
                    mCache.put("OSSTOKEN",mOssToken);
                    upPicFile();
                }
            }

            @Override
            public void onFailure(int eventStatus, ServiceException e) {
                super.onFailure(eventStatus, e);
                ToastUtils.showShort("图片上传失败");
            }
        });
    }

    /**
     * The list order fixes the mapping used elsewhere: wheel position plus one gives the type
     * code, and the current category preselects position 0, 1 or 2.
     */
    public ArrayList<String> getSecTypes() {
        ArrayList<String> dateList = new ArrayList<>();
        dateList.add("邻里");
        dateList.add("悬赏");
        dateList.add("闲置");
        return dateList;
    }

    public void showBottomDialog( final ArrayList<String> dateList) {
        View view = LayoutInflater.from( this).inflate(R.layout.dialog_add_cynamic, null);
        final WheelView wheel_view = view.findViewById(R.id.wheel_view);
        TextView tvSure = view.findViewById(R.id.tv_sure);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        // The wheel opens on the current category; if releaseType matches none of the three,
        // setItems is not called.
        if ("邻里".equals(releaseType)) {
            wheel_view.setItems(dateList, 0);
        } else if ("悬赏".equals(releaseType)) {
            wheel_view.setItems(dateList, 1);
        } else if ("闲置".equals(releaseType)) {
            wheel_view.setItems(dateList, 2);
        }
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The wheel position 0 to 2 maps to codes 1 to 3, so choosing the second entry
                // sets type 2.
                type = wheel_view.getSelectedPosition()+1;
                String typeName = wheel_view.getSelectedItem();
                tv_type_name.setText(typeName);
                releaseType = typeName;
                bottomDialog.dismiss();
                // The hint in the text box is changed to match the newly chosen category.
                if ("邻里".equals(releaseType)) {
                    wheel_view.setItems(dateList, 0);
                    et_say.setHint("欢迎分享您的心情");
                } else if ("悬赏".equals(releaseType)) {
                    wheel_view.setItems(dateList, 1);
                    et_say.setHint("欢迎发布您的悬赏");
                } else if ("闲置".equals(releaseType)) {
                    wheel_view.setItems(dateList, 2);
                    et_say.setHint("欢迎发布您的闲置");
                }

            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });

        // A new dialog is built on every open, and the field is assigned before either button can
        // be tapped, so both click handlers can dismiss it.
        bottomDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        bottomDialog.setContentView(view);
        bottomDialog.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the permission result on to EasyPermissions, which reports it back to this
        // activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);  //设置权限请求结果

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the picker (code 188) is handled; results from the image viewer
        // (request 0) are ignored.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 188:

                        // 图片选择结果回调
                        secImage.clear();
                        selectList = PictureSelector.obtainMultipleResult(data);
                        List<LocalMedia> removeList = new ArrayList<>();
                        // 已压缩的取压缩后路径，否则取原图路径；超过2MB的图片不上传
                        if (selectList != null) {
                            for (int i = 0; i < selectList.size(); i++) {
                                // Each image uses its compressed path if it was compressed,
                                // otherwise its original path. Its size in KB is compared with
                                // 2048: a 3,000,000-byte file is 2929 KB and is rejected, while a
                                // 1,500,000-byte file is 1464 KB and is kept.
                                File file = new File(!selectList.get(i).isCompressed() ? selectList.get(i).getPath() : selectList.get(i).getCompressPath());
                                long length= file.length();
                                long lengths = length/1024;
                                if (lengths > 2*1024) {
                                    removeList.add(selectList.get(i));
                                }else {
                                    secImage.add(!selectList.get(i).isCompressed() ? selectList.get(i).getPath() : selectList.get(i).getCompressPath());
                                }
                            }
                            // The add tile is appended only while fewer than nine images were
                            // accepted, so a full set of nine shows no tile.
                            if (secImage.size() < 9) {
                                secImage.addLast(ADDI_MAGE);
                            }
                        }
                        // Rejected images are also removed from selectList so that it stays
                        // aligned with secImage, and the user is told that some images were too
                        // large.
                        if (removeList.size()>0){
                            selectList.removeAll(removeList);
                            PictureSelector.saveSelectorList(new Bundle(),selectList);
                            ToastUtils.showShort("选择的部分图片过大，不可以上传");

                        }
                        addImageAdapter.setDate(secImage);
                        break;
                }
                break;
        }
    }


    /**
     * Collects the real paths from the grid list, shows a progress dialog and uploads them all in
     * one call; the listener receives the uploaded URLs.
     */
    public synchronized void upPicFile() {


        List<String> listStr = new ArrayList<>();

        for (int i = 0; i < secImage.size(); i++) {
            if (!secImage.get(i).equals(ADDI_MAGE)) {
                listStr.add(secImage.get(i));
            }
        }

        if (listStr.size() == 0) {
            ToastUtils.showShort("请选择图片");
        }
        BitLogUtil.e(TAG,"  listStr.size()="+listStr.size());
        // The bucket name is always overwritten with the application's constant before upload,
        // whichever way the token was obtained.
        mOssToken.setBucket(BaseApplication.BUCKET_NAME);

        showProgressDilog();
        OssManager.getInstance().upPicList(mOssToken, listStr, new OssManager.UpImageBackListener() {
            @Override
            public void OnUpImageBackListener(ArrayList<String> url, ArrayList<String> upImageBack) {

                dismissDialog();
                // The post is published only when one URL came back for each local path. For
                // example, three paths with two URLs give a retry toast and nothing is published,
                // and the user can press send again.
                if (upImageBack.size() > 0) {
                    for (int i = 0; i < upImageBack.size(); i++) {
                        BitLogUtil.e(TAG, "图片：" + i + "张= " + upImageBack.get(i));
                    }
                    BitLogUtil.e(TAG,"  listStr.size()="+listStr.size()+" upImageBack.size()="+upImageBack.size());
                    if (upImageBack.size()==listStr.size()){
                        BitLogUtil.e(TAG,"  publish(); 2");
                        publish(upImageBack);
                    }else {
                        ToastUtils.showShort("图片没有上传成功，重新上传");
                    }

                } else {
                    ToastUtils.showShort("图片没有上传成功，重新上传");
                }
            }
        });

    }

    /**
     * Sends the trimmed text, the category code and the image URLs (null for a text-only post)
     * through CommuityCynamicUtils.
     */
    public void publish(ArrayList<String> upImageBack) {
        if (upImageBack!=null){
            BitLogUtil.e(TAG,"  upImageBack().size="+upImageBack.size());
        }
        commuityCynamicUtils.publish(et_say.getText().toString().trim(), type, upImageBack, new CommuityCynamicUtils.OnPublishCallBackListener() {
            @Override
            public void OnPublishCallBack(int code, CynamicPublishBean cynamicPublishBean) {
                // Closes the progress dialog shown by upPicFile before acting on the server's
                // answer.
                dismissDialog();
                // Only result code 1 is acted on. Status 0 opens SuccessActivity tagged with this
                // class name and closes the screen. Statuses 1 and 2 show a success toast and
                // return result 101 carrying the type. Statuses -1 to -3 show a review-failed,
                // system-blocked or admin-blocked message and leave the screen open.
                if (code == 1) {
                    switch (cynamicPublishBean.getStatus()) {
                        case 0:
                            Intent intent = new Intent();
                            intent.putExtra("from", TAG);
                            intent.setClass(AddCynamicActivity.this, SuccessActivity.class);
                            startActivity(intent);
                            finish();
                            break;
                        case 1:
                            ToastUtils.showShort("发布成功！");
                            Intent intent1 = new Intent();
                            intent1.putExtra("type", type);
                            setResult(101, intent1);
                            finish();
                            break;
                        case 2:
                            ToastUtils.showShort("发布成功！");
                            Intent intent3 = new Intent();
                            intent3.putExtra("type", type);
                            setResult(101, intent3);
                            finish();
                            break;
                        case -1:
                            ToastUtils.showShort("审核未通过！");
                            break;
                        case -2:
                            ToastUtils.showShort("系统自动屏蔽！");
                            break;
                        case -3:
                            ToastUtils.showShort("管理员屏蔽！");
                            break;
                    }

                }
            }
        });
    }

}

/*
 * Lets the user file a fault report: pick one of seven fault types, then the address or device it
 * concerns, type a description of up to 200 characters and attach up to three images. Picking a
 * type sets selectedPositon, which decides which picker screen opens. It also decides which result
 * extras are read back, and which faultType and faultItem codes are sent. On publish, submit
 * checks the form. If images are attached, they are uploaded first with a storage token, fetched
 * again when missing or expired. The returned URLs then go with the report to the fault endpoint,
 * and on success the screen hands over to a confirmation screen and finishes.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.ElevatorListBean;
import com.bit.communityOwner.model.FaultDetailBean;
import com.bit.communityOwner.model.bean.Building;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.ui.dynamic.adapter.FaultRepordAddImageAdapter;
import com.bit.communityOwner.ui.trade.activity.ImageActivity;
import com.bit.communityOwner.widget.views.wheelview.BottomDialog;
import com.bit.communityOwner.widget.views.wheelview.WheelView;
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
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddFaulureReportActivity extends BaseActivity implements View.OnClickListener {
    private static String TAG = "AddFaulureReportActivity";
    private ArrayList resonList;
    private BottomDialog bottomDialog;

    private String buildingId;

    private LinearLayout ll_fault_type;
    private LinearLayout ll_fault_address;
    private TextView tv_fault_type;
    private TextView tv_type_name;
    private TextView tv_type_name_sec;
    private TextView tv_length;
    private EditText et_input;
    private LinearLayout ll_main_content;


    private GridView gv_pic;
    private FaultRepordAddImageAdapter addImageAdapter;
    /**
     * Media picked in the gallery picker; passed back to it so earlier picks stay ticked. Items
     * over the size limit are removed from it.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Backing list for the image grid: local paths of accepted images, followed by the ADDI_MAGE
     * marker while fewer than three images are held.
     */
    private LinkedList<String> secImage = new LinkedList<>();
    /**
     * Remote URLs of images uploaded for the current submit; cleared before each upload and sent
     * as faultAccessory.
     */
    final ArrayList<String> imageSuccess = new ArrayList<>();

    /**
     * Marker string that stands for the "add image" tile in the grid. Every loop over the adapter
     * skips it so that only real paths are collected.
     */
    public static String ADDI_MAGE="addimage";
    /**
     * Seven labels whose index is the selectedPositon value: 0 to 3 are household faults, 4 is
     * door access, 5 is elevator and 6 is other public fault.
     */
    private ArrayList<String> faultTypeList;

    /**
     * Id of the room or device picked on the address screen; sent as deviceId. Starts empty, so a
     * report sent without a pick carries "".
     */
    private String deviceId="";
    private ACache mCache;
    /**
     * Last storage token received; reused for uploads until TimeUtils reports its expiration has
     * passed.
     */
    private OssToken mOssToken;
    /**
     * Set to the wheel index plus one whenever a fault type is confirmed.
     */
    private int type=1;

    private EditText et_dianti;
    private LinearLayout ll_dianti;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_faulure_report);
        initView();
        initDate();
        initOssToken(false);
        initListener();
    }
    /**
     * Index into faultTypeList of the chosen fault type; -1 until the user confirms one in the
     * wheel dialog.
     */
    private int selectedPositon = -1;

    private void initView() {
        setStatusBar();
        setCusTitleBar("新增故障", 1, "发布", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        mCache = ACache.get(mContext);
        tv_title_right.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));
        tv_fault_type = (TextView) findViewById(R.id.tv_fault_type);
        tv_type_name_sec = (TextView) findViewById(R.id.tv_type_name_sec);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        ll_fault_type = (LinearLayout) findViewById(R.id.ll_fault_type);
        tv_length = (TextView) findViewById(R.id.tv_length);
        et_input = (EditText) findViewById(R.id.et_input);
        ll_main_content = (LinearLayout) findViewById(R.id.ll_main_content);
        ll_fault_address = (LinearLayout) findViewById(R.id.ll_fault_address);

        ll_fault_type.setOnClickListener(this);
        ll_fault_address.setOnClickListener(this);

        et_input.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String contant = s.toString();
                // Every whitespace character is stripped before counting, so the counter shows
                // non-blank characters only.
                String trim = contant.replaceAll("\\s*", ""); //去除空格
                // For example, 150 counted characters show "150/200", while 205 show "200/200".
                if (trim.length() <= 200) {
                    tv_length.setText(trim.length() + "/" + "200");
                } else {
                    tv_length.setText("200/200");
                }
                // Over the limit, the field is replaced by the first 200 stripped characters. That
                // setText fires this watcher again with exactly 200, which stops the loop.
                if (trim.length() > 200) {
                    et_input.setText(trim.substring(0, 200));
                    ToastUtils.showShort("亲，最多200个字");
                }

            }
        });

    }

    private void initDate() {
        faultTypeList = new ArrayList<>();
        faultTypeList.add("住户 水电燃气");
        faultTypeList.add("住户 房屋结构");
        faultTypeList.add("住户 安防消防");
        faultTypeList.add("住户 其他故障");
        faultTypeList.add("公共 门禁故障");
        faultTypeList.add("公共 电梯故障");
        faultTypeList.add("公共 其他故障");

        gv_pic = (GridView) findViewById(R.id.gv_pic);
        //设置adpater
        addImageAdapter = new FaultRepordAddImageAdapter(AddFaulureReportActivity.this);
        gv_pic.setAdapter(addImageAdapter);
        // Grid starts with just the add tile, so a fresh form shows one cell that opens the
        // gallery.
        LinkedList<String> strings = new LinkedList<>();
        strings.add(ADDI_MAGE);
        addImageAdapter.setDate(strings);
        // On first run mOssToken is still null here, so this fires a second token request next to
        // the one in onCreate.
        if (mOssToken == null || TimeUtils.isExpiration(mOssToken.getExpiration())) {
            initOssToken(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_fault_type:
                showBottomDialog(faultTypeList);
                break;
            case R.id.ll_fault_address:
                // The address picker depends on the fault type. 0 to 3 open the house address
                // screen (request 300), 5 opens the elevator list, and 4 or 6 open the general
                // type screen (request 10), all passing the current address text.
                if (selectedPositon == -1) {
                    ToastUtils.showShort("请先选择故障类型！");
                } else if (selectedPositon < 4) {//住户故障
                    startActivityForResult(new Intent(mContext,SeleteFaultAddressActivity.class)
                            .putExtra("TitleStr","选择地址").putExtra("type","house"),300);
                } else if (selectedPositon == 5) {//电梯故障
                    Intent intent = new Intent(AddFaulureReportActivity.this, FaulureElevateTypeActivity.class);
                    intent.putExtra("selectedPositon", selectedPositon);
                    intent.putExtra("secDate", tv_type_name_sec.getText().toString());
                    startActivityForResult(intent, 10);
                } else {
                    Intent intent = new Intent(AddFaulureReportActivity.this, FaulureTypeActivity.class);
                    intent.putExtra("selectedPositon", selectedPositon);
                    intent.putExtra("secDate", tv_type_name_sec.getText().toString());
                    startActivityForResult(intent, 10);
                }
                break;
        }
    }

    private void initListener() {
        gv_pic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The add tile opens the gallery for one to three compressed images, with the
                // camera allowed. Any other tile opens the full-screen viewer at the tapped
                // position.
                if (addImageAdapter.getItem(position).equals(ADDI_MAGE)) {
                    PictureSelector.create(AddFaulureReportActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .theme(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? com.example.lib.R.style.picture_white_style : com.example.lib.R.style.picture_default_style)
                            .maxSelectNum(3)
                            .minSelectNum(1)
                            .compress(true)
                            .openClickSound(false)
                            .selectionMode(PictureConfig.MULTIPLE)
                            .previewImage(true)
                            .isCamera(true)
                            .glideOverride(160, 160)
                            .previewEggs(true)
                            .selectionMedia(selectList)// 是否传入已选图片，
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                } else {
                    Intent intent = new Intent(AddFaulureReportActivity.this, ImageActivity.class);
                    intent.putExtra("pagerPosition", position);
                    intent.putExtra("type","2");
                    // Viewer gets only real image paths; the position still counts grid cells.
                    // Because the add tile is always last, the index matches.
                    ArrayList<String> headImgList = new ArrayList<>();
                    for (int i = 0; i < addImageAdapter.getCount(); i++) {
                        if (!addImageAdapter.getItem(i).equals(ADDI_MAGE)) {
                            headImgList.add(addImageAdapter.getItem(i));
                        }
                    }
                    intent.putStringArrayListExtra("imgUrls", headImgList);
                    startActivityForResult(intent, 0);
                }

            }
        });
        addImageAdapter.setOnDeleteCallBackListener(new FaultRepordAddImageAdapter.OnDeleteCallBackListener() {
            @Override
            public void OnDeleteCallBack(int position) {
                // Same index is removed from the picker selection and from the grid list so both
                // keep describing the same images.
                selectList.remove(position);
                PictureSelector.saveSelectorList(new Bundle(), selectList);
                secImage.remove(position);
                // After a delete the grid always holds fewer than three images, so the add tile is
                // put back at the end if it was absent.
                if (secImage.size() < 3 && !secImage.contains(ADDI_MAGE)) {
                    secImage.addLast(ADDI_MAGE);
                }
                addImageAdapter.setDate(secImage);
            }
        });

    }

    private void submit() {
        // Checks run in order: fault type, then address or device, then description. The first
        // missing item shows its own toast and stops the submit.
        if (StringUtils.isBlank(tv_fault_type.getText().toString().trim())) {
            ToastUtils.showShort("请选择故障类型");
            return;
        }
        if (StringUtils.isBlank(tv_type_name_sec.getText().toString().trim())) {
            // The wording of the prompt follows the type: address for household types and type 6,
            // door for 4, elevator for 5.
            if (selectedPositon == 0 || selectedPositon == 1 || selectedPositon == 2 || selectedPositon == 3 || selectedPositon == 6) {
                ToastUtils.showShort("请选择故障地址");
                return;
            } else if (selectedPositon == 4) {
                ToastUtils.showShort("请选择故障门禁");
                return;

            } else if (selectedPositon == 5) {
                ToastUtils.showShort("请选择故障电梯");
                return;
            }
        }
        if (StringUtils.isBlank(et_input.getText().toString().trim())) {
            ToastUtils.showShort("请输入故障内容");
            return;
        }
        // True when at least one real image is in the grid, e.g. [p1, ADDI_MAGE] has count 2. A
        // lone add tile means no images, so the report goes out directly without the progress
        // dialog.
        if (addImageAdapter.getCount() > 1 || (addImageAdapter.getCount() == 1 && !addImageAdapter.getItem(0).equals(ADDI_MAGE))) {
            showProgressDilog();
            getImageHttpUrl();
        } else {
            addFault();
        }
    }

    private void addFault() {
        // Maps the wheel index to server codes: household types use faultType 1 with items 1, 2,
        // 3, 9, and public types use faultType 2 with items 11, 10, 99. For example, index 5 gives
        // type 2, item 10.
        int faultType = 0;
        int faultItem = 0;
        switch (selectedPositon) {
            case 0://水电燃气
                faultType = 1;
                faultItem = 1;
                break;
            case 1://房屋结构
                faultType = 1;
                faultItem = 2;
                break;
            case 2://安防消防
                faultType = 1;
                faultItem = 3;
                break;
            case 3://其他故障
                faultType = 1;
                faultItem = 9;
                break;
            case 4://门禁故障
                faultType = 2;
                faultItem = 11;
                break;
            case 5://电梯故障
                faultType = 2;
                faultItem = 10;
                break;
            case 6://公共  --》其他故障
                faultType = 2;
                faultItem = 99;
                break;
        }
        // No request is sent while no type is chosen. Also, the roomId passed here is always
        // empty, so addFaultOrder never adds that key from this path.
        if (selectedPositon != -1) {
            addFaultOrder("", deviceId, OwerApp.getCommunityId(),faultType,faultItem ,
                    tv_type_name_sec.getText().toString(),et_input.getText().toString().trim(),imageSuccess);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Under RESULT_OK only the gallery request is handled. Picker screens return resultCode
        // 101 or a "type" extra, and those are checked in the branches below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // 如果压缩了，以压缩路径为准，否则取原图path
                    secImage.clear();
                    if (selectList != null) {
                        ArrayList<LocalMedia> transientList = new ArrayList<LocalMedia>();
                        for (int i = 0; i < selectList.size(); i++) {
                            // When the picker compressed an image, the compressed file is used for
                            // the size check and the grid; otherwise the original path.
                            File file = new File(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                            // Integer division gives whole KB, so anything over 2048 KB is set
                            // aside. For example, 2,200,000 bytes is 2148 KB and is rejected.
                            long fileSize = file.length() / 1024;
                            if (fileSize > 2 * 1024) {
                                transientList.add(selectList.get(i));
                            } else {
                                secImage.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                            }
                        }
                        // Three accepted images leave no add tile, while two or fewer get one
                        // appended.
                        if (secImage.size() < 3) {
                            secImage.addLast(ADDI_MAGE);
                        }
                        // Rejected images leave selectList, so reopening the gallery does not show
                        // them as selected.
                        if (transientList.size() > 0) {
                            selectList.removeAll(transientList);
                            PictureSelector.saveSelectorList(new Bundle(), selectList);
                            ToastUtils.showShort("选择的部分图片过大，不可以上传");
                        }
                    }
                    // Earlier upload URLs are dropped because the set of images has changed.
                    imageSuccess.clear();
                    addImageAdapter.setDate(secImage);
                    break;
            }
        }
        // Device pickers return "backDate" with resultCode 101. Its type depends on
        // selectedPositon: a Parcelable DoorOpenBean for 4, and Serializable elevator or building
        // records for 5 and 6.
        if (data != null && resultCode == 101) {
            if (selectedPositon == 4) {
                DoorOpenBean doorOpenBean = data.getParcelableExtra("backDate");
                tv_type_name_sec.setText(doorOpenBean.getName());
                deviceId = doorOpenBean.getId();
            } else if (selectedPositon==5) {
                ElevatorListBean.RecordsBean recordsBean= (ElevatorListBean.RecordsBean) data.getSerializableExtra("backDate");
                tv_type_name_sec.setText(recordsBean.getName());
                deviceId = recordsBean.getId();
            }
            else if (selectedPositon==6) {
                Building.RecordsBean recordsBean= (Building.RecordsBean) data.getSerializableExtra("backDate");
                tv_type_name_sec.setText(recordsBean.getName());
                deviceId = recordsBean.getId();
            }
        }
        if(data!=null) {
            String locationType = data.getStringExtra("type");

            // The house address screen marks its result with type "house" and a RoomBean under
            // "bean". Its room location becomes the address text, and its id becomes deviceId.
            if (!StringUtils.isBlank(locationType) && locationType.equals("house")) {
                RoomBean roomBean = (RoomBean) data.getSerializableExtra("bean");
                if (roomBean != null) {
                    tv_type_name_sec.setText(roomBean.getRoomLocation());
                    deviceId = roomBean.getId();
                }
            }
        }
    }


    private void initOssToken(final boolean isUpPic) {
        BaseMap map = new BaseMap();
        map.setShowProgress(false);
        // Fetches a storage token without the shared progress indicator. isUpPic decides whether
        // this call only refreshes the token or also carries on with an upload started by submit.
        BaseNetUtis.getInstance().get("/v1/oss/sts-token", map, new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int type, OssToken token) {
                super.onSuccess(type, token);
                // Only a callback with type 2 is handled as a result here. Any other type closes a
                // pending upload's progress dialog and returns before the token is touched.
                if (type != 2) {
                    if (isUpPic) {
                        dismissDialog();
                        ToastUtils.showShort("图片上传失败，请重新上传");
                    }
                    return;
                }
                // A non-null token sets up the upload manager, is kept in mOssToken and is cached
                // under "OSSTOKEN".
                if (token != null) {
                    OssManager.getInstance().init(BaseApplication.getInstance(), token);
                    mOssToken = token;
                    mCache.put("OSSTOKEN", token);
                }
                // Upload path mirrors getImageHttpUrl: collect real grid paths, upload them with
                // mOssToken, and send the report only when every image came back.
                if (isUpPic) {
                    imageSuccess.clear();
                    final List<String> listStr = new ArrayList<>();
                    for (int i = 0; i < addImageAdapter.getCount(); i++) {
                        if (!addImageAdapter.getItem(i).equals(ADDI_MAGE)) {
                            listStr.add(addImageAdapter.getItem(i));
                        }
                    }
                    OssManager.getInstance().upPicList(mOssToken, listStr, new OssManager.UpImageBackListener() {
                        @Override
                        public void OnUpImageBackListener(ArrayList<String> upList, ArrayList<String> urlList) {
                            // The upload counts as good only when the uploaded list is as long as
                            // the list sent; any shortfall closes the dialog and asks for a retry
                            // without sending the report.
                            if (upList.size() == listStr.size()) {
                                imageSuccess.addAll(urlList);
                                addFault();
                            } else {
                                dismissDialog();
                                ToastUtils.showShort("图片上传失败，请重新上传");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                // Only an upload in progress needs the dialog closed and the user told; a
                // background refresh fails silently.
                super.onFailure(type, e);
                if (isUpPic) {
                    dismissDialog();
                    ToastUtils.showShort("图片上传失败，请重新上传");
                }
            }
        });
    }

    private void getImageHttpUrl() {
        // Uploads at once when a cached token has not expired. Otherwise it hands off to
        // initOssToken(true), which fetches a token and then uploads.
        if (mOssToken != null && !TimeUtils.isExpiration(mOssToken.getExpiration())) {
            imageSuccess.clear();
            final List<String> listStr = new ArrayList<>();
            for (int i = 0; i < addImageAdapter.getCount(); i++) {
                if (!addImageAdapter.getItem(i).equals(ADDI_MAGE)) {
                    listStr.add(addImageAdapter.getItem(i));
                }
            }
            // The bucket name is set on the token just before this upload.
            mOssToken.setBucket(BaseApplication.BUCKET_NAME);
            OssManager.getInstance().upPicList(mOssToken, listStr, new OssManager.UpImageBackListener() {
                @Override
                public void OnUpImageBackListener(ArrayList<String> upList, ArrayList<String> urlList) {
                    if (upList.size() == listStr.size()) {
                        imageSuccess.addAll(urlList);
                        addFault();
                    } else {
                        dismissDialog();
                        ToastUtils.showShort("图片上传失败，请重新上传");
                    }
                }
            });
        } else {
            // token 不存在或已过期，先获取 token 再上传
            initOssToken(true);
        }
    }

    private void setShowView(int position) {
        // Stores the index first, so onClick and submit see the new type even when the index is
        // outside 0 to 6.
        selectedPositon = position;
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 6:
                ll_main_content.setVisibility(View.VISIBLE);
                ll_fault_address.setVisibility(View.VISIBLE);
                tv_type_name.setText("故障地址");
                break;
            case 4:
                ll_main_content.setVisibility(View.VISIBLE);
                ll_fault_address.setVisibility(View.VISIBLE);
                tv_type_name.setText("故障门禁");
                break;
            case 5:
                ll_main_content.setVisibility(View.VISIBLE);
                ll_fault_address.setVisibility(View.VISIBLE);
                tv_type_name.setText("故障电梯");
                break;
            // An index outside 0 to 6 returns here and leaves the address text untouched.
            default:
                return;
        }
        // Changing the type clears the chosen address or device text, so a stale pick must be made
        // again.
        tv_type_name_sec.setText("");
    }

    private void addFaultOrder(String roomId, String deviceId, String communityId, int faultType, int faultItem,
                               String faultAddress, String faultContent, ArrayList faultAccessory) {
        BaseMap map = new BaseMap();
        // roomId is sent only when non-empty; all other fields are always put, even when empty.
        if (!TextUtils.isEmpty(roomId)) {
            map.put("roomId", roomId);
        }
        map.put("communityId", communityId);
        map.put("faultType", faultType);
        map.put("faultItem", faultItem);
        map.put("faultAddress", faultAddress);
        map.put("faultContent", faultContent);
        map.put("faultAccessory", faultAccessory);
        map.put("deviceId", deviceId);
        BaseNetUtis.getInstance().post("/v1/property/fault/addFault", map, new DateCallBack<FaultDetailBean>() {
            @Override
            public void onSuccess(int type, FaultDetailBean bean) {
                super.onSuccess(type, bean);
                dismissDialog();
                // The progress dialog closes for every callback type, but only type 2 with a
                // non-null bean counts as a result.
                if (type != 2) {
                    return;
                }
                if (bean != null) {
                    Intent intent = new Intent(mContext, SubmitSuccessActivity.class);
                    intent.putExtra("TAG", "FaultReporFragmentPulic");
                    // The success screen gets a FaultItem only for public types 4 to 6; household
                    // reports send none.
                    if (selectedPositon == 4) {
                        intent.putExtra("FaultItem", 11);
                    } else if (selectedPositon == 5) {
                        intent.putExtra("FaultItem", 10);
                    } else if (selectedPositon == 6) {
                        intent.putExtra("FaultItem", 99);
                    }
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onFailure(int type, ServiceException e) {
                super.onFailure(type, e);
                dismissDialog();
            }
        });
    }

    public void showBottomDialog(ArrayList<String> list) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_add_cynamic, null);
        final WheelView wheel_view = (WheelView) contentView.findViewById(R.id.wheel_view);
        TextView tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        // Wheel opens on the current choice, or on the first entry while none is chosen.
        wheel_view.setItems(list, selectedPositon != -1 ? selectedPositon : 0);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setShowView runs before the label is compared. It already clears the address
                // text for indices 0 to 6, so that text is cleared whether or not the type
                // changed.
                setShowView(wheel_view.getSelectedPosition());
                type = wheel_view.getSelectedPosition() + 1;
                String selectedItem = wheel_view.getSelectedItem();
                if (!tv_fault_type.getText().toString().equals(selectedItem)) {
                    tv_type_name_sec.setText("");
                }
                tv_fault_type.setText(selectedItem);
                bottomDialog.dismiss();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // A new dialog is built on each call and stored in bottomDialog, which the confirm and
        // cancel handlers above dismiss.
        bottomDialog = new BottomDialog(this, R.style.ActionSheetDialogStyle);
        bottomDialog.setContentView(contentView);
        bottomDialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

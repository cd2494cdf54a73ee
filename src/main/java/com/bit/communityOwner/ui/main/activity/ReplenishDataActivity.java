/*
 * Collects what a user submits to have a room certified: a room picked on a separate screen, a
 * relationship whose options depend on a server check of that room, a name, and either an ID card
 * number (family member or tenant) or a server-configured set of extra fields (owner). The
 * extra-field rules are fetched for the selected community and cached in SPUtils. Choosing the
 * owner relationship turns each rule into an inflated row, and edits in that row are written back
 * into the same rule object. On submit, owner rows are validated against each rule's JSON
 * inputRule and posted as an authMap to the attestation endpoint, while other relationships go to
 * the member endpoint. On success the screen goes to the audit-wait screen, the main screen or an
 * EventBus update, depending on how it was opened.
 */
package com.bit.communityOwner.ui.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.model.bean.BitCertificationRulesBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.HouseBean;
import com.bit.communityOwner.model.bean.ReplenishBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.model.bean.UserCertificationConfigBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.util.Tag;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.ACache;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;
import com.bit.lib.util.StringUtils;
import com.bit.lib.util.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.listener.OnDateSetListener;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Clicks on the static rows and the toolbar come through onClick and are dispatched by view id;
 * the dynamic rows install their own listeners.
 */
public class ReplenishDataActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "ReplenishDataActivity";

    private RelativeLayout lToolBar;
    private RelativeLayout rl_title_back;
    private ACache mCache;
    Intent intent;
    private TextView rightText;
    private LinearLayout houseLayout;
    private LinearLayout llIdentity;
    private LinearLayout llIDCard;
    private TextView tvhouseValue;
    private TextView tvIdentityValue;
    private TextView tvIDcard;
    private String regist_slect_home;
    private String identity;

    /**
     * Relationship labels offered by the identity picker. Empty until a room has been checked,
     * then it holds either the owner label alone or the family-member and tenant labels.
     */
    private List<String> checkList = new ArrayList<>();
    /**
     * Every view added by addCertificationParam, rows and divider lines alike, so checkIdentify
     * can remove exactly those and leave the static rows in place.
     */
    private List<View> dyViews = new ArrayList<>();
    /**
     * Rule and value view of the last tapped picker row. onActivityResult writes a province result
     * into them, so they must be set before result code 200 arrives.
     */
    private UserCertificationConfigBean selectBean;
    private TextView selectTextView;

    /**
     * Holds the chosen room id and the relationship code (1 owner, 2 family member, 3 tenant) that
     * submit reads.
     */
    ReplenishBean bean = new ReplenishBean();

    /**
     * Shared by the cache, the inflated rows and submit: rows store user input into these entries
     * through setValue, and commitData reads it back from them.
     */
    private List<UserCertificationConfigBean> cofigList;  /*驗證規則列表*/
    private TextView tvCertificationValue;

    /**
     * Formats picked dates as a four-digit year, two-digit month and two-digit day joined by
     * hyphens, in the device's default time zone.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * 100 × 365 days in milliseconds: 36,500 × 86,400,000 = 3,153,600,000,000. It is used as the
     * span on both sides of the date picker's range.
     */
    long tenYears= 100L * 365 * 1000 * 60 * 60 * 24L;
    TimePickerDialog mDialogYearMonthDay;

    /**
     * Only the value 1 is tested: on success it starts MainActivity instead of posting the
     * EventBus update.
     */
    int gopage=-1;//进入跳出  1 主界面
    private LinearLayout llCertification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replenish_data);
        // initView looks up views, so it must run after setContentView.
        initView();
        setStatusBar();
    }

    private void initView() {
        mCache = ACache.get(this);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        if(bundle!=null) {
            // Stays -1 when the intent has no extras. When extras exist but lack this key,
            // Bundle.getInt returns 0.
            gopage=bundle.getInt("gohousing");
        }
        // A non-empty value marks a launch from registration. It swaps the back icon here and
        // sends a successful submit to the audit-wait screen.
        regist_slect_home = getIntent().getStringExtra("regist_slect_home");
        lToolBar = (RelativeLayout) findViewById(com.example.lib.R.id.toolbar);
        rl_title_back = (RelativeLayout) findViewById(R.id.rl_title_back);
        if (!TextUtils.isEmpty(regist_slect_home)) {
            ImageView btn_back2 = (ImageView) lToolBar.findViewById(R.id.btn_back2);
            ImageView btn_back = (ImageView) lToolBar.findViewById(R.id.btn_back);
            btn_back2.setVisibility(View.VISIBLE);
            btn_back.setVisibility(View.GONE);
        }
        TextView title = (TextView) lToolBar.findViewById(com.example.lib.R.id.action_bar_title);
        title.setText("房屋认证");
        title.setTextColor(getResources().getColor(R.color.black));
        rightText = (TextView) lToolBar.findViewById(R.id.record);
        rightText.setVisibility(View.VISIBLE);
        rightText.setText("提交 ");
        rightText.setTextSize(16);
        rightText.setTextColor(getResources().getColor(com.example.lib.R.color.color_theme));

        houseLayout = (LinearLayout) findViewById(R.id.it_house);
        ((TextView) houseLayout.findViewById(com.example.lib.R.id.tv_title)).setText("住房");
        tvhouseValue = (TextView) houseLayout.findViewById(R.id.tv_value);

        llIdentity = (LinearLayout) findViewById(R.id.it_identity);
        ((TextView) llIdentity.findViewById(com.example.lib.R.id.tv_title)).setText("身份");
        tvIdentityValue = (TextView) llIdentity.findViewById(R.id.tv_value);

        llCertification = (LinearLayout) findViewById(R.id.it_name);
        ((TextView) llCertification.findViewById(com.example.lib.R.id.tv_title)).setText("*姓名");                         //真实姓名
        tvCertificationValue = (TextView) llCertification.findViewById(R.id.tv_value);

        llIDCard = (LinearLayout) findViewById(R.id.it_idCard);
        ((TextView) llIDCard.findViewById(com.example.lib.R.id.tv_title)).setText("身份证号");
        tvIDcard = (TextView) llIDCard.findViewById(R.id.tv_value);

        // Only these four views use the activity as click listener. The name and ID card rows get
        // no listener here.
        rl_title_back.setOnClickListener(this);
        rightText.setOnClickListener(this);
        houseLayout.setOnClickListener(this);
        llIdentity.setOnClickListener(this);
        // The rule list is tied to the currently selected community. Without one, cofigList stays
        // null and owners submit no authMap.
        Community.RecordsBean selectCommunityInfo = BaseApplication.getSelectCommunityInfo();
        if (selectCommunityInfo != null) {
            //确保住户认证信息手机缓存到了
            String certificationCommunityId= SPUtils.getInstance().getString("certificationCommunityId");
            // The cache is used only if it was written for this same community id and its JSON
            // yields a non-null list; in every other case the list is fetched.
            if(certificationCommunityId!=null&&selectCommunityInfo.getId()!=null&&selectCommunityInfo.getId().equals(certificationCommunityId)){
                String certificationConfig = SPUtils.getInstance().getString("certificationConfig");
                Gson gson=new Gson();
                // If the stored JSON yields null, the early return is skipped and the code falls
                // through to the network fetch.
                cofigList = gson.fromJson(certificationConfig, new TypeToken<List<UserCertificationConfigBean>>() {}.getType());
                if(cofigList!=null){
                    return;
                }
            }
            // Passes the community id. The result arrives asynchronously in
            // getParameterListSuccess; until then cofigList is null and choosing owner adds no
            // rows.
            getParameterList(selectCommunityInfo.getId());   //获取验证规则列表
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_back:
                finish();
                break;
            case R.id.it_house:
                // Request code 100 is shared with the province picker. onActivityResult tells them
                // apart by result code, and a room arrives with result 300.
                Intent intent = new Intent(ReplenishDataActivity.this, RoomPickerActivity.class);
                startActivityForResult(intent, 100);
                break;
            case R.id.it_identity:
                // Hides the soft keyboard, which may be open from the name or a dynamic field,
                // before the picker appears.
                InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (mImm != null) {
                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                }
                final OptionsPickerView pvOptions = new OptionsPickerView.Builder(ReplenishDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Guards the empty case: before any room check, checkList is empty and the
                        // picker has nothing to select.
                        if (checkList.size() != 0) {
                            checkIdentify(checkList.get(options1));
                        }
                    }
                }).setCancelColor(getResources().getColor(R.color.bs_grary2))
                        .setSubmitColor(getResources().getColor(com.example.lib.R.color.color_theme))
                        .build();
                pvOptions.setPicker(checkList);//条件选择器
                // Preselects the option equal to the current identity text, so reopening the
                // picker starts on the current choice.
                for (int i = 0; i < checkList.size(); i++) {
                    if (checkList.get(i).equals(tvIdentityValue.getText().toString())) {
                        pvOptions.setSelectOptions(i);
                    }
                }
                pvOptions.show();
                break;
            case R.id.record:
                // Relationship and room come from bean, which the room and identity pickers
                // filled. cofigList carries the values typed into the dynamic rows.
                commitData(bean.getRelationship(),bean.getRoomId(),cofigList);
                break;
        }
    }

    /**
     * 获取房屋认证参数列表
     */
    private void getParameterList(String mUserId) {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort("请检查网络是否连接");
            return;
        }
        BaseMap map = new BaseMap<>();
        // The path embeds the community id passed in. For example, id 42 gives
        // /v1/property/parameter/household-auth/42/list.
        String method = "/v1/property/parameter/household-auth/" +mUserId+"/list";
        BaseNetUtis.getInstance().get(method, null, new DateCallBack<List<UserCertificationConfigBean>>() {
            @Override
            public void onSuccess(int flag, List<UserCertificationConfigBean> userCertificationBeans) {
                super.onSuccess(flag, userCertificationBeans);
                // Only flag 2 is acted on; any other outcome leaves cofigList as it was.
                switch (flag) {
                    case 2:
                        getParameterListSuccess(userCertificationBeans);
                        break;
                }
            }
        });
    }
    /**
     * 提交房屋认证信息
     */
    private void commitData(int relationship, String roomId, List<UserCertificationConfigBean> cofigList) {
        // Checks run in order and stop at the first failure, each showing one toast: network,
        // room, relationship (0 means none chosen), then a non-blank name.
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort("请检查网络是否连接");
        } else if (TextUtils.isEmpty(roomId)) {
            ToastUtils.showShort("请选择住房");
        }else if (relationship == 0) {
            ToastUtils.showShort("请选择身份");
        } else if (tvCertificationValue.getText().toString().trim().length()==0) {
            ToastUtils.showShort("姓名为必填项");
        } else {
            BaseMap map = new BaseMap<>();
            // For family members and tenants the ID card number is optional. A blank field is left
            // out of the map, while a non-blank one must pass StringUtils.isRightIdCard or submit
            // stops.
            if(relationship!=1){//1是业主，不需要填身份证号
                //验证身份证是否合格
                if(tvIDcard.getText().toString().trim().length()>0){
                    boolean rightIdCard = StringUtils.isRightIdCard(tvIDcard.getText().toString().trim());
                    if(!rightIdCard){
                        ToastUtils.showShort("请输入正确的身份证号");
                        return;
                    }
                    map.put("identityCard",tvIDcard.getText().toString().trim() );
                }
                // These relationships are posted to the member endpoint without any dynamic
                // fields.
                map.put("relationship",relationship);
                map.put("roomId",roomId);
                map.put("name",tvCertificationValue.getText().toString().trim() );
                commitMember(map);
            }else{
                // Owners have no ID card row; their extra data comes from the rule list instead.
                map.put("relationship",relationship);
                map.put("roomId",roomId);
                map.put("name",tvCertificationValue.getText().toString().trim() );
                //处理 动态提交数据
                if(cofigList!=null&&cofigList.size()>0){
                    Map<String,String> authMap = new HashMap<>();
                    for(int i=0;i<cofigList.size();i++){
                        UserCertificationConfigBean bean = cofigList.get(i);
                        // An empty value is rejected only when its rule is required. Optional
                        // empty fields are omitted from authMap.
                        if(!TextUtils.isEmpty(bean.getValue())){
                            String inputRule = bean.getInputRule();
                            //see 提交时的校验规则
                            if(inputRule!=null&&inputRule.length()>5) {
                                Gson gson = new Gson();
                                // Number rule fields are read from inputRule: min, max, round and
                                // tips.
                                if (bean.getDataType() == 2) {
                                    //数字类型校验 例 : {"min":1,"max":60,"round":1,"tips":"请输入正确的车牌数量"}
                                    BitCertificationRulesBean role;
                                    try {
                                        // A rule that fails to parse does not block submit: the
                                        // value is stored unchecked and the loop moves on.
                                        role = gson.fromJson(inputRule, BitCertificationRulesBean.class);
                                    } catch (Exception e) {
                                        authMap.put(bean.getKey(), bean.getValue());
                                        continue;
                                    }
                                    // A value counts as numeric if it is all digits or matches the
                                    // second pattern. For example, "12" passes the integer pattern
                                    // and "3.5" the second one, while "abc" fails both and stops
                                    // submit with the rule's tips.
                                    String eL="[0-9]+.?[0-9]+";//判断是否为小数
                                    Pattern p2 = Pattern.compile(eL);
                                    String reg = "[0-9]*";  //判断是否为整数
                                    Pattern p=Pattern.compile(reg);
                                    Matcher  m=p.matcher(bean.getValue());
                                    Matcher  me=p2.matcher(bean.getValue());
                                    if( (m.matches()||me.matches())){
                                        // round selects the precision. 1 demands an integer; 0.1,
                                        // 0.01 and 0.001 allow up to one, two or three decimals.
                                        // Any other round value leaves a numeric value accepted
                                        // after the pattern check.
                                        if (role.getRound() == 1){
                                            //转整数 判断整数
                                            if (m.matches()) {
                                                int intV;
                                                try {
                                                    // A digit string too long for an int, such as eleven
                                                    // digits, throws here and is reported with the tips,
                                                    // like an out-of-range value.
                                                    intV = Integer.parseInt(bean.getValue());
                                                } catch (NumberFormatException e) {
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }
                                                // min and max are inclusive bounds. With min 1 and
                                                // max 60, both 1 and 60 pass while 0 and 61 fail.
                                                if (intV < role.getMin()) {
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                } else if (intV > role.getMax()) {
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }
											}else{
												// Round 1 with a decimal value such as 3.5 ends
												// here.
												ToastUtils.showShort(bean.getName()+role.getTips());
												return;

											}
                                        }else if((role.getRound()-0.1)<0.00001&&(role.getRound()-0.1)>-0.00001){
                                            //转成float类型
                                            try{
                                                // round is a floating value, so it is matched within
                                                // ±0.00001 of 0.1 rather than with ==. A parse
                                                // failure or a bad split lands in the catch below
                                                // and shows the tips.
                                                float f= Float.parseFloat(bean.getValue());
                                                if(f<role.getMin()){
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }else  if(f>role.getMax()){
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }else{//判断小数点位数
                                                    // Decimal places are counted on Float's string form.
                                                    // 2.25 gives "2.25", and "25" has two digits, so it
                                                    // is rejected. An integer input like 2 becomes
                                                    // "2.0", with one digit, and passes.
                                                    String dd=""+f;
                                                    char[] chars = dd.split("\\.")[1].toCharArray();
                                                    if(chars.length>1){
                                                        ToastUtils.showShort(bean.getName()+role.getTips());
                                                        return;
                                                    }
												}
                                            }catch (Exception e){
                                                ToastUtils.showShort(bean.getName()+role.getTips());
                                                return;
                                            }
                                        }else if((role.getRound()-0.01)<0.00001&&(role.getRound()-0.01)>-0.00001){
                                            //转成float类型
                                            try{
                                                float f= Float.parseFloat(bean.getValue());
                                                if(f<role.getMin()){
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }else  if(f>role.getMax()){
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }else{//判断小数点位数
                                                    String dd=""+f;
                                                    // Same scheme with two digits allowed: 1.5 gives
                                                    // "1.5" and passes, while 1.255 gives "1.255" and
                                                    // fails.
                                                    char[] chars = dd.split("\\.")[1].toCharArray();
                                                    if(chars.length>2){
                                                        ToastUtils.showShort(bean.getName()+role.getTips());
                                                        return;
                                                    }
												}
                                            }catch (Exception e){
                                                ToastUtils.showShort(bean.getName()+role.getTips());
                                                return;
                                            }

                                        }else if((role.getRound()-0.001)<0.00001&&(role.getRound()-0.001)>-0.00001){
                                            //转成float类型
                                            try{
                                                float f= Float.parseFloat(bean.getValue());
                                                if(f<role.getMin()){
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }else  if(f>role.getMax()){
                                                    ToastUtils.showShort(bean.getName()+role.getTips());
                                                    return;
                                                }else{//判断小数点位数
                                                    String dd=""+f;
                                                    // Same scheme with up to three digits after the
                                                    // point.
                                                    char[] chars = dd.split("\\.")[1].toCharArray();
                                                    if(chars.length>3){
                                                        ToastUtils.showShort(bean.getName()+role.getTips());
                                                        return;
                                                    }
												}
                                            }catch (Exception e){
                                                ToastUtils.showShort(bean.getName()+role.getTips());
                                                return;
                                            }

                                        }
                                    }else{
                                        ToastUtils.showShort(bean.getName()+role.getTips());
                                        return;
                                    }
                                } else if (bean.getDataType() == 1) {
                                    //字符串类型校验
                                    BitLogUtil.e("role","role1="+inputRule);
                                    // The escaped form from strMarkHandle2 is only logged; Gson
                                    // parses the rule as given. If parsing or matching throws, the
                                    // value is accepted unchecked.
                                    String role2 = strMarkHandle2(inputRule);
                                    BitLogUtil.e("role","role2="+role2);
                                    BitCertificationRulesBean role;
                                    try {
                                        role = gson.fromJson(inputRule, BitCertificationRulesBean.class);
                                        String value = bean.getValue();
                                        // Length limits are inclusive. With minLength 2 and
                                        // maxLength 10, a 10-character value passes and an
                                        // 11-character one fails.
                                        if (value.length() < role.getMinLength()) {
                                            ToastUtils.showShort(bean.getName()+role.getTips());
                                            return;
                                        } else if (value.length() > role.getMaxLength()) {
                                            ToastUtils.showShort(bean.getName()+role.getTips());
                                            return;
                                        } else if(!TextUtils.isEmpty(role.getRegex())) {
                                            Pattern p= Pattern.compile(role.getRegex());
                                            Matcher m= p.matcher(value);
                                            if(!m.matches()){
                                                ToastUtils.showShort(bean.getName()+role.getTips());
                                                return;
                                            }
										}
                                    } catch (Exception e) {
                                        BitLogUtil.e("Exception","Exception="+e.getMessage());
                                        authMap.put(bean.getKey(), bean.getValue());
                                        continue;
                                    }
                                }else if(bean.getDataType()==3){
									//时间类型
                                }else if(bean.getDataType()==4){
                                    // 角色下拉
                                }else if(bean.getDataType()==5){
                                    // 地址
                                }
                            }
                            // Reached for every non-empty value that passed or skipped its checks,
                            // including types 3, 4 and 5, which have no submit-time checks. Keys
                            // come from getKey, so two rules sharing a key keep only the later
                            // value.
                            authMap.put(bean.getKey(), bean.getValue());
                        }else{
                            if(bean.isRequired()){
                                ToastUtils.showShort(bean.getName()+"为必填项");
                                return;
                            }
						}
                    }
                    // Attached even when every field was optional and empty, in which case the map
                    // is empty.
                    map.put("authMap",authMap);
                }

                //处理 动态提交数据 结束
                commitData(map);
            }
        }
    }

    /**
     * Owner submission; flag 2 runs commitSuccess.
     */
    private void commitData(BaseMap map) {
        BaseNetUtis.getInstance().post("/v1/user/room/attestation", map, new DateCallBack<HouseBean>() {
            @Override
            public void onSuccess(int flag, HouseBean mExceptionBean) {
                super.onSuccess(flag, mExceptionBean);
                // Flag 5 shows the server's error message. Failures are only passed on to the base
                // callback.
                switch (flag) {
                    case 2:
                        commitSuccess(mExceptionBean);
                    break;
                    case 5:
                        ToastUtils.showShort(getErrorMsg());
                        break;
                }
            }

            @Override
            public void onFailure(int flag, ServiceException serviceException) {
                super.onFailure(flag, serviceException);
            }
        });
    }


    /**
     * 添加家属和租客
     */
    private void commitMember(BaseMap map) {
        // Family-member and tenant submission. Success goes through getMemberSuccess, which
        // navigates like commitSuccess but writes nothing to mCache.
        BaseNetUtis.getInstance().post("/v1/user/member/add", map, new DateCallBack<HouseBean>() {
            @Override
            public void onSuccess(int flag, HouseBean mExceptionBean) {
                super.onSuccess(flag, mExceptionBean);
                switch (flag) {
                    case 2:
                        getMemberSuccess(mExceptionBean);
                        break;
                    case 5:
                        ToastUtils.showShort(getErrorMsg());
                        break;
                }
            }

            @Override
            public void onFailure(int flag, ServiceException serviceException) {
                super.onFailure(flag, serviceException);

            }
        });
    }
    /**
     * Limits the login-data prefill to the first resume, so returning from a picker does not
     * overwrite what the user typed.
     */
    boolean isFirstResume=true;
    @Override
    protected void onResume() {
        super.onResume();
        //设置名字
        TokenBean user = BaseApplication.getUserLoginInfo();
        // Both conditions must hold: with no login info, the name and ID fields keep their empty
        // or hint state.
        if (user != null&&isFirstResume) {
            isFirstResume=false;
            String userName = user.getName();
            // addCertificationParam also reads identity to prefill an ID-card row. That works
            // because rows are built only after a room pick, which comes after this first resume.
            this.identity = user.getIdentityCard();
            tvCertificationValue.setHint("请填写姓名");                           //真实姓名
            // The ID card text is copied only when a name exists; with no stored name, both fields
            // stay as they were.
            if (!TextUtils.isEmpty(userName)) {
                tvCertificationValue.setText(userName);
                tvIDcard.setText(identity);
            }
        }
    }

    public void getParameterListSuccess(List<UserCertificationConfigBean> userCertificationBeans) {
        // Replaces the list even when null; only a non-null list is cached.
        this.cofigList=userCertificationBeans;
        if(cofigList!=null){
            //处理缓存，可根据ID查询缓存即可
            try {
                Community.RecordsBean selectCommunityInfo = BaseApplication.getSelectCommunityInfo();
                if (selectCommunityInfo != null&&selectCommunityInfo.getId()!=null) {
                    // Stores the community id next to the JSON, so initView can tell which
                    // community the cached rules belong to.
                    SPUtils.getInstance().put("certificationCommunityId",selectCommunityInfo.getId() );
                }
                SPUtils.getInstance().put("certificationConfig",new Gson().toJson(cofigList) );
            }catch (Exception e){
                e.printStackTrace();
            }
		}
    }

    /**
     * 提交房屋认证信息成功
     */
    public void commitSuccess(HouseBean bean) {
        // These cache flags are written only on the owner path. Navigation then takes one of three
        // routes. A registration launch opens the audit-wait screen with type 1 and closes. gopage
        // 1 opens MainActivity. Otherwise an EventBus event named housemangeractivity is posted
        // and the screen closes.
        mCache.put("owner", "1");
        mCache.put("identityStatus", "2");
        //是注册进入
        if (!TextUtils.isEmpty(regist_slect_home)) {
            Intent intent = new Intent(ReplenishDataActivity.this, HousingCertificationWaitAuditActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            this.finish();
        } else if(gopage==1){
        	startActivity(new Intent(this,MainActivity.class));
		} else {
            EventUpMainDate eventUpMainDate = new EventUpMainDate();
            eventUpMainDate.setEvent("housemangeractivity");
            EventBus.getDefault().post(eventUpMainDate);
            this.finish();

        }
    }

    /**
     * 校验房屋是否是业主
     */
    public void checkRoomResult(Boolean bean) {
        // Rebuilds the options on each room check, so a new room replaces the previous choices.
        // The default choice is applied at once through checkIdentify.
        checkList.clear();
        // true gives the family-member and tenant options, defaulting to family member. false
        // gives only owner, whose selection also builds the dynamic rows.
        if (bean) {
            checkList.add("家属");
            checkList.add("租客");
            checkIdentify("家属");
        } else {
            checkList.add("业主");
            checkIdentify("业主");
        }
    }

    public void checkIdentify(String identifyType) {
        // Removes only the views addCertificationParam added, then forgets them, so repeated calls
        // never stack duplicate rows. Values already stored in cofigList entries remain.
        LinearLayout ll_certification = (LinearLayout) findViewById(R.id.ll_certification);
        //刷新动态列表
        for(int i=0;i<dyViews.size();i++){
            View v = dyViews.get(i);
            ll_certification.removeView(v);
        }
        dyViews.clear();
        // The ID card row is hidden by default and shown again only for family member and tenant.
        llIDCard.setVisibility(View.GONE);
        tvIdentityValue.setText(identifyType);
        tvIdentityValue.setTextColor(getResources().getColor(R.color.bs_grary2));
        // A label other than the three known ones leaves relationship unchanged.
        if (identifyType.equals("业主")) {
            bean.setRelationship(1);
            addCertificationParam();
        } else if (identifyType.equals("家属")) {
            bean.setRelationship(2);
            llIDCard.setVisibility(View.VISIBLE);
        } else if (identifyType.equals("租客")) {
            bean.setRelationship(3);
            llIDCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 动态添加参数
     */
    public void addCertificationParam() {
        // With no rules nothing is inflated, so owners see only the static rows.
        if(cofigList!=null&&cofigList.size()>0){
            LinearLayout ll_certification = (LinearLayout) findViewById(R.id.ll_certification);
            // Iterates backwards and inserts everything at index 1. For rules A and B, the result
            // is first child, line, A, line, B, then the remaining static children: list order is
            // kept and every row is preceded by a divider.
            for(int i=cofigList.size()-1;i>=0;i--){
                UserCertificationConfigBean bean = cofigList.get(i);
                LayoutInflater inflater = LayoutInflater.from(this);
                View v=null;
                // Types 3, 4 and 5 get a tap-to-pick row. Every other type, including 1 and 2,
                // gets an editable text row.
                if(bean.getDataType()==3||bean.getDataType()==4||bean.getDataType()==5){    //日期和字典类型
                    v=inflater.inflate(R.layout.item_user_certification_tv_change,ll_certification,false);
                    TextView tvTitle = (TextView) v.findViewById(com.example.lib.R.id.tv_title);
                    TextView tvValue = (TextView) v.findViewById(R.id.tv_value);
                    tvTitle.setText(bean.getName());
                    tvTitle.setText(bean.getName());
                    if (bean.isRequired()) {
                        tvTitle.setText("*" + bean.getName());
                    }
                    // Compares the displayed title, which already carries the leading * when the
                    // rule is required.
                    if("户口所在地".equals(tvTitle.getText().toString())){   /*户口所在地暂处理*/
                        tvValue.setHint("请选择户口所在地");
                    }else {
                        tvValue.setHint("请选择");
                    }
                    ll_certification.addView(v,1);
                    dyViews.add(v);
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Remembers this row so a province result (result code 200) can be
                            // written into it.
                            selectBean=bean;
                            selectTextView = tvValue;
                            if(bean.getDataType()==4){//字典弹框
                                InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (mImm != null) {
                                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }
                                //根据inputRule 解析出来
                                if(bean.getInputRule()==null||bean.getInputRule().length()<2){
                                    // An inputRule shorter than 2 characters cannot hold a list,
                                    // so tapping the row only shows this toast.
                                    ToastUtils.showShort("数据异常,请联系管理员!");
									return;
                                }
                                Type sjjd = new TypeToken<ArrayList<Map<String,String>>>(){}.getType();
                                // inputRule is read as a JSON array of objects whose values become
                                // the options. For [{"1":"A"},{"2":"B"}], the picker lists A and
                                // B.
                                final ArrayList<Map<String,String>> dataList = new Gson().fromJson(bean.getInputRule(),sjjd);
                                final List<String> sList = new ArrayList<>();
                                for(Map<String, String> stringStringMap : dataList){
                                    Set<String> ks = stringStringMap.keySet();
                                    for(String k : ks){
                                        sList.add(stringStringMap.get(k));
                                    }
                                }
                                final OptionsPickerView pvOptions = new OptionsPickerView.Builder(ReplenishDataActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                                    @Override
                                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                            // Stores the key, not the label: picking B stores "2"
                                            // as the value while the row shows B. If one object
                                            // has several entries, the last one iterated wins.
                                            Map<String, String> stringStringMap = dataList.get(options1);
                                            Set<String> ks = stringStringMap.keySet();
                                            for(String k : ks){
                                                bean.setValue(k);
                                                tvValue.setText(stringStringMap.get(k));
                                                tvValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                                            }
                                    }
                                }).setCancelColor(getResources().getColor(R.color.bs_grary2))
                                        .setSubmitColor(getResources().getColor(com.example.lib.R.color.color_theme))
                                        .build();
                                pvOptions.setPicker(sList);//条件选择器
                                // Preselects the option whose label equals the row's current text.
                                for (int i = 0; i < sList.size(); i++) {
                                    if (sList.get(i).equals(tvValue.getText().toString())) {
                                        pvOptions.setSelectOptions(i);
                                    }
                                }
                                pvOptions.show();
                            }else if(bean.getDataType()==3){//日期弹框
                                InputMethodManager mImm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (mImm != null) {
                                    mImm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                                }
                                // The selectable range runs from tenYears before the epoch to
                                // tenYears after the current time.
                                mDialogYearMonthDay = new TimePickerDialog.Builder()
                                        .setType(com.jzxiang.pickerview.data.Type.YEAR_MONTH_DAY)
                                        .setWheelItemTextSelectorColor(getResources().getColor(com.example.lib.R.color.color_theme))
                                        .setTitleStringId("")
                                        .setToolBarTextColor(Color.parseColor("#a69e9d"))
                                        .setThemeColor( Color.parseColor("#dddddd"))
                                        .setMinMillseconds(-tenYears)
                                        .setMaxMillseconds((System.currentTimeMillis())+tenYears)
                                        .setCallBack(new OnDateSetListener() {
                                            @Override
                                            public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
                                                tvValue.setText(getDateToString(millSeconds));
                                                // The submitted value is the same formatted string
                                                // shown in the row.
                                                bean.setValue(getDateToString(millSeconds));
                                                tvValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                                            }
                                        }).build();
                                mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                            }else if(bean.getDataType()==5){   /*户口所在地暂处理*/
								// This picker reports back with result code 200 and the chosen
								// text in the account extra.
								Intent intent = new Intent(ReplenishDataActivity.this, ProvincePickerActivity.class);
								startActivityForResult(intent, 100);
							}
                        }
                    });
                }else{//一般类型
                    v=inflater.inflate(R.layout.item_user_certification_et,ll_certification,false);
                    TextView tvTitle = (TextView) v.findViewById(com.example.lib.R.id.tv_title);
                    EditText tvValue = (EditText) v.findViewById(R.id.tv_value);
                    tvTitle.setText(bean.getName());
                    if("固话号码".equals(bean.getName())){
                        tvValue.setHint("请填写固定电话号码");
                    }else if("工作单位".equals(bean.getName())){
                        tvValue.setHint("请填写工作单位");
                    }else if("现住址".equals(bean.getName())){
                        tvValue.setHint("请填写现住址");
                    }else if("住房合同编号".equals(bean.getName())){
                        tvValue.setHint("请填写房屋合同编号");
                    }else if(bean.getName()!=null&&bean.getName().contains("身份证")){
                        tvValue.setHint("请填写身份证号");
                        // A rule whose name contains the ID card label is prefilled from the login
                        // identity when that value is longer than 12 characters; the prefill is
                        // also stored as the rule's value.
                        if(!TextUtils.isEmpty(identity)&&identity.length()>12){
                            tvValue.setText(identity);
                            bean.setValue(identity);
                        }
                    }
                    tvTitle.setText(bean.getName());
                    if (bean.isRequired()) {
                        tvTitle.setText("*" + bean.getName());
                    }
                    tvValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                    // Numeric rules open the phone keypad. Submit still checks the value against
                    // the rule.
                    if(bean.getDataType()==2){//数字
                        tvValue.setInputType(InputType.TYPE_CLASS_PHONE);
                    }
                    tvValue.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String value = s.toString();
                            // Every edit is written straight into the rule object, which is how
                            // commitData later sees the typed value.
                            bean.setValue(value);
                        }
                    });
                    // Index 1 places the row after the container's first child; the divider added
                    // next goes in front of it.
                    ll_certification.addView(v,1);
                    dyViews.add(v);
                }

                View lineV = inflater.inflate(R.layout.line_certification_gray,ll_certification,false);
                ll_certification.addView(lineV,1);
                dyViews.add(lineV);
			}
        }
    }
    /**
     * Replaces backslashes first, so the backslashes added by the later replacements are not
     * doubled again. A backslash becomes two backslashes, a double quote becomes two backslashes
     * plus the quote, and a single quote gets one backslash before it.
     */
    public static String strMarkHandle2(String str){
        String newstr = str;
        newstr = newstr.replace("\\", "\\\\");
        newstr = newstr.replace("\"", "\\\\\"");
        newstr = newstr.replace("'", "\\'");
        return newstr;
    }

    /**
     * 添加家属和租客
     */
    public void getMemberSuccess(HouseBean bean) {
        // Same three-way navigation as commitSuccess, without the cache writes.
        BitLogUtil.e(Tag.tag,"添加家属和租客成功");
        //是注册进入
        if (!TextUtils.isEmpty(regist_slect_home)) {
            Intent intent = new Intent(ReplenishDataActivity.this, HousingCertificationWaitAuditActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            finish();
            
        } else if(gopage==1){
			startActivity(new Intent(this,MainActivity.class));
		} else {
            EventUpMainDate eventUpMainDate = new EventUpMainDate();
            eventUpMainDate.setEvent("housemangeractivity");
            EventBus.getDefault().post(eventUpMainDate);
            finish();

        }
    }

    /**
     * 家属和租客审核状态
     */
    public void commitSuccessNopermissions() {
        //是注册进入
        if (!TextUtils.isEmpty(regist_slect_home)) {
            // Acts only on a registration launch, opening the audit-wait screen with type 2
            // instead of 1; in every other case nothing happens.
            Intent intent = new Intent(ReplenishDataActivity.this, HousingCertificationWaitAuditActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on resultCode, not requestCode, because both pickers use request 100. 101
        // opens MainActivity and closes, 200 is a province pick and 300 a room pick. Any other
        // code, including a cancelled picker, does nothing.
        switch (resultCode) {
            case 101:
                Intent intent1 = new Intent(ReplenishDataActivity.this, MainActivity.class);
                startActivity(intent1);
                this.finish();
                break;
            // Relies on selectBean and selectTextView having been set by the last tapped picker
            // row.
            case 200:
                //设置值
                selectBean.setValue(data.getStringExtra("account"));
                selectTextView.setText(data.getStringExtra("account"));
                selectTextView.setTextColor(getResources().getColor(R.color.bs_grary2));
                break;
            case 300://房屋认证择楼设置值
                // A room pick also reveals the identity row and starts the room check that fills
                // checkList.
                tvhouseValue.setText(data.getStringExtra("room"));
                tvhouseValue.setTextColor(getResources().getColor(R.color.bs_grary2));
                bean.setRoomId(data.getStringExtra("roomId"));
                llIdentity.setVisibility(View.VISIBLE);
                checkRoomIsCertification(bean.getRoomId());
                break;
            default:
                break;
        }
    }
    /**
     * 校验房屋是否被认证
     */
    public void checkRoomIsCertification(String roomID) {
        if (!AppUtil.isNetworkAvailable(this)) {
            ToastUtils.showShort("请检查网络是否连接");
            return;
        }
        BaseMap map = new BaseMap<>();
        // The path embeds the room id. For example, room 7 gives /v1/room/7/check-owner.
        String certification = "/v1/room/" + roomID + "/check-owner";

        BaseNetUtis.getInstance().get(certification, map, new DateCallBack<Boolean>() {
            @Override
            public void onSuccess(int flag, Boolean mExceptionBean) {
                super.onSuccess(flag, mExceptionBean);
                // Only flag 2 refreshes the options; on any other outcome checkList keeps its
                // previous contents.
                switch (flag) {
                    case 2:
                        checkRoomResult(mExceptionBean);
                        break;
                }
            }
        });
    }
    /**
     * Wraps the milliseconds in java.sql.Date, a java.util.Date subclass, so sf can format them.
     */
    public String getDateToString(long milSecond) {
        Date date = new Date(milSecond);
        return sf.format(date);
    }
}

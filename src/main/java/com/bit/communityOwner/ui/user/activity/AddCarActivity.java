/*
 * Lets the user enter a licence plate with a pop-up plate keyboard, choose between two plate types
 * with radio buttons and submit the plate for the current community and user. The radio group sets
 * carType and re-locks the keyboard, and carType then sets the required plate length: 7 characters
 * for type 0 and 8 for type 1. Both the field-selection listener and the submit handler check that
 * length; only the submit handler triggers the request. On a successful submit, an EventBus
 * message named "AddCarActivity" is posted so that a listening screen can reload its list, and the
 * activity closes.
 */
package com.bit.communityOwner.ui.user.activity;

import android.annotation.TargetApi;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bit.communityOwner.model.CarInfoBean;
import com.bit.communityOwner.model.bean.EvenBusMessage;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.lib.util.AppUtil;
import com.bit.lib.util.ToastUtils;
import com.parkingwang.keyboard.PopupKeyboard;
import com.parkingwang.keyboard.view.InputView;

import org.greenrobot.eventbus.EventBus;

public class AddCarActivity extends BaseActivity {
    private TextView add_car;
    private RadioButton mNormalRb;
    private RadioButton mLERb;
    private RadioGroup radioGroup;
    private InputView mInputView;
    private PopupKeyboard mPopupKeyboard;
    /**
     * Plate type picked by the radio group: 0 when the normal button is checked, 1 for any other
     * check state, including the cleared state.
     */
    private int carType = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_car);
        initView();
        initCheckBox();
        // Clearing first makes the following check() always fire the listener, because RadioGroup
        // ignores check() for the id that is already checked. The listener runs twice: once with
        // -1, which sets type 1, and once with the normal id, which sets type 0. This must come
        // after initCheckBox, because the listener uses mPopupKeyboard.
        radioGroup.clearCheck();
        radioGroup.check(mNormalRb.getId());
    }

    private void initView() {
        setStatusBar();
        // Sets the title bar text to "新增车辆", meaning "add vehicle".
        setCusTitleBar("新增车辆",0,"", 0, null);
        mNormalRb = findViewById(R.id.normal_rb);
        mLERb = findViewById(R.id.lew_energy_rb);
        radioGroup = findViewById(R.id.char_type_rg);
        add_car = findViewById(R.id.add_car);

        add_car.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an empty plate before the length checks, with a toast asking for a
                // correct plate number.
                if (TextUtils.isEmpty(mInputView.getNumber())){
                    ToastUtils.showShort( " 请输入正确的车牌号码");
                    return;
                }
                // Type 0 needs exactly 7 characters and type 1 needs exactly 8. For example, a
                // 7-character plate entered while type 1 is selected only shows the error toast.
                if (carType==0){
                    if (mInputView.getNumber().toString().length()==7){
                        addCar();
                    }else {
                        ToastUtils.showShort( " 请输入正确的车牌号码");
                    }
                }else {
                    if (mInputView.getNumber().toString().length()==8){
                        addCar();
                    }else {
                        ToastUtils.showShort( " 请输入正确的车牌号码");
                    }
                }

            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The boolean passed to updateNumberLockType is false for the normal button and
                // true otherwise, so the keyboard's lock follows the same split as carType.
                if (checkedId == mNormalRb.getId()){
                    carType = 0;
                    mPopupKeyboard.getController().setDebugEnabled(true).updateNumberLockType("",
                      false);
                }else {
                    carType = 1;
                    mPopupKeyboard.getController().setDebugEnabled(true).updateNumberLockType("",
                      true);
                }
            }
        });
        // setCompoundDrawables draws nothing without explicit bounds, so each icon is sized to
        // 20dp square first. Each button gets its own drawable so that each has its own bounds.
        Drawable drawableLeft = getResources().getDrawable(R.drawable.radio_button);
        drawableLeft.setBounds(0, 0, AppUtil.dp2px(this, 20), AppUtil.dp2px(this, 20));
        mNormalRb.setCompoundDrawables(drawableLeft, null, null, null);

        Drawable drawableLeft2 = getResources().getDrawable(R.drawable.radio_button);
        drawableLeft2.setBounds(0, 0, AppUtil.dp2px(this, 20), AppUtil.dp2px(this, 20));
        mLERb.setCompoundDrawables(drawableLeft2, null, null, null);
    }

    private void initCheckBox() {
        mInputView = (InputView) findViewById(R.id.input_car_view);
        // The keyboard is created here and attached to mInputView. The radio listener set in
        // initView relies on it, so this method has to run before any check change.
        mPopupKeyboard = new PopupKeyboard(AddCarActivity.this);

        // 将弹出键盘绑定到车牌输入框
        mPopupKeyboard.attach(mInputView, this);
        // 隐藏"确定"键
        mPopupKeyboard.getKeyboardEngine().setHideOKKey(true);

        // 监听InputView的选中事件，按车牌长度更新提交按钮状态
        mInputView.addOnFieldViewSelectedListener(
          new InputView.OnFieldViewSelectedListener() {
              @Override
              public void onSelectedAt(int position) {
                  // Recomputes the button state on every field selection. With 7 characters under
                  // type 0, or 8 under type 1, the button turns clickable and orange; otherwise it
                  // turns unclickable and gray.
                  if (carType==0){
                      if (mInputView.getNumber().toString().length() == 7) {
                          add_car.setClickable(true);
                          add_car.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                      } else {
                          add_car.setClickable(false);
                          add_car.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                      }
                  }
                  if (carType==1){
                      if (mInputView.getNumber().toString().length() == 8) {
                          add_car.setClickable(true);
                          add_car.setBackground(getResources().getDrawable(R.drawable.shape_orange));
                      } else {
                          add_car.setClickable(false);
                          add_car.setBackground(getResources().getDrawable(R.drawable.shape_gray));
                      }
                  }

              }
          });
    }

    /**
     * Sends the community id, user id and entered plate to the apply endpoint. Only status 2 is
     * handled as a response.
     */
    private void addCar() {
        BaseMap map = new BaseMap<>();
        map.put("communityId", OwerApp.getCommunityId());
        map.put("userId", OwerApp.getUsetId());
        map.put("carNo", mInputView.getNumber());
        BaseNetUtis.getInstance().post("/v1/vehicle/applyCarNum", map, new DateCallBack<CarInfoBean>() {
            @Override
            public void onSuccess(int stauts, CarInfoBean carInfoBean) {
                super.onSuccess(stauts, carInfoBean);
                if (stauts == 2) {
                    // Under status 2, a null body is taken to mean the plate was already added
                    // ("不能重复添加"). A non-null body means success: the event is posted and the
                    // screen closes.
                    if (carInfoBean != null) {
                        ToastUtils.showShort("提交成功");
                        EvenBusMessage evenBusMessage = new EvenBusMessage();
                        evenBusMessage.setEvent("AddCarActivity");
                        EventBus.getDefault().post(evenBusMessage);
                        finish();
                    } else {
                        ToastUtils.showShort("不能重复添加");
                    }
                }
            }

            @Override
            public void onFailure(int stauts, ServiceException e) {
                super.onFailure(stauts, e);
                // Shows the server's failure message as a toast.
                ToastUtils.showShort(e.getMsg());
            }
        });
    }

    /**
     * Filled by hasSoftKeyss: the full physical screen height and the app's usable display height,
     * both in pixels.
     */
    private int realHeight;
    private int displayHeight;

    /**
     * getRealMetrics needs API 17. The real height includes the navigation bar and the regular
     * metrics do not, so any positive difference returns true. For example, 2340 real against 2214
     * usable gives 126 and true.
     */
    @TargetApi(17)
    private boolean hasSoftKeyss(WindowManager windowManager){
        Display d = windowManager.getDefaultDisplay(); //为获取屏幕宽、高
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        d.getRealMetrics(realDisplayMetrics);  //获取关于原始屏幕大小的信息，这个时候是包含底部NavigationBar的。
        realHeight = realDisplayMetrics.heightPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);
        displayHeight = displayMetrics.heightPixels;
        return realHeight - displayHeight > 0;
    }
}

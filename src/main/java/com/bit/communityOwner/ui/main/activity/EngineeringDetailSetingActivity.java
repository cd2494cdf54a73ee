/*
 * Lets an installer read and rewrite a Bluetooth LE device's engineering parameters. On create it
 * connects to the MAC address passed in the intent and sends a read frame; updateView parses the
 * reply into fields and on-screen selections. Pickers and option rows change those fields, and the
 * title-bar save action has resetDate build a write frame from them and send it through the same
 * bluetoothConnect path. Every frame is "4B54", a payload, a HexUtil checksum and "FE", and
 * replies arrive through a notify listener registered before each write. hexData links the steps:
 * a read reply must set it before saving, and a write reply is compared with it to confirm success
 * or resend.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.CommonUtils;
import com.bit.communityOwner.util.HexUtil;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.ToastUtils;
import com.ble.api.DataUtil;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 工程详细设置页面
 *
 */
public class EngineeringDetailSetingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Log tag used by every BitLogUtil call here except the frame dump in resetDate.
     */
    private String TAG = "EngineeringDetailSetingActivity";

    // 0x10-0xFE
    final List<String> option_android = new ArrayList<String>();

    /**
     * View references bound once in initview; the three row groups are exclusive choices whose
     * icons are swapped between ic_ys (selected) and wxz.
     */
    private ScrollView scroll_canshu;
    private LinearLayout llAndroid, llIos, llCard;
    private LinearLayout llFocusClose, llFocusSensor, llFocusOpen;
    private LinearLayout llLightClose, llLightSensor, llLightOpen;
    private LinearLayout llCameraWeak, llCameraNormal, llCameraStrong, llCameraStronger;
    private TextView tvAndroid, tvCard, tvRide, tvIos;
    private ImageView ivFocusClose, ivFocusSensor, ivFocusOpen;
    private ImageView ivCameraWeak, ivCameraNormal, ivCameraStrong, ivCameraStronger;
    private ImageView ivLightClose, ivLightSensor, ivLightOpen;

    /**
     * Each str_ field holds one byte of the frame payload as two uppercase hex characters, filled
     * from a read reply and then overwritten by pickers and option rows.
     */
    private String str_android, str_ios, str_card, str_sensor, str_time, str_bit;
    /**
     * hexData is the last frame handled: the parsed read reply, then the write frame built on
     * save; bitData is the parameter byte as an 8-character binary string.
     */
    private String hexData, bitData;
    /**
     * Two-character binary fields taken from bitData positions 2-4 and 4-6, one for the focus rows
     * and one for the light rows.
     */
    private String bit1, bit2;

    private Dialog showNomalDialog;
    private CommonDialogUtils commonDialogUtils;

    /**
     * Checked only in initDate; the connection itself goes through ClientManager.
     */
    private BluetoothAdapter mBluetoothAdapter;//蓝牙适配器
    private String macAddress;
    /**
     * Set by any notification on the current connection; the delayed timeout check reads it.
     */
    private boolean isNotifyed;
    /**
     * Incremented for each bluetoothConnect call so a delayed timeout can tell whether its attempt
     * is still the latest.
     */
    private int attemptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // macAddress must be read before initDate, because the first read frame is sent to that
        // address.
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_engineering_detial_setting);
        macAddress = getIntent().getStringExtra("macAddress");
        initview();
        initDate();
    }

    private void initview() {
        // The title-bar right action ("保存", save) builds and sends the write frame.
        setCusTitleBar("工程设置", 1, "保存", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetDate();
            }
        });
        tv_title_right.setTextColor(Color.parseColor("#C3A35D"));

        scroll_canshu = ((ScrollView) findViewById(R.id.scroll_canshu));

        llAndroid = (LinearLayout) findViewById(R.id.ll_android);
        llIos = (LinearLayout) findViewById(R.id.ll_ios);
        llCard = (LinearLayout) findViewById(R.id.ll_card);

        llFocusClose = (LinearLayout) findViewById(R.id.ll_tihao_01);
        llFocusSensor = (LinearLayout) findViewById(R.id.ll_tihao_02);
        llFocusOpen = (LinearLayout) findViewById(R.id.ll_focus_open);

        llLightClose = (LinearLayout) findViewById(R.id.ll_light_close);
        llLightSensor = (LinearLayout) findViewById(R.id.ll_light_sensor);
        llLightOpen = (LinearLayout) findViewById(R.id.ll_light_open);

        llCameraWeak = (LinearLayout) findViewById(R.id.ll_camera_weak);
        llCameraNormal = (LinearLayout) findViewById(R.id.ll_camera_normal);
        llCameraStrong = (LinearLayout) findViewById(R.id.ll_camera_strong);
        llCameraStronger = (LinearLayout) findViewById(R.id.ll_camera_stronger);

        tvAndroid = ((TextView) findViewById(R.id.tv_android));
        tvCard = ((TextView) findViewById(R.id.tv_card));
        tvRide = ((TextView) findViewById(R.id.tv_ride));
        tvIos = ((TextView) findViewById(R.id.tv_ios));

        ivCameraWeak = ((ImageView) findViewById(R.id.iv_camera_weak));
        ivCameraNormal = ((ImageView) findViewById(R.id.iv_camera_normal));
        ivCameraStrong = ((ImageView) findViewById(R.id.iv_camera_strong));
        ivCameraStronger = ((ImageView) findViewById(R.id.iv_camera_stronger));

        ivFocusClose = ((ImageView) findViewById(R.id.iv_focus_close));
        ivFocusSensor = ((ImageView) findViewById(R.id.iv_focus_sensor));
        ivFocusOpen = ((ImageView) findViewById(R.id.iv_focus_open));

        ivLightClose = ((ImageView) findViewById(R.id.iv_light_close));
        ivLightSensor = ((ImageView) findViewById(R.id.iv_light_sensor));
        ivLightOpen = ((ImageView) findViewById(R.id.iv_light_open));

        llAndroid.setOnClickListener(this);
        llIos.setOnClickListener(this);
        llCard.setOnClickListener(this);
        llFocusClose.setOnClickListener(this);
        llFocusSensor.setOnClickListener(this);
        llFocusOpen.setOnClickListener(this);
        llLightClose.setOnClickListener(this);
        llLightSensor.setOnClickListener(this);
        llLightOpen.setOnClickListener(this);

        llCameraWeak.setOnClickListener(this);
        llCameraNormal.setOnClickListener(this);
        llCameraStrong.setOnClickListener(this);
        llCameraStronger.setOnClickListener(this);

        // Builds picker labels for 16 through 254; every value is two hex digits, so the label is
        // always four characters. Example: i = 26 gives "0x1a", uppercased to "0X1A", and the
        // pickers later take substring(2, 4) = "1A".
        for (int i = 16; i < 255; i++) {
            String hexString = "0x" + Integer.toHexString(i);
            option_android.add(hexString.toUpperCase());

        }
    }

    /**
     * 重新设置工程界面数据
     */
    private void resetDate() {
        // Returns early when CommonUtils.isFastClick() is true, so a rapid second tap cannot start
        // a second connection.
        if (CommonUtils.isFastClick()) {
            return;
        }
        // hexData is empty until a read reply reaches updateView, which also fills every str_
        // field and bit1/bit2; without this check the frame would be built from nulls.
        if (TextUtils.isEmpty(hexData)) {
            Toast.makeText(EngineeringDetailSetingActivity.this, "请重新连接蓝牙获取参数", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(tvRide.getText().toString().trim())) {
            Toast.makeText(EngineeringDetailSetingActivity.this, "请填写广播乘梯时间间隔", Toast.LENGTH_SHORT).show();
            return;
        } else if (Integer.parseInt(tvRide.getText().toString().trim()) > 240 || Integer.parseInt(tvRide.getText().toString().trim()) < 3) {
            Toast.makeText(EngineeringDetailSetingActivity.this, "广播乘梯时间间隔请设置在3-240之间", Toast.LENGTH_SHORT).show();
            return;
        } else {
            // Converts the decimal interval to hex and pads it to two characters. Example: 30
            // becomes "1E", while 5 becomes "5" and is padded to "05".
            str_time = (Integer.toHexString(Integer.parseInt(tvRide.getText().toString().trim()))).toUpperCase();
            if (str_time.length() == 1) {
                str_time = "0" + str_time;
            }
            // Rebuilds the parameter byte with the two outer bit pairs forced to zero. Example:
            // bit1 = "01" and bit2 = "10" give "00011000", which HexUtil.binary2HexString turns
            // into the hex byte string.
            bitData = "00" + bit1 + bit2 + "00";
            str_bit = HexUtil.binary2HexString(bitData);
            // Payload mirrors the read reply layout after the "2A" command byte: android, ios,
            // card, interval, sensor, parameter byte. Example: "2A" + "1A" + "20" + "30" + "1E" +
            // "16" + "18" = "2A1A20301E1618", 14 characters like the read payload.
            String sumStr = "2A" + str_android + str_ios + str_card + str_time + str_sensor + str_bit;
            String checkSum = HexUtil.getCheckSUMByte(sumStr).toUpperCase();
            BitLogUtil.e("sdsdsdsd", "4B54" + sumStr + checkSum + "FE");
            // Stores the outgoing frame so updateView can compare it with the device's write
            // reply.
            hexData = "4B54" + sumStr + checkSum + "FE";
            bluetoothConnect(hexData);

        }


    }

    private void initDate() {
        //获取本地蓝牙适配器
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // A null adapter or disabled Bluetooth returns before any frame is sent, so hexData stays
        // empty and saving later asks the user to reconnect.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            ToastUtils.showShort("该手机没有蓝牙功能");
            return;
        }
        //没有打开蓝牙就提示打开蓝牙！
        if (!mBluetoothAdapter.isEnabled()) {
            ToastUtils.showShort("请打开蓝牙");
            return;
        }
        // Read command: "1A" followed by six zero bytes, wrapped in the same header, checksum and
        // "FE" trailer as the write frame.
        String s = "1A000000000000";
        String checkSum = HexUtil.getCheckSUMByte(s).toUpperCase();
        String sendValue = "4B54" + s + checkSum + "FE";
        //获取工程设置数据
        bluetoothConnect(sendValue);
    }

    /**
     * @param sendValue 蓝牙发送指令
     */

    private void bluetoothConnect(String sendValue) {
        // Shared send path for both read and write frames: show a loading dialog, connect,
        // register for notifications, write, then arm a delayed timeout check.
        BitLogUtil.e(TAG, "发送指令=" + sendValue);
        showProgressDilog();
        // Cleared before each attempt so a notification from an earlier attempt does not count for
        // this one.
        isNotifyed = false;
        // Captures this attempt's number; the timeout Runnable compares it with attemptId so only
        // the newest attempt can raise the timeout dialog.
        final int attempt = ++attemptId;
        loadingDialog.setCanceledOnTouchOutside(false);
        setLoadingDialogTvRemark("连接中");
        // Converts the hex frame into raw bytes once; the anonymous callbacks capture this final
        // array for the later write.
        final byte[] dataArray = DataUtil.hexToByteArray(sendValue);
        final BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        // Both the connect and the service discovery steps give up after 3000 ms, which surfaces
        // as a non-zero code in onResponse.
        builder.setConnectTimeout(3000);
        builder.setServiceDiscoverTimeout(3000);
        BleConnectOptions options = new BleConnectOptions(builder);
        // Drops the previous attempt's notify listener so each reply is handled once.
        unnotifyDevice();
        ClientManager.getClient().connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {

                // 0 表示连接成功
                if (code == 0) {
                    BitLogUtil.e(TAG, "onResponse: connected");
                    // Notifications on characteristic 1002 of service 1000 carry the device's
                    // replies; the listener is registered before the write so the reply cannot
                    // arrive unobserved.
                    ClientManager.getClient().notify(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new BleNotifyResponse() {
                        @Override
                        public void onNotify(UUID service, UUID character, byte[] value) {
                            // Any notification ends the wait: the loading dialog closes and the
                            // timeout check becomes a no-op.
                            dismissDialog();
                            isNotifyed = true;
                            BitLogUtil.e(TAG, "onResponse onNotify: " + HexUtil.bytesToStr(value));
                            // updateView receives the uppercased hex string; the rename checks
                            // below test the string without uppercasing.
                            updateView(HexUtil.bytesToStr(value).toUpperCase());
                            if (HexUtil.bytesToStr(value).startsWith("4b5506ff")) {
                                ToastUtils.showShort("蓝牙改名成功");

                            } else if (HexUtil.bytesToStr(value).startsWith("4b5506fe")) {
                                ToastUtils.showShort("蓝牙改名失败");

                            }


                        }

                        @Override
                        public void onResponse(int code) {
                            // The write to characteristic 1001 is issued from the notify
                            // registration callback whatever its code, so the frame is only sent
                            // after registration has answered.
                            ClientManager.getClient().write(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"), dataArray, new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    BitLogUtil.e(TAG, "onResponse: writeNoRsp=" + code);
                                    // Waits 6000 ms after the write callback; if no notification
                                    // arrived and no newer attempt started, a retry dialog offers
                                    // to resend the same frame.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isNotifyed && attempt == attemptId) {
                                                showDialog("蓝牙连接超时", sendValue);
                                            }
                                        }
                                    }, 6000);

                                }


                            });
                        }
                    });
                } else {
                    // Any non-zero connect code, including the 3000 ms timeouts set above, goes
                    // straight to the retry dialog.
                    showDialog("蓝牙连接失败", sendValue);
                }
            }
        });


    }

    /**
     * Parses a reply frame; only frames starting with "4B541A" (read reply) or "4B542A" (write
     * reply) are acted on, others are ignored.
     */
    private void updateView(final String order) {
        BitLogUtil.e(TAG, "order==" + order);

        if (order.startsWith("4B541A")) {
            // Storing the read reply is what lets resetDate run; the substrings below take two
            // characters per byte after the 6-character "4B541A" prefix.
            hexData = order;
            str_android = order.substring(6, 8);
            str_ios = order.substring(8, 10);
            str_card = order.substring(10, 12);
            str_time = (order.substring(12, 14));
            str_sensor = order.substring(14, 16);
            str_bit = order.substring(16, 18);
            // Expands the parameter byte to binary. Example: "18" gives "00011000", so bit1 = "01"
            // (focus sensor) and bit2 = "10" (light open).
            bitData = HexUtil.hexString2binaryString(order.substring(16, 18));
            bit1 = bitData.substring(2, 4);
            bit2 = bitData.substring(4, 6);
            // View updates are posted with runOnUiThread so they run on the main thread whichever
            // thread delivers the notification.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tvAndroid.setText("0x" + order.substring(6, 8));
                    tvIos.setText("0x" + order.substring(8, 10));
                    tvCard.setText("0x" + order.substring(10, 12));
                    // The interval is shown in decimal so resetDate can parse it back. Example:
                    // "1E" displays as 30.
                    tvRide.setText(Integer.parseInt(order.substring(12, 14), 16) + "");

                    // Only the four sensor codes "32", "16", "0A" and "00" select a camera icon;
                    // any other code leaves the previous icons unchanged.
                    if (order.substring(14, 16).equals("32")) {
                        ivCameraWeak.setImageResource(R.mipmap.ic_ys);
                        ivCameraNormal.setImageResource(R.mipmap.wxz);
                        ivCameraStrong.setImageResource(R.mipmap.wxz);
                        ivCameraStronger.setImageResource(R.mipmap.wxz);
                    } else if (order.substring(14, 16).equals("16")) {
                        ivCameraWeak.setImageResource(R.mipmap.wxz);
                        ivCameraNormal.setImageResource(R.mipmap.ic_ys);
                        ivCameraStrong.setImageResource(R.mipmap.wxz);
                        ivCameraStronger.setImageResource(R.mipmap.wxz);
                    } else if (order.substring(14, 16).equals("0A")) {
                        ivCameraWeak.setImageResource(R.mipmap.wxz);
                        ivCameraNormal.setImageResource(R.mipmap.wxz);
                        ivCameraStrong.setImageResource(R.mipmap.ic_ys);
                        ivCameraStronger.setImageResource(R.mipmap.wxz);
                    } else if (order.substring(14, 16).equals("00")) {
                        ivCameraWeak.setImageResource(R.mipmap.wxz);
                        ivCameraNormal.setImageResource(R.mipmap.wxz);
                        ivCameraStrong.setImageResource(R.mipmap.wxz);
                        ivCameraStronger.setImageResource(R.mipmap.ic_ys);
                    }

                    // "00" selects close and "01" selects sensor; any other pair, including "11",
                    // shows open.
                    if (bitData.substring(2, 4).equals("00")) {
                        ivFocusClose.setImageResource(R.mipmap.ic_ys);
                        ivFocusSensor.setImageResource(R.mipmap.wxz);
                        ivFocusOpen.setImageResource(R.mipmap.wxz);
                    } else if (bitData.substring(2, 4).equals("01")) {
                        ivFocusClose.setImageResource(R.mipmap.wxz);
                        ivFocusSensor.setImageResource(R.mipmap.ic_ys);
                        ivFocusOpen.setImageResource(R.mipmap.wxz);
                    } else {
                        ivFocusClose.setImageResource(R.mipmap.wxz);
                        ivFocusSensor.setImageResource(R.mipmap.wxz);
                        ivFocusOpen.setImageResource(R.mipmap.ic_ys);
                    }
                    if (bitData.substring(4, 6).equals("00")) {
                        ivLightClose.setImageResource(R.mipmap.ic_ys);
                        ivLightSensor.setImageResource(R.mipmap.wxz);
                        ivLightOpen.setImageResource(R.mipmap.wxz);
                    } else if (bitData.substring(4, 6).equals("01")) {
                        ivLightClose.setImageResource(R.mipmap.wxz);
                        ivLightSensor.setImageResource(R.mipmap.ic_ys);
                        ivLightOpen.setImageResource(R.mipmap.wxz);
                    } else {
                        ivLightClose.setImageResource(R.mipmap.wxz);
                        ivLightSensor.setImageResource(R.mipmap.wxz);
                        ivLightOpen.setImageResource(R.mipmap.ic_ys);
                    }

                }
            });


        } else if (order.startsWith("4B542A")) {
            // A write reply identical to the frame just sent counts as success; any other write
            // reply resends hexData, starting a new attempt.
            if (hexData.equals(order)) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showShort("设置成功");
                    }
                });

            } else {
                bluetoothConnect(hexData);

            }

        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The three threshold pickers share option_android; each stores the chosen byte
            // without its "0X" prefix and shows the full label.
            case R.id.ll_android:
                // 选项选择器
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        str_android = option_android.get(options1).substring(2, 4);
                        tvAndroid.setText(option_android.get(options1));

                    }
                }).setDividerColor(ContextCompat.getColor(mContext, com.example.lib.R.color.color_theme))
                        .setTitleText("选择阈值").build();

                pvOptions.setPicker(option_android);

                pvOptions.show();
                break;

            case R.id.ll_ios:
                // 选项选择器
                OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        str_ios = option_android.get(options1).substring(2, 4);
                        tvIos.setText(option_android.get(options1));
                    }
                }).setDividerColor(ContextCompat.getColor(mContext, com.example.lib.R.color.color_theme))
                        .setTitleText("选择阈值").build();

                pvOptions1.setPicker(option_android);

                pvOptions1.show();
                break;
            case R.id.ll_card:
                // 选项选择器
                OptionsPickerView pvOptions2 = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        //返回的分别是三个级别的选中位置

                        str_card = option_android.get(options1).substring(2, 4);

                        tvCard.setText(option_android.get(options1));
                    }
                }).setDividerColor(ContextCompat.getColor(mContext, com.example.lib.R.color.color_theme))
                        .setTitleText("选择阈值").build();

                pvOptions2.setPicker(option_android);

                pvOptions2.show();
                break;

            // The focus and light rows only set their bit pair and icons; nothing is sent until
            // the save action runs resetDate.
            case R.id.ll_tihao_01:
                bit1 = "00";
                ivFocusClose.setImageResource(R.mipmap.ic_ys);
                ivFocusSensor.setImageResource(R.mipmap.wxz);
                ivFocusOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_tihao_02:
                bit1 = "01";
                ivFocusClose.setImageResource(R.mipmap.wxz);
                ivFocusSensor.setImageResource(R.mipmap.ic_ys);
                ivFocusOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_focus_open:
                bit1 = "10";
                ivFocusClose.setImageResource(R.mipmap.wxz);
                ivFocusSensor.setImageResource(R.mipmap.wxz);
                ivFocusOpen.setImageResource(R.mipmap.ic_ys);
                break;
            case R.id.ll_light_close:
                bit2 = "00";
                ivLightClose.setImageResource(R.mipmap.ic_ys);
                ivLightSensor.setImageResource(R.mipmap.wxz);
                ivLightOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_light_sensor:
                bit2 = "01";
                ivLightClose.setImageResource(R.mipmap.wxz);
                ivLightSensor.setImageResource(R.mipmap.ic_ys);
                ivLightOpen.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_light_open:
                bit2 = "10";
                ivLightClose.setImageResource(R.mipmap.wxz);
                ivLightSensor.setImageResource(R.mipmap.wxz);
                ivLightOpen.setImageResource(R.mipmap.ic_ys);
                break;

            // Sensor codes set here match the values updateView tests, so a value read back from
            // the device re-selects the same row.
            case R.id.ll_camera_weak:
                str_sensor = "32";
                ivCameraWeak.setImageResource(R.mipmap.ic_ys);
                ivCameraNormal.setImageResource(R.mipmap.wxz);
                ivCameraStrong.setImageResource(R.mipmap.wxz);
                ivCameraStronger.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_camera_normal:
                str_sensor = "16";
                ivCameraWeak.setImageResource(R.mipmap.wxz);
                ivCameraNormal.setImageResource(R.mipmap.ic_ys);
                ivCameraStrong.setImageResource(R.mipmap.wxz);
                ivCameraStronger.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_camera_strong:
                str_sensor = "0A";
                ivCameraWeak.setImageResource(R.mipmap.wxz);
                ivCameraNormal.setImageResource(R.mipmap.wxz);
                ivCameraStrong.setImageResource(R.mipmap.ic_ys);
                ivCameraStronger.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_camera_stronger:
                str_sensor = "00";
                ivCameraWeak.setImageResource(R.mipmap.wxz);
                ivCameraNormal.setImageResource(R.mipmap.wxz);
                ivCameraStrong.setImageResource(R.mipmap.wxz);
                ivCameraStronger.setImageResource(R.mipmap.ic_ys);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the notify listener before disconnecting from the device.
        unnotifyDevice();
        ClientManager.getClient().disconnect(macAddress);
        super.onDestroy();
    }

    /**
     * Removes the notify listener on 1002 registered by bluetoothConnect.
     */
    private void unnotifyDevice() {
        // The result code of the unnotify request is ignored.
        ClientManager.getClient().unnotify(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new BleUnnotifyResponse() {
            @Override
            public void onResponse(int code) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only passes the result to the superclass; no request codes are handled.
        super.onActivityResult(requestCode, resultCode, data);


    }

    private void showDialog(String des, final String sendValue) {
        // Closes the loading dialog first, and skips showing anything once the activity is
        // destroyed.
        dismissDialog();
        if (isDestroyed()) {
            return;
        }
        // Does not stack a second retry dialog while one is already visible.
        if (showNomalDialog == null || !showNomalDialog.isShowing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (commonDialogUtils == null) {
                        commonDialogUtils = new CommonDialogUtils();
                    }
                    showNomalDialog = commonDialogUtils.showNomalDialog(EngineeringDetailSetingActivity.this, "", des + "\n是否重新发送指令?", "重试", "取消", new CommonDialogUtils.OnDialogItemClickListener() {
                        @Override
                        public void onItemClickPositon(int position) {
                            switch (position) {
                                case 0:
                                    // Position 0 ("重试", retry) resends the same frame through a
                                    // new attempt; other positions only let the dialog close.
                                    bluetoothConnect(sendValue);

                                    break;
                            }
                        }
                    });
                    // Not cancelable, so the user must choose retry or cancel.
                    showNomalDialog.setCancelable(false);
                }
            });
        }
    }
}

/*
 * Reads and sets a device's ladder number (1 to 3) over Bluetooth LE, using the device address
 * passed in the "macAddress" intent extra. Opening the page sends a query command, and the save
 * button sends a set command for the chosen row. Each send goes through bluetoothConnect: it
 * connects, re-subscribes to the reply characteristic, writes the command, and then waits up to 6
 * seconds for a notification before offering a retry dialog. Replies are told apart by their hex
 * prefix: a query reply preselects a row, and a set reply returns the chosen number to the caller.
 * The fields secPositon, isNotifyed and attemptId are shared between the taps, the BLE callbacks
 * and the delayed timer.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.util.CommonDialogUtils;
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

import java.util.UUID;

/**
 * 梯号设置页
 */
public class EngineeringTiHaoSetActivity extends BaseActivity implements View.OnClickListener {


    /**
     * The three rows map to positions 0, 1 and 2 in secPositon, and each row's ImageView shows
     * ic_ys when chosen and wxz otherwise.
     */
    private LinearLayout ll_tihao_01;
    private LinearLayout ll_tihao_02;
    private LinearLayout ll_tihao_03;
    private ImageView iv_tihao_01;
    private ImageView iv_tihao_02;
    private ImageView iv_tihao_03;
    private String macAddress;
    private static String TAG = "EngineeringTiHaoSetActivity";
    /**
     * -1 means no row is chosen yet, and save refuses to send in that state; otherwise it holds 0
     * to 2, set either by a tap or by the device's query reply.
     */
    private int secPositon = -1;
    /**
     * Kept so showDialog can tell that a retry dialog is already on screen and not open a second
     * one.
     */
    private Dialog showNomalDialog;
    private CommonDialogUtils commonDialogUtils;
    /**
     * Cleared at the start of every send and set by any incoming notification; the 6-second timer
     * reads it to decide whether the device answered.
     */
    private boolean isNotifyed;
    /**
     * Raised on every send so a timer from an earlier send can see it is stale and stay silent.
     */
    private int attemptId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ti_hao_set);
        setStatusBar();
        macAddress = getIntent().getStringExtra("macAddress");
        initView();
        // 查询梯号指令：帧头 + 数据 + 校验和 + 帧尾
        String commoud = "4B546A000000000000" + HexUtil.getCheckSUMByte("6A000000000000").toUpperCase() + "FE";
        BitLogUtil.e(TAG, "查询梯号指令=" + commoud);
        // The query goes out as soon as the page opens, so the device's current number can
        // preselect a row from its reply.
        bluetoothConnect(commoud);
    }

    private void initView() {

        setCusTitleBar("梯号设置", 1, "保存", 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (secPositon == -1) {
                    ToastUtils.showShort("请选择梯号");
                    return;
                }
                String commoud = "";
                // Only the data part, without the leading header and the trailing "FE", goes into
                // the checksum; its second byte is 01, 02 or 03 for positions 0, 1 and 2, e.g.
                // position 1 gives the checksum of "7A020000000000".
                switch (secPositon) {
                    case 0:
                        commoud = "4B547A010000000000" + HexUtil.getCheckSUMByte("7A010000000000").toUpperCase() + "FE";
                        break;
                    case 1:
                        commoud = "4B547A020000000000" + HexUtil.getCheckSUMByte("7A020000000000").toUpperCase() + "FE";

                        break;
                    case 2:
                        commoud = "4B547A030000000000" + HexUtil.getCheckSUMByte("7A030000000000").toUpperCase() + "FE";

                        break;
                }
                BitLogUtil.e(TAG, "设置梯号指令=" + commoud);
                // Every save runs a full connect, subscribe and write cycle again rather than
                // reusing a link.
                bluetoothConnect(commoud);
            }
        });
        tv_title_right.setTextColor(Color.parseColor("#C3A35D"));
        ll_tihao_01 = (LinearLayout) findViewById(R.id.ll_tihao_01);
        ll_tihao_02 = (LinearLayout) findViewById(R.id.ll_tihao_02);
        ll_tihao_03 = (LinearLayout) findViewById(R.id.ll_tihao_03);
        iv_tihao_01 = (ImageView) findViewById(R.id.iv_tihao_01);
        iv_tihao_02 = (ImageView) findViewById(R.id.iv_tihao_02);
        iv_tihao_03 = (ImageView) findViewById(R.id.iv_tihao_03);
        ll_tihao_01.setOnClickListener(this);
        ll_tihao_02.setOnClickListener(this);
        ll_tihao_03.setOnClickListener(this);
    }

    /**
     * Runs one command cycle: connect, then subscribe, then write sendValue, then arm a timeout;
     * on a connect failure or a timeout it offers a retry that repeats the whole cycle with the
     * same command.
     */
    private void bluetoothConnect(final String sendValue) {
        //开始连接

        showProgressDilog();
        isNotifyed = false;
        final int attempt = ++attemptId;
        // Converted once here, and the same bytes are written again each time the subscription
        // callback fires for this cycle.
        final byte[] dataArray = DataUtil.hexToByteArray(sendValue);
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        //设置对设备的连接超时
        builder.setConnectTimeout(3000);
        //设置获取设备服务的超时时间
        builder.setServiceDiscoverTimeout(3000);
        // These options, not the builder above, are the ones passed to connect: 3 connect retries
        // of 2 seconds each, and 1 service-discovery retry of 3 seconds.
        BleConnectOptions options = new BleConnectOptions.Builder()
                .setConnectRetry(3)
                .setConnectTimeout(2000)
                .setServiceDiscoverRetry(1)
                .setServiceDiscoverTimeout(3000)
                .build();
        ClientManager.getClient().connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // 0 is treated as connected; any other code goes straight to the retry dialog
                // without subscribing.
                if (code == 0) {
                    BitLogUtil.e(TAG, "onResponse: connected");
                    // Drop the listener from an earlier command so each reply is handled once.
                    unnotifyReply();
                    //连接成功后去订阅通道
                    ClientManager.getClient().notify(macAddress,
                            UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                            UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new BleNotifyResponse() {
                                @Override
                                public void onNotify(UUID service, UUID character, byte[] value) {
                                    // Any notification, whatever its prefix, closes the progress
                                    // dialog and counts as an answer, which stops the timeout
                                    // dialog.
                                    dismissDialog();
                                    isNotifyed = true;
                                    // The reply is compared as a lowercase hex string; "4b546a0"
                                    // marks a query reply and "4b547a" marks a set confirmation.
                                    if (HexUtil.bytesToStr(value).startsWith("4b546a0")) {
                                        // 第8个字符为梯号
                                        int indexSec = Integer.parseInt(HexUtil.bytesToStr(value).substring(7, 8), 16);
                                        // The digit is hex and one-based, e.g. a reply starting
                                        // "4b546a03" gives indexSec 3 and selects position 2; a 0
                                        // leaves the rows untouched.
                                        if (indexSec > 0) {
                                            setTiHao(indexSec - 1);
                                        }
                                    } else if (HexUtil.bytesToStr(value).startsWith("4b547a")) {
                                        ToastUtils.showShort("设置成功");
                                        Intent intent = new Intent();
                                        // The caller gets result code 10 with "tihao" set to
                                        // secPositon + 1, e.g. position 2 gives 3; the page stays
                                        // open after this.
                                        intent.putExtra("tihao", 1 + secPositon);
                                        setResult(10, intent);
                                    }
                                }

                                @Override
                                public void onResponse(int code) {
                                    // The write is issued from the subscription's response,
                                    // whatever its code, so the reply listener is registered
                                    // before the command reaches the device.
                                    ClientManager.getClient().write(macAddress,
                                            UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                                            UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"), dataArray, new BleWriteResponse() {
                                            @Override
                                            public void onResponse(int code) {
                                               BitLogUtil.e(TAG, "onResponse: writeNoRsp=" + code);
                                                //6秒后提示重新发送
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Both checks are needed: no notification arrived,
                                                        // and no newer command has started since this one.
                                                        if (!isNotifyed && attempt == attemptId) {
                                                            //提示重新发送命令操作
                                                            showDialog("蓝牙连接超时", sendValue);
                                                        }
                                                    }
                                                }, 6000);
                                            }
                                    });
                                }
                            });
                } else { //连接失败提示重新连接命令
                    showDialog("蓝牙连接失败", sendValue);

                }
            }
        });

    }

    /**
     * Applies a row from a device reply; indexes outside 0 to 2 clear every icon and leave
     * secPositon as it was.
     */
    private void setTiHao(int indexSec) {
        setAllUnSelsect();
        switch (indexSec) {
            case 0:
                secPositon = 0;
                iv_tihao_01.setImageResource(R.mipmap.ic_ys);
                break;
            case 1:
                secPositon = 1;
                iv_tihao_02.setImageResource(R.mipmap.ic_ys);
                break;
            case 2:
                secPositon = 2;
                iv_tihao_03.setImageResource(R.mipmap.ic_ys);
                break;
            default:
                break;
        }
    }

    /**
     * @param kindod 连接失败还是超时
     */
    private void showDialog(final String kindod, final String sendValue) {
        // The progress dialog is closed first, so a failure or timeout never leaves the spinner
        // under the retry prompt.
        dismissDialog();
        if (isDestroyed()) return;
        if (showNomalDialog != null && showNomalDialog.isShowing()) return;
        // showDialog is reached from BLE callbacks and the Handler timer, so the dialog is built
        // on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (commonDialogUtils == null) {
                    commonDialogUtils = new CommonDialogUtils();

                }
                showNomalDialog = commonDialogUtils.showNomalDialog(EngineeringTiHaoSetActivity.this, "", kindod + "\n" + "是否重新发送指令?", "重试", "取消", new CommonDialogUtils.OnDialogItemClickListener() {
                    @Override
                    public void onItemClickPositon(int i) {
                        switch (i) {
                            case 0:
                                // A retry calls bluetoothConnect with the same command, which
                                // resets isNotifyed and raises attemptId for a fresh timeout.
                                bluetoothConnect(sendValue);
                                break;
                            case 1:
                                //取消
                                break;
                            default:
                                break;
                        }
                    }
                });
                // The dialog cannot be dismissed by back or an outside tap, so it closes only
                // through retry or cancel.
                showNomalDialog.setCancelable(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        setAllUnSelsect();
        switch (view.getId()) {
            case R.id.ll_tihao_01:
                secPositon = 0;
                iv_tihao_01.setImageResource(R.mipmap.ic_ys);
                iv_tihao_02.setImageResource(R.mipmap.wxz);
                iv_tihao_03.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_tihao_02:
                secPositon = 1;

                iv_tihao_01.setImageResource(R.mipmap.wxz);
                iv_tihao_02.setImageResource(R.mipmap.ic_ys);
                iv_tihao_03.setImageResource(R.mipmap.wxz);
                break;
            case R.id.ll_tihao_03:
                secPositon = 2;

                iv_tihao_01.setImageResource(R.mipmap.wxz);
                iv_tihao_02.setImageResource(R.mipmap.wxz);
                iv_tihao_03.setImageResource(R.mipmap.ic_ys);
                break;
            default:
                break;
        }
    }

    /**
     * Removes the reply listener on the notify characteristic; the result code is ignored.
     */
    private void unnotifyReply() {
        ClientManager.getClient().unnotify(macAddress,
                UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"),
                UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new BleUnnotifyResponse() {
                    @Override
                    public void onResponse(int code) {
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // The listener is removed before disconnecting so no reply reaches this activity after it
        // is gone.
        unnotifyReply();
        ClientManager.getClient().disconnect(macAddress);
        super.onDestroy();
    }

    /**
     * Resets all three icons to the unselected image; the callers then mark at most one row.
     */
    public void setAllUnSelsect()
    {
        iv_tihao_01.setImageResource(R.mipmap.wxz);
        iv_tihao_02.setImageResource(R.mipmap.wxz);
        iv_tihao_03.setImageResource(R.mipmap.wxz);
    }


}

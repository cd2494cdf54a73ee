/*
 * Shows an engineering settings screen for one Bluetooth device, whose MAC address comes from the
 * launching intent, and runs a command-and-reply exchange with it over BLE. Each command is a hex
 * string passed to bluetoothConnect, which connects, re-subscribes to the notify characteristic,
 * writes the bytes and arms a three-second timeout. Replies reach updateView, which dispatches on
 * their prefix. One reply prefix starts a server call whose result becomes the next command, so a
 * choice returned from another screen chains two device exchanges. sendValue holds the latest
 * command so the retry dialog can resend it, and the device is disconnected when the activity is
 * destroyed.
 */
package com.bit.communityOwner.ui.main.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.Bluetooth.ble.ClientManager;
import com.bit.communityOwner.util.CommonDialogUtils;
import com.bit.communityOwner.util.CommonUtils;
import com.bit.communityOwner.util.HexUtil;
import com.bit.communityOwner.util.MoneyUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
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
 * 工程设置页面
 */
public class EngineeringSetingActivity  extends BaseActivity implements View.OnClickListener {
    private String TAG=EngineeringSetingActivity.class.getSimpleName();
    private LinearLayout ll_engset,ll_version,ll_touchs,ll_gongcheng,ll_set_tihao;
    private TextView tv_version,tv_touch;
    /**
     * Both are filled only by the version reply in updateView and forwarded to BleVersionActivity,
     * so they stay null until that reply arrives.
     */
    private String chengxiAndCheckCode,versionCode;
    private BluetoothAdapter mBluetoothAdapter;
    private String macAddress;
    /**
     * Reset to false at the start of every connect and set true by any notification; the timeout
     * runnable reads it to decide whether the device answered.
     */
    private boolean isNotifyed;
    /**
     * Incremented once per bluetoothConnect call; each call captures its own value so that only
     * the newest attempt's timeout can raise a dialog.
     */
    private int attemptId;
    private CommonDialogUtils commonDialogUtils;
    private Dialog showNomalDialog;
    /**
     * Latest command sent, kept so the Retry button in showDialog can resend it unchanged.
     */
    public String sendValue="";
    private TextView tvTihao;
    /**
     * selectLevel and selectId are set from the 101 result and sent to the server in
     * changeBloothName; they are null until that result arrives.
     */
    private String selectLevel;
    private String selectId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar();
        setContentView(R.layout.activity_engineering_setting);
        // Read before initDate runs, because the connect started there uses this address.
        macAddress=getIntent().getStringExtra("macAddress");
        initview();
        initDate();
    }
    /**
     * 初始化view控件
     */
    private void initview() {

        setCusTitleBar("工程设置",0,"",0,null);
        ll_engset=(LinearLayout)findViewById(R.id.ll_engset);
        ll_version=(LinearLayout)findViewById(R.id.ll_version);
        ll_touchs=(LinearLayout)findViewById(R.id.ll_touchs);
        tv_version=(TextView)findViewById(R.id.tv_version);
        tv_touch=(TextView)findViewById(R.id.tv_touch);
        ll_gongcheng=(LinearLayout)findViewById(R.id.ll_gongcheng);
        ll_set_tihao=(LinearLayout)findViewById(R.id.ll_set_tihao);
        tvTihao=(TextView)findViewById(R.id.tv_tihao);

        ll_engset.setOnClickListener(this);
        ll_version.setOnClickListener(this);
        ll_touchs.setOnClickListener(this);
        ll_set_tihao.setOnClickListener(this);
    }

    //得到蓝牙版本
    private void initDate() {
        // Without an adapter, or with Bluetooth off, only a toast is shown and no command is sent,
        // so the version fields stay empty.
        mBluetoothAdapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
        if (mBluetoothAdapter==null) { // 该手机不支持蓝牙功能
            ToastUtils.showShort("该手机没有蓝牙功能");
        }else if (!mBluetoothAdapter.isEnabled()) {
            ToastUtils.showShort("请打开蓝牙");
        }else {
                    // The checksum is computed by HexUtil over the body without its leading 54
                    // byte, uppercased, and placed before the trailing FE.
                    sendValue="4B"
                    +"545A000000000000"+HexUtil.getCheckSUMByte("5A000000000000").toUpperCase()
                          +"FE";

          bluetoothConnect(sendValue);
        }
    }

    /**
     * 连接蓝牙
     */
    private void bluetoothConnect(final String s) {
        BitLogUtil.e(TAG,"发送指令="+s);
        showProgressDilog();
        isNotifyed=false;
        // Captures this attempt's number for the delayed timeout check; a retry makes attemptId
        // larger, so the older check stays silent.
        final int attempt=++attemptId;
        // The loading dialog cannot be dismissed by an outside touch; it closes on a notification
        // or when showDialog runs.
        loadingDialog.setCanceledOnTouchOutside(false);
        setLoadingDialogTvRemark("连接中");
        // Converted once here and captured by the write callback below.
        final byte[] dataArray=DataUtil.hexToByteArray(s);
        // 连接参数
        BleConnectOptions.Builder builder = new BleConnectOptions.Builder();
        // Connect and service discovery each time out after 3000 ms; a timeout arrives as a
        // non-zero code and leads to the failure dialog.
        builder.setConnectTimeout(3000);
        builder.setServiceDiscoverTimeout(3000);
        BleConnectOptions options = new BleConnectOptions(builder);
        ClientManager.getClient().connect(macAddress, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                if (code == 0) {
                    BitLogUtil.e(TAG,"onResponse: connected");
                    // Drop the listener from an earlier command so each reply is handled once.
                    ClientManager.getClient().unnotify(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new BleUnnotifyResponse() {
                        @Override
                        public void onResponse(int code) {
                        }
                    });
                    // The command is written from this subscription's onResponse, so it goes out
                    // only after the subscribe request has completed.
                    ClientManager.getClient().notify(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), UUID.fromString("00001002-0000-1000-8000-00805f9b34fb"), new BleNotifyResponse() {
                        @Override
                        public void onNotify(UUID service, UUID character, final byte[] value) {
                            // Any notification cancels the loading and timeout state before its
                            // content is checked, so even an unrecognised reply suppresses the
                            // timeout dialog.
                            dismissDialog();
                            isNotifyed=true;
                            BitLogUtil.e(TAG,"onResponse onNotify: "+HexUtil.bytesToStr(value));
                            updateView(HexUtil.bytesToStr(value).toUpperCase());

                           // These toasts match the raw hex with lowercase prefixes, while
                           // updateView receives an uppercased copy.
                           if (HexUtil.bytesToStr(value).startsWith("4b5506ff")){

                              ToastUtils.showShort("蓝牙改名成功");
                           }else if (HexUtil.bytesToStr(value).startsWith("4b5506fe")){
                               ToastUtils.showShort("蓝牙改名失败");
                           }
                        }

                        @Override
                        public void onResponse(int code) {
                           // The command goes to characteristic 1001 of the same service; replies
                           // come back on 1002.
                           ClientManager.getClient().write(macAddress, UUID.fromString("00001000-0000-1000-8000-00805f9b34fb"), UUID.fromString("00001001-0000-1000-8000-00805f9b34fb"), dataArray, new BleWriteResponse() {
                                @Override
                                public void onResponse(int code) {
                                    BitLogUtil.e(TAG,"onResponse: writeNoRsp="+code);
                                    // Fires 3 s after the write. Example: attempt 1 writes, then
                                    // the user retries so attemptId becomes 2; attempt 1's
                                    // runnable sees 1 != 2 and does nothing.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!isNotifyed && attempt==attemptId){
                                                showDialog("蓝牙连接超时");
                                            }
                                        }
                                    },3000);

                                }
                            });
                        }
                    });
                }

                // Any non-zero connect code offers a retry of sendValue.
                if (code != 0){
                    showDialog("蓝牙连接失败");
                }
            }
        });
    }

    /**
     * 主线程更新版本数据
     *
     * @param order
     */
    private synchronized void updateView(final String order) {
        // Called on the BLE notify thread, so every view change is posted with runOnUiThread.
        BitLogUtil.e(TAG,"order=="+order);
        if (order.startsWith("4B545A")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissDialog();
                    // Characters 6 to 10 are read as a hex number; for a reply beginning
                    // 4B545A0123 that substring is 0123, which is 291, shown through
                    // MoneyUtils.getDivisionAmount.
                    BitLogUtil.e(TAG,"获取了版本号="+HexUtil.parseHex2Int(order.substring(6, 10)));
                    versionCode=HexUtil.parseHex2Int(order.substring(6, 10))+"";
                    // Characters 10 to 18 are kept with a 0x prefix for BleVersionActivity.
                    chengxiAndCheckCode= "0x"+order.substring(10, 18);
                    if (!TextUtils.isEmpty(HexUtil.parseHex2Int(order.substring(6, 10))+"")){
                        tv_version.setText(MoneyUtils.getDivisionAmount(HexUtil.parseHex2Int(order.substring(6, 10))));
                    }
                }
            });
        }else if (order.startsWith("4B5505")){//获取蓝牙返回的id
            // The whole uppercased reply is forwarded to the server as the mac field.
            changeBloothName(order);
        }else if (order.startsWith("4B546A0")){//梯号设置返回的命令

            dismissDialog();
            //4b546a01400affffff
            final int tihao=Integer.parseInt(order.substring(7, 8), 16);
           runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  if (tihao>0){
                      tvTihao.setText(tihao+"号梯");
                  }else{
                      tvTihao.setText(tihao+"未设置");
                  }

               }
           });
        }
    }

    /**
     * 改变蓝牙名称
     * @param order
     */
    private void changeBloothName(final String order) {
        // Posts the stored selection together with the device reply; on action 2 the server's
        // answer becomes the next device command.
        BaseMap mBaseMap=new BaseMap();
        mBaseMap.put("level",selectLevel);
        mBaseMap.put("target",selectId);
        mBaseMap.put("mac",order);
        BaseNetUtis.getInstance().post("/v1/protocol/decode-4Terminal", mBaseMap, new DateCallBack<String>() {
            @Override
            public void onSuccess(int action, String result) {
                super.onSuccess(action, result);
                switch (action) {
                    case 2:
                        {
                            BitLogUtil.e(TAG,"获取设备id=="+result);
                            // The literal text null is treated as no id, and nothing is sent.
                            if ("null".equals(result)){
                                ToastUtils.showShort("获取的设备id为空");
                            }else {
                                // Drops the first and last characters, for example "4B00" in
                                // quotes becomes 4B00. It is stored in sendValue so that Retry
                                // resends it, and a second connect cycle starts.
                                sendValue=result.substring(1,result.length()-1);
                                bluetoothConnect(result.substring(1,result.length()-1));

                            }
                        }

                        break;
                }
            }

            @Override
            public void onFailure(int action, ServiceException e) {
                super.onFailure(action, e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The detail and version screens start at once; the other two set intent and a request
        // code here and are started after the switch.
        Intent intent=null;
        int result=0;
        switch (view.getId()){
            case R.id.ll_engset:
                Intent intent2=new Intent(this, EngineeringDetailSetingActivity.class);
                intent2.putExtra("macAddress",macAddress);
                startActivity(intent2);
                break;
            case R.id.ll_set_tihao:
                intent=new Intent(this, EngineeringTiHaoSetActivity.class);
                intent.putExtra("macAddress",macAddress);
                result=10;
                break;
            case R.id.ll_touchs:
                intent=new Intent(this, CommunityRelationActivity.class);
                result=100;
                break;
            case R.id.ll_version:
                // Only the version entry is guarded against rapid repeat taps.
                if(CommonUtils.isFastClick()) return;
                Intent intent1=new Intent(this, BleVersionActivity.class);
                // Both extras are null if the version reply has not arrived yet.
                intent1.putExtra("chengxiAndCheckCode",chengxiAndCheckCode);
                intent1.putExtra("versionCode",versionCode);
                startActivity(intent1);
                break;
        }
        if (intent!=null){
            startActivityForResult(intent,result);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by the child's resultCode, not by requestCode, so the result codes
        // 10 and 101 decide what happens.
        switch (resultCode){
            case 10://梯号设置后回调
               // A missing extra defaults to 0, shown as 0号梯.
               int tihao=data.getIntExtra("tihao",0);
               tvTihao.setText(tihao+"号梯");
                break;
            case 101:
                // The selection is stored before sending, because the reply to this command
                // (prefix 4B5505) leads to changeBloothName, which reads these fields.
                selectId=data.getStringExtra("selectId");
                selectLevel=data.getStringExtra("selectLevel");
                // Appending the int 5 gives the same string as the literal on the next line, so
                // Retry resends the identical command.
                sendValue="4B550B050000000000000"+5;
                bluetoothConnect("4B550B0500000000000005");
                tv_touch.setText(data.getStringExtra("selectName"));
                break;

        }
    }

    /**
     * 显示对话框
     */
   private void showDialog(final String des) {
        // The loading dialog is closed first. While a retry dialog is already showing, a new
        // message is dropped rather than stacked.
        dismissDialog();
        // Timeouts still pending after destroy reach this check and show nothing.
        if (!isDestroyed()) {
            if (showNomalDialog != null && showNomalDialog.isShowing()) {

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (commonDialogUtils == null) {
                            commonDialogUtils = new CommonDialogUtils();
                        }
                        showNomalDialog = commonDialogUtils.showNomalDialog(EngineeringSetingActivity.this, "", des+"\n是否重新发送指令?", "重试", "取消", new CommonDialogUtils.OnDialogItemClickListener() {
                            @Override
                            public void onItemClickPositon(int position) {
                                switch (position) {
                                    case 0:
                                      // Retry starts a fresh attempt with a new attempt number;
                                      // Cancel only closes the dialog.
                                      bluetoothConnect(sendValue);
                                        break;
                                    case 1:
                                        break;
                                }
                            }
                        });
                        // Not cancelable, so the user must pick Retry or Cancel.
                        showNomalDialog.setCancelable(false);
                    }
                });

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the BLE link this screen opened, using the same MAC address.
        ClientManager.getClient().disconnect(macAddress);
    }
}

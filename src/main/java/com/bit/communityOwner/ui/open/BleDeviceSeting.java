/*
 * Lets the user turn the door broadcast setting on or off. The state is stored as a boolean in the
 * "DOOR_BROAD_CAST" preferences file under a key built from the community id, the user id and
 * "broadcast". It is restored into the switch at startup. Each change is announced through
 * EventBus as an EventUpMainDate with event "blebroadcaster" and value "true" or "false".
 */
package com.bit.communityOwner.ui.open;

import android.os.Bundle;
import android.widget.ImageView;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.model.EventUpMainDate;
import com.bit.communityOwner.widget.SwitchView;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.util.SPUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * @ProjectName: fuxingwuye
 * @Desc: 广播设置
 */
public class BleDeviceSeting extends BaseActivity {
    private static final String TAG = "BleDeviceSeting";
    private SwitchView bnt_switch;
    private ImageView iv_anim;
    private String DOOR_BROAD_CAST;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_seting);
        setCusTitleBar("设置", 0, "", 0, null);

        // Combining the community and user ids keeps one setting per user per community.
        DOOR_BROAD_CAST = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("broadcast");
        bnt_switch = findViewById(R.id.bnt_switch);
        iv_anim = findViewById(R.id.iv_anim);

        // Runs before the state listener is attached, so the restored position is set while no
        // listener from this activity is registered.
        initService();

        // Both handlers reuse this one message object and overwrite its value before each post.
        final EventUpMainDate message = new EventUpMainDate();
        message.setEvent("blebroadcaster");

        bnt_switch.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void toggleToOn(SwitchView view) {
                // The switch turns on only if Bluetooth can be opened; otherwise it is forced back
                // off and nothing is saved or posted.
                if (BleManager.getInstance(BleDeviceSeting.this).openBluetooth()) {
                    bnt_switch.setOpened(true);
                    // Saving and posting happen on a new thread, so EventBus subscribers using the
                    // default posting mode receive this "true" event off the main thread.
                    new Thread() {
                        public void run() {
                            super.run();
                            SPUtils.getInstance("DOOR_BROAD_CAST").put(DOOR_BROAD_CAST, true);
                            message.setValuse("true");
                            EventBus.getDefault().post(message);
                        }
                    }.start();

                }else{
                    bnt_switch.setOpened(false);
                }

            }

            @Override
            public void toggleToOff(SwitchView view) {
                bnt_switch.setOpened(false);
                SPUtils.getInstance("DOOR_BROAD_CAST").put(DOOR_BROAD_CAST, false);
                message.setValuse("false");
                EventBus.getDefault().post(message);
            }
        });
    }

    private void initService() {
        if (SPUtils.getInstance("DOOR_BROAD_CAST").getBoolean(DOOR_BROAD_CAST)) {
            bnt_switch.toggleSwitch(true);
        } else {
            bnt_switch.toggleSwitch(false);

        }


    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


}

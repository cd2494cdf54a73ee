/*
 * Lets the user pick a door or elevator device and returns it to the caller. initData fills two
 * device lists from cached door and elevator data, keyed by community id plus user id. initTabs
 * then builds a two-page pager whose tabs and pages follow each other, with page 0 listing doors
 * and page 1 listing elevators. When a fragment reports a tap through onListFragmentInteraction,
 * the device is returned under "selectDevice" with RESULT_OK, provided Bluetooth can be opened.
 */
package com.bit.communityOwner.ui.open;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.ElevatorListBean;
import com.bit.communityOwner.ui.open.fragment.BleDeviceBeenFragment;
import com.bit.communityOwner.util.ViewUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.base.BaseActivity;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ProjectName: fuxingwuye
 * @Desc: 主动选择门禁、电梯
 */
public class SelectBleDeviceActivity extends BaseActivity implements BleDeviceBeenFragment.OnListFragmentInteractionListener {

    private TabLayout tabs;
    private ViewPager container;
    private View titleBack;
    /**
     * Filled by initData and handed to the pager fragments; the field initialisers make both lists
     * non-null, so the null checks in initData always pass.
     */
    private ArrayList<BleDeviceBean> bleDeviceBeansDoors = new ArrayList<>();
    private ArrayList<BleDeviceBean> bleDeviceBeansElevators = new ArrayList<>();
    private SectionsPagerAdapter mSectionsPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ble_device);
        setStatusBar();
        tabs =findViewById(R.id.tabs);
        container =findViewById(R.id.container);
        titleBack =findViewById(R.id.rl_title_back);
        titleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        initData();
        initTabs();
    }

    private void initData() {

        // Clearing first means that running initData again does not duplicate devices.
        if (bleDeviceBeansDoors != null) {
            bleDeviceBeansDoors.clear();
        }
        if (bleDeviceBeansElevators != null) {
            bleDeviceBeansElevators.clear();
        }


        String currentDoorKey = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("door");
        // Only this map's getCashKey() is used; it goes to getCashFromCashKey together with a
        // callback that answers through onCashBack.
        BaseMap<String> doorsmap = new BaseMap<String>(currentDoorKey, 1000L, 3110400000000L);
        BaseNetUtis.getInstance().getCashFromCashKey(doorsmap.getCashKey(), new DateCallBack<List<DoorOpenBean>>() {

            @Override
            public void onCashBack(int code, List<DoorOpenBean> data) {
                super.onSuccess(code, data);
                // Each cached door entry contributes its BLE device; a null or empty list leaves
                // the door tab empty.
                if (data != null && data.size() > 0) {
                    for (DoorOpenBean doorOpenBean : data) {
                        bleDeviceBeansDoors.add(doorOpenBean.getBleDevice());
                    }
                }
            }
        });
        String currentElevatorKey = OwerApp.getCommunityId().concat(OwerApp.getUsetId()).concat("flit");
        BaseMap<String> flitsmap = new BaseMap<String>(currentElevatorKey, 1000L, 3110400000000L);
        BaseNetUtis.getInstance().getCashFromCashKey(flitsmap.getCashKey(), new DateCallBack<List<ElevatorListBean>>() {

            @Override
            public void onCashBack(int code, List<ElevatorListBean> data) {
                super.onSuccess(code, data);
                if (data != null) {
                    if (data != null && data.size() > 0) {
                        // Unlike the door callback, this one clears its list before refilling, so
                        // a repeated callback does not duplicate elevators.
                        bleDeviceBeansElevators.clear();
                        for (ElevatorListBean elevatorListBean : data) {
                            bleDeviceBeansElevators.add(elevatorListBean.getBleDevice());
                        }
                    }
                }
            }
        });
    }

    private void initTabs() {
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        container.setAdapter(mSectionsPagerAdapter);
        // The two listeners link both directions: swiping selects the matching tab, and tapping a
        // tab moves the pager.
        container.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabs));
        tabs.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(container));

        //设置指示条两端的宽度
        tabs.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the indicator width is adjusted after the tab strip has been laid out
                // and its tab views measured.
                ViewUtils.setIndicator(tabs, 8, 8);
            }
        });
    }

    @Override
    public void onListFragmentInteraction(BleDeviceBean item) {
        // A selection is accepted only when Bluetooth opens; otherwise the user sees a toast and
        // the screen stays open.
        if(BleManager.getInstance(this).openBluetooth()){
            Intent intent = new Intent();
            // BleDeviceBean goes into the intent as an extra, so it must be Parcelable or
            // Serializable.
            intent.putExtra("selectDevice", item);
            setResult(RESULT_OK, intent);
            finish();
        }else {
            ToastUtils.showShort("请打开蓝牙");
        }
    }

    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields the elevator page, and getCount returning 2 limits
            // positions to 0 and 1. The second newInstance argument is 1 for doors and 2 for
            // elevators.
            if (position == 0) {
                return BleDeviceBeenFragment.newInstance(1, 1, bleDeviceBeansDoors);
            }
            return BleDeviceBeenFragment.newInstance(1, 2, bleDeviceBeansElevators);
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}

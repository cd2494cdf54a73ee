package com.bit.communityOwner.door;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.DoorOpenBean;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.stub.board.Boards;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The door tests' start: fresh stand-in data and boards, Bluetooth on, user u1 signed in with community c1 chosen. */
final class Door {
    private Door() {
    }

    static BackendServer signIn() {
        BackendServer s = StandIn.pointApp();
        // the shared loading dialog of an earlier test's activity is not this app's
        BaseNetUtis.loadingDialog = null;
        Boards.reset();
        BluetoothAdapter.getDefaultAdapter().enable();
        TokenBean user = new TokenBean();
        user.setId("u1");
        user.setToken("t1");
        BaseApplication.setLocalUserLoginInfo(user);
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c1"), Community.RecordsBean.class));
        return s;
    }

    /** The user's doors as the open tab loads them from the server. */
    static List<BleDeviceBean> doors() {
        final List<BleDeviceBean> out = new ArrayList<>();
        BaseMap<String> map = new BaseMap<>();
        map.put("communityId", "c1");
        map.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/communityIoT/door/auth/list", map, new DateCallBack<List<DoorOpenBean>>() {
            @Override
            public void onSuccess(int code, List<DoorOpenBean> doors) {
                for (DoorOpenBean d : doors) {
                    out.add(d.getBleDevice());
                }
            }
        });
        StandIn.idleUntil(() -> !out.isEmpty());
        return out;
    }

    /** Lets Bluetooth time pass (scans, timeouts) on the main looper and real time pass for the server's replies. */
    static void runUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
    }
}

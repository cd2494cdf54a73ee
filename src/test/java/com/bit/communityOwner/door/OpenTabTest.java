/*
 * Drives MainActivity's open tab against the server and boards that Door.signIn prepares. Each
 * test taps the big key, picks a device in SelectBleDeviceActivity or chooses a room. It then
 * waits through Door.runUntil for a board's open count, a server table, a label or a view to
 * change. setUp stores user key A1B2C3D4E5F6, clears the OpenFragmentFirst isfirst flag and grants
 * c1 permission. It then waits until BleManager holds six or more devices. showOpenTab reassigns
 * home, main and open each time it runs, and tearDown destroys whatever home last holds.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bit.communityOwner.Bluetooth.ble.BleManager;
import android.view.View;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity;
import com.google.gson.Gson;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.open.SelectBleDeviceActivity;
import com.bit.communityOwner.ui.open.fragment.OpenFragment;
import com.bit.fuxingwuye.R;
import com.bit.communityOwner.util.PreferenceUtils;
import com.bit.lib.util.SPUtils;
import com.bit.stub.board.Board;
import com.bit.stub.board.Boards;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The open tab: the big key, a door or lift picked by hand, a board that refuses, none in range, the room of the
 * offline key, the unwritten-lifts hint and the auto-sense switch. It joins the build with MainActivity;
 * until then it was run with a plain host activity in place of MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenTabTest {
    /**
     * The server from Door.signIn; tests read its tables to see what the app recorded.
     */
    BackendServer s;
    /**
     * home is destroyed by tests that switch community, after which main and open are stale until
     * showOpenTab reassigns them.
     */
    ActivityController<MainActivity> home;
    MainActivity main;
    OpenFragment open;

    @Before
    public void setUp() throws Exception {
        s = Door.signIn();
        // This key is what the online frame carries; bigKeyOpensTheKtDoorInRange checks that the
        // first frame d1 heard starts with it.
        SPUtils.getInstance().put("UserKeyNO", "A1B2C3D4E5F6");
        SPUtils.getInstance("OpenFragmentFirst").put("isfirst", false);
        // Writes to the same preference file and key form (community id plus "is_has_permission")
        // that showOpenTab's wait polls.
        PreferenceUtils.setPrefString(RuntimeEnvironment.getApplication(), "ZJBPref", "c1is_has_permission", "1");
        showOpenTab();
        // initDeviceBeanList is private, so it is read by reflection; waiting for at least six
        // entries keeps tests from tapping before the device list is in.
        Field f = BleManager.class.getDeclaredField("initDeviceBeanList");
        f.setAccessible(true);
        Door.runUntil(() -> ((List) f.get(BleManager.getInstance(main))).size() >= 6);
    }

    private void showOpenTab() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        main = home.get();
        // The tab answers once the chosen community's rooms have come, and not within 200 ms of the last tap.
        Door.runUntil(() -> "1".equals(PreferenceUtils.getPrefString(main, "ZJBPref", com.bit.lib.OwerApp.getCommunityId() + "is_has_permission", "3")));
        // 210 ms clears the 200 ms window named above, so the tab click is not dropped.
        Thread.sleep(210);
        main.findViewById(R.id.tab_open).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The fragment is found by type among those the manager holds; if none matches, open keeps
        // its earlier value.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OpenFragment) {
                open = (OpenFragment) f;
            }
        }
    }

    /** Where the lifts take the offline key (protocol "0"), the room switch shows the certified room, whose key it keeps. */
    @Test
    public void roomSwitchShowsWhereTheLiftsTakeTheOfflineKey() throws Exception {
        // The c1 shell is torn down before the community changes, so only the new shell reacts to
        // c2.
        home.pause().stop().destroy();
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c2"), Community.RecordsBean.class));
        showOpenTab();
        View house = open.getView().findViewById(R.id.ll_select_house);
        Door.runUntil(() -> house.getVisibility() == View.VISIBLE);
        assertEquals("3栋1单元0201", ((TextView) open.getView().findViewById(R.id.tv_choseHouse)).getText().toString());
        house.performClick();
        // The room chooser is built from the intent the fragment started, so it receives whatever
        // extras the fragment put in.
        SeletHouseAddressActivity c = Robolectric.buildActivity(SeletHouseAddressActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        android.widget.ListView rooms = c.findViewById(R.id.lv_address);
        // A non-null adapter with one row means the c2 rooms have loaded.
        Door.runUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 1);
        rooms.getAdapter().getView(0, null, rooms).findViewById(R.id.ll_item).performClick();
        Door.runUntil(c::isFinishing);
        // Choosing that room replaces the stored user key with the room's key.
        assertEquals("B6C5D4E3F2A1", SPUtils.getInstance().getString("UserKeyNO"));
    }

    /** Where the lifts take the offline key, the big key writes it to a KT lift heard by its name (no building known). */
    @Test
    public void bigKeyWritesTheOfflineKeyToAKtLift() throws Exception {
        // The lift is added before only("e3") runs, so it is among Boards.all() when ranges are
        // set.
        com.bit.stub.board.KtBoard lift = new com.bit.stub.board.KtBoard("e3", "C8:FD:19:30:00:31", "KT-3-LIFT1", -50);
        lift.level = 0x1101;
        Boards.add(lift);
        // Every other board is put out of range, so the only possible target is this lift.
        only("e3");
        home.pause().stop().destroy();
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c2"), Community.RecordsBean.class));
        showOpenTab();
        Door.runUntil(() -> open.getView().findViewById(R.id.ll_select_house).getVisibility() == View.VISIBLE);
        open.getView().findViewById(R.id.loading_view).performClick();
        Door.runUntil(() -> lift.opens == 1);
    }

    /** The home shell stops listening for the app's events (a later test's community change). */
    @After
    public void tearDown() {
        home.pause().stop().destroy();
    }

    /**
     * tv_name holds the big key's label, which the tests compare after an attempt.
     */
    private String label() {
        return ((TextView) open.getView().findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Sets inRange on every board: true for the listed ids, false for all others; with no ids, no
     * board is in range.
     */
    private void only(String... ids) {
        for (Board b : Boards.all()) {
            b.inRange = java.util.Arrays.asList(ids).contains(b.deviceId);
        }
    }

    @Test
    public void bigKeyOpensTheKtDoorInRange() throws Exception {
        only("d1");
        open.getView().findViewById(R.id.loading_view).performClick();
        // The wait is on the server record, after which the board's open count and heard frame are
        // checked.
        Door.runUntil(() -> s.table("doorRecords").size() == 1);
        assertEquals("开门/开梯", label());
        assertEquals(1, Boards.ofDevice("d1").opens);
        // The first frame d1 heard begins with the online key frame for A1B2C3D4E5F6, the same
        // bytes KtFrameTest checks.
        assertTrue(Boards.ofDevice("d1").heard.get(0).startsWith("4B540AA1B2C3D4E5F6"));
        JsonObject r = s.table("doorRecords").get(0).getAsJsonObject();
        assertEquals("d1", r.get("doorId").getAsString());
        assertEquals("康途", r.get("deviceManufacturer").getAsString());
    }

    @Test
    public void nothingInRangeShowsNotFound() throws Exception {
        only();
        open.getView().findViewById(R.id.loading_view).performClick();
        Door.runUntil(() -> "未找到设备".equals(label()));
    }

    @Test
    public void liftPickedByHandOpensAndIsRecorded() throws Exception {
        // Tab 1, row 0 is lift e1, as the assertions below confirm.
        pick(1, 0);
        Door.runUntil(() -> s.table("elevatorRecords").size() == 1);
        assertEquals(1, Boards.ofDevice("e1").opens);
        assertEquals("e1", s.table("elevatorRecords").get(0).getAsJsonObject().get("deviceId").getAsString());
    }

    @Test
    public void qstDoorPickedByHandOpensByBluetooth() throws Exception {
        pick(0, 1);
        Door.runUntil(() -> s.table("doorRecords").size() == 1);
        assertEquals(1, Boards.ofDevice("d2").opens);
        assertEquals("全视通", s.table("doorRecords").get(0).getAsJsonObject().get("deviceManufacturer").getAsString());
    }

    @Test
    public void reKeyedQstBoardRefuses() throws Exception {
        ((com.bit.stub.board.QstBoard) Boards.ofDevice("d2")).secret = "0";
        pick(0, 1);
        Door.runUntil(() -> "未找到设备".equals(label()));
        // A refused open leaves no door record on the server.
        assertEquals(0, s.table("doorRecords").size());
    }

    /**
     * Opens SelectBleDeviceActivity, moves the pager to tab, clicks row and passes the chooser's
     * result intent to the fragment with request code 1001.
     */
    private void pick(int tab, int row) throws Exception {
        ActivityController<SelectBleDeviceActivity> c = Robolectric.buildActivity(SelectBleDeviceActivity.class).setup();
        ViewPager pager = c.get().findViewById(R.id.container);
        pager.setCurrentItem(tab);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // instantiateItem hands back the fragment for that tab, whose view holds the list.
        RecyclerView list = (RecyclerView) ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, tab)).getView().findViewById(R.id.list);
        // Measuring and laying the list out at 1080x1920 creates its view holders; without this
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        // The row click must have finished the chooser with RESULT_OK before its result is passed
        // on.
        assertTrue(c.get().isFinishing());
        Intent result = shadowOf(c.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(c.get()).getResultCode());
        open.onActivityResult(1001, Activity.RESULT_OK, result);
    }

    @Test
    public void choosingARoomStoresItsKeyAndUnwrittenLiftsShowTheHint() throws Exception {
        // houseName names the room the chooser is opened from.
        Intent in = new Intent(main, com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity.class).putExtra("houseName", "1栋1单元0101");
        ActivityController<com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity> c = Robolectric.buildActivity(com.bit.communityOwner.ui.open.activity.SeletHouseAddressActivity.class, in).setup();
        android.widget.ListView rooms = c.get().findViewById(R.id.lv_address);
        Door.runUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
        // Row 1 is the second of the two rooms; choosing it marks room ur2 in common use on the
        // server and finishes with result code 300.
        rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.ll_item).performClick();
        Door.runUntil(() -> c.get().isFinishing());
        assertEquals(300, shadowOf(c.get()).getResultCode());
        assertTrue(s.find("rooms", "id", "ur2").get("inCommonUse").getAsBoolean());
        // This room leaves the stored key as it was.
        assertEquals("A1B2C3D4E5F6", SPUtils.getInstance().getString("UserKeyNO"));
        // The fragment gets request code 101 with result 300, which updates the room label.
        open.onActivityResult(101, 300, shadowOf(c.get()).getResultIntent());
        assertEquals("2栋1单元0502", ((TextView) open.getView().findViewById(R.id.tv_choseHouse)).getText().toString());
        new com.bit.communityOwner.util.openUtils.GetRoomUtils(main).getCardData();
        // The unwritten-lifts hint ll_device_write becomes visible after getCardData runs.
        Door.runUntil(() -> open.getView().findViewById(R.id.ll_device_write).getVisibility() == android.view.View.VISIBLE);
    }

    @Test
    public void autoSenseSwitchStartsTheService() throws Exception {
        android.app.Application app = main.getApplication();
        com.bit.communityOwner.ui.open.BleDeviceSeting set = Robolectric.buildActivity(com.bit.communityOwner.ui.open.BleDeviceSeting.class).setup().get();
        // Clears services started during setup, so peekNextStartedService sees only what the
        // switch starts.
        shadowOf(app).clearStartedServices();
        set.findViewById(R.id.bnt_switch).performClick();
        Door.runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        assertEquals(com.bit.communityOwner.ui.open.OpenBLEService.class.getName(), shadowOf(app).peekNextStartedService().getComponent().getClassName());
        android.bluetooth.BluetoothAdapter adapter = android.bluetooth.BluetoothAdapter.getDefaultAdapter();
        // The running service names the adapter with the broadcast message KtFrameTest works out
        // for key A1B2C3D4E5F6.
        Door.runUntil(() -> "4B540BA1B2C3D4E5F6D0FE".equals(adapter.getName()));
        shadowOf(app).clearStartedServices();
        // A second click turns auto-sense off, and the test waits for a stopped service.
        set.findViewById(R.id.bnt_switch).performClick();
        Door.runUntil(() -> shadowOf(app).getNextStoppedService() != null);
    }
}

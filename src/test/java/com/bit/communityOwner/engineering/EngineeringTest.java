/*
 * Tests the engineering screens against KT lift board e1, with Bluetooth on and user u1 in
 * community c1 set up directly. Most screens are opened through open with e1's MAC in the
 * macAddress extra. They are polled with StandIn.idleUntil until e1's reply fills a view, then
 * saved through title. The board's fields then show what was written. Results between screens are
 * handed over with receiveResult, as the hub would get them.
 */
package com.bit.communityOwner.engineering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.activity.BleVersionActivity;
import com.bit.communityOwner.ui.main.activity.CommunityRelationActivity;
import com.bit.communityOwner.ui.main.activity.EngineerBlueScanActivity;
import com.bit.communityOwner.ui.main.activity.EngineeringDetailSetingActivity;
import com.bit.communityOwner.ui.main.activity.EngineeringSetingActivity;
import com.bit.communityOwner.ui.main.activity.EngineeringTiHaoSetActivity;
import com.bit.communityOwner.util.CommonUtils;
import com.bit.fuxingwuye.R;
import com.bit.stub.board.Boards;
import com.bit.stub.board.KtBoard;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

/** The engineering tools on lift board e1 (KT-1-LIFT1): scan, version, parameters, lift number, building relation. */
@RunWith(RobolectricTestRunner.class)
public class EngineeringTest {
    BackendServer s;
    KtBoard e1;

    @Before
    public void setUp() throws Exception {
        s = StandIn.pointApp();
        Boards.reset();
        // e1 is fetched after Boards.reset, so each test gets the freshly reset board.
        e1 = (KtBoard) Boards.ofDevice("e1");
        BluetoothAdapter.getDefaultAdapter().enable();
        TokenBean user = new TokenBean();
        user.setId("u1");
        user.setToken("t1");
        BaseApplication.setLocalUserLoginInfo(user);
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c1"), Community.RecordsBean.class));
    }

    /** Taps the title bar's right button after a pause (the title bar and the save guard drop quick repeats). */
    private static void title(Activity a) throws Exception {
        View v = a.findViewById(R.id.rl_title_right);
        Object l = shadowOf(v).getOnClickListener();
        // Both click timestamps are zeroed by reflection; lastClickTime is static, hence the null
        // target.
        Field f = l.getClass().getDeclaredField("lastClick");
        f.setAccessible(true);
        f.set(l, 0L);
        f = CommonUtils.class.getDeclaredField("lastClickTime");
        f.setAccessible(true);
        f.set(null, 0L);
        v.performClick();
    }

    private <T extends Activity> T open(Class<T> c) {
        // Every screen opened this way gets e1's MAC as macAddress.
        return Robolectric.buildActivity(c, new Intent().putExtra("macAddress", e1.mac)).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static boolean chosen(Activity a, int id) {
        // An option counts as chosen when its ImageView drawable came from R.mipmap.ic_ys.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == R.mipmap.ic_ys;
    }

    @Test
    public void scanListsOnlyKtAndBitBoardsAndRescans() throws Exception {
        EngineerBlueScanActivity a = Robolectric.buildActivity(EngineerBlueScanActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Advances main-looper time by 3100 ms before counting the listed boards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(4, list.getAdapter().getItemCount());
        e1.name = "BIT_01";
        Boards.ofDevice("e2").inRange = false;
        title(a);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        // Renamed to BIT_01, e1 stays listed, while e2 going out of range drops the count from 4
        // to 3.
        assertEquals(3, list.getAdapter().getItemCount());
    }

    @Test
    public void hubShowsVersionAndTheVersionScreenItsCheckCode() throws Exception {
        EngineeringSetingActivity hub = open(EngineeringSetingActivity.class);
        // The hub shows the version as "1.03", and the version screen shows the same version as
        // "103".
        StandIn.idleUntil(() -> text(hub, R.id.tv_version).equals("1.03"));
        hub.findViewById(R.id.ll_version).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        BleVersionActivity v = Robolectric.buildActivity(BleVersionActivity.class, next).setup().get();
        assertEquals("103", text(v, R.id.tv_version));
        assertEquals("0x3C5A96E1", text(v, R.id.tv_check));
    }

    @Test
    public void bluetoothOffSendsNothing() throws Exception {
        BluetoothAdapter.getDefaultAdapter().disable();
        open(EngineeringSetingActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请打开蓝牙", ShadowToast.getTextOfLatestToast());
        // With Bluetooth off the hub toasts and e1 hears no frame.
        assertTrue(e1.heard.isEmpty());
    }

    @Test
    public void parametersAreSavedAndReadBack() throws Exception {
        EngineeringDetailSetingActivity a = open(EngineeringDetailSetingActivity.class);
        StandIn.idleUntil(() -> text(a, R.id.tv_ride).equals("5"));
        assertEquals("0x40", text(a, R.id.tv_android));
        assertTrue(chosen(a, R.id.iv_camera_normal) && chosen(a, R.id.iv_focus_sensor) && chosen(a, R.id.iv_light_sensor));
        a.findViewById(R.id.ll_card).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View ok = d.findViewById(android.R.id.button1);
        ((NumberPicker) ((ViewGroup) ok.getParent().getParent()).getChildAt(2)).setValue(0x20 - 0x10);
        ok.performClick();
        a.findViewById(R.id.ll_camera_strong).performClick();
        a.findViewById(R.id.ll_focus_open).performClick();
        a.findViewById(R.id.ll_light_close).performClick();
        ((TextView) a.findViewById(R.id.tv_ride)).setText("300");
        title(a);
        assertEquals("广播乘梯时间间隔请设置在3-240之间", ShadowToast.getTextOfLatestToast());
        ((TextView) a.findViewById(R.id.tv_ride)).setText("30");
        title(a);
        StandIn.idleUntil(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(30, e1.interval);
        assertEquals(0x20, e1.card);

        // A second screen reads the values back from the board, proving they were written and not
        // only held on screen.
        EngineeringDetailSetingActivity again = open(EngineeringDetailSetingActivity.class);
        StandIn.idleUntil(() -> text(again, R.id.tv_ride).equals("30"));
        assertEquals("0x20", text(again, R.id.tv_card));
        assertTrue(chosen(again, R.id.iv_camera_strong) && chosen(again, R.id.iv_focus_open) && chosen(again, R.id.iv_light_close));
    }

    @Test
    public void liftNumberIsReadSetAndShownOnTheHub() throws Exception {
        EngineeringTiHaoSetActivity a = open(EngineeringTiHaoSetActivity.class);
        // Lift 1 is shown chosen once the board's reply arrives.
        StandIn.idleUntil(() -> chosen(a, R.id.iv_tihao_01));
        a.findViewById(R.id.ll_tihao_03).performClick();
        title(a);
        // Result code 10 marks a saved lift number.
        StandIn.idleUntil(() -> shadowOf(a).getResultCode() == 10);
        assertEquals(3, e1.liftNo);
        EngineeringSetingActivity hub = open(EngineeringSetingActivity.class);
        hub.findViewById(R.id.ll_set_tihao).performClick();
        // The saved result goes to the hub as if it came from the lift-number screen the hub
        // started.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), 10, shadowOf(a).getResultIntent());
        assertEquals("3号梯", text(hub, R.id.tv_tihao));
    }

    /** A board of a tenth or later lift answers the query with a hex digit (A-F); the screen reads it and still sets a number. */
    @Test
    public void liftNumberTenOrMoreIsReadAndCanBeReset() throws Exception {
        e1.liftNo = 12;
        EngineeringTiHaoSetActivity a = open(EngineeringTiHaoSetActivity.class);
        // Waits for the one query frame the board hears before choosing lift 2.
        StandIn.idleUntil(() -> e1.heard.size() == 1);
        a.findViewById(R.id.ll_tihao_02).performClick();
        title(a);
        StandIn.idleUntil(() -> shadowOf(a).getResultCode() == 10);
        assertEquals(2, e1.liftNo);
    }

    @Test
    public void relationPicksAMiddleBuildingWithoutUnits() throws Exception {
        CommunityRelationActivity a = Robolectric.buildActivity(CommunityRelationActivity.class).setup().get();
        ListView left = a.findViewById(R.id.lv_left), middle = a.findViewById(R.id.lv_center);
        // Three entries in the left list mean the buildings have loaded.
        StandIn.idleUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
        // Left row 1 and middle row 2 pick building b2, which has no unit column, so selectId is
        // b2.
        tap(left, 1);
        tap(middle, 2);
        title(a);
        assertEquals("b2", shadowOf(a).getResultIntent().getStringExtra("selectId"));
        assertEquals("南区2栋", shadowOf(a).getResultIntent().getStringExtra("selectName"));
    }

    /**
     * Gets a fresh row view from the adapter and clicks its ll_item.
     */
    private static void tap(ListView list, int position) {
        ((BaseAdapter) list.getAdapter()).getView(position, null, list).findViewById(R.id.ll_item).performClick();
    }

    @Test
    public void relationPicksAGroupAndRenamesTheBoard() throws Exception {
        CommunityRelationActivity a = Robolectric.buildActivity(CommunityRelationActivity.class).setup().get();
        ListView left = a.findViewById(R.id.lv_left), middle = a.findViewById(R.id.lv_center), right = a.findViewById(R.id.lv_right);
        StandIn.idleUntil(() -> left.getAdapter() != null && left.getAdapter().getCount() == 3);
        title(a);
        // Saving before any choice only shows the choose-building toast.
        assertEquals("请选择关联楼栋！", ShadowToast.getTextOfLatestToast());
        tap(left, 1);
        tap(middle, 1);
        // Right row 2 is a unit of b1, giving selectId b1u2.
        tap(right, 2);
        title(a);
        Intent chosen = shadowOf(a).getResultIntent();
        assertEquals("b1u2", chosen.getStringExtra("selectId"));
        assertEquals("南区1栋2单元", chosen.getStringExtra("selectName"));

        EngineeringSetingActivity hub = open(EngineeringSetingActivity.class);
        hub.findViewById(R.id.ll_touchs).performClick();
        // The hub gets the relation with request code 101 and renames e1, then shows the
        // relation's name.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivity(), 101, chosen);
        StandIn.idleUntil(() -> "蓝牙改名成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("南区1栋2单元", text(hub, R.id.tv_touch));
        // The new board name is BIT_ plus the terminalId the server stores for target b1u2.
        assertEquals("BIT_" + s.find("terminals", "target", "b1u2").get("terminalId").getAsString(), e1.name);
    }
}

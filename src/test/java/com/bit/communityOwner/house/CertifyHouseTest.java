/*
 * Drives ReplenishDataActivity through certification. certify() opens it with regist_slect_home,
 * waits for the community's certification config to be cached in SPUtils, and picks a room in
 * RoomPickerActivity. It hands the picker's result back by hand, then waits for the identity the
 * form derives from that room. Rule rows are found by title among ll_certification's children, and
 * submit() returns the toast shown, or null if the form finishes without one. The binding a submit
 * wrote is read as the last row of the server's rooms table.
 */
package com.bit.communityOwner.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.HousingCertificationWaitAuditActivity;
import com.bit.communityOwner.ui.main.activity.ProvincePickerActivity;
import com.bit.communityOwner.ui.main.activity.ReplenishDataActivity;
import com.bit.communityOwner.ui.main.activity.RoomPickerActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.SPUtils;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** House certification: as owner under the community's rules, or as a family member of an owned room; then the wait screen. */
@RunWith(RobolectricTestRunner.class)
public class CertifyHouseTest {
    /**
     * Server from House.signIn; tests edit or read its rooms table.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = House.signIn();
    }

    /** Opens the certification screen (as after registering), picks this room and waits for the identity it offers. */
    private static ReplenishDataActivity certify(String room, String identity) {
        ReplenishDataActivity a = Robolectric.buildActivity(ReplenishDataActivity.class,
                new Intent().putExtra("regist_slect_home", "1")).setup().get();
        // The rule rows are built from this cached config, so the form cannot be used until the
        // area rule's title is in it.
        StandIn.idleUntil(() -> SPUtils.getInstance().getString("certificationConfig").contains("房屋面积"));
        a.findViewById(R.id.it_house).performClick();
        // The picker is started as its own activity, so its result does not flow back on its own.
        Intent toPicker = House.next();
        RoomPickerActivity p = Robolectric.buildActivity(RoomPickerActivity.class, toPicker).setup().get();
        RecyclerView rooms = p.findViewById(R.id.rv_room_list);
        StandIn.idleUntil(() -> House.row(rooms, R.id.tv_spinner, room) != null);
        House.row(rooms, R.id.tv_spinner, room).performClick();
        // The picker's result code and intent are delivered to the form against the original
        // request intent, as a finished picker would.
        shadowOf(a).receiveResult(toPicker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // e.g. room 0102 yields 业主, while room 0303 yields 家属 once its room is owned by another
        // user.
        StandIn.idleUntil(() -> identity.equals(value(a.findViewById(R.id.it_identity)).getText().toString()));
        return a;
    }

    private static TextView value(View item) {
        return item.findViewById(R.id.tv_value);
    }

    /** The input of the rule field titled so. */
    private static TextView field(ReplenishDataActivity a, String title) {
        return value(item(a, title));
    }

    /**
     * Scans the rows linearly and throws an AssertionError naming the title when none matches, so
     * a missing rule fails clearly.
     */
    private static View item(ReplenishDataActivity a, String title) {
        ViewGroup g = a.findViewById(R.id.ll_certification);
        for (int i = 0; i < g.getChildCount(); i++) {
            TextView t = g.getChildAt(i).findViewById(R.id.tv_title);
            if (t != null && title.equals(t.getText().toString())) {
                return g.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    private static String submit(ReplenishDataActivity a) {
        // Clears earlier toasts so that a message from a previous submit is not returned again.
        ShadowToast.reset();
        a.findViewById(R.id.record).performClick();
        // Stops at whichever comes first: a toast or the form finishing.
        StandIn.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null || a.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    private JsonObject lastBinding() {
        // Relies on a new binding being appended at the end of the rooms table.
        return s.table("rooms").get(s.table("rooms").size() - 1).getAsJsonObject();
    }

    @Test
    public void certifyAsOwner_eachRuleChecked_thenWait() {
        ReplenishDataActivity a = certify("1栋1单元0102", "业主");
        field(a, "*房屋面积").setText("12.345");
        assertEquals("房屋面积请输入1-1000的面积", submit(a));
        field(a, "*房屋面积").setText("88.5");
        // "AB" has two characters, below the 4-20 length the message names.
        field(a, "购房合同号").setText("AB");
        assertEquals("购房合同号请输入4-20位字母或数字", submit(a));
        field(a, "购房合同号").setText("HT2024001");
        item(a, "入住日期").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // button1 confirms the preselected date, which depends on the day the test runs, so the
        // stored date is only matched by pattern later.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        item(a, "房屋用途").performClick();
        // Accepting the preselected usage gives 自住, which is stored as "1" in authMap.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("自住", field(a, "房屋用途").getText().toString());
        item(a, "户口所在地").performClick();
        Intent toPicker = House.next();
        ProvincePickerActivity p = Robolectric.buildActivity(ProvincePickerActivity.class, toPicker).setup().get();
        RecyclerView areas = p.findViewById(R.id.rv_area_list);
        // All three levels are picked in order on the same picker, each after its list loads; the
        // stored hukou joins them with no separator.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            StandIn.idleUntil(() -> House.row(areas, R.id.tv_spinner, name) != null);
            House.row(areas, R.id.tv_spinner, name).performClick();
        }
        shadowOf(a).receiveResult(toPicker, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        // The toast is ignored here, because success is shown by the wait screen being the next
        // one started.
        submit(a);

        HousingCertificationWaitAuditActivity w = House.open(HousingCertificationWaitAuditActivity.class);
        JsonObject b = lastBinding();
        assertEquals("r102", b.get("roomId").getAsString());
        assertEquals(1, b.get("relationship").getAsInt());
        assertEquals("HT2024001", b.getAsJsonObject("authMap").get("contractNo").getAsString());
        assertTrue(b.getAsJsonObject("authMap").get("moveInDate").getAsString().matches("\\d{4}-\\d{2}-\\d{2}"));
        assertEquals("1", b.getAsJsonObject("authMap").get("usage").getAsString());
        assertEquals("广东省深圳市南山区", b.getAsJsonObject("authMap").get("hukou").getAsString());
        RecyclerView rv = w.findViewById(R.id.rv_room_list);
        StandIn.idleUntil(() -> House.row(rv, R.id.tv_car_no, "1栋1单元0102") != null);
        assertEquals("待认证", ((TextView) House.row(rv, R.id.tv_car_no, "1栋1单元0102").findViewById(R.id.auditStatus)).getText().toString());
    }

    /** Each of the community's rule rows keeps its height and is reached by scrolling the form on a phone's screen. */
    @Test
    public void everyRuleRowShowsAndIsReachable() {
        ReplenishDataActivity a = certify("1栋1单元0102", "业主");
        for (String title : new String[]{"*房屋面积", "购房合同号", "入住日期", "房屋用途", "户口所在地"}) {
            View row = item(a, title);
            // With immediate set to true, the form scrolls at once so the row can be measured
            // after one idle.
            row.requestRectangleOnScreen(new Rect(0, 0, row.getWidth(), row.getHeight()), true);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Rect shown = new Rect();
            assertTrue(title, row.getGlobalVisibleRect(shown));
            // A visible rect exactly one bind_row_height tall shows the row is on screen and not
            // clipped.
            assertEquals(title, a.getResources().getDimensionPixelSize(R.dimen.bind_row_height), shown.height());
        }
    }

    @Test
    public void addFamilyMemberOfAnOwnedRoom_wrongIdCardRefused_thenWait() {
        // Room ur5 now belongs to u2 and is passed, so for room 0303 the form offers u1 the family
        // identity.
        s.find("rooms", "id", "ur5").addProperty("userId", "u2");
        s.find("rooms", "id", "ur5").addProperty("auditStatus", 1);
        ReplenishDataActivity a = certify("2栋1单元0303", "家属");
        TextView card = value(a.findViewById(R.id.it_idCard));
        // The two numbers differ only in their final check character, so this checks the ID card
        // checksum rather than its length or format.
        card.setText("110105194912310021");
        assertEquals("请输入正确的身份证号", submit(a));
        card.setText("11010519491231002X");
        submit(a);
        House.open(HousingCertificationWaitAuditActivity.class);
        JsonObject b = lastBinding();
        assertEquals("r303", b.get("roomId").getAsString());
        // The family binding is recorded with relationship 2 and carries the ID card given.
        assertEquals(2, b.get("relationship").getAsInt());
        assertEquals("11010519491231002X", b.get("identityCard").getAsString());
    }
}

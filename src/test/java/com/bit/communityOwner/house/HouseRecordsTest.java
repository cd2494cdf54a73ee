/*
 * Tests the house list, a room's application records and an application's details against the
 * rooms table, for u1 signed in by House.signIn. Screens are reached through House.open, which
 * fails unless the next started intent names the expected class. Two tests start MainActivity with
 * a push bundle under jpushbean so that it opens the right screen, and they destroy it before
 * returning.
 */
package com.bit.communityOwner.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.main.activity.ApplicationDetailsActivity;
import com.bit.communityOwner.ui.main.activity.ApplicationRecordActivity;
import com.bit.communityOwner.ui.main.activity.HouseManagerActivity;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.push.message.JPushBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The user's houses, the household applications of an owned room, and the owner passing one of them. */
@RunWith(RobolectricTestRunner.class)
public class HouseRecordsTest {
    /**
     * Server from House.signIn; the pass test reads room ur3 from it.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = House.signIn();
    }

    @Test
    public void houses_thenRecordsOfOwnedRoom_thenPassAnApplication() {
        HouseManagerActivity houses = Robolectric.buildActivity(HouseManagerActivity.class).setup().get();
        RecyclerView rv = houses.findViewById(R.id.rv_house);
        // The list must hold all three houses before any row is searched.
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 3);
        View pending = House.row(rv, R.id.tv_car_no, "2栋1单元0303");
        assertEquals("待认证", ((TextView) pending.findViewById(R.id.auditStatus)).getText().toString());
        // Tapping the owned room 0101 opens its application records.
        House.row(rv, R.id.tv_car_no, "1栋1单元0101").performClick();

        ApplicationRecordActivity records = House.open(ApplicationRecordActivity.class);
        RecyclerView list = records.findViewById(R.id.fm_xrecyclerview);
        StandIn.idleUntil(() -> House.row(list, R.id.name, "李四") != null);
        // The records list leaves out the owner's own row.
        assertNull(House.row(list, R.id.relationship, "业主"));
        View tenant = House.row(list, R.id.name, "王五");
        assertEquals("租客", ((TextView) tenant.findViewById(R.id.relationship)).getText().toString());
        // The click goes to the row's inner layout_item rather than the row view.
        House.row(list, R.id.name, "李四").findViewById(R.id.layout_item).performClick();

        ApplicationDetailsActivity detail = House.open(ApplicationDetailsActivity.class);
        TextView status = detail.findViewById(R.id.tv_status);
        // The status must show pending before the pass button is pressed, otherwise the pass would
        // act on an unloaded application.
        StandIn.idleUntil(() -> "待认证".equals(status.getText().toString()));
        assertEquals("家属", ((TextView) detail.findViewById(R.id.tv_relationship)).getText().toString());
        detail.findViewById(R.id.btn_pass).performClick();
        StandIn.idleUntil(() -> "已认证".equals(status.getText().toString()));
        // Passing sets ur3's auditStatus to 1 on the server and hides the audit controls.
        assertEquals(1, s.find("rooms", "id", "ur3").get("auditStatus").getAsInt());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_audit).getVisibility());
        // The records screen, still alive underneath, must refresh the row to the passed label
        // without being reopened.
        StandIn.idleUntil(() -> {
            View row = House.row(list, R.id.name, "李四");
            return row != null && "已认证".equals(((TextView) row.findViewById(R.id.status)).getText().toString());
        });
    }

    @Test
    public void tappedApplicationNoticeOpensTheRecordsOfItsRoom() {
        Bundle push = new Bundle();
        push.putSerializable("jpushbean", new Gson().fromJson("{\"action\":\"100401\",\"data\":{\"apply_id\":\"ur3\"}}", JPushBean.class));
        // Action 100401 with apply_id ur3 makes the shell open ApplicationRecordActivity for that
        // application's room.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", push)).setup();
        RecyclerView list = House.open(ApplicationRecordActivity.class).findViewById(R.id.fm_xrecyclerview);
        StandIn.idleUntil(() -> House.row(list, R.id.name, "李四") != null && House.row(list, R.id.name, "王五") != null);
        // The shell is destroyed here because there is no teardown in this class.
        home.pause().stop().destroy();
    }

    /** The user's own pending application, opened from its pushed notice, offers its applicant no audit. */
    @Test
    public void tappedNoticeOfTheUsersOwnApplicationOffersNoAudit() {
        Bundle push = new Bundle();
        // The push names u1 as the applicant of ur5, so the details screen must not offer u1 an
        // audit.
        push.putSerializable("jpushbean", new Gson().fromJson("{\"action\":\"100402\",\"data\":{\"apply_id\":\"ur5\",\"userId\":\"u1\"}}", JPushBean.class));
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("EXTRA_BUNDLE", push)).setup();
        ApplicationDetailsActivity detail = House.open(ApplicationDetailsActivity.class);
        TextView status = detail.findViewById(R.id.tv_status);
        StandIn.idleUntil(() -> "待认证".equals(status.getText().toString()));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_audit).getVisibility());
        home.pause().stop().destroy();
    }

    @Test
    public void recordsOfARoomTheUserDoesNotOwnAreRefused() {
        // A second signIn gives a fresh server that replaces setUp's; ur1 on it is set to
        // auditStatus 0, and the records screen for r101 then refuses with the owner-only toast.
        House.signIn().find("rooms", "id", "ur1").addProperty("auditStatus", 0);
        ApplicationRecordActivity records = Robolectric.buildActivity(ApplicationRecordActivity.class,
                new Intent().putExtra("roomid", "r101")).setup().get();
        StandIn.idleUntil(() -> "只有业主可以查看和审核该房屋的申请".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(records);
    }
}

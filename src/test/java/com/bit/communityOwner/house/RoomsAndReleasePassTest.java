/*
 * Exercises the room and region pickers and the release-pass screens, checking the result codes
 * and intents each screen returns and the rows written to the BackendServer. Every picker ends
 * with a result code and an intent that the tests read through Robolectric's shadow. The apply
 * test chains screens by hand: each started intent is taken with House.next, the next activity is
 * built from it, and its result is fed back with receiveResult. This runs the list, form, gallery
 * and QR screens in the same order as on a device.
 */
package com.bit.communityOwner.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.model.RoomListBean;
import com.bit.communityOwner.model.bean.request.PassCodeBean;
import com.bit.communityOwner.ui.main.activity.AccessActivity;
import com.bit.communityOwner.ui.main.activity.AccessListActivity;
import com.bit.communityOwner.ui.main.activity.AccessListHistoryActivity;
import com.bit.communityOwner.ui.main.activity.ProvincePickerActivity;
import com.bit.communityOwner.ui.main.activity.RoomListActivity;
import com.bit.communityOwner.ui.main.activity.RoomPickerActivity;
import com.bit.communityOwner.ui.main.activity.ViaRecordDetailActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.TimeUtils;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Picking a room (the user's certified rooms, or any room of the community) or a region; applying for a release pass
 * with a photo,
 * and the release passes' pending list, history and QR. */
@RunWith(RobolectricTestRunner.class)
public class RoomsAndReleasePassTest {
    /**
     * Server returned by House.signIn; setUp reassigns it before every test.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = House.signIn();
    }

    @Test
    public void pickOwnRoom_andPickAnyRoomOfTheCommunity() {
        // callHouseName names the room in use, so its row gets the visible check mark and every
        // other row's stays invisible.
        RoomListActivity own = Robolectric.buildActivity(RoomListActivity.class,
                new Intent().putExtra("callHouseName", "2栋1单元0502")).setup().get();
        ListView lv = own.findViewById(R.id.lv_room);
        // Rooms load asynchronously; the user has two certified rooms.
        StandIn.idleUntil(() -> lv.getAdapter().getCount() == 2);
        View current = House.row(lv, R.id.tv_car_no, "2栋1单元0502");
        assertEquals(View.VISIBLE, current.findViewById(R.id.iv_selct_name).getVisibility());
        // The current room's audit status text is empty.
        assertEquals("", ((TextView) current.findViewById(R.id.auditStatus)).getText().toString());
        View other = House.row(lv, R.id.tv_car_no, "1栋1单元0101");
        assertEquals(View.INVISIBLE, other.findViewById(R.id.iv_selct_name).getVisibility());
        other.performClick();
        // Tapping another room ends the screen with code 300 and the chosen RoomListBean
        // serialized under bean.
        assertEquals(300, shadowOf(own).getResultCode());
        assertEquals("r101", ((RoomListBean) shadowOf(own).getResultIntent().getSerializableExtra("bean")).getRoomId());

        RoomPickerActivity any = Robolectric.buildActivity(RoomPickerActivity.class).setup().get();
        RecyclerView rv = any.findViewById(R.id.rv_room_list);
        // RoomPickerActivity lists all four rooms of the community and returns roomId and room as
        // strings with the same code 300.
        StandIn.idleUntil(() -> rv.getAdapter().getItemCount() == 4);
        House.row(rv, R.id.tv_spinner, "2栋1单元0303").performClick();
        assertEquals(300, shadowOf(any).getResultCode());
        assertEquals("r303", shadowOf(any).getResultIntent().getStringExtra("roomId"));
        assertEquals("2栋1单元0303", shadowOf(any).getResultIntent().getStringExtra("room"));
    }

    @Test
    public void pickProvinceCityDistrict() {
        ProvincePickerActivity a = Robolectric.buildActivity(ProvincePickerActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_area_list);
        // Each level loads only after the previous tap, so each name is awaited before it is
        // clicked; the district tap ends the screen.
        for (String name : new String[]{"广东省", "深圳市", "南山区"}) {
            StandIn.idleUntil(() -> House.row(rv, R.id.tv_spinner, name) != null);
            House.row(rv, R.id.tv_spinner, name).performClick();
        }
        assertEquals(200, shadowOf(a).getResultCode());
        // The three names are joined without separators under account, with result code 200.
        assertEquals("广东省深圳市南山区", shadowOf(a).getResultIntent().getStringExtra("account"));
    }

    @Test
    public void releasePassHistory_andQrOfAPass() {
        AccessListHistoryActivity history = Robolectric.buildActivity(AccessListHistoryActivity.class).setup().get();
        RecyclerView rv = history.findViewById(R.id.recleView);
        StandIn.idleUntil(() -> House.row(rv, R.id.tv_via_name, "幸福小区放行条") != null);
        View row = House.row(rv, R.id.tv_via_name, "幸福小区放行条");
        // The expected text is built with the same TimeUtils formatter the screen uses, so the
        // check does not depend on the time zone the tests run in.
        assertEquals("有效期" + TimeUtils.stampToMonthDayWithHm(1704067200000L) + "至" + TimeUtils.stampToMonthDayWithHm(1704070800000L),
                ((TextView) row.findViewById(R.id.tv_via_time)).getText().toString());

        PassCodeBean pass = new PassCodeBean();
        pass.setId("rp1");
        pass.setBeginAt(1704067200000L);
        pass.setEndAt(1704070800000L);
        // Type 0 opens the QR of an existing pass, and the screen sets result code 100 as soon as
        // it opens.
        ViaRecordDetailActivity qr = Robolectric.buildActivity(ViaRecordDetailActivity.class,
                new Intent().putExtra("bean", pass).putExtra("type", 0)).setup().get();
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable());
        assertTrue(((TextView) qr.findViewById(R.id.tv_time)).getText().toString().contains("至"));
        assertEquals(100, shadowOf(qr).getResultCode());
        // ShareAction.SHARED records each share; its size before the tap is the index at which the
        // new entry lands.
        int shared = ShareAction.SHARED.size();
        qr.findViewById(R.id.rl_title_right).performClick();
        // Item 1 of the share board is QQ.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        assertEquals(SHARE_MEDIA.QQ, ShareAction.SHARED.get(shared).platform);
    }

    @Test
    public void openingTheReleasePassForm_leavesNoSpinner() {
        AccessActivity apply = Robolectric.buildActivity(AccessActivity.class).setup().get();
        // The OSSTOKEN entry appears in ACache once the token reply is stored, and by then no
        // loading dialog may still show.
        StandIn.idleUntil(() -> com.bit.lib.util.ACache.get(apply).getAsObject("OSSTOKEN") != null);
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void applyForReleasePassWithPhoto_listedPending_opensItsQr() {
        AccessListActivity list = Robolectric.buildActivity(AccessListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recleView);
        list.findViewById(R.id.add_fxt).performClick();
        // The form is built from the intent the add button started, so its result can later be
        // returned to the list under that same request.
        Intent toApply = House.next();
        AccessActivity apply = Robolectric.buildActivity(AccessActivity.class, toApply).setup().get();
        // The screen asks for an upload token on opening; a submit before it comes asks again, and each reply uploads.
        StandIn.idleUntil(() -> com.bit.lib.util.ACache.get(apply).getAsObject("OSSTOKEN") != null);
        // four_hours sets the validity, checked below as endAt minus beginAt: 4 × 3600 × 1000 =
        // 14400000 ms.
        apply.findViewById(R.id.four_hours).performClick();
        ((EditText) apply.findViewById(R.id.et_input)).setText("搬出旧沙发");
        AdapterView<?> photos = apply.findViewById(R.id.gv_pic);
        // Position 0 is the add-photo cell; tapping it starts the gallery.
        photos.performItemClick(null, 0, 0);
        Intent toGallery = House.next();
        Activity g = Robolectric.buildActivity(PictureSelectorActivity.class, toGallery).setup().get();
        ((ListView) g.findViewById(android.R.id.list)).setItemChecked(0, true);
        // Checks the first picture and confirms with button1, ending the gallery with that
        // selection.
        g.findViewById(android.R.id.button1).performClick();
        shadowOf(apply).receiveResult(toGallery, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        // The grid holds the picked photo plus the add cell, hence a count of 2.
        assertEquals(2, photos.getAdapter().getCount());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // After layout the first thumbnail is 100dp high in pixels, that is 100 times the screen
        // density, rounded.
        assertEquals("a thumbnail keeps its 100dp", Math.round(100 * apply.getResources().getDisplayMetrics().density), photos.getChildAt(0).getHeight());
        // The title bar's right button submits; the pass is created and the QR screen started with
        // type 2.
        apply.findViewById(com.example.lib.R.id.rl_title_right).performClick();

        Intent toQr = House.next();
        assertEquals(2, toQr.getIntExtra("type", 0));
        // The new pass is the last row of rpasses.
        JsonObject p = s.table("rpasses").get(s.table("rpasses").size() - 1).getAsJsonObject();
        assertEquals("搬出旧沙发", p.get("remark").getAsString());
        assertEquals(4 * 3600 * 1000L, p.get("endAt").getAsLong() - p.get("beginAt").getAsLong());
        assertEquals(1, p.getAsJsonArray("photos").size());
        ViaRecordDetailActivity qr = Robolectric.buildActivity(ViaRecordDetailActivity.class, toQr).setup().get();
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_code)).getDrawable());
        // Passing the QR screen's result back makes the form finish; the form's result then goes
        // to the list, which reloads and shows the pending pass.
        shadowOf(apply).receiveResult(toQr, shadowOf(qr).getResultCode(), null);
        assertTrue(apply.isFinishing());
        shadowOf(list).receiveResult(toApply, shadowOf(apply).getResultCode(), null);
        StandIn.idleUntil(() -> House.row(rv, R.id.tv_via_name, "幸福小区放行条") != null);
        House.row(rv, R.id.tv_via_name, "幸福小区放行条").performClick();
        // Tapping the pending row opens the pass with the same id under bean.
        assertEquals(p.get("id").getAsString(), ((PassCodeBean) House.next().getSerializableExtra("bean")).getId());
    }
}

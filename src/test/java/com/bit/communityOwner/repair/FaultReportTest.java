/*
 * Files fault reports through AddFaulureReportActivity and checks both the screen and what the
 * backend stored. publish, chooseType and pick stand in for a user's taps: publish returns the
 * toast a tap on 发布 produced, chooseType uses the bottom wheel dialog, and pick runs whatever
 * screen the report screen started for a result and delivers its answer back. Because publish
 * spaces taps more than 3 s apart and keeps the last tap time in a static field, every call costs
 * real time. The first test also runs the photo gallery, the success screen and the records
 * screen, then finds the stored fault by its content in the "faults" table.
 */
package com.bit.communityOwner.repair;

import static com.bit.communityOwner.repair.RepairJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.AddFaulureReportActivity;
import com.bit.communityOwner.ui.main.activity.RepairRecordActivity;
import com.bit.communityOwner.ui.main.activity.SubmitSuccessActivity;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Reporting a fault through the real report screen, its pickers and the gallery, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaultReportTest {
    private BackendServer s;

    @Before
    public void setUp() {
        // Each test starts from freshly seeded backend data with a user signed in.
        s = StandIn.signIn();
    }

    /**
     * Static, so the 3 s spacing also holds across tests in this class, not just within one.
     */
    private static long lastPublish;

    /** Taps 发布; the title bar ignores a second tap within 3 s, so a further tap waits that out. */
    static String publish(AddFaulureReportActivity a) {
        // Both clocks are moved on: the looper's by 3.1 s for views that measure time through it,
        // and real time through the wait below for code that reads System.currentTimeMillis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        StandIn.idleUntil(() -> System.currentTimeMillis() - lastPublish > 3000);
        lastPublish = System.currentTimeMillis();
        a.findViewById(R.id.rl_title_right).performClick();
        // Returns whatever toast is latest, which is the validation message when a required field
        // is still missing.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Picks the fault type at this index of the bottom wheel and confirms it. */
    static void chooseType(AddFaulureReportActivity a, int index) {
        a.findViewById(R.id.ll_fault_type).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) d.findViewById(R.id.wheel_view)).getChildAt(0)).getChildAt(index + 1).performClick();
        d.findViewById(R.id.tv_sure).performClick();
    }

    /** Runs the screen the report screen started for a result, taps row n of its list and hands the answer back. */
    @SuppressWarnings("unchecked")
    static void pick(AddFaulureReportActivity a, int listId, int n) {
        // Takes the next result-start the report screen made; the address row click must come just
        // before this.
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        ActivityController<? extends Activity> c = Robolectric.buildActivity((Class<? extends Activity>) classOf(started), started.intent).setup();
        Activity picker = c.get();
        View list = picker.findViewById(listId);
        if (list instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) list;
            // Row n sits at adapter position n + 1 behind the refresh header, and the count must
            // exceed n + 2 since the header and footer are counted too.
            StandIn.idleUntil(() -> rv.getAdapter().getItemCount() > n + 2 && rv.findViewHolderForAdapterPosition(n + 1) != null);
            rv.findViewHolderForAdapterPosition(n + 1).itemView.findViewById(R.id.ll_item).performClick();
        } else {
            ListView lv = (ListView) list;
            StandIn.idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > n);
            View row = lv.getAdapter().getView(n, null, lv);
            // performItemClick returns false when the list has no item listener, so the row's own
            // click handler is tried in that case.
            if (!lv.performItemClick(row, n, n)) {
                row.performClick();
            }
        }
        // The picker's result code and intent are handed to onActivityResult of the report screen,
        // and the picker is then torn down.
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        c.pause().stop().destroy();
    }

    static Class<?> classOf(ShadowActivity.IntentForResult started) {
        try {
            // Rebuilds the class from the component name so Robolectric can build the activity the
            // intent names.
            return Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void reportDoorFault_withTwoPhotos_isStoredWithThem() {
        AddFaulureReportActivity a = Robolectric.setupActivity(AddFaulureReportActivity.class);
        // Waits until at least one OSS token row exists in the backend, so the photos later on do
        // not reach the upload step before the screen has fetched one.
        StandIn.idleUntil(() -> s.table("oss_tokens").size() > 0);
        // With nothing filled in, each publish names the first missing field: type, then door,
        // then content.
        assertEquals("请选择故障类型", publish(a));
        chooseType(a, 4);
        assertEquals("公共 门禁故障", text(a, R.id.tv_fault_type));
        assertEquals("请选择故障门禁", publish(a));
        a.findViewById(R.id.ll_fault_address).performClick();
        pick(a, R.id.lv_list, 0);
        assertEquals("1栋单元门", text(a, R.id.tv_type_name_sec));
        assertEquals("请输入故障内容", publish(a));
        ((TextView) a.findViewById(R.id.et_input)).setText("单元门刷卡没有反应");

        AdapterView<?> photos = a.findViewById(R.id.gv_pic);
        StandIn.tapTheWordOn(photos.getChildAt(0), "添加图片");
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        Activity g = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity.class, gallery.intent).setup().get();
        android.widget.ListView files = g.findViewById(android.R.id.list);
        // One item click followed by two checks leaves the first two files selected, and button1
        // confirms them.
        files.performItemClick(null, 0, 0);
        files.setItemChecked(0, true);
        files.setItemChecked(1, true);
        g.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(gallery.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        // The grid holds three entries after two photos were picked.
        assertEquals(3, photos.getAdapter().getCount());

        publish(a);
        StandIn.idleUntil(a::isFinishing);
        Intent done = shadowOf(a).getNextStartedActivity();
        assertEquals(SubmitSuccessActivity.class.getName(), done.getComponent().getClassName());
        SubmitSuccessActivity ok = Robolectric.buildActivity(SubmitSuccessActivity.class, done).setup().get();
        ok.findViewById(R.id.bt_check).performClick();
        Intent records = shadowOf(ok).getNextStartedActivity();
        assertEquals(RepairRecordActivity.class.getName(), records.getComponent().getClassName());
        RepairRecordActivity r = Robolectric.buildActivity(RepairRecordActivity.class, records).setup().get();
        assertEquals(4, ((TabLayout) r.findViewById(R.id.tablayout)).getTabCount());
        JsonObject f = null;
        // The stored fault is found by its content text; if several matched, the last would be
        // kept.
        for (JsonElement e : s.table("faults")) {
            if ("单元门刷卡没有反应".equals(e.getAsJsonObject().get("faultContent").getAsString())) {
                f = e.getAsJsonObject();
            }
        }
        assertNotNull(f);
        assertEquals(2, f.get("faultType").getAsInt());
        assertEquals(11, f.get("faultItem").getAsInt());
        assertEquals("d1", f.get("deviceId").getAsString());
        assertEquals(1, f.get("faultStatus").getAsInt());
        // Both photos were uploaded, and each stored key must exist as an object in "oss_objects".
        assertEquals(2, f.getAsJsonArray("faultAccessory").size());
        for (JsonElement key : f.getAsJsonArray("faultAccessory")) {
            assertNotNull(s.find("oss_objects", "key", key.getAsString()));
        }
    }

    @Test
    public void addressPickers_room_lift_andPublicBuilding() {
        AddFaulureReportActivity a = Robolectric.setupActivity(AddFaulureReportActivity.class);
        chooseType(a, 0);
        // Type 0 relabels the address row and opens the room list (lv_address) rather than the
        // generic list.
        assertEquals("故障地址", text(a, R.id.tv_type_name));
        a.findViewById(R.id.ll_fault_address).performClick();
        pick(a, R.id.lv_address, 1);
        assertEquals("2栋1单元0502", text(a, R.id.tv_type_name_sec));
        chooseType(a, 5);
        // Changing the type clears the address chosen for the previous one.
        assertEquals("", text(a, R.id.tv_type_name_sec));
        a.findViewById(R.id.ll_fault_address).performClick();
        pick(a, R.id.lv_list, 1);
        assertEquals("1栋2号梯", text(a, R.id.tv_type_name_sec));
        chooseType(a, 6);
        a.findViewById(R.id.ll_fault_address).performClick();
        pick(a, R.id.lv_list, 2);
        assertEquals("2栋", text(a, R.id.tv_type_name_sec));
    }
}

package com.bit.communityOwner.repair;

import static com.bit.communityOwner.repair.RepairJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.AddFaulureReportActivity;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Reporting a fault through the real report screen, its pickers and the gallery, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FaultReportTest {
    private BackendServer s;

    @Before
    public void setUp() {
        s = RepairJobsTest.signIn();
    }

    static String publish(AddFaulureReportActivity a) {
        a.findViewById(R.id.tv_title_right).performClick();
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
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity((Class<? extends Activity>) classOf(started), started.intent).setup().get();
        AdapterView<?> list = picker.findViewById(listId);
        StandIn.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > n);
        if (list instanceof android.widget.ListView) {
            list.performItemClick(list.getAdapter().getView(n, null, list), n, n);
        } else {
            ((ViewGroup) list).getChildAt(n).performClick();
        }
        shadowOf(a).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    static Class<?> classOf(ShadowActivity.IntentForResult started) {
        try {
            return Class.forName(started.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void reportDoorFault_withTwoPhotos_isStoredWithThem() {
        AddFaulureReportActivity a = Robolectric.setupActivity(AddFaulureReportActivity.class);
        StandIn.idleUntil(() -> s.table("oss_tokens").size() > 0);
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
        photos.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        Activity g = Robolectric.buildActivity(com.luck.picture.lib.PictureSelectorActivity.class, gallery.intent).setup().get();
        android.widget.ListView files = g.findViewById(android.R.id.list);
        files.performItemClick(null, 0, 0);
        files.setItemChecked(0, true);
        files.setItemChecked(1, true);
        g.findViewById(android.R.id.button1).performClick();
        shadowOf(a).receiveResult(gallery.intent, shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        assertEquals(3, photos.getAdapter().getCount());

        a.findViewById(R.id.tv_title_right).performClick();
        StandIn.idleUntil(a::isFinishing);
        assertEquals(SubmitSuccessActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject f = null;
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
        assertEquals(2, f.getAsJsonArray("faultAccessory").size());
        for (JsonElement key : f.getAsJsonArray("faultAccessory")) {
            assertNotNull(s.find("oss_objects", "key", key.getAsString()));
        }
    }

    @Test
    public void addressPickers_room_lift_andPublicBuilding() {
        AddFaulureReportActivity a = Robolectric.setupActivity(AddFaulureReportActivity.class);
        chooseType(a, 0);
        assertEquals("故障地址", text(a, R.id.tv_type_name));
        a.findViewById(R.id.ll_fault_address).performClick();
        pick(a, R.id.lv_address, 1);
        assertEquals("2栋1单元0502", text(a, R.id.tv_type_name_sec));
        chooseType(a, 5);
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

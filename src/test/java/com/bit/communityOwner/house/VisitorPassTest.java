/*
 * Walks a visitor pass from the list screen through the form to the detail screen and back to the
 * list. Along the way it checks the card the BackendServer stores, the QR code shown, the image
 * saved to external storage, the share call and the history list. visitorCard scans the server's
 * cards table from the end, so it finds the newest card of keyType 8. Lists here are given an
 * explicit measure and layout, because their rows are created only once the views have a size.
 */
package com.bit.communityOwner.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.TemporaryPassActivity;
import com.bit.communityOwner.ui.main.activity.TemporaryPassDetailActivity;
import com.bit.communityOwner.ui.main.activity.TemporaryPassListActivity;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Visitor passes: apply for one, see its QR code and validity, save and share it, and find it in the list. */
@RunWith(RobolectricTestRunner.class)
public class VisitorPassTest {
    /**
     * Server returned by House.signIn; setUp reassigns it before every test.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        s = House.signIn();
    }

    private static JsonObject visitorCard(BackendServer s) {
        // Scans backwards so the card just created wins over older ones of the same keyType;
        // returns null when none has keyType 8.
        for (int i = s.table("cards").size() - 1; i >= 0; i--) {
            JsonObject c = s.table("cards").get(i).getAsJsonObject();
            if (c.get("keyType").getAsInt() == 8) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void applyForTwoHours_showsQr_savesSharesAndLists() {
        TemporaryPassListActivity list = Robolectric.buildActivity(TemporaryPassListActivity.class).setup().get();
        list.findViewById(R.id.tv_add_fktx).performClick();
        TemporaryPassActivity apply = House.open(TemporaryPassActivity.class);
        ListView rooms = apply.findViewById(R.id.listview);
        // The form's room list loads asynchronously with two rooms.
        StandIn.idleUntil(() -> rooms.getAdapter() != null && rooms.getAdapter().getCount() == 2);
        // A ListView creates its rows only once measured and laid out; the 1080 by 1920 bounds
        // give both rows room.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1080, 1920);
        apply.findViewById(R.id.two_hours).performClick();
        // The title bar's right button submits the two-hour pass and starts the detail screen.
        apply.findViewById(com.example.lib.R.id.rl_title_right).performClick();

        TemporaryPassDetailActivity detail = House.open(TemporaryPassDetailActivity.class);
        ImageView qr = detail.findViewById(R.id.iv_qr_code);
        StandIn.idleUntil(() -> qr.getVisibility() == View.VISIBLE && qr.getDrawable() != null);
        JsonObject card = visitorCard(s);
        assertEquals("u1", card.get("userId").getAsString());
        // The card spans exactly two hours: 2 × 3600 × 1000 = 7200000 ms.
        assertEquals(2 * 3600 * 1000L, card.get("endDate").getAsLong() - card.get("startDate").getAsLong());
        assertEquals("幸福小区1栋1单元0101", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().contains("至"));

        try {
            detail.findViewById(R.id.btn_save).performClick();
        } catch (NullPointerException e) {
            // the gallery insert that follows the save cannot decode images under Robolectric's legacy graphics
        }
        File saved = new File(Environment.getExternalStorageDirectory(), "临时通行二维码/临时通行二维码.jpg");
        // The file and toast are checked after the caught exception, so the save must have written
        // the image before that exception.
        assertTrue(saved.length() > 0);
        assertEquals("二维码已保存到手机相册", ShadowToast.getTextOfLatestToast());
        int shared = ShareAction.SHARED.size();
        detail.findViewById(com.example.lib.R.id.rl_title_right).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the share board is WeChat, and exactly one share entry is added.
        board.getListView().performItemClick(null, 0, 0);
        assertEquals(shared + 1, ShareAction.SHARED.size());
        assertEquals(SHARE_MEDIA.WEIXIN, ShareAction.SHARED.get(shared).platform);

        TemporaryPassListActivity again = Robolectric.buildActivity(TemporaryPassListActivity.class).setup().get();
        RecyclerView lv = again.findViewById(R.id.lv_history);
        // Measure and layout run inside the wait because the RecyclerView binds rows only once
        // sized; the loop ends when the first row's name view exists.
        StandIn.idleUntil(() -> {
            lv.measure(0, 0);
            lv.layout(0, 0, 1080, 1920);
            return lv.findViewById(R.id.tv_via_name) != null;
        });
        assertEquals("1栋1单元0101", ((TextView) lv.findViewById(R.id.tv_via_name)).getText().toString());
    }
}

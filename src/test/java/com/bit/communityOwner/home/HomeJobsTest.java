/*
 * Each test gets a fresh BackendServer from StandIn.pointApp and signs in user u1 with community
 * c1, both read from that server's own rows. It then drives one real screen and checks either the
 * text the screen shows or the row it writes back to the server. Screens fill from asynchronous
 * requests, so every check on loaded data first waits in StandIn.idleUntil.
 */
package com.bit.communityOwner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.main.activity.CallPoliceActivity;
import com.bit.communityOwner.ui.main.activity.CommonActivity;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.util.JPushUstils;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

/** The home shell's jobs through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Server of the current test, replaced in setUp; tests read its tables to see what a screen
     * sent.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        // pointApp has to run first so that the user and community read below come from this
        // test's server.
        s = StandIn.pointApp();
        // The login and the chosen community are set statically on BaseApplication before any
        // activity is built, so the screens find them when they are created.
        TokenBean user = new Gson().fromJson(s.find("users", "id", "u1"), TokenBean.class);
        BaseApplication.setLocalUserLoginInfo(user);
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c1"), Community.RecordsBean.class));
    }

    /**
     * Casts the found view; an id missing from the layout gives a NullPointerException here rather
     * than a failed assertion.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeDetail() {
        NewsDetail a = Robolectric.buildActivity(NewsDetail.class, new Intent().putExtra("id", "n1")).setup().get();
        // The detail for id n1 arrives after setup, so the test waits for a non-empty title before
        // comparing fields.
        StandIn.idleUntil(() -> text(a, R.id.newtitle).length() > 0);
        assertEquals("关于小区停水的通知", text(a, R.id.newtitle));
        assertTrue(text(a, R.id.info).startsWith("因管道检修"));
        assertEquals("幸福小区", text(a, R.id.editorName));
    }

    @Test
    public void oneKeyAlarmAfterTheCountdown() {
        CallPoliceActivity a = Robolectric.buildActivity(CallPoliceActivity.class).setup().get();
        RecyclerView rooms = a.findViewById(R.id.rv_house);
        StandIn.idleUntil(() -> rooms.getAdapter().getItemCount() == 2);
        // Measuring and laying out makes the RecyclerView create its child views; without it
        // getChildAt(0) is null.
        rooms.measure(0, 0);
        rooms.layout(0, 0, 1000, 1000);
        rooms.getChildAt(0).performClick();
        // The countdown shows 5 as soon as a room is tapped, before any looper time passes.
        assertEquals("5", text(a, R.id.tv_count));
        // Six seconds of main-looper time lets the countdown run out; the alarm row then appears
        // on the server asynchronously, hence the wait after it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        StandIn.idleUntil(() -> s.table("alarms").size() == 1);
        assertEquals("1栋1单元0101", s.table("alarms").get(0).getAsJsonObject().get("roomLocation").getAsString());
    }

    @Test
    public void signedInDeviceSendsItsPushId() {
        BaseApplication.getInstance().initJpush();
        new JPushUstils(BaseApplication.getInstance());
        // Two seconds of main-looper time lets the push registration run before its id is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String id = JPushInterface.getRegistrationID(BaseApplication.getInstance());
        // The push id reaches the user row asynchronously, and it must equal the id the push
        // library reports.
        StandIn.idleUntil(() -> s.find("users", "id", "u1").has("pushId"));
        assertEquals(id, s.find("users", "id", "u1").get("pushId").getAsString());
    }

    @Test
    public void commonPageTitledByItsExtra() {
        // The title comes straight from the extra, with no server request involved.
        CommonActivity a = Robolectric.buildActivity(CommonActivity.class, new Intent().putExtra("title", "智能家居")).setup().get();
        assertEquals("智能家居", text(a, R.id.tv_title_center));
    }
}

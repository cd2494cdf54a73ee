/*
 * Drives the mine tab inside a real MainActivity under Robolectric. setUp stores a signed-in user,
 * with a head image added, and a selected community, both built from the BackendServer's records.
 * The test then waits for the permission flag and role menus, switches to the tab, and checks the
 * name, the environment label and the loaded avatar. It also checks which activity each row
 * starts. Resetting the permission flag to "3" shows the car row opening a dialog instead, while
 * the coupon row still opens. tearDown takes the home activity down after each test.
 */
package com.bit.communityOwner.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.dynamic.activity.MyCynamicActivity;
import com.bit.communityOwner.ui.main.activity.EditPersonalActivity;
import com.bit.communityOwner.ui.main.activity.HouseManagerActivity;
import com.bit.communityOwner.ui.main.activity.PropertyFeeHistoryActivity;
import com.bit.communityOwner.ui.main.activity.RepairRecordActivity;
import com.bit.communityOwner.ui.main.activity.SettingActivity;
import com.bit.communityOwner.ui.trade.activity.CouponActivity;
import com.bit.communityOwner.ui.user.activity.CarManageActivity;
import com.bit.communityOwner.ui.user.activity.CardManageActivity;
import com.bit.communityOwner.ui.user.activity.TousuActivity;
import com.bit.communityOwner.util.PreferenceUtils;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The mine tab (UserFragment in the home shell) through the real shell and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept in a field so tearDown can shut the shell down even when an assertion fails partway.
     */
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        BackendServer s = StandIn.pointApp();
        JsonObject u = s.find("users", "id", "u1");
        // The image path is added before conversion so the tab has an avatar to load, which the
        // wait on the head image later depends on.
        u.addProperty("headImg", "head/u1.png");
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(u, TokenBean.class));
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c1"), Community.RecordsBean.class));
        shadowOf(app).clearNextStartedActivities();
    }

    /** The home shell stops listening for the app's events. */
    @After
    public void tearDown() {
        // Null when a test never built the shell; pause, stop and destroy follow Android's
        // lifecycle order.
        if (home != null) {
            home.pause().stop().destroy();
        }
    }

    /**
     * Clicks a row, runs the queued main-looper work, and returns the class name of the next
     * started activity, or null when the click started none. Each call consumes one started
     * intent, so earlier starts must be cleared first or they would be read instead.
     */
    private String opened(android.view.View row) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null ? null : i.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsUserAndEnvironment_rowsOpenTheirScreens_gatedWithoutAHouse() throws InterruptedException {
        home = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        MainActivity a = home.get();
        // The flag's fallback here, "3", is the same value the gated case restores later; the wait
        // ends once the app has stored "1" for community c1.
        StandIn.idleUntil(() -> "1".equals(PreferenceUtils.getPrefString(app, "ZJBPref", "c1is_has_permission", "3")));
        // The tab reads the community's menus when it is built; a sign-in leaves them stored, here the home tab fetches them.
        StandIn.idleUntil(() -> !com.bit.lib.util.SPUtils.getInstance().getString("c1roleMenuBean").isEmpty());
        Thread.sleep(210); // the tabs ignore a tap within 200 ms of the last
        a.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null if the tab click did not switch tabs, and this line would
        // then throw instead of asserting.
        android.view.View v = a.getSupportFragmentManager().findFragmentByTag("4").getView();
        assertEquals("幸福业主", ((TextView) v.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("stand-in", ((TextView) v.findViewById(R.id.tv_change_environment)).getText().toString());
        ImageView head = v.findViewById(R.id.iv_user_head);
        // Passes once the avatar drawable no longer comes from the default mipmap, meaning the
        // head image set in setUp has been loaded.
        StandIn.idleUntil(() -> shadowOf(head.getDrawable()).getCreatedFromResId() != R.mipmap.avatar_default);
        // Drops activity starts queued while the shell and tab were built, so the first opened()
        // call reads the user row's intent.
        shadowOf(app).clearNextStartedActivities();
        assertEquals(EditPersonalActivity.class.getName(), opened(v.findViewById(R.id.rl_user)));
        assertEquals(SettingActivity.class.getName(), opened(v.findViewById(R.id.rl_title_right)));
        assertEquals(HouseManagerActivity.class.getName(), opened(v.findViewById(R.id.rl_mine_house)));
        assertEquals(CarManageActivity.class.getName(), opened(v.findViewById(R.id.rl_mine_park)));
        // Visibility is checked separately because performClick fires even on a hidden view.
        assertEquals(android.view.View.VISIBLE, v.findViewById(R.id.rl_mine_card).getVisibility());
        assertEquals(CardManageActivity.class.getName(), opened(v.findViewById(R.id.rl_mine_card)));
        assertEquals(PropertyFeeHistoryActivity.class.getName(), opened(v.findViewById(R.id.rl_mine_pay)));
        assertEquals(RepairRecordActivity.class.getName(), opened(v.findViewById(R.id.rl_mine_repair)));
        assertEquals(MyCynamicActivity.class.getName(), opened(v.findViewById(R.id.rl_moments)));
        assertEquals(CouponActivity.class.getName(), opened(v.findViewById(R.id.rl_coupon)));
        assertEquals(TousuActivity.class.getName(), opened(v.findViewById(R.id.rl_mine_feedback)));
        // The tab is not rebuilt after this, so the new value must be picked up when the next row
        // is clicked.
        PreferenceUtils.setPrefString(app, "ZJBPref", "c1is_has_permission", "3");
        // Null means the car row started no activity; the dialog below is shown in its place.
        assertNull(opened(v.findViewById(R.id.rl_mine_park)));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("该功能暂不开放，需要完成房产认证后方可体验！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The coupon row is not gated, so it still opens with the flag at "3".
        assertEquals(CouponActivity.class.getName(), opened(v.findViewById(R.id.rl_coupon)));
    }
}

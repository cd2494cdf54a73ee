/*
 * Drives the start screen and the home shell, checking mostly which activity an action starts.
 * next() blocks until the application's shadow has a started intent and consumes it, so intents
 * come back once each, in start order. Every MainActivity built through main() is kept in homes so
 * that tearDown can destroy it, and signIn sets or clears the static login and community before a
 * screen is built. home() also waits for the house-permission preference that start-up writes, and
 * tab taps go through tap() to get past the tabs' debounce.
 */
package com.bit.communityOwner.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.SplashActivity;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.communityOwner.ui.main.activity.ApplicationDetailsActivity;
import com.bit.communityOwner.ui.main.activity.OnlineActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.newsdetail.NewsDetail;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.util.PreferenceUtils;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** The start and the home shell (MainActivity, its tabs, the home page) through the real screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeShellTest {
    /**
     * The Robolectric application whose shadow queues every started intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers of every shell built in a test, destroyed in order by tearDown.
     */
    private final List<ActivityController<MainActivity>> homes = new ArrayList<>();
    private BackendServer s;

    @Before
    public void setUp() {
        s = StandIn.pointApp();
        // Drops any intent already queued so that next() only returns intents started during this
        // test.
        shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
    }

    /**
     * Always signs in u1; a null communityId clears the chosen community instead of loading one.
     */
    private void signIn(String communityId) {
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(s.find("users", "id", "u1"), TokenBean.class));
        BaseApplication.setLocalSelectCommunityInfo(communityId == null ? null
                : new Gson().fromJson(s.find("communities", "id", communityId), Community.RecordsBean.class));
    }

    private Intent next() {
        // peek leaves the intent queued and get then removes it, so a test reads each started
        // intent exactly once.
        StandIn.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static String cls(Intent i) {
        return i.getComponent().getClassName();
    }

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** The home shell started with the intent given. */
    private MainActivity main(Intent intent) {
        // setup() takes the activity through create, start and resume before it is recorded.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
        homes.add(c);
        return c.get();
    }

    /** The home shells stop listening for the app's events (a later test's community change). */
    @After
    public void tearDown() {
        for (ActivityController<MainActivity> c : homes) {
            // Each shell is paused, stopped and destroyed in that order, the lifecycle order
            // Robolectric expects.
            c.pause().stop().destroy();
        }
    }

    /** Home with the house permission the start's room query stores. */
    private MainActivity home() {
        MainActivity a = main(new Intent());
        // The preference reads "3" by default until written; the wait ends once the c1 permission
        // key holds "1".
        StandIn.idleUntil(() -> "1".equals(PreferenceUtils.getPrefString(app, "ZJBPref", "c1is_has_permission", "3")));
        return a;
    }

    /** A tab tap; the tabs ignore a tap within 200 ms (wall clock) of the last. */
    private static void tap(Activity a, int id) throws InterruptedException {
        // The debounce uses the wall clock, so idling the looper would not get past it; 210 ms
        // clears the 200 ms window.
        Thread.sleep(210);
        a.findViewById(id).performClick();
        // Idling commits the fragment transaction the tap queued, so shown() sees the switch.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(MainActivity a, int index) {
        // Fragments are tagged with their tab index as a string; a fragment counts as shown only
        // when it is added and not hidden.
        android.support.v4.app.Fragment f = a.getSupportFragmentManager().findFragmentByTag(String.valueOf(index));
        return f != null && f.isAdded() && !f.isHidden();
    }

    @Test
    public void startRoutesByLoginAndCommunity() {
        // signIn(null) followed by clearing the login leaves neither a login nor a community, and
        // the splash finishes and sends the user to login.
        signIn(null);
        BaseApplication.setLocalUserLoginInfo(null);
        assertTrue(Robolectric.buildActivity(SplashActivity.class, launcher()).setup().get().isFinishing());
        assertEquals(LoginActivity.class.getName(), cls(next()));
        // With a login but no community, the splash starts community selection instead.
        signIn(null);
        Robolectric.buildActivity(SplashActivity.class, launcher()).setup();
        assertEquals(SelectCommunityActivity.class.getName(), cls(next()));
        signIn("c1");
        Bundle push = new Bundle();
        // With both set, an EXTRA_BUNDLE given to the splash must be carried on to the
        // MainActivity intent.
        Robolectric.buildActivity(SplashActivity.class, launcher().putExtra("EXTRA_BUNDLE", push)).setup();
        Intent home = next();
        assertEquals(MainActivity.class.getName(), cls(home));
        assertTrue(home.getBundleExtra("EXTRA_BUNDLE") != null);
    }

    @Test
    public void homePageShowsCommunityNoticesAndTiles() {
        signIn("c1");
        MainActivity a = home();
        assertEquals("幸福小区", ((TextView) a.findViewById(R.id.tv_choseHousing)).getText().toString());
        RecyclerView notices = a.findViewById(R.id.fm_xrecyclerview);
        // The header becoming visible marks the notices as loaded, and only then is the adapter
        // count checked.
        StandIn.idleUntil(() -> a.findViewById(R.id.tv_head).getVisibility() == View.VISIBLE);
        assertEquals(3 + 3, notices.getAdapter().getItemCount());
        ViewPager grid = a.findViewById(R.id.function_viewpager);
        StandIn.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        // Exact measure specs with a tall height make holders exist for positions 2 and 3;
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        notices.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        notices.layout(0, 0, 1000, 5000);
        notices.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent detail = next();
        assertEquals(NewsDetail.class.getName(), cls(detail));
        assertEquals("n1", detail.getStringExtra("id"));
        notices.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent web = next();
        assertEquals(ShopServiceWebActivity.class.getName(), cls(web));
        assertTrue(web.getStringExtra("url").endsWith("/h5/notice/n2"));
        // Two grid pages are checked: 8 tiles on page 0 and 5 on page 1.
        for (int page = 0; page < 2; page++) {
            grid.setCurrentItem(page);
            shadowOf(Looper.getMainLooper()).idle();
            GridView tiles = (GridView) grid.getChildAt(page).findViewById(R.id.gv_item);
            assertEquals(page == 0 ? 8 : 5, tiles.getChildCount());
            for (int i = 0; i < tiles.getChildCount(); i++) {
                // The latest dialog is saved before each click. A tile passes if it started an
                // activity or showed a different dialog, and consuming the intent keeps each
                // tile's check separate.
                Dialog shown = ShadowDialog.getLatestDialog();
                tiles.getChildAt(i).performClick();
                String title = ((TextView) tiles.getChildAt(i).findViewById(R.id.tv_name)).getText().toString();
                assertTrue(title, shadowOf(app).getNextStartedActivity() != null || ShadowDialog.getLatestDialog() != shown);
            }
        }
        // The community selector reports where it was opened from through the from extra.
        a.findViewById(R.id.ll_select_community).performClick();
        Intent select = next();
        assertEquals(SelectCommunityActivity.class.getName(), cls(select));
        assertEquals("FragmentMain", select.getStringExtra("from"));
    }

    @Test
    public void fiveTabsSwitchAndFeedAndOpenNeedAHouse() throws InterruptedException {
        signIn("c1");
        MainActivity a = home();
        tap(a, R.id.tab_trade);
        assertTrue(shown(a, 1));
        tap(a, R.id.tab_open);
        assertTrue(shown(a, 2));
        tap(a, R.id.tab_community);
        assertTrue(shown(a, 3));
        tap(a, R.id.tab_mine);
        assertTrue(shown(a, 4));
        tap(a, R.id.tab_main);
        assertTrue(shown(a, 0));
        // Putting the permission back to "3" makes the community tab refuse: the home tab stays
        // shown and a dialog appears.
        PreferenceUtils.setPrefString(app, "ZJBPref", "c1is_has_permission", "3");
        tap(a, R.id.tab_community);
        assertTrue(shown(a, 0));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void recreatedAfterOnlyTheHomeTab_showsItAgain() {
        signIn("c1");
        home();
        ActivityController<MainActivity> c = homes.get(0);
        // The shell is recreated through saved state after only the home tab was ever shown.
        c.recreate();
        assertTrue(shown(c.get(), 0));
    }

    @Test
    public void tappedPushOpensItsScreen() {
        signIn("c1");
        // After init, openNotification returns true and starts an intent; the test feeds that
        // intent to the splash, then the splash's intent to the shell, and the shell opens
        // NewsDetail with notice_id n3 as id.
        JPushInterface.init(app);
        assertTrue(JPushInterface.openNotification(app, "{\"action\":\"100101\",\"data\":{\"notice_id\":\"n3\"}}"));
        Intent start = next();
        Robolectric.buildActivity(SplashActivity.class, start).setup();
        main(next());
        Intent notice = next();
        assertEquals(NewsDetail.class.getName(), cls(notice));
        assertEquals("n3", notice.getStringExtra("id"));
        // Once push is stopped, openNotification returns false.
        JPushInterface.stopPush(app);
        assertFalse(JPushInterface.openNotification(app, "{\"action\":\"100502\"}"));
        Bundle b = new Bundle();
        // The bean travels under the jpushbean key inside EXTRA_BUNDLE, which is where the shell
        // reads a tapped push from.
        b.putSerializable("jpushbean", new Gson().fromJson("{\"action\":\"100402\",\"data\":{\"apply_id\":\"a1\",\"userId\":\"u1\"}}", com.push.message.JPushBean.class));
        main(new Intent().putExtra("EXTRA_BUNDLE", b));
        Intent apply = next();
        assertEquals(ApplicationDetailsActivity.class.getName(), cls(apply));
        // A default of 0 makes a missing auditStatus extra fail instead of passing by chance.
        assertEquals(1, apply.getIntExtra("auditStatus", 0));
    }

    @Test
    public void withoutACommunityThePromptLeadsToChoosingOne() {
        signIn(null);
        main(new Intent());
        // With no community, the shell shows a prompt at once, and its button2 leads to community
        // selection.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        assertEquals(SelectCommunityActivity.class.getName(), cls(next()));
    }

    @Test
    public void contactThePropertyOnlineOrByPhone() {
        // CALL_PHONE is granted in advance so that the phone choice can go ahead without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        signIn("c1");
        MainActivity a = home();
        ViewPager grid = a.findViewById(R.id.function_viewpager);
        StandIn.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        grid.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        GridView tiles = (GridView) grid.getChildAt(1).findViewById(R.id.gv_item);
        // The label is checked first so the test clicks the intended tile and not whichever one
        // sits at that position.
        assertEquals("联系物业", ((TextView) tiles.getChildAt(2).findViewById(R.id.tv_name)).getText().toString());
        tiles.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser opens OnlineActivity; the tile is tapped again for item 1, which
        // starts ACTION_DIAL with a tel: URI.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(OnlineActivity.class.getName(), cls(next()));
        tiles.getChildAt(2).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-86001234", dial.getDataString());
    }

    @Test
    public void backTwiceLeaves() {
        signIn("c1");
        MainActivity a = home();
        // The first back press only shows the toast; the second, sent immediately, moves the task
        // to the back.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(a).isTaskMovedToBack());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(a).isTaskMovedToBack());
    }
}

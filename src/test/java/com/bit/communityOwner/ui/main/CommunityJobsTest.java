/*
 * Drives the community picker, login and settings screens under Robolectric against a local
 * backend server, and setUp gives each test a signed-in session first. The static pick helper
 * waits for the picker's list, clicks the row with a given name and waits for the screen to close.
 * The first test uses pick twice, then logs in again to check that the last choice comes back,
 * reading results from BaseApplication, SPUtils and the server's users table. The second test
 * clicks each settings row, then answers the sign-out dialog both ways.
 */
package com.bit.communityOwner.ui.main;

import static com.bit.communityOwner.ui.login.LoginJobsTest.click;
import static com.bit.communityOwner.ui.login.LoginJobsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.ui.MainActivity;
import com.bit.communityOwner.ui.login.LoginJobsTest;
import com.bit.communityOwner.ui.login.activity.ChangePasswordActivity;
import com.bit.communityOwner.ui.login.activity.ChangePhoneActivity;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.communityOwner.ui.main.activity.AboutBitActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.main.activity.SettingActivity;
import com.bit.communityOwner.ui.trade.activity.ShopServiceWebActivity;
import com.bit.communityOwner.ui.user.activity.FeedbackActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.SPUtils;
import com.bit.stub.server.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing and switching the community, and the settings screen, through the real screens and the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    /**
     * Backend server for the current test, replaced in setUp before every test.
     */
    private BackendServer s;

    @Before
    public void setUp() {
        // The server is made first because session(s) takes it as its argument.
        s = LoginJobsTest.standIn();
        LoginJobsTest.session(s);
    }

    /** Taps the row of the named community once the list has come. */
    public static void pick(SelectCommunityActivity a, String name) {
        ListView lv = a.findViewById(R.id.lv_list);
        // Waiting for a non-empty adapter keeps the loop from scanning the list before the
        // community reply has filled it; on an empty list the loop would click nothing.
        StandIn.idleUntil(() -> lv.getAdapter().getCount() > 0);
        // Every row whose name matches is clicked, not only the first; if no row matches, nothing
        // is clicked and the picker is not expected to finish.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (((Community.RecordsBean) lv.getAdapter().getItem(i)).getName().equals(name)) {
                // performItemClick needs a row view, so one is built from the adapter for position
                // i, and i is also passed as the row id.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
            }
        }
        // Picking a community closes the picker, so isFinishing tells callers the choice has been
        // handled before they read the stored selection.
        StandIn.idleUntil(a::isFinishing);
    }

    @Test
    public void chooseCommunity_thenSwitch_thenLoginRemembersIt() {
        // The extra from=FragmentMain is used for the back-press case and again for the switch
        // below; the plain launch in between omits it.
        Intent from = new Intent().putExtra("from", "FragmentMain");
        SelectCommunityActivity none = Robolectric.buildActivity(SelectCommunityActivity.class, from).setup().get();
        // All three communities must be listed before back is pressed, so the toast is checked on
        // a fully loaded screen.
        StandIn.idleUntil(() -> ((ListView) none.findViewById(R.id.lv_list)).getAdapter().getCount() == 3);
        click(none, R.id.rl_title_back);
        assertEquals("请选择您的小区！", LoginJobsTest.toast());

        // Launched with no extras, unlike the picker above, and its title is checked next.
        SelectCommunityActivity first = Robolectric.setupActivity(SelectCommunityActivity.class);
        assertEquals("选择您的小区", ((TextView) first.findViewById(R.id.tv_title_center)).getText().toString());
        pick(first, "阳光花园");
        assertEquals(MainActivity.class.getName(), next());
        // The choice is checked in three places: the app-wide selection, the role menu stored in
        // SPUtils under the community id followed by roleMenuBean, and the loginCommunity field
        // inside the user's attach JSON on the server.
        assertEquals("c2", BaseApplication.getSelectCommunityInfo().getId());
        assertTrue(SPUtils.getInstance().getString("c2roleMenuBean").contains("100V1"));
        assertTrue(s.find("users", "id", "u1").get("attach").getAsString().contains("\"loginCommunity\":\"c2\""));

        // A second picker shows the current community in tv_name, which must be the one just
        // picked.
        SelectCommunityActivity change = Robolectric.buildActivity(SelectCommunityActivity.class, from).setup().get();
        assertEquals("阳光花园", ((TextView) change.findViewById(R.id.tv_name)).getText().toString());
        pick(change, "幸福小区");
        assertEquals("c1", BaseApplication.getSelectCommunityInfo().getId());
        assertTrue(s.find("users", "id", "u1").get("attach").getAsString().contains("\"loginCommunity\":\"c1\""));

        // Logging in again after the switch checks that loginCommunity, now c1 on the server, is
        // the community the app restores.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((TextView) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((TextView) login.findViewById(R.id.et_pwd)).setText("123456");
        LoginJobsTest.login(login);
        assertEquals(MainActivity.class.getName(), next());
        assertEquals("幸福小区", BaseApplication.getSelectCommunityInfo().getName());
    }

    @Test
    public void settings_rowsOpenTheirScreens_signOutClearsSession() throws Exception {
        SettingActivity a = Robolectric.setupActivity(SettingActivity.class);
        // Each row is clicked and the screen it starts is checked before the next row is clicked.
        click(a, R.id.rl_change_phone);
        assertEquals(ChangePhoneActivity.class.getName(), next());
        click(a, R.id.rl_changepwd);
        assertEquals(ChangePasswordActivity.class.getName(), next());
        click(a, R.id.rl_about);
        assertEquals(AboutBitActivity.class.getName(), next());
        click(a, R.id.rl_def_func);
        // peekNextStartedActivity leaves the intent queued, so the next() that follows still reads
        // this same launch.
        assertEquals(s.url() + "/h5/about/help.html", shadowOf(a).peekNextStartedActivity().getStringExtra("url"));
        // Asks the server directly whether the help page exists, expecting HTTP 200.
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(s.url() + "/h5/about/help.html").openConnection()).getResponseCode());
        assertEquals(ShopServiceWebActivity.class.getName(), next());
        click(a, R.id.rl_feedback);
        assertEquals(FeedbackActivity.class.getName(), next());
        // Sign-out is tried twice: the negative button must keep user u1 logged in, and the
        // positive button must open login and clear the stored login info.
        click(a, R.id.btn_out);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("u1", BaseApplication.getUserLoginInfo().getId());
        click(a, R.id.btn_out);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(LoginActivity.class.getName(), next());
        assertNull(BaseApplication.getUserLoginInfo());
    }
}

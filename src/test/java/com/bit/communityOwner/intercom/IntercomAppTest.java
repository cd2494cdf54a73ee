/*
 * Tests the app-side intercom and messaging paths against the BackendServer that StandIn.pointApp
 * returns. setUp sets user u1 and community c1 on OwerApp and clears the static
 * QstUtils.isQstLogin flag, which otherwise outlives each test. tearDown destroys the SipService
 * controller when a test has created one. A QST sign-in starts SipService, and the tests build
 * that service by hand from the started intent before the login callback reports. The IM tests
 * call MainNetUtilt.getImToken and act as other clients by posting JSON to the server's /nim
 * endpoints over HttpURLConnection.
 */
package com.bit.communityOwner.intercom;

import static com.bit.communityOwner.intercom.IntercomTest.started;
import static com.bit.communityOwner.intercom.IntercomTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.MainWorkBean;
import com.bit.communityOwner.ui.main.activity.OnlineActivity;
import com.bit.communityOwner.ui.main.fragment.FuntionMoudleFragment;
import com.bit.communityOwner.ui.main.util.MainNetUtilt;
import com.bit.communityOwner.ui.main.util.QstUtils;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;
import com.ixnera.sphonedemo.CallOutgoingActivity;
import com.ixnera.sphonedemo.CallcomingActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;
import com.sipphone.sdk.DoorPhone;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCoreImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The app's own ends of the intercom: the QST sign-in at start-up and its call screens, the IM sign-in, the online service screen. */
@RunWith(RobolectricTestRunner.class)
public class IntercomAppTest {
    private Application app;
    private BackendServer server;
    /**
     * Kept in a field so tearDown can destroy the service even when a test fails midway.
     */
    private ServiceController<SipService> sip;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = StandIn.pointApp();
        OwerApp.setUsetId("u1");
        OwerApp.setCommunityId("c1");
        // Clearing this static flag keeps one test's sign-in from carrying into the next.
        QstUtils.isQstLogin = false;
    }

    @After
    public void tearDown() {
        if (sip != null) {
            sip.destroy();
        }
    }

    @Test
    public void intercomSignInAtStartReportsOnceAndFailsForUnknownUser() {
        List<Integer> reports = new ArrayList<>();
        new QstUtils(app).login(reports::add);
        // Login starts SipService instead of reporting at once, so no report is expected yet.
        until(() -> shadowOf(app).peekNextStartedService() != null);
        assertTrue(reports.isEmpty());
        // Robolectric does not run started services by itself, so the service is built and created
        // from the intent the login started.
        sip = Robolectric.buildService(SipService.class, shadowOf(app).getNextStartedService()).create();
        until(() -> reports.size() == 1);
        // Idling three more seconds shows the report is not repeated; exactly one report of 1
        // remains.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(Arrays.asList(1), reports);
        // A successful sign-in stores an access token under pref_access_token_key in the default
        // preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getString("pref_access_token_key", "").isEmpty());

        // The service is destroyed and the flag cleared so the second login starts from scratch.
        sip.destroy();
        sip = null;
        QstUtils.isQstLogin = false;
        OwerApp.setUsetId("nobody");
        List<Integer> failed = new ArrayList<>();
        new QstUtils(app).login(failed::add);
        until(() -> failed.size() == 1);
        // The unknown user id makes the login report 2 and leaves the flag false.
        assertEquals(2, (int) failed.get(0));
        assertFalse(QstUtils.isQstLogin);
    }

    @Test
    public void aSignedInAppShowsTheIncomingAndTheOutgoingCallScreens() {
        QstUtils qst = new QstUtils(app);
        List<Integer> reports = new ArrayList<>();
        qst.login(reports::add);
        until(() -> shadowOf(app).peekNextStartedService() != null);
        sip = Robolectric.buildService(SipService.class, shadowOf(app).getNextStartedService()).create();
        until(() -> reports.size() == 1);
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // After initQst and onQSTResume on a host screen, a ring from the door phone starts
        // CallcomingActivity.
        qst.initQst(main);
        qst.onQSTResume(main);
        DoorPhone door = DoorPhone.of("1-1-0-1");
        door.ring();
        CallcomingActivity screen = Robolectric.buildActivity(CallcomingActivity.class, started(CallcomingActivity.class)).setup().get();
        // The incoming screen shows the door phone 1-1-0-1 by its building and unit name.
        assertEquals("1栋1单元门口机", ((TextView) screen.findViewById(R.id.contact_name)).getText().toString());
        // Hanging up at the door finishes the incoming screen.
        door.hangUp();
        until(screen::isFinishing);
        ((LinphoneCoreImpl) SipCoreManager.getLc()).invite("1-1-0-1");
        started(CallOutgoingActivity.class);
        qst.onQstDestry();
    }

    @Test
    public void imSignsInWithTheServersToken_againFromTheAppStays_signingInElsewhereSignsOut() throws Exception {
        List<Integer> codes = new ArrayList<>();
        new MainNetUtilt(app).getImToken((code, date) -> codes.add(code));
        until(() -> codes.size() == 1);
        // Code 1 reports success, and the IM client is then logged in.
        assertEquals(1, (int) codes.get(0));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        // the app signs in again (a tapped push opens the home page anew): it replaces its own session, kicking none
        new MainNetUtilt(app).getImToken((code, date) -> codes.add(code));
        until(() -> codes.size() == 2);
        // The server's session table records no kick, because the second sign-in replaced the
        // app's own session.
        assertFalse(server.table("nimSessions").toString().contains("KICK_BY_OTHER_CLIENT"));
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());

        // the same account signs in on another device
        String account = server.find("imAccounts", "userId", "u1").toString().replace("\"id\"", "\"account\"");
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/nim/login").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            os.write(account.getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        until(() -> NIMClient.getStatus() == StatusCode.KICK_BY_OTHER_CLIENT);
        // Being kicked by another client also clears the user id kept on OwerApp.
        assertEquals("", OwerApp.getUsetId());
    }

    @Test
    public void anImAccountWithoutATokenIsReportedAsAFailedSignIn() {
        JsonObject account = new JsonObject();
        account.addProperty("userId", "u1");
        account.addProperty("id", "imu1");
        account.addProperty("token", "");
        // The account added for u1 has an empty token, so getImToken reports code 2 instead of
        // signing in.
        server.table("imAccounts").add(account);
        List<Integer> codes = new ArrayList<>();
        new MainNetUtilt(app).getImToken((code, date) -> codes.add(code));
        until(() -> codes.size() == 1);
        assertEquals(2, (int) codes.get(0));
    }

    @Test
    public void theOnlineServiceOpensFromTheFunctionGridAndTalksWithTheCommunitysDesk() throws Exception {
        MainWorkBean contact = new MainWorkBean();
        contact.setTitle("联系物业");
        Bundle args = new Bundle();
        // The grid's argument list holds a single contact item.
        args.putSerializable("MainWorkBeanList", new ArrayList<>(Arrays.asList(contact)));
        FuntionMoudleFragment grid = new FuntionMoudleFragment();
        grid.setArguments(args);
        AppCompatActivity host = Robolectric.buildActivity(com.bit.communityOwner.ui.main.activity.CommonActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its view exists for the lookup that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, grid).commitNow();
        GridView items = grid.getView().findViewById(R.id.gv_item);
        items.getAdapter().getView(0, null, items).findViewById(R.id.ll_item).performClick();
        // Item 0 of the dialog opened by the tap starts OnlineActivity.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent online = shadowOf(host).getNextStartedActivity();
        assertEquals(OnlineActivity.class.getName(), online.getComponent().getClassName());
        OnlineActivity screen = Robolectric.buildActivity(OnlineActivity.class, online).setup().get();
        TextView status = screen.findViewById(R.id.tv_online_status);
        until(() -> status.getText().toString().equals(screen.getString(R.string.online_connected)));

        EditText field = screen.findViewById(R.id.et_content);
        // A message of only spaces is not sent; the table size of 1 below confirms it.
        field.setText("  ");
        screen.findViewById(R.id.tv_send).performClick();
        field.setText("楼道灯坏了");
        screen.findViewById(R.id.tv_send).performClick();
        StandIn.idleUntil(() -> server.find("nimMessages", "to", "c1") != null);
        assertEquals(1, server.table("nimMessages").size());
        assertEquals("imu1", server.find("nimMessages", "to", "c1").get("from").getAsString());
        assertEquals("楼道灯坏了", server.find("nimMessages", "to", "c1").get("content").getAsString());

        // the desk answers from its own client
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/nim/message").openConnection();
        c.setDoOutput(true);
        try (OutputStream os = c.getOutputStream()) {
            // The desk posts as c1 to imu1 through /nim/message.
            os.write("{\"from\":\"c1\",\"to\":\"imu1\",\"content\":\"师傅马上到\"}".getBytes("UTF-8"));
        }
        assertEquals(200, c.getResponseCode());
        ListView conversation = screen.findViewById(R.id.lv_messages);
        StandIn.idleUntil(() -> conversation.getCount() == 2);
        // The conversation lists the user's message first and the desk's answer second, each
        // prefixed with its sender label.
        assertEquals("我：楼道灯坏了", conversation.getItemAtPosition(0));
        assertEquals("物业客服：师傅马上到", conversation.getItemAtPosition(1));
    }
}

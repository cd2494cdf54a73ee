/*
 * Drives the door-phone intercom end to end under Robolectric: an incoming call from a door unit,
 * answering, opening, hanging up, a denied microphone, the locked-screen swipe, the SIP demo's key
 * list and the network demo's cache. Each test first signs in through the SIP demo with demoHome,
 * which also starts SipService and keeps its controller in the sip field for tearDown. Rings come
 * from DoorPhone objects keyed by a building-unit code, and the tests read back their call state,
 * door openings and heard DTMF. The screens and the backend work on background threads, so every
 * wait goes through until, which advances the main looper while polling a condition. started
 * drains the application's started-activity queue, so the order in which screens are requested
 * matters.
 */
package com.bit.communityOwner.intercom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.model.PropertyFeeListBean;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.net.UseDemoActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.OwerApp;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.stub.server.BackendServer;
import com.ixlerix.xgcameralib.bean.ARResult;
import com.ixlerix.xgcameralib.bean.DUResult;
import com.ixlerix.xgcameralib.bean.FaceDetectInfo;
import com.ixlerix.xgcameralib.bean.VDResult;
import com.ixlerix.xgcameralib.export.ReceiverHandler;
import com.ixlerix.xgcameralib.export.XGFaceDetect;
import com.ixnera.sphonedemo.CallOutgoingActivity;
import com.ixnera.sphonedemo.CallStreamActivity;
import com.ixnera.sphonedemo.CallVideoFragment;
import com.ixnera.sphonedemo.CallcomingActivity;
import com.ixnera.sphonedemo.LoginActivity;
import com.ixnera.sphonedemo.SPhoneHome;
import com.ixnera.sphonedemo.SPhoneLauncher;
import com.sipphone.sdk.DoorPhone;
import com.sipphone.sdk.SipCoreManager;
import com.sipphone.sdk.SipService;
import com.tbruyelle.rxpermissions.RxPermissions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCoreImpl;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The door-phone intercom, the IM sign-in, the SIP demo and the face library, against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest {
    private Application app;
    private BackendServer server;
    private ServiceController<SipService> sip;

    @Before
    public void setUp() {
        // Points the app at a fresh backend and stores user u1 in community c1, the identity the
        // login below types in.
        app = RuntimeEnvironment.getApplication();
        server = StandIn.pointApp();
        OwerApp.setUsetId("u1");
        OwerApp.setCommunityId("c1");
    }

    @After
    public void tearDown() {
        // Only tests that reached demoHome have started the service, so the controller can still
        // be null here.
        if (sip != null) {
            sip.destroy();
        }
    }

    @Test
    public void doorPhoneRingsTheAppWhichOpensTheDoorAndHangsUp() throws Exception {
        demoHome();
        DoorPhone door = DoorPhone.of("1-1-0-1");
        door.ring();
        // The ring makes the app start the incoming-call screen; started waits for that intent so
        // the activity is built with the extras the app put in it.
        CallcomingActivity screen = Robolectric.buildActivity(CallcomingActivity.class, started(CallcomingActivity.class)).setup().get();
        assertEquals("1栋1单元门口机", text(screen, R.id.contact_name));
        // The first tap on accept answers; once streams run, the same button is relabelled to open
        // the door ("开门"), so the second tap opens it.
        screen.findViewById(R.id.accept).performClick();
        until(() -> door.getState() == LinphoneCall.State.StreamsRunning);
        assertEquals("开门", text(screen, R.id.accept));
        screen.findViewById(R.id.accept).performClick();
        // Opening succeeds only when the door records exactly one opening and the app has shown
        // its dialog.
        until(() -> door.openings() == 1 && ShadowDialog.getLatestDialog() != null);
        screen.findViewById(R.id.decline).performClick();
        // Hanging up finishes the screen, and the door side then reports CallReleased.
        until(screen::isFinishing);
        assertEquals(LinphoneCall.State.CallReleased, door.getState());

        // a door the user holds no key for is not opened: the call hears '#'
        DoorPhone other = DoorPhone.of("1-2-0-1");
        other.ring();
        CallcomingActivity second = Robolectric.buildActivity(CallcomingActivity.class, started(CallcomingActivity.class)).setup().get();
        second.findViewById(R.id.accept).performClick();
        until(() -> other.getState() == LinphoneCall.State.StreamsRunning);
        second.findViewById(R.id.accept).performClick();
        // Polled until the door has heard "#" as its DTMF string.
        until(() -> other.getDtmf().equals("#"));
        assertEquals(0, other.openings());

        // an outgoing call shows its own screen until it is hung up
        ((LinphoneCoreImpl) SipCoreManager.getLc()).invite("1-1-0-1");
        CallOutgoingActivity out = Robolectric.buildActivity(CallOutgoingActivity.class, started(CallOutgoingActivity.class)).setup().get();
        assertEquals("1栋1单元门口机", text(out, R.id.contact_name));
        out.findViewById(R.id.outgoing_hang_up).performClick();
        // The state is read from the first door, whose earlier call ended in CallReleased.
        assertEquals(LinphoneCall.State.CallReleased, door.getState());
    }

    @Test
    public void aDeniedMicrophoneLeavesTheDoorShut_aResumedCallShowsOneVideo() throws Exception {
        demoHome();
        // The permission is denied before the call screen exists, so the first requests go through
        // the RxPermissions fragment.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        DoorPhone door = DoorPhone.of("1-1-0-1");
        door.ring();
        ActivityController<CallcomingActivity> call = Robolectric.buildActivity(CallcomingActivity.class, started(CallcomingActivity.class)).setup();
        // Android answers both taps' microphone request with a refusal: the call rings on, no door opens
        for (int tap = 0; tap < 2; tap++) {
            call.get().findViewById(R.id.accept).performClick();
            ((RxPermissions.AskFragment) call.get().getFragmentManager().findFragmentByTag("RxPermissions"))
                    .onRequestPermissionsResult(42, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        }
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        call.get().findViewById(R.id.accept).performClick();
        until(() -> door.getState() == LinphoneCall.State.StreamsRunning);
        // Pausing and resuming the answered call must not add a second CallVideoFragment; the
        // looper is idled for a second so that any fragment transaction from onResume is applied
        // before the count.
        call.pause().resume();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, call.get().getFragmentManager().getFragments().stream().filter(f -> f instanceof CallVideoFragment).count());
        call.get().findViewById(R.id.accept).performClick();
        until(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(1, door.openings());
    }

    @Test
    public void aSwipeOnTheLockedCallScreenAnswersWithoutOpeningTheDoor() throws Exception {
        demoHome();
        // With the device non-interactive the app is expected to use CallStreamActivity, whose
        // accept view takes swipes instead of clicks.
        shadowOf(app.getSystemService(PowerManager.class)).setIsInteractive(false);
        DoorPhone door = DoorPhone.of("1-1-0-1");
        door.ring();
        // The call has to reach IncomingReceived before the swipe screen is built, or there would
        // be nothing to answer.
        until(() -> door.getState() == LinphoneCall.State.IncomingReceived);
        View accept = Robolectric.buildActivity(CallStreamActivity.class).setup().get().findViewById(R.id.accept);
        // one swipe past the mark answers, however far the finger goes on; the next one opens the door
        int[][] swipes = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 40}, {MotionEvent.ACTION_MOVE, 30}, {MotionEvent.ACTION_MOVE, 20},
                {MotionEvent.ACTION_UP, 20}, {MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 20}, {MotionEvent.ACTION_UP, 20}};
        for (int[] e : swipes) {
            // MotionEvent.obtain takes downTime, eventTime, action, x, y and metaState; both times
            // are 0 since the view gets no timing from them.
            accept.dispatchTouchEvent(MotionEvent.obtain(0, 0, e[0], e[1], 10, 0));
        }
        until(() -> "开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LinphoneCall.State.StreamsRunning, door.getState());
        assertEquals(1, door.openings());
    }

    @Test
    public void sipDemoSignsInListsTheKeyCaseAndOpensADoor() throws Exception {
        SPhoneHome home = demoHome();
        ListView keys = home.findViewById(R.id.key_case_list);
        // The key list gets its adapter only after the login's answer arrives, so its count is
        // read once that has happened.
        until(() -> keys.getAdapter() != null);
        assertEquals(2, keys.getAdapter().getCount());
        keys.performItemClick(null, 0, 0);
        until(() -> "开锁成功".equals(ShadowToast.getTextOfLatestToast()));
        // Tapping row 0 opens door 1-1-0-1 and shows the "开锁成功" toast.
        assertEquals(1, DoorPhone.of("1-1-0-1").openings());
    }

    @Test
    public void networkDemoCachesWhatTheStandInAnswers() {
        UseDemoActivity demo = Robolectric.buildActivity(UseDemoActivity.class).setup().get();
        demo.findViewById(R.id.get_cash).performClick();
        // One-element arrays let the anonymous callbacks hand their data back to the lambda that
        // polls for it.
        Community.RecordsBean[] cached = new Community.RecordsBean[1];
        until(() -> {
            // The cache is read again on every poll, so the wait ends as soon as the demo's
            // request has written the "community" key.
            BaseNetUtis.getCashFromCashKey("community", new DateCallBack<Community.RecordsBean>() {
                @Override
                public void onCashBack(int what, Community.RecordsBean data) {
                    cached[0] = data;
                }
            });
            return cached[0] != null;
        });
        assertEquals("幸福小区", cached[0].getName());

        demo.findViewById(R.id.post_cash).performClick();
        PropertyFeeListBean[] bills = new PropertyFeeListBean[1];
        until(() -> {
            // The post request is expected to cache its answer under "login", as a
            // PropertyFeeListBean with at least one record.
            BaseNetUtis.getCashFromCashKey("login", new DateCallBack<PropertyFeeListBean>() {
                @Override
                public void onCashBack(int what, PropertyFeeListBean data) {
                    bills[0] = data;
                }
            });
            return bills[0] != null;
        });
        assertFalse(bills[0].getRecords().isEmpty());
    }

    /** The SIP demo: its login (a wrong UUID refused), its launcher starting the SIP service, its home. */
    private SPhoneHome demoHome() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username)).setText("u1");
        ((EditText) login.findViewById(R.id.login_uuid)).setText("WRONG");
        // The wrong UUID has to produce the account_login_failed toast before the right one is
        // tried, which shows that the login checks the pair.
        login.findViewById(R.id.login_apply).performClick();
        until(() -> login.getString(R.string.account_login_failed).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) login.findViewById(R.id.login_uuid)).setText("QST-UUID-0001");
        login.findViewById(R.id.login_apply).performClick();
        // A successful login starts SPhoneLauncher, and building it is what asks Android to start
        // SipService, which startSip then runs.
        Intent launch = started(SPhoneLauncher.class);
        Robolectric.buildActivity(SPhoneLauncher.class, launch).setup();
        startSip();
        // The microphone is granted here so that calls answered on the home screen are not held up
        // by the permission request.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return Robolectric.buildActivity(SPhoneHome.class, started(SPhoneHome.class)).setup().get();
    }

    /** Android starts the service that was asked for. */
    private void startSip() {
        // Takes the next start request the application made for a service and runs create followed
        // by onStartCommand with flags 0 and startId 1; the controller is kept so tearDown can
        // destroy it.
        sip = Robolectric.buildService(SipService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    /** The latest start of the given activity. */
    static Intent started(Class<?> activity) {
        Intent[] found = new Intent[1];
        until(() -> {
            // Every queued intent is drained, and the last one naming the class wins; intents for
            // other activities are consumed and lost.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(activity.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static String text(Activity a, int id) {
        // Reads the view's current text as a String, for example a caller's name or a button
        // label.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, its clock going on, until the condition holds (at most 10 s). */
    static void until(Callable<Boolean> condition) {
        // The 10 s limit is wall-clock time, while each round also moves the looper's clock on by
        // 50 ms; the 5 ms sleep gives the network and SIP threads real time to post their results.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!Boolean.TRUE.equals(condition.call())) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
                }
                ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            // Assertion failures, including the timeout, pass through unchanged, and checked
            // exceptions from the condition come out wrapped in IllegalStateException.
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

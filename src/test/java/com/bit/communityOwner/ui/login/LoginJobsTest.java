/*
 * Drives login, registration, password reset, password and phone changes and the server address
 * switch through the real screens under Robolectric, checking toasts, the next screen started and
 * the BackendServer's rows. The public static helpers (standIn, type, click, toast, next, login,
 * session) can be called from other tests. The login screen throttles taps, so login spaces
 * attempts by more than a second using a timestamp kept in a static field and shared by every test
 * in the JVM. Verification codes are read from the server's codes table, not from any message.
 */
package com.bit.communityOwner.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.communityOwner.ui.login.activity.ChangePasswordActivity;
import com.bit.communityOwner.ui.login.activity.ChangePhoneActivity;
import com.bit.communityOwner.ui.login.activity.ForgetPasswordActivity;
import com.bit.communityOwner.ui.login.activity.LoginActivity;
import com.bit.communityOwner.ui.login.activity.RegistActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.net.ApiRequester;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The login, account and password jobs through the real screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Time of the last login tap, shared by all instances and tests; it starts at 0, so the first
     * call does not wait.
     */
    private static long lastLogin;
    private BackendServer s;

    @Before
    public void setUp() {
        s = standIn();
    }

    /** The stand-in, and the permissions the login screen asks for granted (so it starts no request for them). */
    public static BackendServer standIn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        return StandIn.pointApp();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The screen started next (by any activity or the application). */
    public static String next() {
        // The application's queue records starts made from any context; each call removes the
        // start it returns.
        StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps 登录; the screen ignores a second tap within a second, so a further attempt waits that out. */
    public static void login(LoginActivity a) {
        // With lastLogin at 0 the wait ends at once; otherwise a tap at time t waits until t +
        // 1000 ms has passed.
        StandIn.idleUntil(() -> System.currentTimeMillis() - lastLogin > 1000);
        lastLogin = System.currentTimeMillis();
        click(a, R.id.tv_login);
    }

    /** The code the stand-in "texted" to the phone (it prints it on its console). */
    String code(String phone) {
        StandIn.idleUntil(() -> s.find("codes", "phone", phone) != null);
        // Returns the code field of the phone's row once the codes table holds one.
        return s.find("codes", "phone", phone).get("code").getAsString();
    }

    /** Signs u1 in at the stand-in and keeps the session as the login screen does. */
    public static void session(BackendServer s) {
        JsonObject u = s.find("users", "id", "u1");
        // The token is set on the user's JSON before conversion, so the saved TokenBean carries
        // it.
        u.addProperty("token", "t-u1");
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(u, TokenBean.class));
    }

    @Test
    public void passwordLogin_wrongPasswordShowsServerMessage() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        // An empty phone is refused with a toast; the wrong password then gets the server's
        // message and starts no screen.
        type(a, R.id.et_phone, "");
        login(a);
        assertEquals("请输入手机号码", toast());
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_pwd, "654321");
        login(a);
        StandIn.idleUntil(() -> "账号或密码错误".equals(toast()));
        assertNull(shadowOf(a).peekNextStartedActivity());
        type(a, R.id.et_pwd, "123456");
        login(a);
        assertEquals(SelectCommunityActivity.class.getName(), next());
        assertEquals("u1", BaseApplication.getUserLoginInfo().getId());
    }

    @Test
    public void codeLogin_buttonCountsDown() {
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        click(a, R.id.ll_login_code);
        type(a, R.id.et_phone, "13800000001");
        click(a, R.id.bnt_code);
        String code = code("13800000001");
        TextView button = a.findViewById(R.id.bnt_code);
        // While counting down, the button reads 60秒 and is disabled; idling the looper for 61
        // seconds runs it to zero, after which it reads 发送验证码 and is enabled again.
        StandIn.idleUntil(() -> "60秒".equals(button.getText().toString()));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
        type(a, R.id.et_code, code);
        login(a);
        assertEquals(SelectCommunityActivity.class.getName(), next());
        assertEquals("13800000001", BaseApplication.getUserLoginInfo().getPhone());
    }

    /** Runs the register or forgot-password screen the login screen starts, and hands its result back. */
    private void account(LoginActivity login, int link, String phone, String pwd) {
        click(login, link);
        // The start is taken from the for-result queue and the application's plain queue is
        // cleared, so next() later sees only the screen that follows login.
        Intent started = shadowOf(login).getNextStartedActivityForResult().intent;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        Class<? extends Activity> screen = link == R.id.tv_regist ? RegistActivity.class : ForgetPasswordActivity.class;
        Activity a = Robolectric.buildActivity(screen, started).setup().get();
        type(a, R.id.et_phone, phone);
        click(a, R.id.bnt_code);
        type(a, R.id.et_code, code(phone));
        // A 5-character password is refused with a toast asking for 6-16 characters; the valid one
        // finishes the screen with 1001.
        type(a, R.id.et_pwd, "12345");
        click(a, R.id.tv_commit);
        assertTrue(toast().startsWith("请设置6-16位"));
        type(a, R.id.et_pwd, pwd);
        click(a, R.id.tv_commit);
        StandIn.idleUntil(a::isFinishing);
        assertEquals(1001, shadowOf(a).getResultCode());
        // Feeding 1001 back fills the login phone field with the account's phone.
        shadowOf(login).receiveResult(started, 1001, shadowOf(a).getResultIntent());
        assertEquals(phone, ((TextView) login.findViewById(R.id.et_phone)).getText().toString());
        type(login, R.id.et_pwd, pwd);
        login(login);
        assertEquals(SelectCommunityActivity.class.getName(), next());
        assertEquals(phone, BaseApplication.getUserLoginInfo().getPhone());
    }

    @Test
    public void register_thenLogin() {
        account(Robolectric.setupActivity(LoginActivity.class), R.id.tv_regist, "13900000002", "abc123");
    }

    @Test
    public void resetPassword_thenLogin() {
        account(Robolectric.setupActivity(LoginActivity.class), R.id.tv_forget_pwd, "13800000001", "abc123");
    }

    @Test
    public void changePassword_signsOut() {
        session(s);
        ChangePasswordActivity a = Robolectric.setupActivity(ChangePasswordActivity.class);
        type(a, R.id.et_pwd, "123456");
        type(a, R.id.et_new_pwd, "123456");
        click(a, R.id.tv_change_psw);
        // A new password equal to the old one is refused; a different one signs out to the login
        // screen and is saved on the server.
        assertEquals("新密码与旧密码不能一致", toast());
        type(a, R.id.et_new_pwd, "abc123");
        click(a, R.id.tv_change_psw);
        assertEquals(LoginActivity.class.getName(), next());
        assertNull(BaseApplication.getUserLoginInfo());
        assertEquals("abc123", s.find("users", "id", "u1").get("password").getAsString());
    }

    @Test
    public void changePhone_signsOut() {
        session(s);
        ChangePhoneActivity a = Robolectric.setupActivity(ChangePhoneActivity.class);
        type(a, R.id.et_phone, "1390000");
        click(a, R.id.bnt_code);
        // A 7-digit phone is refused before any code is sent; the change button stays unclickable
        // until a code is typed.
        assertEquals("请输入正确的手机号码", toast());
        type(a, R.id.et_phone, "13900000003");
        type(a, R.id.et_pwd, "123456");
        assertFalse(a.findViewById(R.id.tv_change_phone).isClickable());
        click(a, R.id.bnt_code);
        type(a, R.id.et_code, code("13900000003"));
        assertTrue(a.findViewById(R.id.tv_change_phone).isClickable());
        click(a, R.id.tv_change_phone);
        assertEquals(LoginActivity.class.getName(), next());
        assertNull(BaseApplication.getUserLoginInfo());
        assertEquals("13900000003", s.find("users", "id", "u1").get("phone").getAsString());
    }

    @Test
    public void environmentSwitch_nextRequestGoesToChosenAddress() {
        // The saved environment is labelled 停用 and points to a base URL other than the server's,
        // with a list that maps labels to URLs; ApiRequester.baseUrl is set to match.
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("label", "停用").putString("base_url", "http://127.0.0.1:1")
                .putString("list", "{\"停用\":\"http://127.0.0.1:1\",\"stand-in\":\"" + s.url() + "\"}").commit();
        ApiRequester.baseUrl = "http://127.0.0.1:1";
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        TextView env = a.findViewById(R.id.tv_change_environment);
        assertEquals("停用", env.getText().toString());
        type(a, R.id.et_phone, "13800000001");
        type(a, R.id.et_pwd, "123456");
        login(a);
        // The first login goes to that address: the wait ends when the progress dialog closes, and
        // no screen starts.
        StandIn.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(a).peekNextStartedActivity());
        click(a, R.id.tv_change_environment);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        shadowOf(dialog).clickOnItem(1);
        assertEquals("stand-in", env.getText().toString());
        login(a);
        assertEquals(SelectCommunityActivity.class.getName(), next());
    }
}

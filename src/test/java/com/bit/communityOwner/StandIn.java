package com.bit.communityOwner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.base.OssManager;
import com.bit.lib.net.ApiRequester;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.util.ActivityUtils;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusCode;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

/** The backend stand-in shared by all tests of a JVM, and the app's environment setting pointed at it. */
public final class StandIn {
    private static BackendServer server;

    static {
        // A bind creates the service of the manifest and hands over its onBind binder, as Android does.
        System.setProperty("robolectric.bindRealServices", "true");
    }

    private StandIn() {
    }

    public static synchronized BackendServer server() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /**
     * Fresh seed data, and the environment setting (as the environment switch stores it) pointed at the stand-in.
     * Also forgets the activities, the shared loading dialog, the upload credential and the IM client's session (issued
     * by the server before its reset) that earlier tests left in the app's static state. The app's package carries a
     * signing certificate (one made up here), as an installed app does.
     */
    public static BackendServer pointApp() {
        BackendServer s = server();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] {new Signature("00")};
        s.reset();
        ActivityUtils.getListActivity().clear();
        BaseNetUtis.loadingDialog = null;
        ReflectionHelpers.setField(OssManager.getInstance(), "uploadInfo", null);
        ReflectionHelpers.setField(OssManager.getInstance(), "oss", null);
        ReflectionHelpers.setStaticField(NIMClient.class, "session", null);
        ReflectionHelpers.setStaticField(NIMClient.class, "status", StatusCode.UNLOGIN);
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("label", "stand-in").putString("base_url", s.url()).putString("h5_url", s.url())
                .putString("list", "{\"stand-in\":\"" + s.url() + "\"}").commit();
        ApiRequester.baseUrl = s.url();
        return s;
    }

    /**
     * A second backend stand-in on its own port, seeded alike, named beside the first ("stand-in 2") in the environment
     * list that the app's environment switch offers (the start's; the tests keep one server).
     */
    public static BackendServer second() throws IOException {
        BackendServer s = BackendServer.start(0);
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("list", "{\"stand-in\":\"" + server().url() + "\",\"stand-in 2\":\"" + s.url() + "\"}").commit();
        return s;
    }

    /** Fresh stand-in data, with u1 signed in (its session token known to the server) and community c1 chosen. */
    public static BackendServer signIn() {
        BackendServer s = pointApp();
        JsonObject u = s.find("users", "id", "u1");
        u.addProperty("token", "t-u1");
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(u, TokenBean.class));
        BaseApplication.setLocalSelectCommunityInfo(new Gson().fromJson(s.find("communities", "id", "c1"), Community.RecordsBean.class));
        return s;
    }

    /**
     * Another app installed on the phone, as its package: WeChat's ({@code com.tencent.mm}) with the signature and
     * open-SDK level that the WeChat SDK checks.
     */
    public static void install(String packageName) throws Exception {
        PackageInfo p = new PackageInfo();
        p.packageName = packageName;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = packageName;
        if (packageName.equals("com.tencent.mm")) {
            Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            sig.setAccessible(true);
            p.signatures = new Signature[] {new Signature((String) sig.get(null))};
            p.applicationInfo.metaData = new Bundle();
            p.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x27000D00);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    /** Scrolls the button onto the screen, finds the word shown over or beside it, within it, and touches the screen there. */
    public static void tapTheWordOn(View button, String word) {
        Rect r = new Rect(0, 0, button.getWidth(), button.getHeight());
        button.requestRectangleOnScreen(r, true);
        button.getGlobalVisibleRect(r);
        View shown = shownOver(button.getRootView(), word, r);
        assertNotNull(word, shown);
        shown.getGlobalVisibleRect(r);
        long t = SystemClock.uptimeMillis();
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        button.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
        // a list takes the tap once its row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
    }

    private static View shownOver(View v, String word, Rect button) {
        Rect r = new Rect();
        if (v instanceof TextView && word.equals(((TextView) v).getText().toString()) && v.getGlobalVisibleRect(r) && button.contains(r)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && v.getVisibility() == View.VISIBLE && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = shownOver(((ViewGroup) v).getChildAt(i), word, button);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (a reply from the stand-in has been handled), at most 30 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 30 s");
                }
                Thread.sleep(5);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}

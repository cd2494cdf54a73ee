package com.bit.communityOwner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bit.lib.base.OssManager;
import com.bit.lib.net.ApiRequester;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.util.ActivityUtils;
import com.bit.stub.server.BackendServer;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/** The backend stand-in shared by all tests of a JVM, and the app's environment setting pointed at it. */
public final class StandIn {
    private static BackendServer server;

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
     * Also forgets the activities and the shared loading dialog that earlier tests left in the app's static state, and
     * the OSS credential an earlier test was given (the reset stand-in no longer knows it).
     */
    public static BackendServer pointApp() {
        BackendServer s = server();
        s.reset();
        ActivityUtils.getListActivity().clear();
        BaseNetUtis.loadingDialog = null;
        try {
            java.lang.reflect.Field token = OssManager.class.getDeclaredField("uploadInfo");
            token.setAccessible(true);
            token.set(OssManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("label", "stand-in").putString("base_url", s.url()).putString("h5_url", s.url())
                .putString("list", "{\"stand-in\":\"" + s.url() + "\"}").commit();
        ApiRequester.baseUrl = s.url();
        // The shared loading dialog belongs to an earlier test's (now gone) window
        com.bit.lib.net.BaseNetUtis.loadingDialog = null;
        return s;
    }

    /** Runs the main looper until the condition holds (a reply from the stand-in has been handled), at most 10 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 10000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 10 s");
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

/*
 * setUp points the app at a fresh backend server for each test, and each request goes out through
 * BaseNetUtis with the loading dialog turned off. The test then waits in StandIn.idleUntil until
 * the Recorder has heard at least one callback. Recorder turns each callback into a string, so the
 * number and order of calls can be checked by comparing whole lists. Two tests move the static
 * ApiRequester.baseUrl to a port where nothing listens, which sends requests down the
 * refused-connection path. The cache tests count the rows in the server's oss_tokens table to tell
 * whether a request really reached the server.
 */
package com.bit.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.ApiRequester;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.lib.net.ServiceException;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** Requests through BaseNetUtis -> ApiRequester -> xUtils to the backend stand-in, and the response cache. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetTest {
    /**
     * Assigned anew for each test; the tests read its tables to compare what the app was handed
     * with what the server stored.
     */
    private BackendServer server;

    /** What a callback was handed: "success:<state>", "failure:<state>:<msg>". */
    static class Recorder extends DateCallBack<OssToken> {
        /**
         * One entry per callback, in call order; comparing the whole list catches both an extra
         * callback and a missing one.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last bean handed to onSuccess; it stays null when only failures arrive.
         */
        OssToken bean;

        @Override
        public void onSuccess(int state, OssToken data) {
            calls.add("success:" + state);
            bean = data;
        }

        @Override
        public void onFailure(int state, ServiceException e) {
            // A null exception is still recorded, as the text "null" after the state, e.g.
            // "failure:3:null".
            calls.add("failure:" + state + ":" + (e == null ? null : e.getMsg()));
        }
    }

    @Before
    public void setUp() {
        server = StandIn.pointApp();
    }

    /**
     * Stores user u1 with token t1 as the local login info; without this, the server answers with
     * an error code, as the second test shows.
     */
    private static void signIn() {
        TokenBean user = new TokenBean();
        user.setId("u1");
        user.setToken("t1");
        BaseApplication.setLocalUserLoginInfo(user);
    }

    /** Without the loading dialog: it would bind to whatever activity an earlier test left on top. */
    private static Recorder get(BaseMap map) {
        final Recorder r = new Recorder();
        BaseNetUtis.getInstance().get("/v1/oss/sts-token", map.setShowProgress(false), r);
        // Returns as soon as the first callback has been recorded.
        StandIn.idleUntil(() -> !r.calls.isEmpty());
        return r;
    }

    @Test
    public void requestReachesTheStandInAndTheBeanIsHandedOver() {
        signIn();
        Recorder r = get(new BaseMap());
        assertEquals("[success:2]", r.calls.toString());
        assertEquals(server.url().replace("http://127.0.0.1", "localhost"), r.bean.getEndPoint());
        // The access key handed to the app must be the one the server stored for u1.
        assertEquals(r.bean.getAccessKeyId(), server.find("oss_tokens", "userId", "u1").get("accessKeyId").getAsString());
    }

    @Test
    public void serverErrorCodeAndRefusedConnectionTakeTheirOwnPaths() throws Exception {
        // not signed in: the stand-in answers errorCode -1
        assertEquals("[failure:3:请求异常]", get(new BaseMap()).calls.toString());

        // Binding to port 0 makes the OS pick a free port; once the socket closes, nothing listens
        // there, so connections to it are refused.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ApiRequester.baseUrl = "http://127.0.0.1:" + port;
        Recorder r = get(new BaseMap());
        // Only the prefix is checked, because the message text comes from the connection error.
        assertTrue(r.calls.toString(), r.calls.get(0).startsWith("failure:1:"));
    }

    @Test
    public void refusedPostIsReportedOnce() throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        ApiRequester.baseUrl = "http://127.0.0.1:" + port;
        Recorder r = new Recorder();
        BaseNetUtis.getInstance().post("/v1/oss/sts-token", new BaseMap().setShowProgress(false), r);
        StandIn.idleUntil(() -> !r.calls.isEmpty());
        // A refused post must produce exactly one callback, not a failure reported twice.
        assertEquals(1, r.calls.size());
    }

    @Test
    public void cacheServesFreshDataWithoutRequestAndFetchesStaleDataAgain() {
        signIn();
        // The test relies on the second argument acting as a freshness window: with 60000 ms, a
        // repeat request inside that window is answered from the cache.
        OssToken first = get(new BaseMap("sts", 60000L, 3600000L)).bean;
        // Each request that reaches the server issues one new token row, so this count shows
        // whether a later call went to the network.
        int issued = server.table("oss_tokens").size();

        Recorder fresh = get(new BaseMap("sts", 60000L, 3600000L));
        assertEquals("[success:2]", fresh.calls.toString());
        assertEquals(first.getAccessKeyId(), fresh.bean.getAccessKeyId());
        // An unchanged row count proves the fresh answer came from the cache.
        assertEquals(issued, server.table("oss_tokens").size());

        // With a window of 0, the cached entry is already stale, so the server issues a new token:
        // one more row and a different key.
        Recorder stale = get(new BaseMap("sts", 0L, 3600000L));
        assertEquals("[success:2]", stale.calls.toString());
        assertNotEquals(first.getAccessKeyId(), stale.bean.getAccessKeyId());
        assertEquals(issued + 1, server.table("oss_tokens").size());
    }

    /** Without a key, caches of two result types stay apart: the cached token is not handed over as a community. */
    @Test
    public void blankKeyCachesOfTwoTypesStayApart() {
        signIn();
        get(new BaseMap("", 60000L, 3600000L));
        final List<JsonObject> community = new ArrayList<>();
        BaseNetUtis.getInstance().get("/v1/community/c1/detail", new BaseMap("", 60000L, 3600000L).setShowProgress(false), new DateCallBack<JsonObject>() {
            @Override
            public void onSuccess(int state, JsonObject data) {
                community.add(data);
            }
        });
        StandIn.idleUntil(() -> !community.isEmpty());
        // The community callback must get the community c1 from the server and not the cached
        // token.
        assertEquals("c1", community.get(0).get("id").getAsString());
    }
}

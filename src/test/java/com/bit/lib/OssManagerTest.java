/*
 * Each test points the app at a fresh backend server, and the signIn helper logs in u1, fetches an
 * STS token through BaseNetUtis and initialises OssManager with it; every other OssManager call
 * comes after that. The upload test writes a small temporary file, uploads it and reads the stored
 * object back from the server's object store through BaseArea.object, comparing the bytes it
 * holds. The link test fetches a signed URL over HTTPS and checks that an altered signature and a
 * past expiry both get 403. The list test swaps OssManager's "oss" client for a proxy that
 * captures each upload's completion callback, then fires all of them from separate threads at
 * once, over many rounds.
 */
package com.bit.lib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.base.OssManager;
import com.bit.lib.bean.OssToken;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.stub.server.BackendServer;
import com.bit.stub.server.BaseArea;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Images through OssManager with a credential from the stand-in: an upload lands in its object store, a link reads one. */
@RunWith(RobolectricTestRunner.class)
public class OssManagerTest {

    @Test
    public void uploadLandsInTheObjectStore() throws Exception {
        // Kept so the object store can be read directly after the upload.
        BackendServer server = StandIn.pointApp();
        AtomicReference<OssToken> token = signIn();

        File image = File.createTempFile("photo", ".jpg");
        // The JPEG start and end markers around three payload bytes; the content only has to
        // round-trip unchanged.
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(image.toPath(), bytes);
        // The bucket is set on the token, and the object key checked below must name that bucket.
        token.get().setBucket(BaseApplication.BUCKET_NAME);
        final AtomicReference<String> key = new AtomicReference<>();
        // The listener keeps only the object key; the URL argument is ignored.
        OssManager.getInstance().uploadFileToAliYun(token.get(), image.getPath(), (url, objectKey) -> key.set(objectKey));
        // The upload finishes off the test thread, so the test waits until the listener has fired.
        StandIn.idleUntil(() -> key.get() != null);

        // The key must start with "ap1" and contain the bucket name between underscores, which is
        // how StringUtils.getBucket finds it again below.
        assertTrue(key.get(), key.get().startsWith("ap1") && key.get().contains("_" + BaseApplication.BUCKET_NAME + "_"));
        JsonObject stored = BaseArea.object(server, BaseApplication.BUCKET_NAME, key.get());
        // The server keeps each object's bytes Base64-encoded under "data".
        assertArrayEquals(bytes, Base64.getDecoder().decode(stored.get("data").getAsString()));
        assertEquals(BaseApplication.BUCKET_NAME, com.bit.lib.util.StringUtils.getBucket(key.get()));
    }

    /** The app's signed link of a stored picture reaches the store over HTTPS and gets its bytes; a forged one does not. */
    @Test
    public void signedLinkGetsTheStoredPicture() throws Exception {
        BackendServer server = StandIn.pointApp();
        signIn();
        // The key of an object already present in the server's store for this bucket.
        String key = "seed_bit-community_moment-m1.png";
        String link = OssManager.getInstance().getOSSUrl_MIDDLE(key);
        // The link uses the bucket as a subdomain of localhost and goes over HTTPS.
        assertTrue(link, link.startsWith("https://" + BaseApplication.BUCKET_NAME + ".localhost:"));

        HttpURLConnection c = (HttpURLConnection) new URL(link).openConnection();
        assertEquals(200, c.getResponseCode());
        byte[] stored = Base64.getDecoder().decode(BaseArea.object(server, BaseApplication.BUCKET_NAME, key).get("data").getAsString());
        try (InputStream in = c.getInputStream()) {
            assertArrayEquals(stored, readAll(in));
        }
        // Only the Signature query value is replaced, URL-encoded, so the forged link differs from
        // the good one in its signature alone.
        String forged = link.replaceFirst("Signature=[^&]+", "Signature=" + URLEncoder.encode("AAAAAAAAAAAAAAAAAAAAAAAAAAA=", "utf-8"));
        assertEquals(403, ((HttpURLConnection) new URL(forged).openConnection()).getResponseCode());
        // An expiry one second in the past must be refused even though the signature matches it.
        String expired = OssManager.getInstance().getOSSUrl(key, 2, System.currentTimeMillis() / 1000 - 1);
        assertEquals(403, ((HttpURLConnection) new URL(expired).openConnection()).getResponseCode());
    }

    /**
     * A list's uploads finish on the upload library's threads, at once when they finish together: the listener hears of
     * the whole list once, every time (a report with photos was filed twice, or not at all).
     */
    @Test
    @SuppressWarnings("unchecked")
    public void listUploadReportsOnceWhenUploadsFinishTogether() throws Exception {
        StandIn.pointApp();
        OssToken token = signIn().get();
        List<OSSCompletedCallback<PutObjectRequest, PutObjectResult>> finished = new ArrayList<>();
        List<PutObjectRequest> puts = new ArrayList<>();
        // Every call on the proxy records its first argument as the request and its second as the
        // completion callback, then returns null without uploading anything; the test relies on
        // upPicList making one such call per photo, so the test alone decides when each upload
        // finishes.
        ReflectionHelpers.setField(OssManager.getInstance(), "oss", Proxy.newProxyInstance(OSS.class.getClassLoader(), new Class<?>[] {OSS.class}, (proxy, m, a) -> {
            puts.add((PutObjectRequest) a[0]);
            finished.add((OSSCompletedCallback<PutObjectRequest, PutObjectResult>) a[1]);
            return null;
        }));
        String[] photos = new String[8];
        Arrays.fill(photos, "photo.jpg");
        // The race only shows when callbacks happen to overlap, so the same list is run 200 times
        // to give it many chances.
        for (int round = 0; round < 200; round++) {
            finished.clear();
            puts.clear();
            AtomicInteger reports = new AtomicInteger();
            AtomicInteger listed = new AtomicInteger();
            OssManager.getInstance().upPicList(token, Arrays.asList(photos), (links, keys) -> {
                reports.incrementAndGet();
                listed.set(keys.size());
            });
            // All threads block on this latch and are released together by countDown, so their
            // onSuccess calls run as close to simultaneously as possible.
            CountDownLatch go = new CountDownLatch(1);
            List<Thread> threads = new ArrayList<>();
            for (int i = 0; i < finished.size(); i++) {
                OSSCompletedCallback<PutObjectRequest, PutObjectResult> c = finished.get(i);
                PutObjectRequest put = puts.get(i);
                Thread t = new Thread(() -> {
                    try {
                        go.await();
                    } catch (InterruptedException e) {
                        return;
                    }
                    // The result is null; the test relies on the listener needing only the
                    // request.
                    c.onSuccess(put, null);
                });
                t.start();
                threads.add(t);
            }
            go.countDown();
            // Joining every thread before asserting means all eight completions have been
            // delivered, so a second report would already have been counted.
            for (Thread t : threads) {
                t.join();
            }
            // Exactly one report per round: neither zero nor two, however the eight completions
            // interleave.
            assertEquals("reports in round " + round, 1, reports.get());
            // That single report must list the keys of all eight photos.
            assertEquals(photos.length, listed.get());
        }
    }

    /** Signs in as the seeded user and builds the app's OSS client with a credential from the stand-in. */
    private static AtomicReference<OssToken> signIn() {
        TokenBean user = new TokenBean();
        user.setId("u1");
        user.setToken("t1");
        BaseApplication.setLocalUserLoginInfo(user);

        final AtomicReference<OssToken> token = new AtomicReference<>();
        // Requires the login info set just above, or the server answers with an error and the wait
        // below never ends.
        BaseNetUtis.getInstance().get(OssManager.V1_OSS_STS_TOKEN, new BaseMap().setShowProgress(false), new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int state, OssToken data) {
                token.set(data);
            }
        });
        StandIn.idleUntil(() -> token.get() != null);
        // The client is built from this token; uploads and signed links in the tests depend on it.
        OssManager.getInstance().init(RuntimeEnvironment.getApplication(), token.get());
        return token;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop ends when read returns -1 at the end of the stream; 0 cannot occur here because
        // the buffer is never empty.
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

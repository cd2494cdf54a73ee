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
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.concurrent.atomic.AtomicReference;

/** An image upload through OssManager with a credential from the stand-in lands in its object store. */
@RunWith(RobolectricTestRunner.class)
public class OssManagerTest {

    @Test
    public void uploadLandsInTheObjectStore() throws Exception {
        BackendServer server = StandIn.pointApp();
        TokenBean user = new TokenBean();
        user.setId("u1");
        user.setToken("t1");
        BaseApplication.setLocalUserLoginInfo(user);

        final AtomicReference<OssToken> token = new AtomicReference<>();
        BaseNetUtis.getInstance().get(OssManager.V1_OSS_STS_TOKEN, new BaseMap().setShowProgress(false), new DateCallBack<OssToken>() {
            @Override
            public void onSuccess(int state, OssToken data) {
                token.set(data);
            }
        });
        StandIn.idleUntil(() -> token.get() != null);
        OssManager.getInstance().init(RuntimeEnvironment.getApplication(), token.get());

        File image = File.createTempFile("photo", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(image.toPath(), bytes);
        token.get().setBucket(BaseApplication.BUCKET_NAME);
        final AtomicReference<String> key = new AtomicReference<>();
        OssManager.getInstance().uploadFileToAliYun(token.get(), image.getPath(), (url, objectKey) -> key.set(objectKey));
        StandIn.idleUntil(() -> key.get() != null);

        assertTrue(key.get(), key.get().startsWith("ap1") && key.get().contains("_" + BaseApplication.BUCKET_NAME + "_"));
        JsonObject stored = BaseArea.object(server, BaseApplication.BUCKET_NAME, key.get());
        assertArrayEquals(bytes, Base64.getDecoder().decode(stored.get("data").getAsString()));
        assertEquals(BaseApplication.BUCKET_NAME, com.bit.lib.util.StringUtils.getBucket(key.get()));
    }
}

package com.bit.communityOwner.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.net.BaseMap;
import com.bit.lib.net.BaseNetUtis;
import com.bit.lib.net.DateCallBack;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Choosing an environment in the switch sends the following requests to that environment's server. */
@RunWith(RobolectricTestRunner.class)
public class EnvironmentSwitchTest {
    private BackendServer first;
    private BackendServer other;

    @Before
    public void setUp() throws Exception {
        first = StandIn.pointApp();
        other = BackendServer.start(0);
        // A user that only the other environment's server knows.
        JsonObject user = new JsonObject();
        user.addProperty("id", "u9");
        user.addProperty("phone", "13900000009");
        user.addProperty("password", "654321");
        other.table("users").add(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("environment", Context.MODE_PRIVATE).edit()
                .putString("list", "{\"测试\":\"" + first.url() + "\",\"预发布\":\"" + other.url() + "\"}").commit();
    }

    @After
    public void tearDown() {
        other.stop();
    }

    @Test
    public void chosenEnvironmentReceivesTheRequests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] shown = new String[1];
        new CommonDialogUtils().changeEnvironment(activity, label -> shown[0] = label);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("预发布", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);

        assertEquals("预发布", shown[0]);
        assertEquals("预发布", CommonDialogUtils.getEnvireonment());
        assertEquals(other.url(), BaseApplication.getBaseUrl());

        final int[] state = new int[1];
        BaseMap<Object> params = new BaseMap<>();
        params.put("phone", "13900000009");
        params.put("pwd", "654321");
        params.setShowProgress(false);
        BaseNetUtis.getInstance().post("/v1/user/signIn", params, new DateCallBack<TokenBean>() {
            @Override
            public void onSuccess(int what, TokenBean bean) {
                super.onSuccess(what, bean);
                state[0] = what;
            }
        });
        StandIn.idleUntil(() -> state[0] != 0);
        // 2 = success: only the other server knows this user
        assertEquals(2, state[0]);
    }
}

package com.bit.communityOwner.house;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.base.OssManager;
import com.bit.stub.server.BackendServer;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers of the house and pass jobs: u1 signed in with 幸福小区 (c1) chosen, and the next screen started. */
final class House {
    private House() {
    }

    static BackendServer signIn() {
        BackendServer s = StandIn.pointApp();
        JsonObject u = s.find("users", "id", "u1").deepCopy();
        u.addProperty("token", "t-u1");
        BaseApplication.setLocalUserLoginInfo(new Gson().fromJson(u, TokenBean.class));
        Community.RecordsBean c = new Community.RecordsBean();
        c.setId("c1");
        c.setName("幸福小区");
        BaseApplication.setLocalSelectCommunityInfo(c);
        // the reset stand-in forgot the object-store credential an earlier test left in OssManager
        try {
            java.lang.reflect.Field f = OssManager.class.getDeclaredField("uploadInfo");
            f.setAccessible(true);
            f.set(OssManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    /** The row of a laid-out list whose view textId shows text, or null. */
    static View row(ViewGroup list, int textId, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(textId);
            if (t != null && text.equals(t.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The intent of the screen started next (by any activity). */
    static Intent next() {
        StandIn.idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the screen the next intent names, with that intent. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T open(Class<T> type) {
        Intent i = next();
        if (!i.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + i.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, i).setup().get();
    }
}

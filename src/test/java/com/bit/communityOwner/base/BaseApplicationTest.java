/*
 * Checks that application start-up takes the login and community saved through BaseApplication and
 * puts them back into the OwerApp session. It also checks that start-up sets ApiRequester.baseUrl
 * to the environment's URL.
 */
package com.bit.communityOwner.base;

import static org.junit.Assert.assertEquals;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.model.bean.Community;
import com.bit.communityOwner.model.bean.TokenBean;
import com.bit.lib.OwerApp;
import com.bit.lib.net.ApiRequester;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A start restores the stored login and community into the session and points the requests at the environment. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @Test
    public void startRestoresSessionAndEnvironment() {
        // The expected URL is read before anything is changed, so the last assertion can compare
        // against it.
        String url = StandIn.pointApp().url();
        TokenBean user = new TokenBean();
        user.setId("u1");
        user.setToken("t1");
        BaseApplication.setLocalUserLoginInfo(user);
        Community.RecordsBean community = new Community.RecordsBean();
        community.setId("c1");
        community.setName("幸福小区");
        BaseApplication.setLocalSelectCommunityInfo(community);
        // ousign is called and baseUrl is emptied before start-up, so the base URL seen afterwards
        // must have been set by onCreate.
        OwerApp.getInstance().ousign();
        ApiRequester.baseUrl = "";

        // onCreate is called directly on the Robolectric application to replay start-up after the
        // saved values were written.
        RuntimeEnvironment.getApplication().onCreate();

        assertEquals("t1", OwerApp.getToken());
        assertEquals("u1", OwerApp.getUsetId());
        assertEquals("c1", OwerApp.getCommunityId());
        // The name is read back through BaseApplication, which checks the saved community as a
        // whole and not only the id held by OwerApp.
        assertEquals("幸福小区", BaseApplication.getSelectCommunityInfo().getName());
        assertEquals(url, ApiRequester.baseUrl);
    }
}

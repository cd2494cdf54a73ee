/*
 * Checks RemoteActivity's remote-door list against the server. The first test seeds the login
 * record's attach JSON with a DoorSortArray, waits for two doors, drags row 0 onto row 1 and opens
 * the new top door. It then checks remoteOpens and doorRecords, and after stop waits for the new
 * order on the server and locally. The second test logs in and picks a community first, then
 * checks a dragged order survives a fresh RemoteActivity.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.base.BaseApplication;
import com.bit.communityOwner.model.bean.RemoteDoorBean;
import com.bit.communityOwner.ui.login.LoginJobsTest;
import com.bit.communityOwner.ui.main.CommunityJobsTest;
import com.bit.communityOwner.ui.main.activity.RemoteActivity;
import com.bit.communityOwner.ui.main.activity.SelectCommunityActivity;
import com.bit.communityOwner.ui.main.adapter.ItemDragAdapter;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Remote doors: the list from the server in the user's saved order, a drag that reorders it, one door opened. */
@RunWith(RobolectricTestRunner.class)
public class RemoteActivityTest {

    @Test
    public void listsReordersAndOpensARemoteDoor() {
        BackendServer s = Door.signIn();
        // The saved order puts d4 first, so d4's name "北门" heads the list.
        BaseApplication.getUserLoginInfo().setAttach("{\"DoorSortArray\":[\"d4\",\"d3\"]}");
        ActivityController<RemoteActivity> c = Robolectric.buildActivity(RemoteActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_list);
        ItemDragAdapter adapter = (ItemDragAdapter) list.getAdapter();
        StandIn.idleUntil(() -> adapter.getItemCount() == 2);
        assertEquals("北门", adapter.getItem(0).getName());

        // Layout creates the view holders the drag and click need.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // With two items, moving row 0 onto row 1 swaps them, putting d3 first.
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        assertEquals("南门", adapter.getItem(0).getName());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandIn.idleUntil(() -> s.table("doorRecords").size() == 1);
        assertEquals("d3", s.table("remoteOpens").get(0).getAsJsonObject().get("doorId").getAsString());
        JsonObject record = s.table("doorRecords").get(0).getAsJsonObject();
        assertEquals("d3", record.get("doorId").getAsString());
        assertEquals("2", record.get("useStyle").getAsString());
        assertEquals(1, record.get("resultCode").getAsInt());

        // The waits run after pause and stop; both the server's user row and the local login
        // record must list d3 before d4 before the activity is destroyed.
        c.pause().stop();
        // the app keeps the order in its login record once the server has it (and not during a later test)
        StandIn.idleUntil(() -> s.find("users", "id", "u1").get("attach").getAsString().contains("[\"d3\",\"d4\"]")
                && BaseApplication.getUserLoginInfo().getAttach().contains("[\"d3\",\"d4\"]"));
        c.destroy();
    }

    /** The order dragged after choosing the community is kept on reopening, and the server keeps the community. */
    @Test
    public void orderDraggedAfterChoosingTheCommunityIsKept() {
        // Logs in with LoginJobsTest's setup, then CommunityJobsTest.pick chooses the community by
        // its shown name.
        BackendServer s = LoginJobsTest.standIn();
        LoginJobsTest.session(s);
        CommunityJobsTest.pick(Robolectric.setupActivity(SelectCommunityActivity.class), "幸福小区");
        ActivityController<RemoteActivity> c = Robolectric.buildActivity(RemoteActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.rv_list);
        ItemDragAdapter adapter = (ItemDragAdapter) list.getAdapter();
        StandIn.idleUntil(() -> adapter.getItemCount() == 2);
        // The bottom door's name; after the drag it must head the reopened list.
        String last = adapter.getItem(1).getName();
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        adapter.onItemDragMoving(list.findViewHolderForAdapterPosition(0), list.findViewHolderForAdapterPosition(1));
        c.pause().stop();
        // The activity is destroyed only once the server holds a DoorSortArray.
        StandIn.idleUntil(() -> s.find("users", "id", "u1").get("attach").getAsString().contains("DoorSortArray"));
        c.destroy();

        RemoteActivity again = Robolectric.setupActivity(RemoteActivity.class);
        ItemDragAdapter reopened = (ItemDragAdapter) ((RecyclerView) again.findViewById(R.id.rv_list)).getAdapter();
        StandIn.idleUntil(() -> reopened.getItemCount() == 2);
        assertEquals(last, reopened.getItem(0).getName());
        // The same attach JSON also carries loginCommunity c1.
        assertTrue(s.find("users", "id", "u1").get("attach").getAsString().contains("\"loginCommunity\":\"c1\""));
    }
}

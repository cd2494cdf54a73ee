/*
 * Drives the advance lift-call screen against the test backend. It signs in, waits for the
 * building list and floor grid to load, picks the second building and then its third floor, and
 * presses "up". The backend's liftCalls table must then hold exactly one call with that building,
 * floor and direction. The activity is destroyed at the end.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.ListView;

import com.bit.communityOwner.StandIn;
import com.bit.communityOwner.ui.main.activity.AdvanceOpenElevatorNewActivity;
import com.bit.fuxingwuye.R;
import com.bit.stub.server.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Calling the lift in advance: the user's buildings, the floors of the chosen one, a call up from a floor. */
@RunWith(RobolectricTestRunner.class)
public class AdvanceCallTest {

    @Test
    public void callsTheLiftUpFromTheChosenFloor() {
        // signIn returns the backend whose tables record the requests the app sends.
        BackendServer s = Door.signIn();
        ActivityController<AdvanceOpenElevatorNewActivity> c = Robolectric.buildActivity(AdvanceOpenElevatorNewActivity.class).setup();
        AdvanceOpenElevatorNewActivity a = c.get();
        ListView buildings = a.findViewById(R.id.list_building);
        GridView floors = a.findViewById(R.id.grid_floor);
        // The list and grid fill asynchronously, so clicking before both adapters hold data would
        // act on empty views.
        StandIn.idleUntil(() -> buildings.getAdapter() != null && buildings.getAdapter().getCount() == 2
                && floors.getAdapter() != null && floors.getAdapter().getCount() > 0);

        // the second building, then its third floor
        buildings.getAdapter().getView(1, null, buildings).findViewById(R.id.ll_item).performClick();
        // Choosing a building reloads the grid; waiting for exactly four entries shows it now
        // lists the second building's floors.
        StandIn.idleUntil(() -> floors.getAdapter().getCount() == 4);
        // Position 2 is the third floor, which matches the asserted floor "3".
        floors.getAdapter().getView(2, null, floors).findViewById(R.id.tv_floor).performClick();
        floors.getAdapter().getView(2, null, floors);
        a.findViewById(R.id.tv_go_up).performClick();
        // The call goes out asynchronously, so the test waits until the backend has recorded
        // exactly one call before reading it.
        StandIn.idleUntil(() -> s.table("liftCalls").size() == 1);
        JsonObject call = s.table("liftCalls").get(0).getAsJsonObject();
        assertEquals("b2", call.get("buildingId").getAsString());
        assertEquals("3", call.get("floor").getAsString());
        // Per this assertion, the up button sends direction "1".
        assertEquals("1", call.get("direction").getAsString());
        c.destroy();
    }
}

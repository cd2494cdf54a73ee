/*
 * Tests hands-free door opening. The first test checks that the broadcaster built from the stored
 * user key renames the Bluetooth adapter to the expected key frame and requests advertising. The
 * other two tests run a scanning broadcaster over the signed-in user's doors. They check that d4
 * opens through a server remote-open and d2 opens over Bluetooth. They also check that d4 is not
 * opened again once the phone has left it. Each test closes the broadcaster, the SDK and the
 * activity in finally, so a failed wait still tears them down.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;

import com.bit.communityOwner.Bluetooth.ble.FakeBleBoardCase;
import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.lib.util.SPUtils;
import com.bit.stub.board.Boards;
import com.bit.stub.server.BackendServer;
import com.example.administrator.bluetest.fvblue.OffalSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Auto-sense: the phone advertises the user's KT key frame, and QST doors in range are opened hands-free. */
@RunWith(RobolectricTestRunner.class)
public class AutoSenseTest {

    @Test
    public void thePhoneAdvertisesTheUsersKeyFrame() throws Exception {
        Door.signIn();
        // The user key and the broadcast flag are stored before the broadcaster is initialised.
        SPUtils.getInstance().put("UserKeyNO", "A1B2C3D4E5F6");
        SPUtils.getInstance("DOOR_BROAD_CAST").put("c1u1broadcast", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ProBleBoardCase.getInstance().initOpenBroadcaster();
        try {
            // Both the adapter name and at least one advertisement request are needed, so a rename
            // without advertising still fails.
            Door.runUntil(() -> "4B540BA1B2C3D4E5F6D0FE".equals(adapter.getName())
                    && shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount() > 0);
        } finally {
            ProBleBoardCase.getInstance().closeBroadCaster();
        }
    }

    @Test
    public void qstDoorsInRangeOpenByTheServerOrElseByBluetooth() throws Exception {
        BackendServer s = Door.signIn();
        // A bare activity supplies the context that OffalSDK and the broadcaster are given.
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        OffalSDK.getInstance().init(c.get());
        FakeBleBoardCase.getInstance().openBroadCaster(Door.doors(), c.get());
        try {
            // The test waits for one local open of d2 and one remote-open on the server; the
            // assertions below then tie that remote-open to d4.
            Door.runUntil(() -> Boards.ofDevice("d2").opens == 1 && s.table("remoteOpens").size() == 1);
        } finally {
            FakeBleBoardCase.getInstance().closeBroadCaster();
            OffalSDK.getInstance().destroy();
            c.destroy();
        }
        assertEquals("d4", s.table("remoteOpens").get(0).getAsJsonObject().get("doorId").getAsString());
        // d4 must not have been opened locally as well, so it was opened only through the server.
        assertEquals(0, Boards.ofDevice("d4").opens);
    }

    /** A round opens the doors of its own scan: 北门 (d4), once opened and then left, is not opened again. */
    @Test
    public void aQstDoorThePhoneHasLeftIsNotOpenedAgain() throws Exception {
        BackendServer s = Door.signIn();
        // d2 starts out of range, so the first round hears only d4.
        Boards.ofDevice("d2").inRange = false;
        ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
        OffalSDK.getInstance().init(c.get());
        FakeBleBoardCase.getInstance().openBroadCaster(Door.doors(), c.get());
        try {
            // The first round ends with d4's single remote-open.
            Door.runUntil(() -> s.table("remoteOpens").size() == 1);
            Boards.ofDevice("d4").inRange = false;
            // With d4 out of range, this scan runs a round without it.
            FakeBleBoardCase.getInstance().ScanBle();
            // the next scan ends that round and hears 东门 (d2), whose round opens it
            Boards.ofDevice("d2").inRange = true;
            FakeBleBoardCase.getInstance().ScanBle();
            Door.runUntil(() -> Boards.ofDevice("d2").opens == 1);
        } finally {
            FakeBleBoardCase.getInstance().closeBroadCaster();
            OffalSDK.getInstance().destroy();
            c.destroy();
        }
        // Still one remote-open: d4 was not opened again after the phone left it.
        assertEquals(1, s.table("remoteOpens").size());
    }
}

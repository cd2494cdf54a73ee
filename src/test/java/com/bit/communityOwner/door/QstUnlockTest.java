/*
 * Drives QST door d2 through OffalSDK. setUp signs in, builds a plain activity to init the SDK,
 * and registers a listener that appends each onDeviceUnLock result to unlocks, which the tests
 * wait on. key() rebuilds a QSTKey from the door list the server returns. Opens are read back from
 * the SDK's DataBase under tenant T0001, and tearDown destroys the SDK before the activity.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.bit.communityOwner.model.QSTKey;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.stub.board.Boards;
import com.bit.stub.board.QstBoard;
import com.example.administrator.bluetest.fvblue.Listener.FVListener;
import com.example.administrator.bluetest.fvblue.OffalSDK;
import com.example.administrator.bluetest.fvblue.bluemanager.FVBuleManager;
import com.example.administrator.bluetest.fvblue.database.DataBase;
import com.example.administrator.bluetest.fvblue.http.bean.Record;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** QST doors: the vendor SDK decrypts the key the server hands out, the board checks it, the open is kept in SQLite. */
@RunWith(RobolectricTestRunner.class)
public class QstUnlockTest {
    /**
     * Unlock results in callback order; unlock() clears it so each call sees only its own result.
     */
    private final List<Boolean> unlocks = new ArrayList<>();
    private ActivityController<Activity> controller;
    private Activity activity;
    private OffalSDK sdk;
    private QstBoard board;

    @Before
    public void setUp() {
        Door.signIn();
        controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        sdk = OffalSDK.getInstance();
        sdk.init(activity);
        sdk.addFvListener(new FVListener() {
            @Override
            public void onDeviceUnLock(boolean isSuccess) {
                unlocks.add(isSuccess);
            }
        });
        board = (QstBoard) Boards.ofDevice("d2");
    }

    @After
    public void tearDown() {
        sdk.destroy();
        controller.destroy();
    }

    private void unlock() throws Exception {
        unlocks.clear();
        sdk.DoorUnLock(key());
        Door.runUntil(() -> !unlocks.isEmpty());
    }

    /** As BleManager.OpenQSTDevice does it, with the door as the server lists it. */
    private QSTKey key() {
        // Index 1 is the second door the server lists, here QST door d2; Door.doors waits until
        // the list has arrived.
        BleDeviceBean door = Door.doors().get(1);
        QSTKey key = new QSTKey();
        key.setAppDigest(door.getAppDigest());
        key.setDevDigest(door.getDevDigest());
        key.setLocalDirectory(door.getDeviceCode());
        key.setTenantCode("T0001");
        key.setDeviceName(door.getName());
        key.setPersonnelName("u1");
        // T0001 here matches the key's tenant code, and it is the tenant under which records are
        // read back.
        sdk.setAccessTokenAndUrlAndTenantCode("", "https://service.example:21664", "T0001");
        return key;
    }

    /** The user's open while the auto-sense pass's open of the door still scans waits for it instead of cancelling it. */
    @Test
    public void anOpenWhileAnotherScansWaitsForIt() throws Exception {
        sdk.DoorUnLock(key());
        // The second DoorUnLock comes while the first is still scanning; both must succeed and the
        // board must count two opens.
        sdk.DoorUnLock(key());
        Door.runUntil(() -> unlocks.size() == 2);
        assertEquals("[true, true]", unlocks.toString());
        assertEquals(2, board.opens);
    }

    @Test
    public void theBoardOpensForTheKeyAndTheOpenIsRecorded() throws Exception {
        unlock();
        assertEquals("[true]", unlocks.toString());
        assertEquals(1, board.opens);
        assertEquals("u1", board.lastPerson);
        List<Record> records = new DataBase(activity).viewPreson("T0001");
        assertEquals(1, records.size());
        // A successful open is stored with AccessResult 1.
        assertEquals(1, records.get(0).AccessResult);
        assertEquals("东门", records.get(0).DeviceName);
    }

    @Test
    public void aReKeyedBoardRefusesAndABoardOutOfRangeIsNotFound() throws Exception {
        board.secret = "000000000000";
        unlock();
        assertEquals("[false]", unlocks.toString());
        assertEquals(1, board.refusals);
        // Out of range, the board hears nothing more, so heard stays at the one frame from the
        // refused try.
        board.inRange = false;
        unlock();
        assertEquals("[false]", unlocks.toString());
        assertEquals(1, board.heard.size());
        List<Record> records = new DataBase(activity).viewPreson("T0001");
        // Both stored tries, refused and not found, have AccessResult 0, so the sum is 0.
        assertEquals(0, records.get(0).AccessResult + records.get(1).AccessResult);
    }

    @Test
    public void theOpenCodeIsTheAppDigestDecryptedWithTheDeviceDigest() {
        // The SDK and FVBuleManager give the same code for the same inputs; a different device
        // digest makes FVBuleManager return null.
        assertEquals("7D31A95C04E2", sdk.decryptDES("NW72LLCjHmP277UgHIZtog==", "Qs7Fv2Xa"));
        assertEquals("7D31A95C04E2", FVBuleManager.decrypt("NW72LLCjHmP277UgHIZtog==", "Qs7Fv2Xa"));
        assertNull(FVBuleManager.decrypt("NW72LLCjHmP277UgHIZtog==", "Np4Lw8Tc"));
    }
}

package com.bit.communityOwner.door;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;

import com.bit.communityOwner.Bluetooth.ble.ProBleBoardCase;
import com.bit.lib.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Auto-sense: the phone advertises the user's KT key frame for the readers to pick up. */
@RunWith(RobolectricTestRunner.class)
public class AutoSenseTest {

    @Test
    public void thePhoneAdvertisesTheUsersKeyFrame() throws Exception {
        Door.signIn();
        SPUtils.getInstance().put("UserKeyNO", "A1B2C3D4E5F6");
        SPUtils.getInstance("DOOR_BROAD_CAST").put("c1u1broadcast", true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ProBleBoardCase.getInstance().initOpenBroadcaster();
        try {
            Door.runUntil(() -> "4B540BA1B2C3D4E5F6D0FE".equals(adapter.getName())
                    && shadowOf(adapter.getBluetoothLeAdvertiser()).getAdvertisementRequestCount() > 0);
        } finally {
            ProBleBoardCase.getInstance().closeBroadCaster();
        }
    }
}

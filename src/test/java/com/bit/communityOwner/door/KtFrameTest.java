/*
 * Builds KT frames with KTMessegeUtil and compares their hex, as HexUtil prints it, with strings
 * worked out by hand. One test covers the online key frame and the broadcast message made from the
 * stored user key. The other covers the offline floor key built from room location codes, and
 * recomputes the frame's XOR check byte itself.
 */
package com.bit.communityOwner.door;

import static org.junit.Assert.assertEquals;

import com.bit.communityOwner.Bluetooth.ble.base.KTMessegeUtil;
import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.util.HexUtil;
import com.bit.lib.util.SPUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The KT frames the boards check: the online key frame, the broadcast name and the offline floor key. */
@RunWith(RobolectricTestRunner.class)
public class KtFrameTest {

    @Test
    public void onlineFramesCarryTheKeyAndItsChecksum() {
        BleDeviceBean door = new BleDeviceBean();
        door.setKeyNo("A1:B2:C3:D4:E5:F6");
        // 0A+A1+B2+C3+D4+E5+F6 = 0x4CF -> CF
        assertEquals("4b540aa1b2c3d4e5f6cffe", HexUtil.bytesToStr(KTMessegeUtil.makeOnlineCommand(door)).toString().toLowerCase());
        // getOnlineBroadMessage takes no argument and reads the key from SPUtils, so the key must
        // be stored before the call.
        SPUtils.getInstance().put("UserKeyNO", "A1B2C3D4E5F6");
        // 0B+A1+...+F6 = 0x4D0 -> D0
        assertEquals("4B540BA1B2C3D4E5F6D0FE", KTMessegeUtil.getOnlineBroadMessage());
    }

    @Test
    public void offlineKeySetsOneBitPerFloorAndTheLevelOfTheBuilding() {
        String frame = HexUtil.bytesToStr(KTMessegeUtil.makeOutlineCommand(Arrays.asList(
                room("00001010100101"), room("00001010100109"), room("00001010100148")))).toString().toUpperCase();
        // level 00001 ^ (01<<8 | 01<<12 | 001) = 0x1100; floors 1, 9 and 48 are bits 40, 32 and 7
        assertEquals("4B5512081100", frame.substring(0, 12));
        assertEquals("010100000080", frame.substring(22, 34));
        // The check is redone by hand: the XOR of bytes 6 to 16 must equal byte 17.
        byte[] b = HexUtil.hexToBytes(frame);
        int bcc = 0;
        for (int i = 6; i < 17; i++) {
            bcc ^= b[i] & 0xff;
        }
        assertEquals(bcc, b[17] & 0xff);
    }

    /**
     * Builds a RoomBean through Gson from JSON that sets only locationCode, the one value these
     * tests vary.
     */
    private static RoomBean room(String locationCode) {
        return new Gson().fromJson("{\"locationCode\":\"" + locationCode + "\"}", RoomBean.class);
    }
}

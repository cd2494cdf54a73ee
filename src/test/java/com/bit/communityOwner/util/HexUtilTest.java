package com.bit.communityOwner.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The hex rules the door and elevator screens build commands from and compare replies with. */
public class HexUtilTest {

    @Test
    public void repliesAreLowerCaseHexAndCommandsParseBothCases() {
        byte[] reply = {0x4B, 0x55, 0x06, (byte) 0xFF, 0x0A};
        assertEquals("4b5506ff0a", HexUtil.bytesToStr(reply));
        assertArrayEquals(reply, HexUtil.hexToBytes("4B5506FF0a"));
        assertEquals(100, HexUtil.parseHex2Int("0064"));
    }

    @Test
    public void checksumIsTheLowByteOfTheByteSum() {
        assertEquals("5a", HexUtil.getCheckSUMByte("5A000000000000"));
        // 0x0B + 0xFF + 0x02 = 0x10C: only the low byte is kept
        assertEquals("0c", HexUtil.getCheckSUMByte("0BFF02"));
        assertEquals("00011000", HexUtil.hexString2binaryString("18"));
        assertEquals("18", HexUtil.binary2HexString("00011000"));
    }
}

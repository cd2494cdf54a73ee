/*
 * Builds the frames sent to a BLE door device, as hex strings or byte arrays: online and offline
 * broadcasts, a time-sync frame, an offline floor-permission command and an online open command.
 * Key numbers come from SPUtils preferences or a BleDeviceBean, timestamps come from getCheckTime,
 * and check bytes come from getBCC or HexUtil.getCheckSUMByte. The methods are static and share no
 * state.
 */
package com.bit.communityOwner.Bluetooth.ble.base;

import com.bit.communityOwner.model.bean.BleDeviceBean;
import com.bit.communityOwner.model.bean.RoomBean;
import com.bit.communityOwner.util.HexUtil;
import com.bit.lib.util.BitLogUtil;
import com.bit.lib.util.SPUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class KTMessegeUtil {
    private static final String TAG = "KTMessegeUtil";

    /**
     * 生成与设备的连接码
     * K(4B) T(54) LEN(0B) KeyNo 校验和 FE
     */
    public static String getOnlineBroadMessage() {


        String keyno = SPUtils.getInstance().getString("UserKeyNO");
        StringBuffer msg = new StringBuffer(keyno);
        // The checksum covers 0B plus KeyNo and is taken before the header is inserted; moving it
        // after the insert would pull the header into the checksum.
        String checkSUMByte = HexUtil.getCheckSUMByte("0B" + msg.toString());
        msg.insert(0, "4B540B");
        msg.append(checkSUMByte.toUpperCase());
        msg.append("FE");

        return msg.toString();
    }

    /**
     * 获取离线广播内容（保存的离线 KeyNo）
     */
    public static String getOutlineBroadMessage() {
        // Returned exactly as stored, with no header, checksum or trailer added.
        String keyno = SPUtils.getInstance().getString("OutLineKeyNO");

        StringBuffer msg = new StringBuffer(keyno);

        return msg.toString();
    }


    /**
     * 校验时间
     */
    public static byte[] getOutlineFlushTimeMessage() {
        String currentTimeFormat = getCheckTime();

        // The XOR byte covers only the time digits, not the 4B55, 0B or 07 bytes around them.
        String msg = "4B55" + "0B" + "07" +currentTimeFormat + getBCC(HexUtil.hexToBytes(currentTimeFormat))  + "07";

        return HexUtil.hexToBytes(msg);
    }


    /**
     * 制作离线的密码
     */
    public static byte[] makeOutlineCommand(List<RoomBean> data) {
        long key = 0X00;
        for (RoomBean bean : data) {
            String locationCode = bean.getLocationCode();
            // 从第12位起是楼层
            String floorStr = locationCode.substring(12);
            int floor = Integer.parseInt(floorStr);

            // Floors fill bits in groups of eight from the top: floor 1 (tenNum 0, ge 1) gives
            // index 40, floor 8 (tenNum 1, ge 0) gives 47, and floor 9 gives 32.
            int tenNum = floor / 8;
            int ge = floor % 8;
            int index = 0;
            if (ge == 0) {
                index = 48 - (tenNum - 1) * 8 - 1;
            } else {
                index = (ge - 1) + (48 - 8 * (tenNum + 1));
            }

            key |= (0X01L << index);
        }


        // An empty list passes the loop above but throws IndexOutOfBoundsException here.
        String locationCode = data.get(0).getLocationCode();


        // Example: code 000010102003005 gives 1 ^ ((1<<8)|(2<<12)|3) = 0x2102, so levelMsg is
        // 2102; its floor 005 sets bit 44, so keyStr is 100000000000.
        int level = Integer.parseInt(locationCode.substring(0, 5))
                ^ ((Integer.parseInt(locationCode.substring(5, 7)) << 8)
                | (Integer.parseInt(locationCode.substring(7, 9)) << 12)
                | Integer.parseInt(locationCode.substring(9, 12)));

        String levelMsg = String.format("%04x", level).toUpperCase();

        String checkTime = getCheckTime();
        String keyStr = String.format("%012x", key);

        String msg = "4B55" + "12" + "08" + levelMsg + checkTime + keyStr + getBCC(HexUtil.hexToBytes(checkTime + keyStr));

        BitLogUtil.d(TAG, "makeOutlineCommand: " + msg);

        return HexUtil.hexToBytes(msg);
    }


    /**
     * 制作在线开门指令
     * K(4B) T(54) LEN(0A) KeyNo 校验和 FE
     */

    public static byte[] makeOnlineCommand(BleDeviceBean model) {
        String keyno = model.getKeyNo();

        // Colons are dropped so that only the key digits reach the checksum and strTobyte.
        if (keyno.contains(":")) {
            String[] spilt = keyno.split(":");
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < spilt.length; i++) {
                sb.append(spilt[i]);
            }
            keyno = sb.toString();
        }

        BitLogUtil.d(TAG, "KeyNo()==" + keyno);


        String checkSUMByte = HexUtil.getCheckSUMByte("0A" + keyno);
        // Byte order is ASCII K and T, the 0A+KeyNo bytes, the checksum, then -2, which is 0xFE.
        return HexUtil.getMergeBytes(HexUtil.getMergeBytes(HexUtil.getMergeBytes("K".getBytes(), "T".getBytes()), HexUtil.strTobyte("0A" + keyno)), HexUtil.getMergeBytes(HexUtil.strTobyte(checkSUMByte), new byte[]{-2}));
    }

    /**
     * 算校验位（所有字节异或）
     */
    public static String getBCC(byte[] key) {
        byte[] bcc = new byte[1];
        for (int i = 0; i < key.length; i++) {
            int i1 = key[i];
            bcc[0] = (byte) (bcc[0] ^ i1);
        }
        // Masking with 0xff stops a negative byte from printing as eight hex digits; 0x12 ^ 0x34
        // gives 26, and an empty array gives 00.
        int i = bcc[0] & 0xff;
        String s = Integer.toHexString(i);
        if (s.length() == 1) {
            s = "0" + s;
        }
        String result = "";
        result += (s).toUpperCase();
        return result;
    }

    public static String getCheckTime() {
        String format = "yyMMddHHmm";
        // Uses the default time zone; callers treat the ten digits as hex text.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }
}

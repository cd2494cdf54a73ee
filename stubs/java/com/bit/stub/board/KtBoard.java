package com.bit.stub.board;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for a KT (康途) door or lift board. Frames start with "KT" (4B 54) or 4B 55 and are answered on the
 * notify characteristic with 4B 54|55, the command and FF (done) or FE (refused).
 * <ul>
 * <li>4B 54 0A KEY(6) CS FE: open with a key; CS is the low byte of the sum of 0A and the key bytes. The board opens
 * only for a key that was written to it.</li>
 * <li>4B 55 12 08 LEVEL(2) TIME(5) FLOORS(6) BCC: offline lift key; BCC is the XOR of TIME and FLOORS, LEVEL must be
 * the board's, TIME (yyMMddHHmm digits) within ten minutes of the board's clock, and one floor bit set.</li>
 * <li>4B 55 0B 07 TIME(5) BCC 07: the phone's clock; acknowledged.</li>
 * </ul>
 * Configuration frames ({@link #command}) are 4B 54 CMD DATA(6) CS FE, CS the low byte of the sum of CMD and DATA,
 * or the 4B 55 device id frames; the board keeps what is written and reports it:
 * <ul>
 * <li>5A: version query, answered 4B 54 5A VERSION(2) CHECK(4) (firmware version in hundredths, program check code).</li>
 * <li>1A: parameter read, answered 4B 54 1A ANDROID IOS CARD INTERVAL SENSOR BITS (thresholds, broadcast interval in
 * seconds, camera sensitivity, the focus and light mode bits 00FFLL00).</li>
 * <li>2A ANDROID IOS CARD INTERVAL SENSOR BITS: parameter write; kept and echoed when the interval is 3-240 and each
 * mode is 00, 01 or 10 and the sensitivity 32, 16, 0A or 00, else 4B 54 2A FE.</li>
 * <li>6A: lift number read, answered 4B 54 6A N (0 = not set); 7A N: lift number write (1-3), 4B 54 7A FF|FE.</li>
 * <li>4B 55 0B 05 00(6) 05: device id read, answered 4B 55 05 SERIAL(6) BCC(SERIAL).</li>
 * <li>4B 55 06 04 ID(4) BCC(ID): the terminal id the server made for it; kept, the board advertises as "BIT_"+ID,
 * 4B 55 06 FF|FE.</li>
 * </ul>
 */
public class KtBoard extends Board {
    public static final UUID SERVICE = UUID.fromString("00001000-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("00001001-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("00001002-0000-1000-8000-00805f9b34fb");

    /** The keys written to the board (12 hex digits, upper case). */
    public final Set<String> keys = new HashSet<>();
    /** The building level code the board serves (offline lift frames), -1 for none. */
    public int level = -1;
    /** The floors the board last let a user reach (bit 40 = floor 1, as the offline frame sets them). */
    public long lastFloors;
    /** Firmware version in hundredths and the program check code (8 hex digits). */
    public int version = 100;
    public String checkCode = "00000000";
    /** Settings: thresholds, broadcast interval (s), camera sensitivity and mode bits, as one byte each. */
    public int android = 0x40, ios = 0x40, card = 0x30, interval = 5, sensor = 0x16, bits = 0x14;
    /** The lift number (1-3, 0 not set) and the terminal id the server gave the board (null before). */
    public int liftNo;
    public String terminalId;

    public KtBoard(String deviceId, String mac, String name, int rssi) {
        super(deviceId, mac, name, rssi);
    }

    @Override
    public UUID service() {
        return SERVICE;
    }

    @Override
    public UUID writeCharacter() {
        return WRITE;
    }

    @Override
    public UUID notifyCharacter() {
        return NOTIFY;
    }

    @Override
    protected void answer(byte[] f, List<byte[]> out) {
        if (f.length < 4 || f[0] != 0x4B || (f[1] != 0x54 && f[1] != 0x55)) {
            refuse();
            return;
        }
        int cmd = f[2] & 0xff;
        if (f[1] == 0x54 && cmd == 0x0A) {
            out.add(reply(0x54, cmd, unlock(f)));
        } else if (f[1] == 0x55 && cmd == 0x12) {
            out.add(reply(0x55, cmd, offline(f)));
        } else if (f[1] == 0x55 && cmd == 0x0B && f[3] == 0x07) {
            boolean ok = f.length == 11 && bcc(f, 4, 5) == (f[9] & 0xff);
            out.add(reply(0x55, cmd, ok));
        } else {
            command(f, out);
        }
    }

    /** Configuration frames (see above); a frame the board does not know or whose checksum is wrong is refused. */
    protected void command(byte[] f, List<byte[]> out) {
        int cmd = f[2] & 0xff;
        if (f[1] == 0x55) {
            if (cmd == 0x0B && f.length == 11 && f[3] == 0x05) {
                byte[] serial = bytes(mac.replace(":", ""));
                out.add(concat(new byte[]{0x4B, 0x55, 0x05}, serial, new byte[]{(byte) bcc(serial, 0, 6)}));
            } else if (cmd == 0x06 && f.length == 9 && f[3] == 0x04 && bcc(f, 4, 4) == (f[8] & 0xff)) {
                terminalId = hex(java.util.Arrays.copyOfRange(f, 4, 8));
                name = "BIT_" + terminalId;
                out.add(reply(0x55, cmd, true));
            } else {
                refuse();
                out.add(reply(0x55, cmd, false));
            }
            return;
        }
        int sum = 0;
        for (int i = 2; i < f.length - 2; i++) {
            sum += f[i] & 0xff;
        }
        if (f.length != 11 || (f[10] & 0xff) != 0xFE || (sum & 0xff) != (f[9] & 0xff)) {
            refuse();
            out.add(reply(0x54, cmd, false));
            return;
        }
        int[] d = new int[6];
        for (int i = 0; i < 6; i++) {
            d[i] = f[3 + i] & 0xff;
        }
        if (cmd == 0x5A) {
            out.add(concat(new byte[]{0x4B, 0x54, 0x5A, (byte) (version >> 8), (byte) version}, bytes(checkCode)));
        } else if (cmd == 0x1A) {
            out.add(new byte[]{0x4B, 0x54, 0x1A, (byte) android, (byte) ios, (byte) card, (byte) interval, (byte) sensor, (byte) bits});
        } else if (cmd == 0x2A && d[3] >= 3 && d[3] <= 240 && (d[5] & 0xC3) == 0 && (d[5] & 0x30) != 0x30 && (d[5] & 0x0C) != 0x0C
                && (d[4] == 0x32 || d[4] == 0x16 || d[4] == 0x0A || d[4] == 0)) {
            android = d[0];
            ios = d[1];
            card = d[2];
            interval = d[3];
            sensor = d[4];
            bits = d[5];
            out.add(f.clone());
        } else if (cmd == 0x6A) {
            out.add(new byte[]{0x4B, 0x54, 0x6A, (byte) liftNo});
        } else if (cmd == 0x7A && d[0] >= 1 && d[0] <= 3) {
            liftNo = d[0];
            out.add(reply(0x54, cmd, true));
        } else {
            refuse();
            out.add(reply(0x54, cmd, false));
        }
    }

    private static byte[] concat(byte[]... parts) {
        java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
        for (byte[] p : parts) {
            o.write(p, 0, p.length);
        }
        return o.toByteArray();
    }

    private boolean unlock(byte[] f) {
        if (f.length != 11 || (f[10] & 0xff) != 0xFE) {
            refuse();
            return false;
        }
        int sum = 0;
        for (int i = 2; i < 9; i++) {
            sum += f[i] & 0xff;
        }
        String key = hex(java.util.Arrays.copyOfRange(f, 3, 9));
        if ((sum & 0xff) != (f[9] & 0xff) || !keys.contains(key)) {
            refuse();
            return false;
        }
        open();
        return true;
    }

    private boolean offline(byte[] f) {
        if (f.length != 18 || (f[3] & 0xff) != 0x08 || bcc(f, 6, 11) != (f[17] & 0xff)) {
            refuse();
            return false;
        }
        int lv = ((f[4] & 0xff) << 8) | (f[5] & 0xff);
        long floors = 0;
        for (int i = 11; i < 17; i++) {
            floors = (floors << 8) | (f[i] & 0xff);
        }
        if (lv != level || floors == 0 || !timely(hex(java.util.Arrays.copyOfRange(f, 6, 11)))) {
            refuse();
            return false;
        }
        lastFloors = floors;
        open();
        return true;
    }

    private static boolean timely(String yyMMddHHmm) {
        try {
            Date d = new SimpleDateFormat("yyMMddHHmm").parse(yyMMddHHmm);
            return Math.abs(d.getTime() - System.currentTimeMillis()) <= 10 * 60 * 1000L;
        } catch (Exception e) {
            return false;
        }
    }

    protected static int bcc(byte[] f, int from, int count) {
        int x = 0;
        for (int i = from; i < from + count; i++) {
            x ^= f[i] & 0xff;
        }
        return x;
    }

    protected static byte[] reply(int kind, int cmd, boolean ok) {
        return new byte[]{0x4B, (byte) kind, (byte) cmd, (byte) (ok ? 0xFF : 0xFE)};
    }
}

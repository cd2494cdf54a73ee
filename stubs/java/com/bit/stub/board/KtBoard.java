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
 * Further commands (configuration frames) go to {@link #command}, which a subclass or a later change extends.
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
        } else if (f[1] == 0x55 && cmd == 0x0B) {
            boolean ok = f.length == 11 && bcc(f, 4, 5) == (f[9] & 0xff);
            out.add(reply(0x55, cmd, ok));
        } else {
            command(f, out);
        }
    }

    /** Configuration and other commands; this board knows none and stays silent. */
    protected void command(byte[] frame, List<byte[]> out) {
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

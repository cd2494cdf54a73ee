package com.bit.stub.board;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for a QST (全视通) door board. It advertises its local directory (device code) as its name and takes the
 * unlock frame that the vendor SDK (FVBuleManager) writes:
 * FA 01 LEN PAYLOAD XOR, PAYLOAD = UTF-8 "localDirectory|openCode|personnelName", XOR over LEN and PAYLOAD.
 * It opens when the directory is its own and the open code is its secret, and answers FA 01 00 (opened) or
 * FA 01 01 (refused) on the notify characteristic.
 */
public class QstBoard extends Board {
    public static final UUID SERVICE = UUID.fromString("69400001-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID WRITE = UUID.fromString("69400002-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID NOTIFY = UUID.fromString("69400003-b5a3-f393-e0a9-e50e24dcca99");

    public final String localDirectory;
    /** The open code the board was set up with. */
    public String secret;
    /** Who the board last opened for. */
    public String lastPerson;

    public QstBoard(String deviceId, String mac, String localDirectory, int rssi, String secret) {
        super(deviceId, mac, localDirectory, rssi);
        this.localDirectory = localDirectory;
        this.secret = secret;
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
        boolean ok = false;
        if (f.length >= 4 && (f[0] & 0xff) == 0xFA && f[1] == 0x01 && (f[2] & 0xff) == f.length - 4) {
            int x = 0;
            for (int i = 2; i < f.length - 1; i++) {
                x ^= f[i] & 0xff;
            }
            String[] p = new String(f, 3, f.length - 4, StandardCharsets.UTF_8).split("\\|", -1);
            ok = x == (f[f.length - 1] & 0xff) && p.length == 3 && localDirectory.equals(p[0])
                    && secret != null && secret.equals(p[1]);
            if (ok) {
                lastPerson = p[2];
            }
        }
        if (ok) {
            open();
        } else {
            refuse();
        }
        out.add(new byte[]{(byte) 0xFA, 0x01, (byte) (ok ? 0 : 1)});
    }
}

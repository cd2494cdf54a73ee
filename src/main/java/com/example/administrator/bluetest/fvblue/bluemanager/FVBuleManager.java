/*
 * Opens door units over Bluetooth LE one key at a time. UnLock queues a key, and the head of the
 * queue is searched for by advertised name; ImmediateUnLock then decrypts the key's open code,
 * connects, enables notifications, writes the unlock frame and waits up to five seconds for a
 * reply. Every outcome, from a failed search to a timeout, goes through result, which saves a
 * record, tells the listener, removes the key and starts the next queued one. init must run before
 * UnLock, because the client and database it creates are used throughout.
 */
package com.example.administrator.bluetest.fvblue.bluemanager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import com.example.administrator.bluetest.fvblue.bluemanager.Listener.BuleListener;
import com.example.administrator.bluetest.fvblue.database.DataBase;
import com.example.administrator.bluetest.fvblue.http.bean.Key;
import com.example.administrator.bluetest.fvblue.http.bean.Record;
import com.inuker.bluetooth.library.BluetoothClient;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 全视通门口机蓝牙开锁
 * 钥匙的 AppDigest 是开门码的 DES 密文（Base64，密钥为 DevDigest），解密后连同 LocalDirectory、PersonnelName
 * 写给门口机：FA 01 长度 内容 校验（长度和内容的异或），内容为 "LocalDirectory|开门码|PersonnelName"。
 * 门口机回复 FA 01 00 为开锁成功，其他为拒绝。每次开锁结果都存入离线开门记录。
 */
public class FVBuleManager {
    private static final String TAG = "FVBuleManager";
    /**
     * GATT service, with its write and notify characteristics below, used for the unlock exchange.
     */
    public static final UUID SERVICE = UUID.fromString("69400001-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID WRITE = UUID.fromString("69400002-b5a3-f393-e0a9-e50e24dcca99");
    public static final UUID NOTIFY = UUID.fromString("69400003-b5a3-f393-e0a9-e50e24dcca99");

    /**
     * State codes passed to BuleListener.UnLock with each result; only STATE_SUCCESS comes with ok
     * true.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_NOT_FOUND = 1;
    public static final int STATE_CONNECT_FAILED = 2;
    public static final int STATE_REFUSED = 3;
    public static final int STATE_KEY_INVALID = 4;
    public static final int STATE_NO_ANSWER = 5;

    /**
     * Duration in milliseconds of the single BLE search round.
     */
    private static final int SCAN_TIME = 3000;
    /**
     * Milliseconds to wait for the door unit's reply after the unlock frame is sent, before
     * reporting STATE_NO_ANSWER.
     */
    private static final int ANSWER_TIME = 5000;
    /**
     * Fixed CBC initialization vector used by decrypt.
     */
    private static final byte[] rgbIVConst = {0x78, 0x34, (byte) 0x9A, (byte) 0xEB, (byte) 0x8D, (byte) 0xFC, (byte) 0xCD, (byte) 0xDA};

    private static FVBuleManager fvBuleManager;
    /**
     * Main-thread handler that runs the answer timeout.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private BluetoothClient client;
    private DataBase dataBase;
    private BuleListener buleListener;
    /**
     * Address of the last device connected to, kept so destroy can disconnect it.
     */
    private String currentMac;
    /**
     * Non-null only while a reply is awaited; onNotify ignores frames when it is null, so a late
     * or repeated reply cannot report a second result.
     */
    private Runnable answerTimeout;
    /** 待开的钥匙，队首为正在开的；新的扫描会取消正在进行的扫描，故一次只开一个 */
    private final LinkedList<Key> waiting = new LinkedList<>();

    /**
     * Lazily created under the class lock; init must still be called before any unlock.
     */
    public static synchronized FVBuleManager getInstance() {
        if (fvBuleManager == null) {
            fvBuleManager = new FVBuleManager();
        }
        return fvBuleManager;
    }

    public void init(Activity activity) {
        // Keeps the Application rather than the Activity, so the singleton does not hold the
        // activity alive.
        context = activity.getApplication();
        client = new BluetoothClient(context);
        dataBase = new DataBase(context);
    }

    public void setBuleListener(BuleListener listener) {
        buleListener = listener;
    }

    /**
     * 扫描钥匙对应的门口机（广播名为 LocalDirectory），找到后开锁；正在开锁时排队，前一个有结果后再开
     */
    public synchronized void UnLock(final Key key) {
        waiting.add(key);
        // Only the first queued key starts a search; later keys wait until result removes the one
        // ahead of them.
        if (waiting.size() == 1) {
            search(key);
        }
    }

    private void search(final Key key) {
        // One-element array so the anonymous callback can record the first matching address.
        final String[] found = new String[1];
        client.search(new SearchRequest.Builder().searchBluetoothLeDevice(SCAN_TIME, 1).build(), new SearchResponse() {
            @Override
            public void onSearchStarted() {
            }

            @Override
            public void onDeviceFounded(SearchResult device) {
                // Only the first device whose name equals LocalDirectory is kept; a null
                // LocalDirectory never matches, so the search ends in STATE_NOT_FOUND.
                if (found[0] == null && key.LocalDirectory != null && key.LocalDirectory.equals(device.getName())) {
                    found[0] = device.getAddress();
                }
            }

            @Override
            public void onSearchStopped() {
                if (found[0] != null) {
                    // Connecting starts only after the scan has stopped, not as soon as the device
                    // is seen.
                    ImmediateUnLock(key, found[0]);
                } else {
                    result(false, key, STATE_NOT_FOUND);
                }
            }

            @Override
            public void onSearchCanceled() {
                // A cancelled scan is reported the same way as a device that was not found.
                result(false, key, STATE_NOT_FOUND);
            }
        });
    }

    /**
     * 已知蓝牙地址，直接连接开锁
     */
    public void ImmediateUnLock(final Key key, final String mac) {
        // Decrypting before connecting makes a bad key fail at once without Bluetooth traffic.
        // When the key is not in the queue, as on a direct call, result removes nothing and starts
        // no queued key.
        final String openCode = decrypt(key.AppDigest, key.DevDigest);
        if (openCode == null) {
            result(false, key, STATE_KEY_INVALID);
            return;
        }
        currentMac = mac;
        // One retry and a 3 s timeout each for connecting and for service discovery.
        BleConnectOptions options = new BleConnectOptions.Builder().setConnectRetry(1).setConnectTimeout(3000)
                .setServiceDiscoverRetry(1).setServiceDiscoverTimeout(3000).build();
        client.connect(mac, options, new BleConnectResponse() {
            @Override
            public void onResponse(int code, BleGattProfile data) {
                // A connection without the expected service counts as a failure and is dropped.
                if (code != 0 || data == null || data.getService(SERVICE) == null) {
                    client.disconnect(mac);
                    result(false, key, STATE_CONNECT_FAILED);
                    return;
                }
                // Notifications are enabled first and the frame is written only in onResponse
                // after that succeeds, so the reply has a listener before it can arrive.
                client.notify(mac, SERVICE, NOTIFY, new BleNotifyResponse() {
                    @Override
                    public void onNotify(UUID service, UUID character, byte[] value) {
                        // Frames are ignored unless a reply is awaited, they have at least 3 bytes
                        // and start with 0xFA; byte 2 carries the status.
                        if (answerTimeout == null || value.length < 3 || (value[0] & 0xff) != 0xFA) {
                            return;
                        }
                        handler.removeCallbacks(answerTimeout);
                        answerTimeout = null;
                        client.disconnect(mac);
                        // Any nonzero status byte is treated as a refusal.
                        boolean ok = value[2] == 0;
                        result(ok, key, ok ? STATE_SUCCESS : STATE_REFUSED);
                    }

                    @Override
                    public void onResponse(int code) {
                        if (code != 0) {
                            client.disconnect(mac);
                            result(false, key, STATE_CONNECT_FAILED);
                            return;
                        }
                        answerTimeout = new Runnable() {
                            @Override
                            public void run() {
                                answerTimeout = null;
                                client.disconnect(mac);
                                result(false, key, STATE_NO_ANSWER);
                            }
                        };
                        // Armed before the write so a reply that arrives quickly still finds
                        // answerTimeout set.
                        handler.postDelayed(answerTimeout, ANSWER_TIME);
                        client.write(mac, SERVICE, WRITE, unlockFrame(key, openCode), new BleWriteResponse() {
                            @Override
                            public void onResponse(int code) {
                                // The write result is only logged; a failed write surfaces as
                                // STATE_NO_ANSWER when the timeout fires.
                                Log.d(TAG, "write unlock code = " + code);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * 开锁帧：FA 01 长度 内容 校验
     */
    public static byte[] unlockFrame(Key key, String openCode) {
        // A null PersonnelName becomes empty, while a null LocalDirectory is written as the text
        // null.
        byte[] payload = (key.LocalDirectory + "|" + openCode + "|" + (key.PersonnelName == null ? "" : key.PersonnelName))
                .getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFA);
        out.write(0x01);
        // ByteArrayOutputStream.write keeps only the low 8 bits, so a 300-byte payload is sent
        // with length 44.
        out.write(payload.length);
        out.write(payload, 0, payload.length);
        // The check starts from the length and XORs in every payload byte: length 2 with bytes
        // 0x41 0x42 gives 2 ^ 0x41 ^ 0x42 = 1.
        int x = payload.length;
        for (byte b : payload) {
            x ^= b & 0xff;
        }
        out.write(x);
        return out.toByteArray();
    }

    /**
     * DES 解密 AppDigest，得到开门码；密钥不对时为 null
     */
    public static String decrypt(String appDigest, String devDigest) {
        // Only the first 8 characters of devDigest form the DES key, so shorter ones are rejected
        // here.
        if (appDigest == null || devDigest == null || devDigest.length() < 8) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(devDigest.substring(0, 8).getBytes(StandardCharsets.UTF_8), "DES"),
                    new IvParameterSpec(rgbIVConst));
            // Base64 and padding errors throw and are caught below, returning null.
            return new String(cipher.doFinal(Base64.decode(appDigest, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            Log.e(TAG, "decrypt: " + e);
            return null;
        }
    }

    /**
     * Runs once per attempt: it records, notifies the listener, then advances the queue, so the
     * listener sees each result before the next search starts.
     */
    private void result(boolean ok, Key key, int state) {
        Record record = new Record();
        record.AccessResult = ok ? 1 : 0;
        record.DeviceName = key.DeviceName;
        record.LocalDirectory = key.LocalDirectory;
        // Formatted in the default locale and time zone.
        record.OpenDoorTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        record.PersonnelName = key.PersonnelName;
        record.tenantCode = key.TenantCode;
        // Fixed access-way code written with every Bluetooth record.
        record.AccessWay = 29;
        if (dataBase != null) {
            dataBase.intoRecord(record);
        }
        if (buleListener != null) {
            buleListener.UnLock(ok, key, state);
        }
        Key next = null;
        synchronized (this) {
            // The queue is changed under the same lock as UnLock, but the next search starts
            // outside it so no lock is held during Bluetooth work.
            if (waiting.remove(key) && !waiting.isEmpty()) {
                next = waiting.peek();
            }
        }
        if (next != null) {
            search(next);
        }
    }

    /**
     * 释放蓝牙连接和数据库；监听保留，再次开锁时继续使用
     */
    public synchronized void destroy() {
        // After clearing, a result that still arrives finds its key gone and starts nothing
        // further.
        waiting.clear();
        if (answerTimeout != null) {
            handler.removeCallbacks(answerTimeout);
            answerTimeout = null;
        }
        if (client != null && currentMac != null) {
            // Only the last connected address is disconnected; the listener and client stay set.
            client.disconnect(currentMac);
        }
        if (dataBase != null) {
            dataBase.destroy();
        }
    }
}

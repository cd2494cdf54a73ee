package com.bit.stub.board;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The door and lift boards near the phone (stand-in for the air around it). They are set up from the backend
 * stand-in's seed (seed/door.json on the class path): its "boards" object gives, per door or lift id, the board's
 * kind, advertised name, signal strength and secret; the MAC comes from the door/lift row, and a KT board holds the
 * keys of the cards whose write to that device succeeded ("cards" and "cardWrites"), its firmware version and
 * program check code ("firmware", "checkCode") and, on a lift, the lift's number ("deviceNum"). Without the seed no
 * board is near.
 */
public final class Boards {
    private static final List<Board> BOARDS = new ArrayList<>();
    private static boolean loaded;

    private Boards() {
    }

    /** Every board, in range or not. */
    public static synchronized List<Board> all() {
        if (!loaded) {
            reset();
        }
        return new ArrayList<>(BOARDS);
    }

    /** The board with that MAC, or null. */
    public static synchronized Board find(String mac) {
        for (Board b : all()) {
            if (b.mac.equalsIgnoreCase(mac)) {
                return b;
            }
        }
        return null;
    }

    /** The board of that door or lift id, or null. */
    public static synchronized Board ofDevice(String deviceId) {
        for (Board b : all()) {
            if (b.deviceId.equals(deviceId)) {
                return b;
            }
        }
        return null;
    }

    public static synchronized void add(Board board) {
        all();
        BOARDS.add(board);
    }

    /** Puts the boards back as the seed describes them. */
    public static synchronized void reset() {
        BOARDS.clear();
        loaded = true;
        InputStream in = Boards.class.getResourceAsStream("/seed/door.json");
        if (in == null) {
            return;
        }
        JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("boards").entrySet()) {
            JsonObject b = e.getValue().getAsJsonObject();
            JsonObject device = row(seed, "doors", e.getKey());
            String mac = device != null ? str(device, "mac") : str(row(seed, "elevators", e.getKey()), "macAddress");
            int rssi = b.get("rssi").getAsInt();
            if ("QST".equals(str(b, "kind"))) {
                BOARDS.add(new QstBoard(e.getKey(), mac, str(b, "bleName"), rssi, str(b, "secret")));
            } else {
                KtBoard kt = new KtBoard(e.getKey(), mac, str(b, "bleName"), rssi);
                kt.level = b.has("level") ? Integer.parseInt(str(b, "level"), 16) : -1;
                kt.version = b.has("firmware") ? b.get("firmware").getAsInt() : kt.version;
                kt.checkCode = b.has("checkCode") ? str(b, "checkCode") : kt.checkCode;
                JsonObject lift = row(seed, "elevators", e.getKey());
                kt.liftNo = lift != null && str(lift, "deviceNum") != null ? Integer.parseInt(str(lift, "deviceNum")) : 0;
                for (JsonElement w : seed.getAsJsonArray("cardWrites")) {
                    JsonObject write = w.getAsJsonObject();
                    JsonObject card = row(seed, "cards", str(write, "keyId"));
                    if (e.getKey().equals(str(write, "deviceId")) && write.get("writeSuccess").getAsBoolean() && card != null) {
                        kt.keys.add(str(card, "keyNo").replace(":", "").toUpperCase());
                    }
                }
                BOARDS.add(kt);
            }
        }
    }

    private static JsonObject row(JsonObject seed, String table, String id) {
        JsonArray rows = seed.getAsJsonArray(table);
        for (int i = 0; rows != null && i < rows.size(); i++) {
            if (id.equals(str(rows.get(i).getAsJsonObject(), "id"))) {
                return rows.get(i).getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String field) {
        return o == null || !o.has(field) || o.get(field).isJsonNull() ? null : o.get(field).getAsString();
    }
}

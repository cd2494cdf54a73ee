// Stand-in for a QST door station (the panel at a door), a device that cannot be had here: it calls the app over the
// SIP stand-in with its device number in the X-DeviceNumber header, answers or ends calls, hears the DTMF the app
// sends, and asks the access server (WebApiConstants' address) how often it was told to open. The door stations are
// those of the backend stand-in's seed (seed/intercom.json's intercomDoors, on the class path), each with video.
package com.sipphone.sdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sipphone.sdk.access.WebApiConstants;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCoreImpl;
import org.linphone.core.Reason;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class DoorPhone implements LinphoneCoreImpl.Peer {
    private static final Map<String, DoorPhone> SEEDED = new LinkedHashMap<>();
    private final String deviceNumber, name;
    private final boolean video;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder dtmf = new StringBuilder();
    private volatile LinphoneCall call;
    private volatile LinphoneCall.State state;

    private DoorPhone(String deviceNumber, String name, boolean video) {
        this.deviceNumber = deviceNumber;
        this.name = name;
        this.video = video;
        LinphoneCoreImpl.NETWORK.put(deviceNumber, this);
    }

    /** The seeded door station of that device number (all of them join the SIP network on the first call), or null. */
    public static synchronized DoorPhone of(String deviceNumber) {
        if (SEEDED.isEmpty()) {
            InputStream in = DoorPhone.class.getResourceAsStream("/seed/intercom.json");
            JsonObject seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement e : seed.getAsJsonArray("intercomDoors")) {
                String dir = e.getAsJsonObject().get("LocalDirectory").getAsString();
                SEEDED.put(dir, new DoorPhone(dir, e.getAsJsonObject().get("DeviceName").getAsString(), true));
            }
        }
        return SEEDED.get(deviceNumber);
    }

    private LinphoneCoreImpl core() {
        return (LinphoneCoreImpl) SipCoreManager.getLc();
    }

    @Override
    public LinphoneAddress getAddress() {
        return new LinphoneAddress(name, deviceNumber, "door");
    }

    /** Calls the app (a new call: the DTMF heard starts anew). */
    public void ring() {
        dtmf.setLength(0);
        main.post(new Runnable() {
            public void run() {
                LinphoneCallParams params = new LinphoneCallParams(video);
                params.addCustomHeader("X-DeviceNumber", deviceNumber);
                core().receiveCall(getAddress(), params, DoorPhone.this);
            }
        });
    }

    /** Picks up the app's call. */
    public void answer() {
        main.post(new Runnable() {
            public void run() {
                core().remoteAccepted(call);
            }
        });
    }

    public void hangUp() {
        main.post(new Runnable() {
            public void run() {
                core().remoteTerminated(call, Reason.None);
            }
        });
    }

    @Override
    public void onCallState(LinphoneCall call, LinphoneCall.State state) {
        this.call = call;
        this.state = state;
    }

    @Override
    public void onDtmf(LinphoneCall call, char c) {
        dtmf.append(c);
    }

    public LinphoneCall.State getState() {
        return state;
    }

    public String getDtmf() {
        return dtmf.toString();
    }

    /** How many times the access server has told this door to open. */
    public int openings() throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(WebApiConstants.getHttpServer() + "/api/access/door/" + deviceNumber).openConnection();
        try (InputStream in = c.getInputStream()) {
            return Integer.parseInt(new Scanner(in, "UTF-8").useDelimiter("\\A").next().replaceAll("\\D", ""));
        }
    }
}

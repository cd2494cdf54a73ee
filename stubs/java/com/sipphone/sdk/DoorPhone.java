// Stand-in for a QST door station (the panel at a door), a device that cannot be had here: it calls the app over the
// SIP stand-in with its device number in the X-DeviceNumber header, answers or ends calls, hears the DTMF the app
// sends, and asks the access server (WebApiConstants' address) how often it was told to open.
package com.sipphone.sdk;

import android.os.Handler;
import android.os.Looper;

import com.sipphone.sdk.access.WebApiConstants;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallParams;
import org.linphone.core.LinphoneCoreImpl;
import org.linphone.core.Reason;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class DoorPhone implements LinphoneCoreImpl.Peer {
    private final String deviceNumber, name;
    private final boolean video;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final StringBuilder dtmf = new StringBuilder();
    private volatile LinphoneCall call;
    private volatile LinphoneCall.State state;

    public DoorPhone(String deviceNumber, String name, boolean video) {
        this.deviceNumber = deviceNumber;
        this.name = name;
        this.video = video;
        LinphoneCoreImpl.NETWORK.put(deviceNumber, this);
    }

    private LinphoneCoreImpl core() {
        return (LinphoneCoreImpl) SipCoreManager.getLc();
    }

    @Override
    public LinphoneAddress getAddress() {
        return new LinphoneAddress(name, deviceNumber, "door");
    }

    /** Calls the app. */
    public void ring() {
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

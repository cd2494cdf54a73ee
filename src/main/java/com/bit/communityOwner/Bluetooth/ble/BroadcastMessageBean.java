package com.bit.communityOwner.Bluetooth.ble;

/**
 * A message to advertise over Bluetooth (type 0 offline, 1 online).
 */
public class BroadcastMessageBean {
    private int type;
    private String message;

    public BroadcastMessageBean(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Read-only door for remote opening. Unlike DoorOpenBean, it carries no mac, key or digest fields
 * and is not Parcelable.
 */
package com.bit.communityOwner.model.bean;

/**
 * A door that opens remotely: POST /v1/communityIoT/door/remote/auth/list.
 */
public class RemoteDoorBean {
    private String id;
    private String name;
    private int brandNo;
    private String deviceCode;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getBrandNo() {
        return brandNo;
    }

    public String getDeviceCode() {
        return deviceCode;
    }
}

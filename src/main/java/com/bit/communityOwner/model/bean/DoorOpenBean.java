/*
 * Carries one door that can be opened and passes it between Android components as a Parcel. It
 * also turns the door into a BleDeviceBean for the Bluetooth side. The constructor that reads a
 * Parcel must read fields in exactly the order that writeToParcel writes them.
 */
package com.bit.communityOwner.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A door the user may open (brandNo 1 米粒, 2 康途, 5 全视通): POST /v1/communityIoT/door/auth/list.
 */
public class DoorOpenBean implements Parcelable {
    private String id;
    private String name;
    private String mac;
    private String keyNo;
    private int brandNo;
    private String deviceCode;
    private String appDigest;
    private String devDigest;
    private String buildId;
    private int onLineStatues;
    /**
     * A local selection flag. It is written into the Parcel, but getBleDevice does not pass it on.
     */
    private boolean check;

    public DoorOpenBean() {
    }

    /**
     * Reads strings, ints and the flag in writeToParcel's order. Swapping any two reads would put
     * values into the wrong fields.
     */
    protected DoorOpenBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        mac = in.readString();
        keyNo = in.readString();
        brandNo = in.readInt();
        deviceCode = in.readString();
        appDigest = in.readString();
        devDigest = in.readString();
        buildId = in.readString();
        onLineStatues = in.readInt();
        // The flag travels as a byte: true is written as 1 and read back as true because 1 != 0.
        check = in.readByte() != 0;
    }

    public static final Creator<DoorOpenBean> CREATOR = new Creator<DoorOpenBean>() {
        @Override
        public DoorOpenBean createFromParcel(Parcel in) {
            return new DoorOpenBean(in);
        }

        @Override
        public DoorOpenBean[] newArray(int size) {
            return new DoorOpenBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(keyNo);
        dest.writeInt(brandNo);
        dest.writeString(deviceCode);
        dest.writeString(appDigest);
        dest.writeString(devDigest);
        dest.writeString(buildId);
        dest.writeInt(onLineStatues);
        dest.writeByte((byte) (check ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The door as a Bluetooth device: deviceType 0 marks a door, the brand becomes its type.
     */
    public BleDeviceBean getBleDevice() {
        // Builds a fresh object on each call from the current field values.
        return new BleDeviceBean.Builder()
                .id(id)
                .name(name)
                .mac(mac)
                .keyNo(keyNo)
                .type(brandNo)
                .deviceType(0)
                .deviceCode(deviceCode)
                .appDigest(appDigest)
                .devDigest(devDigest)
                .buildId(buildId)
                .onLineStatues(onLineStatues)
                .build();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}

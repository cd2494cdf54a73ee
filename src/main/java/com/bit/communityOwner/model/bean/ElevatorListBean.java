/*
 * Parcelable record of one elevator device that can be turned into a BleDeviceBean for the
 * Bluetooth code. Its only constructor takes a Parcel, so new instances come through CREATOR, or
 * through code in this package or a subclass. writeToParcel and that constructor must handle the
 * same eight fields in the same order.
 */
package com.bit.communityOwner.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ElevatorListBean implements Parcelable  {


    private String id;
    private String buildId;

    private String keyNo;
    private String macAddress;
    private boolean writeSuccess;
    private int macType;
    private String name;
    private String deviceNum;

    /**
     * Order: id, buildId, keyNo, macAddress as strings, writeSuccess as a byte, macType as an int,
     * then name and deviceNum; a mismatch with writeToParcel shifts every later read.
     */
    protected ElevatorListBean(Parcel in) {
        id = in.readString();
        buildId = in.readString();
        keyNo = in.readString();
        macAddress = in.readString();
        // Any nonzero byte reads back as true.
        writeSuccess = in.readByte() != 0;
        macType = in.readInt();
        name = in.readString();
        deviceNum = in.readString();
    }

    public static final Creator<ElevatorListBean> CREATOR = new Creator<ElevatorListBean>() {
        @Override
        public ElevatorListBean createFromParcel(Parcel in) {
            return new ElevatorListBean(in);
        }

        @Override
        public ElevatorListBean[] newArray(int size) {
            return new ElevatorListBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(buildId);
        dest.writeString(keyNo);
        dest.writeString(macAddress);
        // Writes 1 or 0 so the byte read in the constructor restores the flag.
        dest.writeByte((byte) (writeSuccess ? 1 : 0));
        dest.writeInt(macType);
        dest.writeString(name);
        dest.writeString(deviceNum);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildId() {
        return buildId;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public boolean isWriteSuccess() {
        return writeSuccess;
    }

    public void setWriteSuccess(boolean writeSuccess) {
        this.writeSuccess = writeSuccess;
    }

    public int getMacType() {
        return macType;
    }

    public void setMacType(int macType) {
        this.macType = macType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }


    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Builds a new BleDeviceBean on every call, copying id, buildId, name, keyNo and MAC. Fields
     * with no source here, such as pin, digests and device code, stay null, with rssi 0 and
     * isSelect false. writeSuccess is not carried over.
     */
    public BleDeviceBean getBleDevice(){
        // macType 1 becomes type 3 and any other value passes through, so 1 gives 3 and 2 stays 2.
        // deviceType is always 1. Online status is 1 only when deviceNum is non-null and
        // non-empty: a deviceNum of "" or null gives 0.
        BleDeviceBean bleDeviceBean=new BleDeviceBean.Builder()
                .id(getId())
                .buildId(getBuildId())
                .name(getName())
                .keyNo(getKeyNo())
                .mac(getMacAddress())
                .name(getName())
                .type(getMacType()!=1 ? getMacType():3)
                .deviceType(1)
                .onLineStatues(deviceNum!=null && !deviceNum.equals("") ?1:0)
                .build();
        return bleDeviceBean;
    }
}

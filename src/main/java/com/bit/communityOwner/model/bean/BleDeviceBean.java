/*
 * Parcelable description of one Bluetooth door or elevator device: identity, pin, MAC and
 * broadcast name, type codes, selection flag, signal value, two digests, device code, online
 * status and building id. Instances come from the no-arg constructor plus setters, from the
 * Builder, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor must move
 * the same fifteen values in the same order for a round trip to rebuild an equal object.
 */
package com.bit.communityOwner.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Getters and setters are plain field access; no method here validates its argument.
 */
public class BleDeviceBean implements Parcelable {
    private String id; //数据库id

    private String pin;//门拉设备pin

    private String keyNo;//门拉串号

    private String mac;// 蓝牙mac地址

    private String name;//开门设备名称

    private String bleName ;//蓝牙广播名称

    private int type;// 蓝牙设备类型

    private int deviceType;// 设备类型 = 1电梯门禁 ； = 2  门拉

    private boolean isSelect;// 是否选中

    private int rssi;// 距离

    private String appDigest; // app密钥

    private String devDigest;// 设备密钥

    private String deviceCode;// 设备 code

    /**
     * The no-arg constructor keeps this at 1, but the Builder's own default is 0, so a built
     * object without an onLineStatues call comes out with 0.
     */
    private int onLineStatues = 1;//在线状态

    private String buildId;

    /**
     * Reads fifteen values in writeToParcel's order: six strings, two ints, one byte, one int,
     * three strings, one int, one string. Adding or moving a field on one side only shifts every
     * later read and corrupts the rest of the object.
     */
    protected BleDeviceBean(Parcel in) {
        id = in.readString();
        pin = in.readString();
        keyNo = in.readString();
        mac = in.readString();
        name = in.readString();
        bleName = in.readString();
        type = in.readInt();
        deviceType = in.readInt();
        // The flag travels as one byte; any nonzero byte reads back as true.
        isSelect = in.readByte() != 0;
        rssi = in.readInt();
        appDigest = in.readString();
        devDigest = in.readString();
        deviceCode = in.readString();
        onLineStatues = in.readInt();
        buildId = in.readString();
    }

    /**
     * Leaves strings null, ints 0 and isSelect false, except onLineStatues, which the field
     * initializer sets to 1.
     */
    public BleDeviceBean() {
    }

    /**
     * Android locates this by the exact field name CREATOR when unparcelling, so it must stay
     * public, static and final.
     */
    public static final Creator<BleDeviceBean> CREATOR = new Creator<BleDeviceBean>() {
        @Override
        public BleDeviceBean createFromParcel(Parcel in) {
            return new BleDeviceBean(in);
        }

        @Override
        public BleDeviceBean[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new BleDeviceBean[size];
        }
    };

    public void setId(String id) {
        this.id = id;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public void setKeyNo(String keyNo) {
        this.keyNo = keyNo;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setAppDigest(String appDigest) {
        this.appDigest = appDigest;
    }

    public void setDevDigest(String devDigest) {
        this.devDigest = devDigest;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setOnLineStatues(int onLineStatues) {
        this.onLineStatues = onLineStatues;
    }

    public void setBuildId(String buildId) {
        this.buildId = buildId;
    }

    public String getId() {
        return id;
    }

    public String getPin() {
        return pin;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public String getBleName() {
        return bleName;
    }

    public int getType() {
        return type;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public int getRssi() {
        return rssi;
    }

    public String getAppDigest() {
        return appDigest;
    }

    public String getDevDigest() {
        return devDigest;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public int getOnLineStatues() {
        return onLineStatues;
    }

    public String getBuildId() {
        return buildId;
    }

    /**
     * Returns the same shared static instance each time.
     */
    public static Creator<BleDeviceBean> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, since every field is a string, int or byte, so 0 is the
        // correct flag set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(pin);
        dest.writeString(keyNo);
        dest.writeString(mac);
        dest.writeString(name);
        dest.writeString(bleName);
        dest.writeInt(type);
        dest.writeInt(deviceType);
        // Encodes the flag as 1 or 0 to match the byte read in the Parcel constructor.
        dest.writeByte((byte) (isSelect ? 1 : 0));
        dest.writeInt(rssi);
        dest.writeString(appDigest);
        dest.writeString(devDigest);
        dest.writeString(deviceCode);
        dest.writeInt(onLineStatues);
        dest.writeString(buildId);
    }

    /**
     * Copies every builder field through the public setters, so any logic later added to a setter
     * also applies to built objects.
     */
    private BleDeviceBean(Builder builder) {
        setId(builder.id);
        setPin(builder.pin);
        setKeyNo(builder.keyNo);
        setMac(builder.mac);
        setName(builder.name);
        setBleName(builder.bleName);
        setType(builder.type);
        setDeviceType(builder.deviceType);
        setSelect(builder.isSelect);
        setRssi(builder.rssi);
        setAppDigest(builder.appDigest);
        setDevDigest(builder.devDigest);
        setDeviceCode(builder.deviceCode);
        setOnLineStatues(builder.onLineStatues);
        setBuildId(builder.buildId);
    }

    /**
     * Chain setter-style calls, then build(); each build makes a new bean from the builder's
     * current values, so one builder can produce several beans. Fields never set stay null, 0 or
     * false, onLineStatues included.
     */
    public static final class Builder {
        private String id;
        private String pin;
        private String keyNo;
        private String mac;
        private String name;
        private String bleName;
        private int type;
        private int deviceType;
        private boolean isSelect;
        private int rssi;
        private String appDigest;
        private String devDigest;
        private String deviceCode;
        private int onLineStatues;
        private String buildId;

        public Builder() {
        }

        public Builder id(String val) {
            id = val;
            return this;
        }

        public Builder pin(String val) {
            pin = val;
            return this;
        }

        public Builder keyNo(String val) {
            keyNo = val;
            return this;
        }

        public Builder mac(String val) {
            mac = val;
            return this;
        }

        public Builder name(String val) {
            name = val;
            return this;
        }

        public Builder bleName(String val) {
            bleName = val;
            return this;
        }

        public Builder type(int val) {
            type = val;
            return this;
        }

        public Builder deviceType(int val) {
            deviceType = val;
            return this;
        }

        public Builder isSelect(boolean val) {
            isSelect = val;
            return this;
        }

        public Builder rssi(int val) {
            rssi = val;
            return this;
        }

        public Builder appDigest(String val) {
            appDigest = val;
            return this;
        }

        public Builder devDigest(String val) {
            devDigest = val;
            return this;
        }

        public Builder deviceCode(String val) {
            deviceCode = val;
            return this;
        }

        public Builder onLineStatues(int val) {
            onLineStatues = val;
            return this;
        }

        public Builder buildId(String val) {
            buildId = val;
            return this;
        }

        /**
         * The builder is not reset, so values carry over to the next build.
         */
        public BleDeviceBean build() {
            return new BleDeviceBean(this);
        }
    }
}

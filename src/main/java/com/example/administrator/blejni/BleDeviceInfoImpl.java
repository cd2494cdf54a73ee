/*
 * Java view of a Bluetooth device record held in native memory. Every getter forwards the stored
 * handle to a matching native method, and finalization passes the handle to destroy.
 */
package com.example.administrator.blejni;

/**
 * 蓝牙设备的信息
 */
public class BleDeviceInfoImpl implements BleDeviceInfo{
    private static final String TAG="BleDeviceInfoImpl";
    /**
     * Handle supplied by the creator and never changed. Each instance hands it to destroy once
     * when finalized, so two instances wrapping the same handle would both destroy it.
     */
    private final long nativePtr;
    public BleDeviceInfoImpl(long ptr){
        nativePtr=ptr;
    }

    @Override
    public String getTenantCode() {
        return tenantCode(nativePtr);
    }

    @Override
    public String getDeviceLoacation() {
        return deviceLocation(nativePtr);
    }

    @Override
    public String getCustomeridentity() {
        return customerIdentity(nativePtr);
    }

    @Override
    public String getSerialNumber() {
        return serialNumber(nativePtr);
    }
    @Override
    public String getMacAddress(){
        return macAddress(nativePtr);
    }
    @Override
    public String getFirmwareVersion() {
        return firmwareVersion(nativePtr);
    }

    @Override
    public int getDeviceType() {
        return deviceType(nativePtr);
    }

    @Override
    public int getEncryptType() {
        return encryptType(nativePtr);
    }

    @Override
    public String getProtocolVersion() {
        return protocolVersion(nativePtr);
    }

    /**
     * Releases the native record only when the collector finalizes this object, so its lifetime
     * follows the reachability of this wrapper rather than an explicit close call.
     */
    @Override
    protected void finalize() throws Throwable {
        destroy(nativePtr);
        super.finalize();
    }
    private native void destroy(long ptr);
    private native String tenantCode(long ptr);
    private native String deviceLocation(long ptr);
    private native String customerIdentity(long ptr);
    private native String serialNumber(long ptr);
    private native String firmwareVersion(long ptr);
    private native int deviceType(long ptr);
    private native int encryptType(long ptr);
    private native String protocolVersion(long ptr);
    private native String macAddress(long ptr);
}

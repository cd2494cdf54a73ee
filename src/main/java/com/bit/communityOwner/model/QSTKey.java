/*
 * Adds getters and setters over fields inherited from the Key class of the Bluetooth library
 * package, since this class declares no fields of its own. Each accessor reads or writes the
 * inherited field directly, so a value set here is the same one Key's own code sees, and the
 * reverse. Village id is an int; every other property, coordinates included, is a string.
 */
package com.bit.communityOwner.model;

import com.example.administrator.bluetest.fvblue.http.bean.Key;

/**
 * Instances can be passed anywhere a Key is expected; the fields used below must stay visible from
 * this package.
 */
public class QSTKey extends Key{

    /**
     * VillageID is an int in Key, so an unset value reads as 0.
     */
    public int getVillageID() {
        return VillageID;
    }

    public void setVillageID(int villageID) {
        VillageID = villageID;
    }

    public String getVillageName() {
        return VillageName;
    }

    public void setVillageName(String villageName) {
        VillageName = villageName;
    }

    public String getLocalDirectory() {
        return LocalDirectory;
    }

    public void setLocalDirectory(String localDirectory) {
        LocalDirectory = localDirectory;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }

    public String getDevDigest() {
        return DevDigest;
    }

    public void setDevDigest(String devDigest) {
        DevDigest = devDigest;
    }

    public String getAppDigest() {
        return AppDigest;
    }

    public void setAppDigest(String appDigest) {
        AppDigest = appDigest;
    }

    public String getTenantCode() {
        return TenantCode;
    }

    public void setTenantCode(String tenantCode) {
        TenantCode = tenantCode;
    }

    /**
     * Latitude and Longitude are kept as strings, so no numeric parsing or range check happens on
     * set.
     */
    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String latitude) {
        Latitude = latitude;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public String getPersonnelName() {
        return PersonnelName;
    }

    public void setPersonnelName(String personnelName) {
        PersonnelName = personnelName;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String longitude) {
        Longitude = longitude;
    }

    /**
     * Stores the module address string as given, with no format check.
     */
    public String getBluetoothModuleAddress() {
        return BluetoothModuleAddress;
    }

    public void setBluetoothModuleAddress(String bluetoothModuleAddress) {
        BluetoothModuleAddress = bluetoothModuleAddress;
    }
}

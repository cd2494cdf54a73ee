/*
 * Plain holder for one key's fields; toArray gives the 11 values in offalKey column order for
 * binding in a single insert.
 */
package com.example.administrator.bluetest.fvblue.http.bean;

/**
 * 钥匙：一台门口机的开门凭证（网关密钥包的一项）
 */
public class Key {
    public int VillageID;
    public String VillageName;
    public String LocalDirectory;
    public String DeviceName;
    public String DevDigest;
    public String AppDigest;
    public String TenantCode;
    public String Latitude;
    public String SerialNumber;
    public String PersonnelName;
    public String Longitude;
    public String BluetoothModuleAddress;

    public Key() {
    }

    /**
     * 按 offalKey 表的列顺序给出 11 个值
     */
    public Object[] toArray() {
        // SerialNumber is left out, since offalKey has no column for it.
        return new Object[]{VillageID, VillageName, LocalDirectory, DeviceName, DevDigest, AppDigest, TenantCode,
                Latitude, PersonnelName, Longitude, BluetoothModuleAddress};
    }
}

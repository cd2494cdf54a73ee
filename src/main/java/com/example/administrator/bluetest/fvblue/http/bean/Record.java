/*
 * Mutable holder for one door record; toArray lines its 9 values up with OffalRecord's columns.
 */
package com.example.administrator.bluetest.fvblue.http.bean;

/**
 * 开门记录（离线保存，待上传网关）
 */
public class Record {
    public int EventID;
    public int AccessResult;
    public int Count;
    public int AccessWay;
    public String DeviceName;
    public String LocalDirectory;
    public String OpenDoorTime;
    public String PersonnelName;
    public String tenantCode;

    public Record() {
    }

    /**
     * 按 OffalRecord 表的列顺序给出 9 个值；EventID 为 0 时由数据库编号
     */
    public Object[] toArray() {
        // Count fills the number column; e.g. EventID 7 keeps Id 7.
        return new Object[]{EventID == 0 ? null : EventID, AccessResult, DeviceName, LocalDirectory, OpenDoorTime,
                PersonnelName, tenantCode, Count, AccessWay};
    }
}

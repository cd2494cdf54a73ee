/*
 * Serializable data holder for one building record, with a fixed set of properties read and
 * written through plain accessors. String, int and long fields carry typed values, while several
 * fields are declared as Object and accept any value. Two boolean flags, open and selec, are not
 * set by any other field and start false.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape; adding, removing or
 * retyping a field changes it, and bytes serialized before the change then fail to deserialize.
 */
public class BuildingListBean implements Serializable {

    private String code;
    private String communityId;
    /**
     * Fields typed Object accept whatever value a caller assigns, so reading them needs an
     * instanceof check or cast before use; null is the default.
     */
    private Object coordinate;
    private Object createAt;
    private Object createId;
    /**
     * Primitive int, so an unset status reads as 0 rather than null.
     */
    private int dataStatus;
    private Object floorMap;
    private String id;
    private Object inputRoomNum;
    private Object miliBId;
    private String name;
    private int no;
    /**
     * Starts false and changes only through setOpen; unlike the data fields it is not tied to any
     * other value in the record.
     */
    private boolean open = false;
    private Object outId;
    private Object overGround;
    private Object rank;
    /**
     * Primitive int, so a record whose room count was never set reports 0, indistinguishable from
     * a real zero.
     */
    private int roomNum;
    private Object tempNum;
    private Object underGround;
    /**
     * Held as a primitive long, so an unset value reads as 0.
     */
    private long updateAt;
    /**
     * Starts false and changes only through setSelec; it is independent of open, so both flags can
     * be true at once.
     */
    private boolean selec=false;

    /**
     * Boolean accessor uses the is prefix over the field's own name.
     */
    public boolean isSelec() {
        return selec;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public Object getCoordinate() {
        return coordinate;
    }

    public void setCoordinate(Object coordinate) {
        this.coordinate = coordinate;
    }

    public Object getCreateAt() {
        return createAt;
    }

    public void setCreateAt(Object createAt) {
        this.createAt = createAt;
    }

    public Object getCreateId() {
        return createId;
    }

    public void setCreateId(Object createId) {
        this.createId = createId;
    }

    public int getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(int dataStatus) {
        this.dataStatus = dataStatus;
    }

    public Object getFloorMap() {
        return floorMap;
    }

    public void setFloorMap(Object floorMap) {
        this.floorMap = floorMap;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getInputRoomNum() {
        return inputRoomNum;
    }

    public void setInputRoomNum(Object inputRoomNum) {
        this.inputRoomNum = inputRoomNum;
    }

    public Object getMiliBId() {
        return miliBId;
    }

    public void setMiliBId(Object miliBId) {
        this.miliBId = miliBId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNo() {
        return no;
    }

    public void setNo(int no) {
        this.no = no;
    }

    /**
     * Returns the flag as last set by setOpen, or false if it was never called.
     */
    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public Object getOutId() {
        return outId;
    }

    public void setOutId(Object outId) {
        this.outId = outId;
    }

    public Object getOverGround() {
        return overGround;
    }

    public void setOverGround(Object overGround) {
        this.overGround = overGround;
    }

    public Object getRank() {
        return rank;
    }

    public void setRank(Object rank) {
        this.rank = rank;
    }

    public int getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(int roomNum) {
        this.roomNum = roomNum;
    }

    public Object getTempNum() {
        return tempNum;
    }

    public void setTempNum(Object tempNum) {
        this.tempNum = tempNum;
    }

    public Object getUnderGround() {
        return underGround;
    }

    public void setUnderGround(Object underGround) {
        this.underGround = underGround;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}

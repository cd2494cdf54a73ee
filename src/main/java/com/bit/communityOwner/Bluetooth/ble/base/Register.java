/*
 * Holds the settings of one registration command as a plain data object: phone MAC strings,
 * floors, start and end strings, weeks, room number, UTC time, note, range, mark and second. Every
 * field is public and also has a getter and setter, so callers may use either form. type starts at
 * -1, meaning not a register command, and registerAndLoss starts false. The other fields stay
 * null, or 0 for range and second, until they are set. No value is validated or converted.
 */
package com.bit.communityOwner.Bluetooth.ble.base;

/**
 * 注册指令类
 */
public class Register {
    /**
     * 注册类型，-1 代表非注册
     */
    public int type = -1;
    public String register;
    public String PhoneMac;
    public String oldPhoneMac;
    public String floors;
    /**
     * These boxed Boolean flags start null, so unboxing the result of getIsSjxz, getIsDirect or
     * getIsManager into a boolean throws NullPointerException until a value is set.
     */
    public Boolean isSjxz;
    public Boolean isDirect;
    public Boolean isManager;

    public String yxqStart;
    public String yxqEnd;
    public String timeStart;
    public String timeEnd;
    public String weeks;
    public String roomnum;
    public String UTCTime;
    public String note;
    /**
     * This is primitive, unlike the Boolean flags above, so it is never null.
     */
    public boolean registerAndLoss = false;


    /**
     * 密码类型
     */
    public int range;

    /**
     * 权限变更标识
     */
    public String mark;

    public int second;

    public boolean isRegisterAndLoss() {
        return registerAndLoss;
    }

    public void setRegisterAndLoss(boolean registerAndLoss) {
        this.registerAndLoss = registerAndLoss;
    }

    public int getRange() {
        return range;
    }

    public void setRange(int range) {
        this.range = range;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    /**
     * Returns -1 until setType is called, which lets callers tell an instance that is not a
     * register command.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getPhoneMac() {
        return PhoneMac;
    }

    public void setPhoneMac(String phoneMac) {
        // The parameter differs from the field PhoneMac only by case, so the plain assignment
        // writes the field without this.
        PhoneMac = phoneMac;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public Boolean getIsSjxz() {
        return isSjxz;
    }

    public void setIsSjxz(Boolean isSjxz) {
        this.isSjxz = isSjxz;
    }

    public Boolean getIsDirect() {
        return isDirect;
    }

    public void setIsDirect(Boolean direct) {
        // The parameter name differs from isDirect, so the assignment writes the field without
        // this.
        isDirect = direct;
    }

    public Boolean getIsManager() {
        return isManager;
    }

    public void setIsManager(Boolean manager) {
        isManager = manager;
    }

    public String getYxqStart() {
        return yxqStart;
    }

    public void setYxqStart(String yxqStart) {
        this.yxqStart = yxqStart;
    }

    public String getYxqEnd() {
        return yxqEnd;
    }

    public void setYxqEnd(String yxqEnd) {
        this.yxqEnd = yxqEnd;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getWeeks() {
        return weeks;
    }

    public void setWeeks(String weeks) {
        this.weeks = weeks;
    }

    public String getRoomnum() {
        return roomnum;
    }

    public void setRoomnum(String roomnum) {
        this.roomnum = roomnum;
    }

    public String getUTCTime() {
        return UTCTime;
    }

    public void setUTCTime(String UTCTime) {
        this.UTCTime = UTCTime;
    }

    public String getOldPhoneMac() {
        return oldPhoneMac;
    }

    public void setOldPhoneMac(String oldPhoneMac) {
        this.oldPhoneMac = oldPhoneMac;
    }
}

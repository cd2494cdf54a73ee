/*
 * Holds four strings for one facility: door name, number, pin and status.
 */
package com.bit.communityOwner.model.bean;

public class FacilityBean {
    private String doorName;
    private String facilityNo;
    private String pin;
    /**
     * Status is free text, so any string, null included, is stored unchecked.
     */
    private String facilityStatus;

    public String getDoorName() {
        return doorName;
    }

    public void setDoorName(String doorName) {
        this.doorName = doorName;
    }

    public String getFacilityNo() {
        return facilityNo;
    }

    public void setFacilityNo(String facilityNo) {
        this.facilityNo = facilityNo;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getFacilityStatus() {
        return facilityStatus;
    }

    public void setFacilityStatus(String facilityStatus) {
        this.facilityStatus = facilityStatus;
    }
}

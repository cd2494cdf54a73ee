/*
 * Holds a single room id string, null until set.
 */
package com.bit.communityOwner.model.bean;

public class CallPoliceBean {

    private String roomid;

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}

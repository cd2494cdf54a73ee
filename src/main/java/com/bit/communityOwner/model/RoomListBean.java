/*
 * One room bound to the user, with its audit status and a writable selec flag. It is Serializable,
 * so it can be passed through Java serialization.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;

/**
 * A room of the user: POST /v1/room/query-by-user.
 */
public class RoomListBean implements Serializable {
    /**
     * id identifies this user–room record, and roomId the room itself; they are different values.
     */
    private String id;
    private String roomId;
    private String roomLocation;
    private boolean selec;
    /**
     * An int audit code; its meanings come from the server.
     */
    private int auditStatus;

    public String getId() {
        return id;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public boolean isSelec() {
        return selec;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }
}

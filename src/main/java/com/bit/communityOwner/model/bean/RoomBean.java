/*
 * Holds one of the user's rooms. Its values from the server are read-only, and the whole object
 * can be passed through Java serialization.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;

/**
 * A room of the user: POST /v1/room/query-by-user.
 */
public class RoomBean implements Serializable {
    private String id;
    private String roomLocation;
    private boolean inCommonUse;
    /**
     * auditStatus is returned as a raw int.
     */
    private int auditStatus;
    private String buildingId;
    private String locationCode;
    /**
     * The only settable field. It is a local selection flag that starts false and is serialized
     * along with the rest.
     */
    private boolean select;

    public String getId() {
        return id;
    }

    public String getRoomLocation() {
        return roomLocation;
    }

    public boolean isInCommonUse() {
        return inCommonUse;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

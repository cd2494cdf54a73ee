/*
 * Holds the chosen relationship and room while certifying. relationship stays 0 and roomId stays
 * null until their setters run.
 */
package com.bit.communityOwner.model.bean;

/**
 * The relationship to a room being certified, built locally.
 */
public class ReplenishBean {
    private int relationship;
    private String roomId;

    public int getRelationship() {
        return relationship;
    }

    public void setRelationship(int relationship) {
        this.relationship = relationship;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}

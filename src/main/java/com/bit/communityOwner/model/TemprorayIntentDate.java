/*
 * Carries the chosen duration, dates and room name from the visitor pass screen to the detail
 * screen. It is filled through setters and is Serializable so it can travel with Java
 * serialization.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the visitor pass screen hands to the pass detail screen, built locally.
 */
public class TemprorayIntentDate implements Serializable {
    private int processTime;
    /**
     * Holds the date list as set by the caller; null until setDate is called.
     */
    private List<String> date;
    private String roomName;

    public int getProcessTime() {
        return processTime;
    }

    public void setProcessTime(int processTime) {
        this.processTime = processTime;
    }

    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }
}

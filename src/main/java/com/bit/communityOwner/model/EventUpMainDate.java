/*
 * Mutable pair of strings, an event name and a value, each null until its setter is called.
 */
package com.bit.communityOwner.model;

public class EventUpMainDate {
    private String event;
    private String valuse;

    public String getValuse() {
        return valuse;
    }

    public void setValuse(String valuse) {
        this.valuse = valuse;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }
}

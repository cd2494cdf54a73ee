/*
 * Mutable pair of strings, an event name and a value, each null until its setter is called.
 */
package com.bit.communityOwner.model.bean;

public class EvenBusMessage {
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

/*
 * Carries only a door id, which can be set but not read here.
 */
package com.bit.communityOwner.model.bean;

/**
 * Body of POST /v1/communityIoT/door/remoteOpenDoor.
 */
public class OpenHaiKangRemoteDoorReqestion {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}

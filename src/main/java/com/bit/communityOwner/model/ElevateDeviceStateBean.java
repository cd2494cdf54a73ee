package com.bit.communityOwner.model;

/**
 * Whether a card was written into an elevator: POST /v1/user/card/elevator/view.
 */
public class ElevateDeviceStateBean {
    private boolean writeSuccess;

    public boolean isWriteSuccess() {
        return writeSuccess;
    }
}

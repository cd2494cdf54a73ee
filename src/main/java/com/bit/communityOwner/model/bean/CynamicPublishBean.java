package com.bit.communityOwner.model.bean;

/**
 * A moment just published (status 0 waits for review).
 */
public class CynamicPublishBean {
    private int status;

    public int getStatus() {
        return status;
    }
}

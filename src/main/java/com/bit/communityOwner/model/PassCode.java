package com.bit.communityOwner.model;

/**
 * A release pass just applied for: POST /v1/property/rpass/add.
 */
public class PassCode {
    private String id;
    private long beginAt;
    private long endAt;

    public String getId() {
        return id;
    }

    public long getBeginAt() {
        return beginAt;
    }

    public long getEndAt() {
        return endAt;
    }
}

/*
 * Serializable so a pass can travel as an Intent or Bundle extra. Its id and validity window have
 * setters, while releaseStatus only has a getter, so it comes from the server reply.
 */
package com.bit.communityOwner.model.bean.request;

import java.io.Serializable;

/**
 * A release pass (releaseStatus 0 unused, 1 used, -1 expired): POST /v1/property/rpass/page.
 */
public class PassCodeBean implements Serializable {
    private String id;
    private long beginAt;
    private long endAt;
    private int releaseStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getBeginAt() {
        return beginAt;
    }

    public void setBeginAt(long beginAt) {
        this.beginAt = beginAt;
    }

    public long getEndAt() {
        return endAt;
    }

    public void setEndAt(long endAt) {
        this.endAt = endAt;
    }

    public int getReleaseStatus() {
        return releaseStatus;
    }
}

/*
 * Carries an audit status and community id for a room query; there are only setters, so nothing
 * here reads them back.
 */
package com.bit.communityOwner.model.bean;

/**
 * Body of POST /v1/room/query-by-user.
 */
public class UserRoomBean {
    private int auditStatus;
    private String communityId;

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}

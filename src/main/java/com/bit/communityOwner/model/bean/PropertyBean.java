package com.bit.communityOwner.model.bean;

/**
 * The user and community a pass list asks for, built locally.
 */
public class PropertyBean {
    private String userId;
    private String communityId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}

/*
 * Carries only the community id, which can be set but not read through this class.
 */
package com.bit.communityOwner.model.bean;

/**
 * Body of POST /v1/communityIoT/door/remote/auth/list.
 */
public class GetTianJinRemoteDoorRequet {
    private String communityId;

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }
}

package com.bit.communityOwner.model.bean;

/**
 * The property office of a community: GET /v1/property/{communityId}/detail-by-community.
 */
public class WuyeBean {
    private String telphone;

    public String getTelphone() {
        return telphone;
    }
}

/*
 * Write-only request fields. publishStatus stays 0 and communityId stays null unless their setters
 * are called.
 */
package com.bit.communityOwner.model.bean;

/**
 * Body of POST /v1/property/notice/page.
 */
public class NoticeReqBean {
    private String communityId;
    private int publishStatus;

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setPublishStatus(int publishStatus) {
        this.publishStatus = publishStatus;
    }
}

/*
 * Read-only holder for a notice's title, body, thumbnail URL and createAt value; only getters are
 * declared, so the class never sets these fields itself.
 */
package com.bit.communityOwner.ui.newsdetail.bean;

/**
 * A notice: GET /v1/property/notice/{id}/detail.
 */
public class NewsDetailBean {
    private String title;
    private String body;
    private String thumbnailUrl;
    private long createAt;

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public long getCreateAt() {
        return createAt;
    }
}

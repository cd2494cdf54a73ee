/*
 * Read-only notice fields; the url and noticeType are filled by deserialization, since no setters
 * exist and the class never writes them.
 */
package com.bit.communityOwner.model.bean.request;

/**
 * A notice of the property office: POST /v1/property/notice/page.
 */
public class NoticeBean {
    private String id;
    private String title;
    private String url;
    private int noticeType;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getNoticeType() {
        return noticeType;
    }
}

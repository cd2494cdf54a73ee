/*
 * Holds one praise as read-only values: who praised and when, plus the praised moment's id, text
 * and photos.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A praise of a moment.
 */
public class PraiseBean {
    private String momentId;
    private String creatorName;
    private String creatorHeadImg;
    /**
     * createAt is a long, and no unit is fixed here.
     */
    private long createAt;
    /**
     * May be null or empty; nothing here guarantees that photos are present.
     */
    private List<String> momentPhotos;
    private String momentContent;

    public String getMomentId() {
        return momentId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public long getCreateAt() {
        return createAt;
    }

    public List<String> getMomentPhotos() {
        return momentPhotos;
    }

    public String getMomentContent() {
        return momentContent;
    }
}

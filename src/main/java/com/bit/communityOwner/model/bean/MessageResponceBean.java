/*
 * Holds one feed message as read-only values: who acted and when, what they wrote, and the moment
 * it concerns with that moment's text, photos, id and type.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A message of the community feed about the user's moments (type 1 comment, 2 praise, 3 moment deleted, 4 comment deleted, 5 muted).
 */
public class MessageResponceBean {
    private String communityId;
    /**
     * type is one int, and momentType below is a separate int. The two are read independently and
     * are not interchangeable.
     */
    private int type;
    private String creatorName;
    private String creatorHeadImg;
    private String content;
    private String momentContent;
    private List<String> momentPhotos;
    /**
     * createAt is a long, and nothing here fixes its unit.
     */
    private long createAt;
    private String momentId;
    private int momentType;

    public String getCommunityId() {
        return communityId;
    }

    public int getType() {
        return type;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorHeadImg() {
        return creatorHeadImg;
    }

    public String getContent() {
        return content;
    }

    public String getMomentContent() {
        return momentContent;
    }

    public List<String> getMomentPhotos() {
        return momentPhotos;
    }

    public long getCreateAt() {
        return createAt;
    }

    public String getMomentId() {
        return momentId;
    }

    public int getMomentType() {
        return momentType;
    }
}

/*
 * Carries one feed moment for reading and for Java serialization. Most values are read-only. The
 * praise count, the praised flag and the collapsed flag can be changed in place, so a screen can
 * update a moment without building a new one.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A moment of the community feed.
 */
public class CommutityCynamicBean implements Serializable {
    private String id;
    private int type;
    private int status;
    private String creatorId;
    private String creatorName;
    private String creatorHeadImg;
    private String content;
    private List<String> photos;
    /**
     * Kept as its own list beside photos. Nothing here ties the two lists together or requires
     * them to be the same length.
     */
    private List<String> ossImages;
    private int praiseNum;
    private int commentNum;
    /**
     * Read through getIsPraised and setIsPraised rather than the usual isPraised form, so code
     * that finds accessors by name must use those names.
     */
    private boolean isPraised;
    private long createAt;
    private boolean collapsed;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getCreatorId() {
        return creatorId;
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

    public List<String> getPhotos() {
        return photos;
    }

    public List<String> getOssImages() {
        return ossImages;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }

    public long getCreateAt() {
        return createAt;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}

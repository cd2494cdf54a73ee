/*
 * One comment on a moment: who wrote it, its text and time, whom it answers, and the moment's own
 * text and photos for display. It is Serializable, so it can be passed on whole.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment on a moment.
 */
public class CommentBean implements Serializable {
    private String id;
    private String momentId;
    private String creatorId;
    private String creatorName;
    private String creatorHeadImg;
    private String content;
    /**
     * answerTo and answerToName name the person this comment replies to; they stay null for a
     * comment that answers nobody.
     */
    private String answerTo;
    private String answerToName;
    private long createAt;
    /**
     * These two fields describe the moment being commented on, not the comment.
     */
    private List<String> momentPhotos;
    private String momentContent;

    public String getId() {
        return id;
    }

    public String getMomentId() {
        return momentId;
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

    public String getAnswerTo() {
        return answerTo;
    }

    public String getAnswerToName() {
        return answerToName;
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

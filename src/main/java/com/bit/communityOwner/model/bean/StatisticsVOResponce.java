/*
 * Holds three int counters, for comments, moments and praises, each 0 until set.
 */
package com.bit.communityOwner.model.bean;

public class StatisticsVOResponce {
    private int commentAmount;
    private int momentAmount;
    private int praiseAmount;

    /**
     * Explicit no-arg constructor leaves all three counters at 0.
     */
    public StatisticsVOResponce() {
    }

    public int getCommentAmount() {
        return commentAmount;
    }

    public void setCommentAmount(int commentAmount) {
        this.commentAmount = commentAmount;
    }

    public int getMomentAmount() {
        return momentAmount;
    }

    public void setMomentAmount(int momentAmount) {
        this.momentAmount = momentAmount;
    }

    public int getPraiseAmount() {
        return praiseAmount;
    }

    public void setPraiseAmount(int praiseAmount) {
        this.praiseAmount = praiseAmount;
    }
}

/*
 * One fault report with its status codes, times, reporter and repairer contacts, rejection reason,
 * rating and attachment list. It is also the answer to add, delete and status edits, so those
 * calls return the same shape.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * A fault report: GET /v1/property/fault/{id}/detail, also the answer of add, delete and editFaultStatus.
 */
public class FaultDetailBean {
    private String id;
    /**
     * faultType, faultItem, faultStatus and evaluate are bare int codes; their meanings are set by
     * the server, not by this class.
     */
    private int faultType;
    private int faultItem;
    private int faultStatus;
    private int evaluate;
    /**
     * Both times are held as long values; their unit and zero point come from the server.
     */
    private long rejectTime;
    private long playTime;
    private String userName;
    private String contact;
    private String faultAddress;
    private String faultContent;
    private String rejectReason;
    private String repairName;
    private String repairContact;
    /**
     * The text of the rating, kept apart from its numeric grade below.
     */
    private String evaluation;
    private int evaluationGrade;
    /**
     * Null if never filled; each entry is a string for one attached item.
     */
    private List<String> faultAccessory;

    public String getId() {
        return id;
    }

    public int getFaultType() {
        return faultType;
    }

    public int getFaultItem() {
        return faultItem;
    }

    public int getFaultStatus() {
        return faultStatus;
    }

    public int getEvaluate() {
        return evaluate;
    }

    public long getRejectTime() {
        return rejectTime;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getContact() {
        return contact;
    }

    public String getFaultAddress() {
        return faultAddress;
    }

    public String getFaultContent() {
        return faultContent;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public String getRepairName() {
        return repairName;
    }

    public String getRepairContact() {
        return repairContact;
    }

    public String getEvaluation() {
        return evaluation;
    }

    public int getEvaluationGrade() {
        return evaluationGrade;
    }

    public List<String> getFaultAccessory() {
        return faultAccessory;
    }
}

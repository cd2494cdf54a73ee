/*
 * Mutable holder for a fault list query: five string criteria, a user id, and a page number with a
 * page size. Every string starts null and both integers start at 0 until set. No setter checks its
 * argument, so a negative or zero page or size is stored exactly as given and any range rule must
 * be enforced by the caller.
 */
package com.bit.communityOwner.model;

public class FaultListPar {

    private String evaluate;
    private String communityId;
    private String faultType;
    private String faultItem;
    private String faultStatus;
    /**
     * Primitive ints, so page and size read as 0 rather than null when never set.
     */
    private int page;
    private int size;
    private String userId;

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getFaultType() {
        return faultType;
    }

    public void setFaultType(String faultType) {
        this.faultType = faultType;
    }

    public String getFaultItem() {
        return faultItem;
    }

    public void setFaultItem(String faultItem) {
        this.faultItem = faultItem;
    }

    public String getFaultStatus() {
        return faultStatus;
    }

    public void setFaultStatus(String faultStatus) {
        this.faultStatus = faultStatus;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}

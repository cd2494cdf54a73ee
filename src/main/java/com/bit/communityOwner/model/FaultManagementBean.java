/*
 * One page of fault reports, holding the paging counters and a lighter record per fault than
 * FaultDetailBean. Paging works by comparing currentPage with totalPage.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * A page of fault reports: POST /v1/property/fault/queryFaultPage?page=&size=.
 */
public class FaultManagementBean {
    private int currentPage;
    private int totalPage;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * A summary of one fault; use its id to load the full FaultDetailBean.
     */
    public static class RecordsBean {
        private String id;
        private int faultItem;
        private int faultType;
        private int faultStatus;
        private String faultAddress;
        private String faultContent;
        private long playTime;
        /**
         * A String here, while FaultDetailBean holds evaluate as an int, so the two cannot be
         * copied across without converting.
         */
        private String evaluate;

        public String getId() {
            return id;
        }

        public int getFaultItem() {
            return faultItem;
        }

        public int getFaultType() {
            return faultType;
        }

        public int getFaultStatus() {
            return faultStatus;
        }

        public String getFaultAddress() {
            return faultAddress;
        }

        public String getFaultContent() {
            return faultContent;
        }

        public long getPlayTime() {
            return playTime;
        }

        public String getEvaluate() {
            return evaluate;
        }
    }
}

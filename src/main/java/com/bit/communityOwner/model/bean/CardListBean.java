/*
 * One page of the user's cards, with the current page, a total and the records.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the user's cards: POST /v1/user/card/get/list.
 */
public class CardListBean {
    private int currentPage;
    /**
     * A total count, not a page count as in the other page beans, so paging math differs from
     * theirs.
     */
    private int total;
    private List<RecordsBean> records;

    public int getCurrentPage() {
        return currentPage;
    }

    public int getTotal() {
        return total;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    /**
     * Serializable, so one card record can be passed on by itself.
     */
    public static class RecordsBean implements Serializable {
        private String id;
        private String communityId;
        private String keyId;
        private String keyNo;
        private String protocolKey;
        private List<String> roomName;
        /**
         * Start and end are long time values here but Strings in TemporaryDetail, so the two need
         * converting before comparing.
         */
        private long startDate;
        private long endDate;
        /**
         * An int validity code; its meanings come from the server.
         */
        private int validState;

        public String getId() {
            return id;
        }

        public String getCommunityId() {
            return communityId;
        }

        public String getKeyId() {
            return keyId;
        }

        public String getKeyNo() {
            return keyNo;
        }

        public String getProtocolKey() {
            return protocolKey;
        }

        public List<String> getRoomName() {
            return roomName;
        }

        public long getStartDate() {
            return startDate;
        }

        public long getEndDate() {
            return endDate;
        }

        public int getValidState() {
            return validState;
        }
    }
}

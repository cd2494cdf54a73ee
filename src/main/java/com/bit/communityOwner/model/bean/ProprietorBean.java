/*
 * Wraps one page of room applicants. totalPage tells how many pages exist, and records lists the
 * people on this page, each read only through getters.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A page of the people applying for a room (relationship 1 owner, 2 family, 3 tenant): GET /v1/user/{roomId}/getByRoomId.
 */
public class ProprietorBean {
    private int totalPage;
    private List<RecordsBean> records;

    public int getTotalPage() {
        return totalPage;
    }

    public List<RecordsBean> getRecords() {
        return records;
    }

    public static class RecordsBean {
        private String id;
        private String name;
        /**
         * roomId and roomLocation come as separate strings, and nothing checks that they match.
         */
        private String roomId;
        private String roomLocation;
        private int relationship;
        /**
         * auditStatus is read as a raw int, and nothing here maps it to a meaning.
         */
        private int auditStatus;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getRoomLocation() {
            return roomLocation;
        }

        public int getRelationship() {
            return relationship;
        }

        public int getAuditStatus() {
            return auditStatus;
        }
    }
}

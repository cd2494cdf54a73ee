/*
 * Collects door and elevator open records for upload. A caller builds each RecordsBean through its
 * setters, fills a list and hands it over with setRecords.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * Door and elevator open records, kept until POST /v1/sys/door-record/batch (or elevator-record/batch) takes them.
 */
public class DoorOpenHistoryRequst {
    /**
     * The list is stored as given, not copied, so later changes the caller makes to it show up
     * here.
     */
    private List<RecordsBean> records;

    public List<RecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    /**
     * Write-only: every field has a setter and none has a getter.
     */
    public static class RecordsBean {
        private String communityId;
        private String userId;
        private String keyNo;
        /**
         * time is kept as a String, and nothing here checks its format.
         */
        private String time;
        private String useStyle;
        /**
         * resultCode is an int and result is a String, set separately; nothing here keeps them
         * consistent.
         */
        private int resultCode;
        private String userStatus;
        private String doorId;
        private String deviceId;
        private String result;
        private String deviceManufacturer;
        private String macAddress;

        public void setCommunityId(String communityId) {
            this.communityId = communityId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setKeyNo(String keyNo) {
            this.keyNo = keyNo;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setUseStyle(String useStyle) {
            this.useStyle = useStyle;
        }

        public void setResultCode(int resultCode) {
            this.resultCode = resultCode;
        }

        public void setUserStatus(String userStatus) {
            this.userStatus = userStatus;
        }

        public void setDoorId(String doorId) {
            this.doorId = doorId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public void setDeviceManufacturer(String deviceManufacturer) {
            this.deviceManufacturer = deviceManufacturer;
        }

        public void setMacAddress(String macAddress) {
            this.macAddress = macAddress;
        }
    }
}

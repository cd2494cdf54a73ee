/*
 * One visitor pass: its valid state, its rooms, its start and end dates as strings, and the key
 * values tied to it.
 */
package com.bit.communityOwner.model;

import java.util.List;

/**
 * A visitor pass: GET /v1/user/card/{id}/detail.
 */
public class TemporaryDetail {
    private int validState;
    private List<String> roomName;
    /**
     * Dates are Strings here, while CardListBean's records hold them as longs, so the two need
     * converting before comparing.
     */
    private String startDate;
    private String endDate;
    private String protocolKey;
    /**
     * protocolKey and keyNo are kept as strings and only returned as they are.
     */
    private String keyNo;

    public int getValidState() {
        return validState;
    }

    public List<String> getRoomName() {
        return roomName;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getProtocolKey() {
        return protocolKey;
    }

    public String getKeyNo() {
        return keyNo;
    }
}

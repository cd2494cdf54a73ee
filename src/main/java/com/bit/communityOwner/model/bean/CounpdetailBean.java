/*
 * Holds one coupon's detail as read-only values. Every field has a getter and none has a setter,
 * so a caller cannot change it through this class.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A coupon: GET /v1/biz/coupon/{id}/detail, POST /v1/biz/couponToUser/add.
 */
public class CounpdetailBean {
    private String name;
    private String shopName;
    private String address;
    /**
     * Nothing here checks that the list is present or how many numbers it holds, so a caller
     * reading two entries must check for null and size first.
     */
    private List<Double> local;
    private int receiveNum;
    private int amount;
    private String couponToUserId;
    private int useStatus;
    /**
     * Both validity bounds are plain long values, and no check keeps the begin before the end.
     */
    private long validityBeginAt;
    private long validityEndAt;
    private String couponLimit;
    private String prompt;
    private String telPhone;

    public String getName() {
        return name;
    }

    public String getShopName() {
        return shopName;
    }

    public String getAddress() {
        return address;
    }

    public List<Double> getLocal() {
        return local;
    }

    public int getReceiveNum() {
        return receiveNum;
    }

    public int getAmount() {
        return amount;
    }

    public String getCouponToUserId() {
        return couponToUserId;
    }

    public int getUseStatus() {
        return useStatus;
    }

    public long getValidityBeginAt() {
        return validityBeginAt;
    }

    public long getValidityEndAt() {
        return validityEndAt;
    }

    public String getCouponLimit() {
        return couponLimit;
    }

    public String getPrompt() {
        return prompt;
    }

    public String getTelPhone() {
        return telPhone;
    }
}

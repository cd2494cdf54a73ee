/*
 * Wraps one page of the user's coupons. The counts describe the page, and records holds the
 * coupons on it, each read only through getters.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A page of the user's coupons: POST /v1/biz/couponToUser/page.
 */
public class CounponListResponce {
    private int total;
    private int currentPage;
    private int totalPage;
    /**
     * Stays null when no value was given, so callers must check it before looping.
     */
    private List<RecordsBean> records;

    public int getTotal() {
        return total;
    }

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
     * Static and distinct from the RecordsBean classes of other responses, so it must be named
     * through CounponListResponce wherever more than one is in use.
     */
    public static class RecordsBean {
        private String couponId;
        private int useStatus;
        private String shopName;
        private int maxPrice;
        private String name;
        private long validityEndAt;

        public String getCouponId() {
            return couponId;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public String getShopName() {
            return shopName;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public String getName() {
            return name;
        }

        public long getValidityEndAt() {
            return validityEndAt;
        }
    }
}

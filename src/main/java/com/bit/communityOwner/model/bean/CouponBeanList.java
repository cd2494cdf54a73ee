/*
 * Wraps one page of coupons near by: the page position, the page count and the records of that
 * page. Nothing here checks that currentPage stays within totalPage.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A page of coupons near by: POST /v1/biz/shop/coupons.
 */
public class CouponBeanList {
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
     * Carries id and couponToUserId as separate strings. Nothing here links them, and each is
     * returned as given.
     */
    public static class RecordsBean {
        private String id;
        private String name;
        private String icon;
        private String shopName;
        private int maxPrice;
        private String couponToUserId;
        private int useStatus;
        /**
         * receiveNum and amount are separate ints with no rule between them here, so a caller
         * comparing them must handle any pair the data brings.
         */
        private int receiveNum;
        private int amount;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getShopName() {
            return shopName;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public String getCouponToUserId() {
            return couponToUserId;
        }

        public int getUseStatus() {
            return useStatus;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public int getAmount() {
            return amount;
        }
    }
}

/*
 * Wraps one page of popular shops: the page position, the page count and the shops on that page,
 * all read only through getters.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A page of popular shops: POST /v1/biz/shop/popular.
 */
public class ShopResponce {
    private int currentPage;
    private int totalPage;
    /**
     * records stays null when no value was given.
     */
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
     * Has the same fields as ShopListLocateResponce.RecordsBean but is a distinct type, so code
     * handling both needs a copy of its own.
     */
    public static class RecordsBean {
        private String id;
        private String name;
        private String address;
        private String logo;
        private List<String> couponNames;
        private List<String> tag;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAddress() {
            return address;
        }

        public String getLogo() {
            return logo;
        }

        public List<String> getCouponNames() {
            return couponNames;
        }

        public List<String> getTag() {
            return tag;
        }
    }
}

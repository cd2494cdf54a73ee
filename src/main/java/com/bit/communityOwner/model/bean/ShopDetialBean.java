/*
 * Holds one shop's detail: its own info, a list of goods and a list of coupons, with each nested
 * type read only through getters.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

/**
 * A shop with its goods and coupons: GET /v1/biz/shop/{shopId}/getInfo.
 */
public class ShopDetialBean {
    private String name;
    private List<String> tag;
    /**
     * Opening times come as Strings. Nothing here parses them or checks that the begin comes
     * before the end.
     */
    private String serviceBeginAt;
    private String serviceEndAt;
    private String address;
    private String telPhone;
    /**
     * Nothing here checks this list for null or size, so a caller reading two entries must check
     * both first.
     */
    private List<Double> local;
    /**
     * A list of pictures for the shop, while each GoodsBean holds a single picture String.
     */
    private List<String> picture;
    /**
     * goods and coupons stay null when absent, so callers must check them before looping.
     */
    private List<GoodsBean> goods;
    private List<CouponsBean> coupons;

    public String getName() {
        return name;
    }

    public List<String> getTag() {
        return tag;
    }

    public String getServiceBeginAt() {
        return serviceBeginAt;
    }

    public String getServiceEndAt() {
        return serviceEndAt;
    }

    public String getAddress() {
        return address;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public List<Double> getLocal() {
        return local;
    }

    public List<String> getPicture() {
        return picture;
    }

    public List<GoodsBean> getGoods() {
        return goods;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public static class GoodsBean {
        private String picture;
        private String name;

        public String getPicture() {
            return picture;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Has the same fields as CouponBeanList.RecordsBean but is a separate type, so one cannot be
     * assigned to the other. Converting between them needs a field-by-field copy.
     */
    public static class CouponsBean {
        private String id;
        private String icon;
        private int maxPrice;
        private String shopName;
        private String name;
        private int amount;
        private int receiveNum;
        private String couponToUserId;
        private int useStatus;

        public String getId() {
            return id;
        }

        public String getIcon() {
            return icon;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public String getShopName() {
            return shopName;
        }

        public String getName() {
            return name;
        }

        public int getAmount() {
            return amount;
        }

        public int getReceiveNum() {
            return receiveNum;
        }

        public String getCouponToUserId() {
            return couponToUserId;
        }

        public int getUseStatus() {
            return useStatus;
        }
    }
}

/*
 * Holds the business circle's slides and services. The outer class and both nested classes are
 * Serializable, so the whole object can go through Java serialization as long as the list objects
 * themselves are serializable.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The slides and services of the business circle: GET /v1/biz/{communityId}/getTopSlideAndService.
 */
public class ShopLunBoBean implements Serializable {
    private List<SlideVOSBean> slideVOS;
    private List<ConvenienceVOSBean> convenienceVOS;

    public List<SlideVOSBean> getSlideVOS() {
        return slideVOS;
    }

    public List<ConvenienceVOSBean> getConvenienceVOS() {
        return convenienceVOS;
    }

    public static class SlideVOSBean implements Serializable {
        private String photo;
        /**
         * gotoType is a raw int stored alongside both shopId and href. Nothing here decides which
         * of them applies.
         */
        private int gotoType;
        private String shopId;
        private String href;

        public String getPhoto() {
            return photo;
        }

        public int getGotoType() {
            return gotoType;
        }

        public String getShopId() {
            return shopId;
        }

        public String getHref() {
            return href;
        }
    }

    public static class ConvenienceVOSBean implements Serializable {
        private String name;
        private String icon;
        /**
         * url and contact are separate Strings, and either may be null.
         */
        private String url;
        private String contact;
        /**
         * serviceWay and serviceType are raw ints returned as stored, and nothing here maps them
         * to meanings.
         */
        private int serviceWay;
        private int serviceType;

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getUrl() {
            return url;
        }

        public String getContact() {
            return contact;
        }

        public int getServiceWay() {
            return serviceWay;
        }

        public int getServiceType() {
            return serviceType;
        }
    }
}

/*
 * One page of bills, each record wrapping a PropertyBillBean. Paging compares currentPage with
 * totalPage, and the bill id from a record is what loads PropertyFeeDetailBean.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of bills: POST /v1/fees/property-bill/with-details/page?page=&size=.
 */
public class PropertyFeeListBean {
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
     * Not Serializable itself; only its inner PropertyBillBean is, so pass the bill alone rather
     * than the record.
     */
    public static class RecordsBean {
        private PropertyBillBean propertyBill;

        public PropertyBillBean getPropertyBill() {
            return propertyBill;
        }

        /**
         * Serializable, so one bill can be passed on by itself. It has its own fields and is not
         * PropertyFeeDetailBean's PropertyBillBean.
         */
        public static class PropertyBillBean implements Serializable {
            private String id;
            private String title;
            private String roomLocation;
            private long totalPrice;
            private long totalAmount;
            /**
             * An int here but a String in PropertyFeeDetailBean, so comparing the two needs a
             * conversion.
             */
            private int billStatus;
            /**
             * A long time value for when the bill was made; its unit is set by the server.
             */
            private long makeAt;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getRoomLocation() {
                return roomLocation;
            }

            public long getTotalPrice() {
                return totalPrice;
            }

            public long getTotalAmount() {
                return totalAmount;
            }

            public int getBillStatus() {
                return billStatus;
            }

            public long getMakeAt() {
                return makeAt;
            }
        }
    }
}

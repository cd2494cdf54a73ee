/*
 * One bill with its fee items, loaded by bill id. Every type in it is Serializable, so the whole
 * object can go through Java serialization together with its nested bill and item list.
 */
package com.bit.communityOwner.model;

import java.io.Serializable;
import java.util.List;

/**
 * A bill with its items: GET /v1/fees/property-bill/{id}/details/list.
 */
public class PropertyFeeDetailBean implements Serializable {
    /**
     * The bill header; null if the answer had none.
     */
    private PropertyBillBean propertyBill;
    private List<BillDetailListBean> billDetailList;

    public PropertyBillBean getPropertyBill() {
        return propertyBill;
    }

    public List<BillDetailListBean> getBillDetailList() {
        return billDetailList;
    }

    /**
     * The amounts are longs whose unit is set by the server. billStatus is a String here but an
     * int in PropertyFeeListBean's bill, so the two need converting before comparing.
     */
    public static class PropertyBillBean implements Serializable {
        private String title;
        private String roomLocation;
        private long totalPrice;
        private long totalAmount;
        private String billStatus;
        private String proprietorName;
        /**
         * An int code for how the bill was received; its values come from the server.
         */
        private int receiveWay;
        /**
         * A long time value; it has meaning only once the bill has been paid.
         */
        private long payAt;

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

        public String getBillStatus() {
            return billStatus;
        }

        public String getProprietorName() {
            return proprietorName;
        }

        public int getReceiveWay() {
            return receiveWay;
        }

        public long getPayAt() {
            return payAt;
        }
    }

    /**
     * One fee item on the bill: its name and its amount as a long.
     */
    public static class BillDetailListBean implements Serializable {
        private String feeItemName;
        private long currentFee;

        public String getFeeItemName() {
            return feeItemName;
        }

        public long getCurrentFee() {
            return currentFee;
        }
    }
}

/*
 * The order data a payment channel needs to pay a bill. tradeType picks the channel, and the other
 * fields hold that channel's order values.
 */
package com.bit.communityOwner.model;

/**
 * What a payment channel needs to pay a bill: POST /v1/fees/property-bill/order.
 */
public class PayInfoBean {
    private int tradeType;
    private String appId;
    private String partnerId;
    private String prepayId;
    private String noncestr;
    /**
     * A String, not a number, so it is handed on exactly as the server sent it.
     */
    private String timestamp;
    private String sign;
    /**
     * paymentUrl and orderInfo are strings the server fills in only for some channels; others may
     * leave them null.
     */
    private String paymentUrl;
    private String orderInfo;

    public int getTradeType() {
        return tradeType;
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}

/*
 * Carries a payment response code from WXPayEntryActivity to RxBus subscribers.
 */
package com.bit.communityOwner.wxapi;

public class WXPayStateBean {
    private int payState;

    public WXPayStateBean(int payState) {
        this.payState = payState;
    }

    public int getPayState() {
        return payState;
    }

    public void setPayState(int payState) {
        this.payState = payState;
    }
}

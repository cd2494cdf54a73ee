package com.bit.communityOwner.model.bean;

/**
 * A card of the user (keyType 2 Bluetooth card, 4 IC card): POST /v1/user/card/physical/list.
 */
public class CardBeanNew {
    private String id;
    private String keyNo;
    private int keyType;

    public String getId() {
        return id;
    }

    public String getKeyNo() {
        return keyNo;
    }

    public int getKeyType() {
        return keyType;
    }
}

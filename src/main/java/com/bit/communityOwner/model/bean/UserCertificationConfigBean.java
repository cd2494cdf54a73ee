package com.bit.communityOwner.model.bean;

/**
 * A field the community asks for when a room is certified (dataType 1 text, 2 number, 3 date, 4 choice, 5 address): GET /v1/property/parameter/household-auth/{communityId}/list.
 */
public class UserCertificationConfigBean {
    private String key;
    private String name;
    private String value;
    private String inputRule;
    private int dataType;
    private boolean required;

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getInputRule() {
        return inputRule;
    }

    public int getDataType() {
        return dataType;
    }

    public boolean isRequired() {
        return required;
    }
}

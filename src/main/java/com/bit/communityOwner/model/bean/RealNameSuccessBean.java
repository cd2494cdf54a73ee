/*
 * Read-only result of identity certification. sex is an int and birthday is a String, each
 * returned as stored.
 */
package com.bit.communityOwner.model.bean;

/**
 * The certified identity: POST /v1/user/real-name-authentication.
 */
public class RealNameSuccessBean {
    private String name;
    private String identityCard;
    private String birthday;
    private int sex;

    public String getName() {
        return name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getSex() {
        return sex;
    }
}

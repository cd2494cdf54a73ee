/*
 * Mutable holder of an id, a name and an identity card number, filled through setters. It has no
 * checks, so any value, including null, is stored as given.
 */
package com.bit.communityOwner.model.bean.request;

/**
 * The identity being certified, built locally.
 */
public class RealNameAuthenticationBean {
    private String id;
    private String name;
    private String identityCard;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentityCard() {
        return identityCard;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }
}

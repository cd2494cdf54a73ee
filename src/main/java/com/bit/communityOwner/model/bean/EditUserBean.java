/*
 * Holds profile edits. id and sex can only be set, while userName can be set and read back. sex is
 * a String here, unlike TokenBean's int.
 */
package com.bit.communityOwner.model.bean;

/**
 * The profile being edited, built locally.
 */
public class EditUserBean {
    private String id;
    private String sex;
    private String userName;

    public void setId(String id) {
        this.id = id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}

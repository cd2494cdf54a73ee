/*
 * Holds the signed-in user's identity and token. Every field can be read and set, and the class is
 * Serializable, so it can be stored or passed whole.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;

/**
 * 登录用户（/v1/user/signIn 等返回），token放在请求头BIT-TOKEN；attach为AttachDateBean的JSON
 */
public class TokenBean implements Serializable {
    private String id;
    /**
     * Changing token with setToken only alters this object; nothing here sends it anywhere.
     */
    private String token;
    private String phone;
    private String name;
    private String identityCard;
    private String nickName;
    private String headImg;
    /**
     * sex is an int here, while EditUserBean keeps sex as a String, so moving it between them
     * needs a conversion.
     */
    private int sex;
    /**
     * birthday is a String, and its format is not checked.
     */
    private String birthday;
    /**
     * attach is kept as raw text that nothing here parses, so a bad value only fails where it is
     * read as JSON.
     */
    private String attach;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }
}

/*
 * Carries the string fields of a card request (user and community ids, process time, key type,
 * rooms, expiry time), each read and written only through its own getter and setter pair, with no
 * checks or defaults, so unset fields stay null.
 */
package com.bit.communityOwner.model.bean.request;

public class AddCardReqBean {
    private String userId;
    private String communityId;
    /**
     * Both time fields are plain strings; no date format is parsed or checked in this class.
     */
    private String processTime;
    private String keyType;
    private String rooms;
    private String expireTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommunityId() {
        return communityId;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getKeyType() {
        return keyType;
    }

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public String getRooms() {
        return rooms;
    }

    public void setRooms(String rooms) {
        this.rooms = rooms;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }
}

package com.bit.communityOwner.model;

/**
 * The IM account and its token: GET /v1/user/im/token.
 */
public class IMLoginBean {
    private String id;
    private String token;

    public String getId() {
        return id;
    }

    public String getToken() {
        return token;
    }
}

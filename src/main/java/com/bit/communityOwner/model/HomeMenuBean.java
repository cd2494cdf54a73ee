package com.bit.communityOwner.model;

/**
 * An image of a fault report, built locally.
 */
public class HomeMenuBean {
    private String mImageUrl;

    public String getmImageUrl() {
        return mImageUrl;
    }

    public void setmImageUrl(String mImageUrl) {
        this.mImageUrl = mImageUrl;
    }
}

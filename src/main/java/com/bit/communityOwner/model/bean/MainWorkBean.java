/*
 * Describes one home menu tile and orders tiles by sequence, so sorting a list of them puts lower
 * sequence numbers first.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;

/**
 * A tile of the home menu, built locally from the community's menu codes; tiles sort by sequence.
 */
public class MainWorkBean implements Serializable, Comparable<MainWorkBean> {
    private String code;
    private int sequence;
    private int imgRes;
    private String title;

    @Override
    public int compareTo(MainWorkBean o) {
        // Sequences 2 and 5 give 2 - 5 = -3, so the tile with 2 sorts first. Equal sequences
        // compare as 0.
        return sequence - o.sequence;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getImgRes() {
        return imgRes;
    }

    public void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

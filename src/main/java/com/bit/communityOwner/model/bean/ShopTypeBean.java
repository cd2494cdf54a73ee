/*
 * Describes one kind of shop with its tags, plus two settable fields for local selection state. It
 * is Serializable, so it can be passed whole.
 */
package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A kind of shop with its tags: GET /v1/biz/shop/type/list.
 */
public class ShopTypeBean implements Serializable {
    /**
     * code has a setter, as name does, but tag has none.
     */
    private int code;
    private String name;
    private List<String> tag;
    private boolean checked;
    /**
     * Starts at 0 until set, and nothing here checks it against the size of tag.
     */
    private int positonSelcet;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getTag() {
        return tag;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getPositonSelcet() {
        return positonSelcet;
    }

    public void setPositonSelcet(int positonSelcet) {
        this.positonSelcet = positonSelcet;
    }
}

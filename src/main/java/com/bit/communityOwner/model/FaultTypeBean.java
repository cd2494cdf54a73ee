/*
 * One entry on the fault-type screen, filled in through setters rather than from a server answer.
 * It carries a name, a type number and two int image values.
 */
package com.bit.communityOwner.model;

/**
 * A kind of fault on the fault-type screen, built locally.
 */
public class FaultTypeBean {
    private String name;
    /**
     * The int fault type this entry stands for; callers compare it with the fault item codes.
     */
    private int typeItem;
    /**
     * picture and pictureGray are two int values that are only stored and read back here.
     */
    private int picture;
    private int pictureGray;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypeItem() {
        return typeItem;
    }

    public void setTypeItem(int typeItem) {
        this.typeItem = typeItem;
    }

    public int getPicture() {
        return picture;
    }

    public void setPicture(int picture) {
        this.picture = picture;
    }

    public int getPictureGray() {
        return pictureGray;
    }

    public void setPictureGray(int pictureGray) {
        this.pictureGray = pictureGray;
    }
}

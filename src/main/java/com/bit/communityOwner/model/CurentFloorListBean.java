/*
 * One floor of a building, with its name and a writable selec flag that lists use to mark the
 * chosen floor.
 */
package com.bit.communityOwner.model;

/**
 * A floor of a building: POST /v1/building/floor/map.
 */
public class CurentFloorListBean {
    private String name;
    /**
     * Defaults to false; only setSelec changes it.
     */
    private boolean selec;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelec() {
        return selec;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }
}

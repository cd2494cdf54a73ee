/*
 * One kind of feedback from the server, with a writable selec flag for choosing it in a list.
 */
package com.bit.communityOwner.model;

/**
 * A kind of feedback: GET /v1/sys/use-cases.
 */
public class UseCases {
    private String id;
    private String name;
    /**
     * Defaults to false and changes only through setSelec.
     */
    private boolean selec;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelec() {
        return selec;
    }

    public void setSelec(boolean selec) {
        this.selec = selec;
    }
}

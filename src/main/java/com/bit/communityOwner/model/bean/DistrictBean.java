/*
 * Holds a single name, readable but never set through this class.
 */
package com.bit.communityOwner.model.bean;

public class DistrictBean {
    private String name;

    public String getName() {
        return name;
    }
}

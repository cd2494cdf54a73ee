/*
 * Holds one city's name.
 */
package com.bit.communityOwner.model.bean;

public class CityBean {
    private String name;

    public String getName() {
        return name;
    }
}

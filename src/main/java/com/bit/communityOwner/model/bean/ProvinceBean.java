/*
 * One province name, exposed only through a getter.
 */
package com.bit.communityOwner.model.bean;

public class ProvinceBean {
    private String name;

    public String getName() {
        return name;
    }
}

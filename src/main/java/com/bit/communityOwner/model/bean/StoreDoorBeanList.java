/*
 * Wraps a list of DoorOpenBean objects behind one getter and setter; the field stays null until
 * setDoorOpenBeans is called.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class StoreDoorBeanList {
    private List<DoorOpenBean> doorOpenBeans;

    public List<DoorOpenBean> getDoorOpenBeans() {
        return doorOpenBeans;
    }

    public void setDoorOpenBeans(List<DoorOpenBean> doorOpenBeans) {
        this.doorOpenBeans = doorOpenBeans;
    }
}

/*
 * Wraps a list of MessageResponceBean that starts as an empty ArrayList rather than null.
 */
package com.bit.communityOwner.model.bean;

import java.util.ArrayList;

public class CynamicMessageList {

    private ArrayList<MessageResponceBean> messageResponceBeans=new ArrayList<>();

    public CynamicMessageList() {
    }

    public ArrayList<MessageResponceBean> getMessageResponceBeans() {
        return messageResponceBeans;
    }

    public void setMessageResponceBeans(ArrayList<MessageResponceBean> messageResponceBeans) {
        // Replaces the list reference without copying; passing null makes the getter return null.
        this.messageResponceBeans = messageResponceBeans;
    }
}

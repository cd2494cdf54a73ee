/*
 * Holds a list of door strings plus the logged-in community's id and name.
 */
package com.bit.communityOwner.model.bean;

import java.util.List;

public class AttachDateBean {

    /**
     * Capitalized field name; the setter stores the list reference as given, so the caller and
     * this bean share one list.
     */
    private List<String> DoorSortArray;
    private String loginCommunity;
    private String loginCommunityName;

    public List<String> getDoorSortArray() {
        return DoorSortArray;
    }

    public void setDoorSortArray(List<String> DoorSortArray) {
        this.DoorSortArray = DoorSortArray;
    }

    public String getLoginCommunity() {
        return loginCommunity;
    }

    public void setLoginCommunity(String loginCommunity) {
        this.loginCommunity = loginCommunity;
    }

    public String getLoginCommunityName() {
        return loginCommunityName;
    }

    public void setLoginCommunityName(String loginCommunityName) {
        // Stores the name as passed, null included.
        this.loginCommunityName = loginCommunityName ;
    }
}

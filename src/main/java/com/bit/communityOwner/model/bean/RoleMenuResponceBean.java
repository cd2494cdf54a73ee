package com.bit.communityOwner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds RoleMenuBean, the menu codes of a community: GET /v1/community/config.
 */
public class RoleMenuResponceBean {
    public static class RoleMenuBean implements Serializable {
        private List<String> menus;

        public List<String> getMenus() {
            return menus;
        }
    }
}

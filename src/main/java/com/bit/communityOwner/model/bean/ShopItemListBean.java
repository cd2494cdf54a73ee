/*
 * Holds the choices of a filter, each with a name and a checked flag.
 */
package com.bit.communityOwner.model.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a shop filter, built locally.
 */
public class ShopItemListBean {
    /**
     * Created empty and never replaced, so the getter never returns null, and callers add choices
     * straight to this list.
     */
    private List<ShopItemBean> shopItemBeans = new ArrayList<>();

    public List<ShopItemBean> getShopItemBeans() {
        return shopItemBeans;
    }

    public static class ShopItemBean {
        private String name;
        /**
         * Each choice keeps its own flag, and nothing here limits how many are checked.
         */
        private boolean checked;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

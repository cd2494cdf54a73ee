/*
 * Pairs a row's text with the listener to run when the row is clicked. Both are fixed at
 * construction, since no setters exist.
 */
package com.bit.communityOwner.model.bean;

import com.bit.communityOwner.widget.views.MenuItemOnClickListener;

/**
 * A row of a text menu with its click listener.
 */
public class MenuItem {
    private String text;
    private MenuItemOnClickListener menuItemOnClickListener;

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public MenuItem(String text, MenuItemOnClickListener menuItemOnClickListener) {
        this.text = text;
        this.menuItemOnClickListener = menuItemOnClickListener;
    }

    public String getText() {
        return text;
    }

    public MenuItemOnClickListener getMenuItemOnClickListener() {
        return menuItemOnClickListener;
    }
}

package com.bit.communityOwner.widget.views;

import android.view.View;

/**
 * 菜单项的点击
 */
public interface MenuItemOnClickListener extends View.OnClickListener {
}

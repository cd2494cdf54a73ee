/*
 * Lists MenuItem entries as menu_item rows, each a text view showing the item's text and carrying
 * that item's own click listener. The list is given once in the constructor and kept as is.
 * getItem checks the index bounds, while getView relies on the caller passing a valid position.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bit.communityOwner.model.bean.MenuItem;
import com.bit.communityOwner.widget.views.MenuItemOnClickListener;
import com.bit.fuxingwuye.R;

import java.util.List;

public class MenuItemAdapter extends BaseAdapter {
    //上下文
    private Context context;
    private LayoutInflater listContainer;
    private List<MenuItem> menuItems;
    public MenuItemAdapter(Context context, List<MenuItem> menuItems) {
        this.context = context;
        listContainer = LayoutInflater.from(context);
        this.menuItems = menuItems;
    }

    @Override
    public int getCount() {
        return this.menuItems.size();
    }

    @Override
    public Object getItem(int i) {
        // Indices that are negative or not below the size return null instead of throwing; with
        // three items, getItem(3) and getItem(-1) both return null.
        if (i < menuItems.size()) {
            if (i < 0) {
                return null;
            } else {
                return menuItems.get(i);
            }
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The position itself serves as the item id.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = listContainer.inflate(R.layout.menu_item, null);
        }
        MenuItem item = menuItems.get(position);
        TextView textView = convertView.findViewById(R.id.menu_item);
        textView.setText(item.getText());
        MenuItemOnClickListener menuItemOnClickListener = item.getMenuItemOnClickListener();
        // When the item has no listener the old one is cleared, so a reused row does not keep the
        // previous item's click action.
        if (menuItemOnClickListener != null) {
            textView.setOnClickListener(menuItemOnClickListener);
        } else {
            textView.setOnClickListener(null);
        }
        return convertView;
    }
}

/*
 * Binds each RemoteDoorBean in a draggable list to an item_draggable_view row, writing its name
 * into tv_name. The library base class handles the drag behaviour and calls convert once for each
 * row it binds.
 */
package com.bit.communityOwner.ui.main.adapter;

import com.bit.communityOwner.model.bean.RemoteDoorBean;
import com.bit.fuxingwuye.R;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ItemDragAdapter extends BaseItemDraggableAdapter<RemoteDoorBean, BaseViewHolder> {
    public ItemDragAdapter(List data) {
        super(R.layout.item_draggable_view, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RemoteDoorBean item) {

        String name;
        int num = 1;
        if (item.getBrandNo() == num) {
            name = item.getName();
        } else {
            name = item.getName();
        }
        helper.setText(R.id.tv_name, name);
    }
}

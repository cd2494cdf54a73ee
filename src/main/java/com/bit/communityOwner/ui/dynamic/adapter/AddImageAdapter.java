/*
 * Feeds up to nine image paths into grid cells. A path equal to AddCynamicActivity.ADDI_MAGE is
 * drawn as an "add" tile, and any other path is loaded as a local image through GlideUtil. Callers
 * hand in the list with setDate and register an OnDeleteCallBackListener, which each cell's delete
 * area calls with that cell's position.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bit.communityOwner.ui.dynamic.activity.AddCynamicActivity;
import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.LinkedList;

/**
 * 添加图片的适配器
 */
public class AddImageAdapter extends BaseAdapter {

    private Context context;
    /**
     * After setDate this field points to the caller's own list, not a copy, so changes the caller
     * makes to that list appear on the next refresh.
     */
    private LinkedList<String> images = new LinkedList<String>();
    private OnDeleteCallBackListener onDeleteCallBackListener;

    public AddImageAdapter(Context context) {
        this.context = context;
    }

    public void setDate(LinkedList<String> images) {
        this.images = images;
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        if (images == null) {
            return 0;
        }
        // Caps the cell count at nine, so a list of 12 paths shows only positions 0 to 8.
        return images.size()<9?images.size():9;
    }

    @Override
    public String getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new cell is inflated on every call and convertView is not reused, so no view state
        // carries over between positions.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_youji_image, parent, false);
        final ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);

        TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
        RelativeLayout rl_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);

        String path = images.get(position);
        // The path is dereferenced here, so every entry in the list must be non-null.
        if (path.equals(AddCynamicActivity.ADDI_MAGE)) {
            iv_image.setBackgroundResource(R.mipmap.icon_pic_add);
            tv_delete.setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
        } else {
            GlideUtil.loadLocationImage(path != null ? context : context, path != null ? path : "123", iv_image);
        }
        // The delete area is wired on the add tile as well, because only the tv_delete label is
        // hidden there and rl_delete stays clickable.
        rl_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onDeleteCallBackListener != null) {
                    onDeleteCallBackListener.OnDeleteCallBack(position);
                }
            }
        });
        return convertView;
    }

    public void setOnDeleteCallBackListener(OnDeleteCallBackListener onDeleteCallBackListener) {
        this.onDeleteCallBackListener = onDeleteCallBackListener;
    }

    public interface OnDeleteCallBackListener {
        public void OnDeleteCallBack(int position);
    }
}

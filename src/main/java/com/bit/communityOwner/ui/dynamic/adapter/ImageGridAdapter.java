/*
 * Shows a list of image URLs as tiles, each loaded through GlideUtil.loadImageMiddle, and reuses
 * inflated views through a ViewHolder kept in the view's tag.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bit.fuxingwuye.R;
import com.bit.lib.util.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    private Context context;
    private List<String> images;
    private ImageGridAdapter.OnImageItemClickListener imageItemClickListener;

    public ImageGridAdapter(Context context){
        this.context = context;
    }

    public void setDate(List<String> images){
        // Keeps the caller's list reference; null shows no tiles.
        this.images = images;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (images == null){
            return 0;
        }
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new view is inflated only when none is offered for reuse. Its ViewHolder is stored as
        // the tag, so a reused view skips findViewById.
        if (convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_commity_image,null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
           holder = (ViewHolder) convertView.getTag();
        }
       // Runs for both new and reused views, so a reused tile is loaded with the image for its new
       // position.
       GlideUtil.loadImageMiddle(context,images.get(position),holder.imageView);
        return convertView;
    }

    /**
     * Carries the list of images and the position of a tapped image.
     */
    public  interface  OnImageItemClickListener{
        void OnImageItemClick(ArrayList<String> images ,int position);
    }

    public  void setOnImageItemClickListener(OnImageItemClickListener imageItemClickListener){
        this.imageItemClickListener = imageItemClickListener;
    }

    public class  ViewHolder{
        public ImageView imageView;
    }
}

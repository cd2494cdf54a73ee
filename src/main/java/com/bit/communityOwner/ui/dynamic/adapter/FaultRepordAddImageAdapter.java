/*
 * Supplies tiles for a list of local image paths, capped at four. An entry equal to
 * AddCynamicActivity.ADDI_MAGE draws an add tile instead of a picture. Delete taps are reported by
 * position to an OnDeleteCallBackListener, and the adapter never changes the list itself, so its
 * owner edits the list and calls setDate.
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

public class FaultRepordAddImageAdapter extends BaseAdapter {
    private LinkedList<String> images = new LinkedList<>();
    private OnDeleteCallBackListener onDeleteCallBackListener;
    private Context context;

    public FaultRepordAddImageAdapter(Context context){
        this.context = context;
    }

    public void setDate(LinkedList<String> images){
        // Stores the caller's list reference, so edits made to that list show after the next
        // refresh.
        this.images = images;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        if (images == null){
            return 0;
        } else {
            // At most four tiles: with six paths, only indices 0 to 3 are shown.
            return images.size()  < 4 ? images.size() : 4 ;
        }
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
       // A new view is inflated on every call and convertView is ignored, so no earlier tile state
       // carries over.
       convertView = LayoutInflater.from(context).inflate(R.layout.item_fault_image,parent,false);
       ImageView iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
       TextView tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
       RelativeLayout ll_delete = (RelativeLayout) convertView.findViewById(R.id.rl_delete);
       String s = images.get(position);
       if (s.equals(AddCynamicActivity.ADDI_MAGE)){
            iv_image.setBackgroundResource(R.mipmap.icon_pic_add);
            tv_delete.setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_add).setVisibility(View.VISIBLE);
        } else {
          // A null path is replaced by a fixed string before loading.
          GlideUtil.loadLocationImage(context,s != null? s : "123",iv_image);
       }
       // The delete area gets its listener on the add tile too; only tv_delete is hidden there.
       ll_delete.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               if (onDeleteCallBackListener != null){
                   onDeleteCallBackListener.OnDeleteCallBack(position);
               }
           }
       });
       return convertView;
    }

    public  interface OnDeleteCallBackListener{
        void OnDeleteCallBack(int position);
    }

    public void setOnDeleteCallBackListener(OnDeleteCallBackListener onDeleteCallBackListener){
        this.onDeleteCallBackListener = onDeleteCallBackListener;
    }
}

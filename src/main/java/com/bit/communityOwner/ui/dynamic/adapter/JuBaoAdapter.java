/*
 * Lists JuBaoActivity.JuBaoBean entries, showing each name and marking a row as selected when its
 * isSlect flag is set. A tap on a row only reports its position to the OnSelectCallBackListener.
 * The caller changes the flags and passes the list again through setDate, which refreshes the
 * rows. Row views are reused through a tagged ViewHolder.
 */
package com.bit.communityOwner.ui.dynamic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bit.communityOwner.ui.dynamic.activity.JuBaoActivity;
import com.bit.fuxingwuye.R;

import java.util.ArrayList;

public class JuBaoAdapter extends BaseAdapter {
    private ArrayList<JuBaoActivity.JuBaoBean> juBaoBeans = new ArrayList<>();
    private OnSelectCallBackListener onSelectCallBackListener;
    private Context context;

    public JuBaoAdapter(Context context) {
        this.context = context;
    }

    public void setDate(ArrayList<JuBaoActivity.JuBaoBean> juBaoBeans) {
        // Keeps the passed list; null makes getCount return 0.
        this.juBaoBeans = juBaoBeans;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (juBaoBeans == null) {
            return 0;
        } else {
            return juBaoBeans.size();
        }
    }

    @Override
    public JuBaoActivity.JuBaoBean getItem(int position) {
        return juBaoBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are reused through the ViewHolder stored in the tag. Every state below is
        // therefore set in both directions, to clear whatever a reused row showed before.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jubao, null);
            holder.ivSelect = (ImageView) convertView.findViewById(R.id.ivSelect);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.ll_item = (LinearLayout) convertView.findViewById(R.id.ll_item);
            holder.line1 = convertView.findViewById(R.id.line1);
            holder.line2 = convertView.findViewById(R.id.line2);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (juBaoBeans.get(position).isSlect) {
            holder.ivSelect.setSelected(true);
        } else {
            holder.ivSelect.setSelected(false);
        }
        holder.tv_name.setText(juBaoBeans.get(position).getName());

        // A fresh listener is attached on each bind, so the captured position matches the row's
        // current position.
        holder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSelectCallBackListener != null) {
                    onSelectCallBackListener.OnSelect(position);
                }
            }
        });
        // The last row shows line1 and hides line2, and other rows do the reverse. This is the
        // opposite of the divider mapping in the message list adapter.
        if (position == juBaoBeans.size() - 1) {
            holder.line1.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.GONE);
        } else {
            holder.line1.setVisibility(View.GONE);
            holder.line2.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public class ViewHolder {
        public ImageView ivSelect;
        public TextView tv_name;
        public LinearLayout ll_item;
        public View line1;
        public View line2;
    }

    /**
     * Receives the position of the tapped row.
     */
    public interface OnSelectCallBackListener {
        void OnSelect(int position);
    }

    public void setOnSlectCallBack(OnSelectCallBackListener onSelectCallBackListener) {
        this.onSelectCallBackListener = onSelectCallBackListener;
    }
}

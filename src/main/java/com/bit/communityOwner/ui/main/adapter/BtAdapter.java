/*
 * Lists Bluetooth search results with device name and MAC address. setDate swaps in the list and
 * redraws, and row taps go to the registered listener with the tapped view and position.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bit.fuxingwuye.R;
import com.inuker.bluetooth.library.search.SearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 工程设置扫描到的蓝牙列表：每行显示设备名称和mac地址，点击回调所在位置。
 */
public class BtAdapter extends RecyclerView.Adapter<BtAdapter.ViewHolder> {
    private List<SearchResult> mList = new ArrayList<>();
    private OnItemClickListener mListener;

    /**
     * Stores the caller's list itself, not a copy, so later changes to it show on the next redraw;
     * null is allowed and shows no rows.
     */
    public void setDate(List<SearchResult> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bt, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        SearchResult device = mList.get(position);
        holder.tvName.setText(device.getName());
        holder.tvMac.setText(device.getAddress());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    // The position is taken from the holder at tap time, so it matches the row's
                    // current place in the list.
                    mListener.onItemClick(view, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so setDate(null) clears the view instead of failing here.
        return mList == null ? 0 : mList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvMac;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvMac = itemView.findViewById(R.id.tv_mac);
        }
    }
}

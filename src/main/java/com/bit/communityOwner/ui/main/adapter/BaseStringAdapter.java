/*
 * Backs the picker screens' text lists. Callers push rows through setDatas, the RecyclerView binds
 * one row per element, and taps come back as positions that callers resolve with getItem.
 */
package com.bit.communityOwner.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bit.fuxingwuye.R;

import java.util.ArrayList;
import java.util.List;

/**
 * One text row per item of datas (R.layout.item_base_string); a row shows String.valueOf(item) unless a subclass
 * sets tv_spinner itself. A tap on a row reports its position to the OnItemClickListener.
 */
public class BaseStringAdapter extends RecyclerView.Adapter<BaseStringViewHolder> {
    protected Context mContext;
    /**
     * Owned by the adapter: setDatas copies elements in, so later changes to the caller's list
     * don't reach the rows until setDatas is called again.
     */
    protected List<Object> datas = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public BaseStringAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<?> list) {
        datas.clear();
        // A null list just empties the rows.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    public Object getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0..size-1, as ArrayList.get
        // does.
        return datas.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseStringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseStringViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_base_string, parent, false));
    }

    @Override
    public void onBindViewHolder(final BaseStringViewHolder holder, int position) {
        holder.tv_spinner.setText(String.valueOf(datas.get(position)));
        holder.rl_spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read when the tap happens, so it reflects where the holder
                    // currently sits rather than where it was bound.
                    onItemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

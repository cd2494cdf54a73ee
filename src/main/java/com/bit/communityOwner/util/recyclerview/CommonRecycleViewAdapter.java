/*
 * Generic RecyclerView adapter with a single row layout that owns its item list. Each row is
 * inflated from layoutId into a ViewHolderHelper and filled by the subclass's convert with the
 * item at that position. addAll and replaceAll are the only methods here that change the data.
 * Both end in notifyDataSetChanged, so the whole list is rebound.
 */
package com.bit.communityOwner.util.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView 通用适配器：一种行布局，子类在 convert 里填充每一行
 */
public abstract class CommonRecycleViewAdapter<T> extends RecyclerView.Adapter<ViewHolderHelper> {

    protected final Context mContext;
    protected final int layoutId;
    /**
     * Items are copied into this list, so later changes to a caller's list do not show until it is
     * passed in again.
     */
    protected final List<T> mDatas = new ArrayList<>();

    public CommonRecycleViewAdapter(Context context, int layoutId) {
        this.mContext = context;
        this.layoutId = layoutId;
    }

    @Override
    public ViewHolderHelper onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolderHelper(LayoutInflater.from(mContext).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolderHelper holder, int position) {
        // position indexes mDatas directly; there are no header or footer rows to offset.
        convert(holder, position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * 追加到末尾（加载更多）
     */
    public void addAll(List<T> list) {
        if (list != null) {
            mDatas.addAll(list);
        }
        // Runs even for a null list, so replaceAll(null) empties the rows on screen.
        notifyDataSetChanged();
    }

    /**
     * 全部换成新的（刷新）
     */
    public void replaceAll(List<T> list) {
        mDatas.clear();
        addAll(list);
    }

    public abstract void convert(ViewHolderHelper helper, int position, T item);
}

// Stand-in for LRecyclerViewAdapter (com.github.jdsjlzx): wraps the app's adapter with the refresh header of its
// LRecyclerView at position 0 and the load-more footer at the end.
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Unlike the library's adapter, this one has no added header or footer views and no item click
 * listeners. It carries only the refresh header and load-more footer that LRecyclerView.setAdapter
 * assigns, so before that call it wraps with neither.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_REFRESH = 10000, TYPE_FOOTER = 10001;
    private final RecyclerView.Adapter mInnerAdapter;
    View refreshHeader, footer;

    public LRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int s, int n) { notifyDataSetChanged(); }
            @Override public void onItemRangeChanged(int s, int n, Object p) { notifyDataSetChanged(); }
            @Override public void onItemRangeInserted(int s, int n) { notifyDataSetChanged(); }
            @Override public void onItemRangeRemoved(int s, int n) { notifyDataSetChanged(); }
            @Override public void onItemRangeMoved(int f, int t, int n) { notifyDataSetChanged(); }
        });
    }

    public RecyclerView.Adapter getInnerAdapter() { return mInnerAdapter; }
    int offset() { return refreshHeader == null ? 0 : 1; }
    public boolean isRefreshHeader(int position) { return refreshHeader != null && position == 0; }
    public boolean isFooter(int position) { return footer != null && position == getItemCount() - 1; }

    @Override public int getItemCount() { return mInnerAdapter.getItemCount() + offset() + (footer == null ? 0 : 1); }

    @Override
    public int getItemViewType(int position) {
        if (isRefreshHeader(position)) return TYPE_REFRESH;
        if (isFooter(position)) return TYPE_FOOTER;
        return mInnerAdapter.getItemViewType(position - offset());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = viewType == TYPE_REFRESH ? refreshHeader : viewType == TYPE_FOOTER ? footer : null;
        if (v == null) return mInnerAdapter.onCreateViewHolder(parent, viewType);
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        RecyclerView.ViewHolder h = new RecyclerView.ViewHolder(v) { };
        h.setIsRecyclable(false);
        return h;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!isRefreshHeader(position) && !isFooter(position)) mInnerAdapter.onBindViewHolder(holder, position - offset());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (!isRefreshHeader(position) && !isFooter(position)) mInnerAdapter.onBindViewHolder(holder, position - offset(), payloads);
    }
}

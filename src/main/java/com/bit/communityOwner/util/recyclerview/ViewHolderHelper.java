/*
 * RecyclerView holder that caches child views of itemView by id. Each findViewById runs once per
 * id per holder, and the chained setters reuse the cached views.
 */
package com.bit.communityOwner.util.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * CommonRecycleViewAdapter 的行：缓存查到的控件
 */
public class ViewHolderHelper extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolderHelper(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // An id missing from the row stores null, so it is searched again on every call and the
        // calling setter then throws NullPointerException.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderHelper setText(int viewId, String text) {
        // viewId must name a TextView, or the assignment throws ClassCastException.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolderHelper setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}

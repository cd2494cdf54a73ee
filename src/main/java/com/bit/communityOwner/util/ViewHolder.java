/*
 * Row holder for adapter-based list views. get either reuses the holder stored in a recycled row's
 * tag, or inflates a new row and tags it with a fresh holder. getView caches each looked-up child
 * by id, so findViewById runs once per id per row, and the setters return this so calls can be
 * chained. The caller must return getConvertView() from the adapter so the tagged row is the one
 * handed back for reuse.
 */
package com.bit.communityOwner.util;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * CommonAdapter 的行：缓存查到的控件，提供常用的设置方法
 */
public class ViewHolder {

    /**
     * Keyed by view id. A failed lookup stores null, so the next call for that id searches the row
     * again.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot false applies the parent's layout params but leaves adding the row to the
        // list itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag links the row back to this holder; get relies on it to recognise a recycled row.
        convertView.setTag(this);
    }

    /**
     * 复用已有的行，没有时新建
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        // A row whose tag holds something other than a ViewHolder is not reused; a new row is
        // inflated instead.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast. Asking for the wrong view type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        // viewId must name a TextView, or the assignment throws ClassCastException. An id missing
        // from the row gives null and a NullPointerException on setText.
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color) {
        TextView tv = getView(viewId);
        tv.setTextColor(color);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * 设置文字控件的背景和左侧图标
     */
    public ViewHolder setTextViewBg(int viewId, int backgroundRes, int leftDrawableRes) {
        TextView tv = getView(viewId);
        tv.setBackgroundResource(backgroundRes);
        // Only the left slot gets an icon and 0 clears the other three slots; passing 0 as
        // leftDrawableRes clears the left icon too.
        tv.setCompoundDrawablesWithIntrinsicBounds(leftDrawableRes, 0, 0, 0);
        return this;
    }

    /**
     * true 显示，false 为 GONE
     */
    public ViewHolder setVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * true 显示，false 为 INVISIBLE（保留位置）
     */
    public ViewHolder setInVisible(int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);
        return this;
    }
}

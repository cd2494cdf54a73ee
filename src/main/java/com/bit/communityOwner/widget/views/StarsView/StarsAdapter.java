/*
 * Supplies one ImageView per star for a grid. total sets the count; positions below selected show
 * the star image untinted and the rest are tinted grey. StarsView feeds it through setStars, which
 * refreshes the grid, and each star's click reports its position to the listener.
 */
package com.bit.communityOwner.widget.views.StarsView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * StarsView 的星星：前 selected 个为点亮的星，其余为灰色；点击回调所点的位置
 */
public class StarsAdapter extends BaseAdapter {

    public interface OnMyItemClickListener {
        void myClick(View v, int position);
    }

    private final Context context;
    private int starsRes;
    private int selected;
    private int total;
    private OnMyItemClickListener listener;

    public StarsAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each call redraws all stars, so selected 3 of total 5 lights positions 0 to 2.
     */
    void setStars(int starsRes, int selected, int total) {
        this.starsRes = starsRes;
        this.selected = selected;
        this.total = total;
        notifyDataSetChanged();
    }

    void setOnMyItemClickListener(OnMyItemClickListener listener) {
        this.listener = listener;
    }

    int getSelected() {
        return selected;
    }

    @Override
    public int getCount() {
        return total;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when the grid hands one in.
        ImageView star = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // A 24dp square, which is 72 pixels at density 3.
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        star.setLayoutParams(new AbsListView.LayoutParams(size, size));
        if (starsRes != 0) {
            star.setImageResource(starsRes);
        }
        if (position < selected) {
            star.clearColorFilter();
        } else {
            // SRC_IN paints grey over the star's opaque pixels only, so the star keeps its shape.
            star.setColorFilter(Color.parseColor("#DDDDDD"), PorterDuff.Mode.SRC_IN);
        }
        // A new listener is set on every bind, so a recycled view reports its current position.
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.myClick(v, position);
                }
            }
        });
        return star;
    }
}

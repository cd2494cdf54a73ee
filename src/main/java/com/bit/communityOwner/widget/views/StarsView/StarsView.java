/*
 * Shows a rating row by wrapping a StarsAdapter in a grid and passing the star image, lit count,
 * total and click listener through to it.
 */
package com.bit.communityOwner.widget.views.StarsView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 一行星星评分：setmStarsNum(点亮数, 总数)；设置了点击监听后可点选
 */
public class StarsView extends GridView {

    private final StarsAdapter adapter;
    private int starsRes;

    public StarsView(Context context) {
        this(context, null);
    }

    public StarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        adapter = new StarsAdapter(context);
        setAdapter(adapter);
    }

    /**
     * 点亮的星星图片
     */
    public void setStarsColor(int starsRes) {
        this.starsRes = starsRes;
        // Keeps the current lit count and total and swaps only the image.
        adapter.setStars(starsRes, adapter.getSelected(), adapter.getCount());
    }

    public void setmStarsNum(int selected, int total) {
        // One column per star keeps every star in a single row.
        setNumColumns(total);
        adapter.setStars(starsRes, selected, total);
    }

    public void setOnMyItemClickListener(StarsAdapter.OnMyItemClickListener listener) {
        adapter.setOnMyItemClickListener(listener);
    }
}

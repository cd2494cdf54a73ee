// Stand-in for LRecyclerView's DividerDecoration (com.github.jdsjlzx): a coloured line of the given height under
// each row of the app's adapter (not under the refresh header or the footer).
package com.github.jdsjlzx.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int mHeight;
    private final Paint mPaint = new Paint();

    private DividerDecoration(int height, int color) {
        mHeight = height;
        mPaint.setColor(color);
    }

    private boolean divided(RecyclerView parent, View child) {
        int p = parent.getChildAdapterPosition(child);
        RecyclerView.Adapter a = parent.getAdapter();
        if (p == RecyclerView.NO_POSITION) return false;
        return !(a instanceof LRecyclerViewAdapter) || !(((LRecyclerViewAdapter) a).isRefreshHeader(p) || ((LRecyclerViewAdapter) a).isFooter(p));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divided(parent, view) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            if (divided(parent, v)) c.drawRect(v.getLeft(), v.getBottom(), v.getRight(), v.getBottom() + mHeight, mPaint);
        }
    }

    public static class Builder {
        private final Context mContext;
        private int mHeight = 1, mColor = 0xffe5e5e5;

        public Builder(Context context) { mContext = context; }
        public Builder setHeight(int dimenRes) { mHeight = mContext.getResources().getDimensionPixelSize(dimenRes); return this; }
        public Builder setColorResource(int colorRes) { mColor = ContextCompat.getColor(mContext, colorRes); return this; }
        public DividerDecoration build() { return new DividerDecoration(mHeight, mColor); }
    }
}

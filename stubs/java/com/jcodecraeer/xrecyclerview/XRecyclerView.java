// Stand-in for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView whose adapter is wrapped with a
// pull-to-refresh header at position 0, the added header views after it and a load-more footer at the end.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {
    public interface LoadingListener { void onRefresh(); void onLoadMore(); }

    private static final int TYPE_REFRESH = 10000, TYPE_FOOTER = 10001, TYPE_HEADER = 10002;
    private final ArrayList<View> mHeaderViews = new ArrayList<>();
    private final TextView mRefreshHeader, mFootView;
    private boolean pullRefreshEnabled = true, loadingMoreEnabled = true, isLoadingData, isNoMore, refreshing;
    private String loadingText = "正在加载...", noMoreText = "没有更多了";
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private float lastY = -1;
    private final int refreshHeight;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = row(context, 0);
        mFootView = row(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFootView.setVisibility(GONE);
    }

    static TextView row(Context c, int height) {
        TextView v = new TextView(c);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(0xff999999);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return v;
    }

    private void setHeaderHeight(int h) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, h);
        mRefreshHeader.setLayoutParams(lp);
        mRefreshHeader.setText(refreshing ? "正在刷新..." : h >= refreshHeight ? "释放立即刷新" : "下拉刷新");
    }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    public void setLoadingListener(LoadingListener listener) { mLoadingListener = listener; }
    /**
     * Empty here, whereas the library sets the style of the refresh header's progress indicator.
     */
    public void setRefreshProgressStyle(int style) { }
    /**
     * Empty here, whereas the library sets the style of the load-more footer's progress indicator.
     */
    public void setLoadingMoreProgressStyle(int style) { }
    /**
     * The library puts this image in the refresh header's arrow view; this stub shows it as a
     * drawable left of the header text.
     */
    public void setArrowImageView(int resId) { mRefreshHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0); }
    public View getFootView() { return mFootView; }

    public void setFootViewText(String loading, String noMore) {
        loadingText = loading;
        noMoreText = noMore;
        if (mFootView.getVisibility() == VISIBLE) mFootView.setText(isNoMore ? noMore : loading);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
    }

    /** Starts a refresh as a pull would: shows the header and asks the listener for the first page. */
    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            refreshing = true;
            setHeaderHeight(refreshHeight);
            mLoadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setHeaderHeight(0);
        setNoMore(false);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setVisibility(GONE);
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setText(noMoreText);
        mFootView.setVisibility(noMore ? VISIBLE : GONE);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
    }

    @Override
    public void setLayoutManager(LayoutManager lm) {
        super.setLayoutManager(lm);
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager g = (GridLayoutManager) lm;
            g.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override public int getSpanSize(int p) { return mWrapAdapter != null && mWrapAdapter.special(p) ? g.getSpanCount() : 1; }
            });
        }
    }

    /** When scrolling stops with the last row shown, the footer shows the loading text and the next page is asked for. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Load-more here needs a LinearLayoutManager or GridLayoutManager, while the library also
        // handles StaggeredGridLayoutManager. Unlike the library, which also asks that the rows
        // overflow the screen, this stub asks for a next page whenever a short list shows its last
        // row.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore
                || refreshing || !(lm instanceof LinearLayoutManager) || lm.getChildCount() == 0) return;
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            isLoadingData = true;
            mFootView.setText(loadingText);
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lastY == -1) lastY = ev.getRawY();
        boolean onTop = mRefreshHeader.getParent() != null;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: lastY = ev.getRawY(); break;
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getRawY() - lastY) / 2;
                lastY = ev.getRawY();
                if (onTop && pullRefreshEnabled && !refreshing && mLoadingListener != null) {
                    int h = mRefreshHeader.getLayoutParams().height + (int) dy;
                    setHeaderHeight(h);
                    if (h > 0) return false;
                }
                break;
            default:
                lastY = -1;
                if (onTop && pullRefreshEnabled && !refreshing) {
                    if (mRefreshHeader.getLayoutParams().height >= refreshHeight) refresh(); else setHeaderHeight(0);
                }
        }
        return super.onTouchEvent(ev);
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override public void onChanged() { notifyDataSetChanged(); }
                @Override public void onItemRangeChanged(int s, int n) { notifyDataSetChanged(); }
                @Override public void onItemRangeChanged(int s, int n, Object p) { notifyDataSetChanged(); }
                @Override public void onItemRangeInserted(int s, int n) { notifyDataSetChanged(); }
                @Override public void onItemRangeRemoved(int s, int n) { notifyDataSetChanged(); }
                @Override public void onItemRangeMoved(int f, int t, int n) { notifyDataSetChanged(); }
            });
        }

        int offset() { return mHeaderViews.size() + 1; }
        boolean special(int position) { return position < offset() || (loadingMoreEnabled && position == getItemCount() - 1); }

        @Override public int getItemCount() { return adapter.getItemCount() + offset() + (loadingMoreEnabled ? 1 : 0); }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH;
            if (position < offset()) return TYPE_HEADER + position - 1;
            if (special(position)) return TYPE_FOOTER;
            return adapter.getItemViewType(position - offset());
        }

        @Override
        public long getItemId(int position) {
            return special(position) ? -1 : adapter.getItemId(position - offset());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = viewType == TYPE_REFRESH ? mRefreshHeader : viewType == TYPE_FOOTER ? mFootView
                    : viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size() ? mHeaderViews.get(viewType - TYPE_HEADER) : null;
            if (v == null) return adapter.onCreateViewHolder(parent, viewType);
            if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
            ViewHolder h = new ViewHolder(v) { };
            h.setIsRecyclable(false);
            return h;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (!special(position)) adapter.onBindViewHolder(holder, position - offset());
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            if (!special(position)) adapter.onBindViewHolder(holder, position - offset(), payloads);
        }

    }
}

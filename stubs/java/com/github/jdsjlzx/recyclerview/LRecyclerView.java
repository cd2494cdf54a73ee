// Stand-in for LRecyclerView (com.github.jdsjlzx): a RecyclerView with pull-to-refresh and load-more, whose
// LRecyclerViewAdapter carries the refresh header and the footer.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

public class LRecyclerView extends RecyclerView {
    private final TextView mRefreshHeader, mFootView;
    private final int refreshHeight;
    private boolean pullRefreshEnabled = true, loadMoreEnabled = true, mRefreshing, mLoadingData, isNoMore;
    private int mPreviousItemCount;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private LRecyclerViewAdapter mWrapAdapter;
    private float lastY = -1;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        mRefreshHeader = text(context, 0);
        mFootView = text(context, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFootView.setVisibility(GONE);
    }

    private static TextView text(Context c, int height) {
        TextView v = new TextView(c);
        v.setGravity(android.view.Gravity.CENTER);
        v.setTextColor(0xff999999);
        v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return v;
    }

    private void setHeaderHeight(int h) {
        ViewGroup.LayoutParams lp = mRefreshHeader.getLayoutParams();
        lp.height = Math.max(0, h);
        mRefreshHeader.setLayoutParams(lp);
        mRefreshHeader.setText(mRefreshing ? "正在刷新..." : h >= refreshHeight ? "释放立即刷新" : "下拉刷新");
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mWrapAdapter = (LRecyclerViewAdapter) adapter;
        mWrapAdapter.refreshHeader = mRefreshHeader;
        mWrapAdapter.footer = loadMoreEnabled ? mFootView : null;
        super.setAdapter(adapter);
    }

    public void setPullRefreshEnabled(boolean enabled) { pullRefreshEnabled = enabled; }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        if (mWrapAdapter != null) {
            mWrapAdapter.footer = enabled ? mFootView : null;
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) { mRefreshListener = listener; }
    public void setOnLoadMoreListener(OnLoadMoreListener listener) { mLoadMoreListener = listener; }
    /**
     * Empty here, whereas the library sets the style of the refresh header's progress indicator,
     * which this plain text header lacks.
     */
    public void setRefreshProgressStyle(int style) { }
    /**
     * Empty here, whereas the library sets the style of the load-more footer's progress indicator.
     */
    public void setLoadingMoreProgressStyle(int style) { }
    /**
     * The library sets this image on the refresh header's arrow view; this stub shows it as a
     * drawable left of the header text.
     */
    public void setArrowImageView(int resId) { mRefreshHeader.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0); }

    /** Shows the refresh header and asks the listener for the first page. */
    public void refresh() {
        if (mRefreshing || mRefreshListener == null) return;
        scrollToPosition(0);
        mRefreshing = true;
        setHeaderHeight(refreshHeight);
        mRefreshListener.onRefresh();
    }

    /** Ends a refresh or a load-more; a load-more that brought no new rows means there are no more. */
    public void refreshComplete(int pageSize) {
        int count = mWrapAdapter == null ? 0 : mWrapAdapter.getInnerAdapter().getItemCount();
        if (mRefreshing) {
            mRefreshing = false;
            isNoMore = false;
            setHeaderHeight(0);
            mFootView.setVisibility(GONE);
        } else if (mLoadingData) {
            mLoadingData = false;
            if (count == mPreviousItemCount) setNoMore(true); else mFootView.setVisibility(GONE);
        }
        mPreviousItemCount = count;
    }

    public void setNoMore(boolean noMore) {
        mLoadingData = false;
        isNoMore = noMore;
        mFootView.setText("已经全部为你加载完毕");
        mFootView.setVisibility(noMore ? VISIBLE : GONE);
    }

    /** When scrolling stops with the last row shown, the footer shows the loading text and the next page is asked for. */
    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        LayoutManager lm = getLayoutManager();
        // Load-more here needs a LinearLayoutManager or GridLayoutManager, while the library also
        // reads a StaggeredGridLayoutManager. Unlike the library, which also asks that the rows
        // overflow the screen, this stub asks for a next page whenever a short list shows its last
        // row.
        if (state != SCROLL_STATE_IDLE || mLoadMoreListener == null || mLoadingData || mRefreshing || isNoMore
                || !loadMoreEnabled || !(lm instanceof LinearLayoutManager) || lm.getChildCount() == 0) return;
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= lm.getItemCount() - 1) {
            mLoadingData = true;
            mPreviousItemCount = mWrapAdapter.getInnerAdapter().getItemCount();
            mFootView.setText("正在加载...");
            mFootView.setVisibility(VISIBLE);
            mLoadMoreListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean onTop = mRefreshHeader.getParent() != null;
        if (ev.getAction() == MotionEvent.ACTION_DOWN || lastY == -1) lastY = ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = (ev.getRawY() - lastY) / 2;
            lastY = ev.getRawY();
            if (onTop && pullRefreshEnabled && !mRefreshing) {
                int h = mRefreshHeader.getLayoutParams().height + (int) dy;
                setHeaderHeight(h);
                if (h > 0) return false;
            }
        } else if (ev.getAction() != MotionEvent.ACTION_DOWN) {
            lastY = -1;
            if (onTop && pullRefreshEnabled && !mRefreshing) {
                if (mRefreshHeader.getLayoutParams().height >= refreshHeight) refresh(); else setHeaderHeight(0);
            }
        }
        return super.onTouchEvent(ev);
    }
}

/*
 * ListView with a header that grows as the user drags down from the top and a footer label for
 * loading more. onTouchEvent sizes the header to the drag divided by OFFSET_RADIO and starts a
 * refresh on release past refreshHeight. Tapping the footer, or reaching the end while idle with
 * auto-load on, starts a load. The refreshing and loading flags block new requests until the
 * caller ends them with stopRefresh or stopLoadMore, and a running refresh also blocks loading.
 */
package com.bit.communityOwner.widget.xlistview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。列表在顶部时下拉超过 60dp 松开即刷新；底部 "查看更多" 点击、
 * 或开启自动加载后滚到底，即加载更多。刷新/加载完成后由调用方 stopRefresh / stopLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * The drag distance is divided by this, so the header grows more slowly than the finger moves.
     */
    private static final float OFFSET_RADIO = 1.8f;
    private final TextView header;
    private final TextView footer;
    /**
     * 60dp in pixels; a pull must pass this height to trigger a refresh, and the header is held at
     * it while refreshing.
     */
    private final int refreshHeight;
    private IXListViewListener listener;
    private boolean pullRefreshEnable = true;
    private boolean pullLoadEnable = true;
    private boolean autoLoadEnable;
    private boolean refreshing;
    private boolean loading;
    /**
     * -1 means no gesture is being tracked; it is reset after each release.
     */
    private float lastY = -1;
    /**
     * Stops the footer from being added again when setAdapter is called a second time.
     */
    private boolean footerAdded;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = label(context);
        header.setText("下拉刷新");
        // The header starts hidden, with zero height.
        setHeaderHeight(0);
        // Added as not selectable, so it is not treated as a selectable list item.
        addHeaderView(header, null, false);
        footer = label(context);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Registers this view as its own scroll listener so it can watch for the end of the list.
        super.setOnScrollListener(this);
    }

    private static TextView label(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#999999"));
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, pad, 0, pad);
        return tv;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部放在最后，在设置适配器之前加入
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
            // Applies any setPullLoadEnable call that was made before the adapter was set.
            footer.setVisibility(pullLoadEnable ? VISIBLE : GONE);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        if (!enable) {
            // Collapses the header; the refreshing flag is left for stopRefresh to clear.
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        footer.setVisibility(enable ? VISIBLE : GONE);
    }

    public void setAutoLoadEnable(boolean enable) {
        autoLoadEnable = enable;
    }

    public void stopRefresh() {
        refreshing = false;
        header.setText("下拉刷新");
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private void startLoadMore() {
        // Ignored while loading or refreshing, so repeated taps or scroll events request only one
        // load.
        if (!pullLoadEnable || loading || refreshing) {
            return;
        }
        loading = true;
        footer.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private void startRefresh() {
        refreshing = true;
        header.setText("正在刷新...");
        // Keeps the header open at full refresh height until stopRefresh.
        setHeaderHeight(refreshHeight);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void setHeaderHeight(int height) {
        // Negative heights clamp to 0, and any height of 0 or less also hides the header.
        header.setHeight(Math.max(height, 0));
        header.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Uses the raw screen Y, so the measured distance is not affected by the list
                // content moving.
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Starts measuring from the first move when no down event was recorded.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                // The header grows only on a downward pull while the first row, the header, is
                // visible and no refresh is running.
                if (pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0 && deltaY > 0) {
                    // A 216-pixel drag at density 2 gives a 120-pixel header, equal to
                    // refreshHeight, so the label still reads "下拉刷新"; one more pixel switches it
                    // to "松开刷新".
                    setHeaderHeight((int) (deltaY / OFFSET_RADIO));
                    header.setText(deltaY / OFFSET_RADIO > refreshHeight ? "松开刷新" : "下拉刷新");
                    // Consumed so the list itself doesn't scroll during the pull.
                    return true;
                }
                break;
            default:
                // Up, cancel and every other action end the gesture, and the same threshold as the
                // move branch decides whether to refresh.
                if (lastY != -1 && pullRefreshEnable && !refreshing && getFirstVisiblePosition() == 0
                        && (ev.getRawY() - lastY) / OFFSET_RADIO > refreshHeight) {
                    lastY = -1;
                    startRefresh();
                    return true;
                }
                lastY = -1;
                // A running refresh keeps its header open.
                if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and the footer, so this fires when the last row, the
        // footer, is visible and scrolling has stopped.
        if (autoLoadEnable && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
            startLoadMore();
        }
    }

    /**
     * No work is done on each scroll step.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}

// Stand-in for the pull-to-refresh library's PtrFrameLayout: a FrameLayout around one content view
// (a list) with no header and no animation. A downward pull at the top of the content, or
// autoRefresh(), calls the handler's onRefreshBegin; reaching the last item of the list calls the
// load-more listener.
package com.chanven.lib.cptr;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    /** A pull counts when the finger moves down more than this, in dp. */
    private static final int PULL_DISTANCE_DP = 60;

    private View content;
    private PtrHandler ptrHandler;
    private boolean refreshing;

    private float downY;
    private boolean tracking;

    private OnLoadMoreListener onLoadMoreListener;
    private boolean loadMoreEnable;
    private boolean hasMore = true;
    private boolean loadingMore;
    // Set when a load fires; cleared when the list leaves its end or its item count changes, so a
    // list that stays at the same end does not load again and again.
    private boolean loadedAtEnd;
    private int loadedItemCount = -1;

    public PtrFrameLayout(Context context) {
        super(context);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (content == null && getChildCount() > 0) {
            setContent(getChildAt(0));
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null) {
            setContent(child);
        }
    }

    private void setContent(View view) {
        content = view;
        if (view instanceof AbsListView) {
            ((AbsListView) view).setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView list, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView list, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    checkLoadMore(firstVisibleItem, visibleItemCount, totalItemCount);
                }
            });
        }
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        boolean atEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
        if (!atEnd || totalItemCount != loadedItemCount) {
            loadedAtEnd = false;
        }
        if (!atEnd || loadedAtEnd || !loadMoreEnable || !hasMore || loadingMore
                || onLoadMoreListener == null) {
            return;
        }
        loadingMore = true;
        loadedAtEnd = true;
        loadedItemCount = totalItemCount;
        onLoadMoreListener.loadMore();
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /**
     * Starts a refresh unless one runs or no handler is set. No animation, so atOnce is not used.
     */
    public void autoRefresh(boolean atOnce) {
        startRefresh();
    }

    private void startRefresh() {
        if (refreshing || ptrHandler == null) {
            return;
        }
        refreshing = true;
        ptrHandler.onRefreshBegin(this);
    }

    public void refreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean pulled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                tracking = true;
                break;
            case MotionEvent.ACTION_UP:
                pulled = tracking && isEnabled() && !refreshing && ptrHandler != null
                        && ev.getY() - downY > pullDistance()
                        && ptrHandler.checkCanDoRefresh(this, content, null);
                tracking = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                break;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        if (pulled) {
            startRefresh();
        }
        // Keep the down event so the rest of the gesture (and its up event) comes here.
        return handled || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    private float pullDistance() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PULL_DISTANCE_DP,
                getResources().getDisplayMetrics());
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
    }

    /**
     * Turns load-more on or off; turning it on also allows more loads again.
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            hasMore = true;
        }
    }

    /**
     * Ends the running load; hasMore says whether more can be loaded.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }
}

package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/*
 * Stand-in for the SwipeToLoadLayout library (not served by a registry): a layout around its
 * swipe_target child that keeps the refresh and load-more states and calls the refresh listener.
 */
public class SwipeToLoadLayout extends FrameLayout {
    private OnRefreshListener refreshListener;
    private boolean refreshEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    public SwipeToLoadLayout(Context context) {
        super(context);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.refreshListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Starting a refresh on an enabled layout calls the listener, as a pull would.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing && !refreshEnabled) {
            return;
        }
        boolean started = refreshing && !this.refreshing;
        this.refreshing = refreshing;
        if (started && refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }
}

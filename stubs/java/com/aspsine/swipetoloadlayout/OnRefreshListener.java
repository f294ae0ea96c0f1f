package com.aspsine.swipetoloadlayout;

/*
 * Stand-in for the SwipeToLoadLayout library (not served by a registry): a layout around its
 * swipe_target child that keeps the refresh and load-more states and calls the refresh listener.
 */
public interface OnRefreshListener {
    void onRefresh();
}
